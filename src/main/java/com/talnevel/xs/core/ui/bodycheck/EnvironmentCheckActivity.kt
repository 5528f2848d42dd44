/*
 * Captures a best face photo, then opens BodyCheckActivity and passes its result on to this
 * screen's caller. init makes sure the CollectInfoInstance singleton exists and sends
 * CapturePicManager's callbacks here, and each resume shows the capture view in llCheckContainer.
 * BestFaceNoticed stores the photo as bytes in that singleton before the liveness screen starts,
 * so both checks fill the same shared record.
 */
package com.talnevel.xs.core.ui.bodycheck

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.widget.LinearLayout
import com.talnevel.bodychecklib.facefr.server.`in`.CollectInfoInstance
import com.talnevel.bodychecklib.facefr.server.out.CapturePicManager
import com.talnevel.bodychecklib.facefr.server.out.ManagerBaseInterface
import com.talnevel.bodychecklib.facefr.server.out.ServeOutCallBack
import com.talnevel.bodychecklib.x.util.BmpUtil
import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import org.jetbrains.anko.startActivityForResult

class EnvironmentCheckActivity : UenBaseActivity(), ServeOutCallBack {

    private var mBestBmp: Bitmap? = null

    private var model: ManagerBaseInterface? = null

    override fun bindLayout(): Int = R.layout.activity_environment_check

    override fun initView() {
        init()
    }

    private fun init() {
        // The instance is created with this activity only when the lookup finds none, so an
        // existing record is kept.
        if (CollectInfoInstance.getInstance() == null) {
            CollectInfoInstance.getInstance(this)
        }
        model = CapturePicManager(this)
        model?.setOutCallBack(this)
    }

    override fun onResume() {
        super.onResume()
        model?.show(findViewById<LinearLayout>(R.id.llCheckContainer))
        model?.setBtn(false)
    }

    override fun onPause() {
        super.onPause()
        model?.pause()
    }

    override fun BestFaceNoticed(i: Int) {
        this.mBestBmp = model?.facePhoto
        if (this.mBestBmp != null) {
            val image = BmpUtil.Bitmap2Bytes(this.mBestBmp) //得到byte[]格式的bitmap
            if (CollectInfoInstance.getInstance() != null) {
                val collectInfoInstance = CollectInfoInstance.getInstance()
                collectInfoInstance.setSelBuffer(image)
            }

            // The bitmap is recycled once its bytes are stored, and the field is cleared.
            if (!this.mBestBmp?.isRecycled!!) {
                this.mBestBmp?.recycle()
                this.mBestBmp = null
            }
        }
        // The liveness screen starts with request code 101 even when no face photo was available.
        startActivityForResult<BodyCheckActivity>(101)
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result 99 from BodyCheckActivity's overTime is passed on, while any other result, a back
        // press included, leaves this screen open.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        } else if (requestCode == 101 && resultCode == 99) {
            setResult(99)
            finish()
        }
    }

    override fun onBack() {
        finish()
    }

    override fun finish() {
        super.finish()
        model?.pause()
        model?.destory()
    }

}
