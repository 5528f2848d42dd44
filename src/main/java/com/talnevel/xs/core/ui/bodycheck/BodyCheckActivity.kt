/*
 * Runs a liveness check through BodyCheckManager and stores its outcome in the shared
 * CollectInfoInstance. The manager is built in initView, set up and shown in llBodyCheckContainer
 * on every resume, and paused on pause. Its callbacks end the screen: detectionOk stores the data
 * and returns RESULT_OK, overTime returns 99, and onBack finishes with no result set.
 */
package com.talnevel.xs.core.ui.bodycheck

import android.app.Activity
import android.widget.LinearLayout
import com.talnevel.bodychecklib.facefr.server.`in`.CollectInfoInstance
import com.talnevel.bodychecklib.facefr.server.out.BodyCheckBaseInterface
import com.talnevel.bodychecklib.facefr.server.out.BodyCheckManager
import com.talnevel.bodychecklib.facefr.server.out.BodyServerOutCallBack
import com.talnevel.bodychecklib.x.util.Check
import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity

class BodyCheckActivity : UenBaseActivity(), BodyServerOutCallBack {

    private var model: BodyCheckBaseInterface? = null

    override fun initView() {
        setTitleText("")
        model =
            BodyCheckManager(this)
    }

    override fun bindLayout(): Int = R.layout.activity_body_check

    override fun onResume() {
        super.onResume()
        model?.setPictureNum(1)
        model?.setActType(7)
        //动作次数
        model?.setActCount(3)
        model?.setActDifficult(1)
        model?.isOpenTick(true)
        model?.setOutCallBack(this)
        model?.show(findViewById<LinearLayout>(R.id.llBodyCheckContainer))
    }

    override fun onPause() {
        super.onPause()
        model?.pause()
    }

    /**
     * b only goes to setBodySuccess, and RESULT_OK is returned whatever its value, so the caller
     * must read success from CollectInfoInstance.
     */
    override fun detectionOk(b: Boolean) {
        val list = model?.bmpList
        val s = model?.packagedData
        val collectInfoInstance = CollectInfoInstance.getInstance()
        // When no CollectInfoInstance exists, nothing is stored, yet the screen still returns
        // RESULT_OK.
        collectInfoInstance?.let {
            collectInfoInstance.setBodyBmps(list)//采集过程中每个动作的图片
            collectInfoInstance.setBodySuccess(b)//活体检测成功
            collectInfoInstance.setIsgetData(!Check.IsStringNULL(s))//原始数据是否获取
            collectInfoInstance.setStrPhotoBase64(s)//原始数据
        }
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun overTime() {
        setResult(99)
        finish()
    }

    override fun onBack() {
        finish()
    }

    /**
     * Exits through finish pause and release the model at once; onDestroy releases it otherwise.
     */
    override fun finish() {
        super.finish()
        model?.pause()
        model?.destory()
        model = null
    }

    /**
     * If finish ran first, model is already null and these calls are skipped.
     */
    override fun onDestroy() {
        model?.pause()
        model?.destory()
        model = null
        super.onDestroy()
    }

}
