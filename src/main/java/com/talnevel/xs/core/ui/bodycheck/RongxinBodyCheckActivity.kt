/*
 * Runs a silent liveness check. initView adds the SDK's liveness fragment to the container and
 * registers this activity as its callback. When the SDK reports success, the captured image is
 * read from a shared holder and turned into a Base64 string on the io scheduler. That string is
 * stored in the AuthViewModel's face-data LiveData, and the activity finishes with RESULT_OK. SDK
 * errors, missing image data or a failed compression show a toast and finish with RESULT_CANCELED,
 * so the caller learns the outcome from the activity result.
 */
package com.talnevel.xs.core.ui.bodycheck

import android.app.Activity
import android.arch.lifecycle.ViewModelProvider
import android.text.TextUtils
import android.widget.Toast

import com.rongxin.RongxinBodyCheckCallBack
import com.rongxin.SilentLivenessFragment
import com.rongxin.SilentLivenessImageHolder
import com.talnevel.utilslib.image.compress.RxCompress
import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.ui.mine.auth.AuthViewModel
import com.talnevel.xs.core.utils.ext.dismissLoadingDialog
import com.talnevel.xs.core.utils.ext.showLoadingDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 活体检测页面
 */
class RongxinBodyCheckActivity : UenBaseActivity(), RongxinBodyCheckCallBack {

    private lateinit var viewModel: AuthViewModel

    override fun bindLayout() = R.layout.activity_rongxin_body_check

    override fun initView() {
        setTitleText("活体检测")
        // viewModel is lateinit, so it must be assigned here before any callback can reach
        // getBase64 and write rongxinFaceData.
        viewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application)).get(AuthViewModel::class.java)
        val silentLivenessFragment: SilentLivenessFragment = SilentLivenessFragment.newInstance(this)
        // 打开静默活体检测页面，完成静默活体检测
        val ft = supportFragmentManager.beginTransaction()
        ft.add(R.id.flBodyCheckContainer, silentLivenessFragment)
        ft.commit()
    }

    /**
     * Turns the SDK error code into a toast and then always cancels and finishes. For example,
     * code 9 shows the timeout retry message, codes 2 and 3 keep the initial permission message,
     * and any code not listed gets the generic error text.
     */
    override fun onSdkError(p0: Int) {
        var msg = "权限检测失败，请检查应用权限设置"
        when (p0) {
            0 -> msg = "活体检测已取消"
            // 保留默认的权限提示
            2, 3 -> {
            }
            4 -> msg = "授权文件不存在"
            8, 17, 18 -> msg = "未通过授权验证"
            9 -> msg = "检测超时，请重试一次"
            10 -> msg = "模型文件错误"
            11 -> msg = "模型文件不存在"
            12 -> msg = "API_KEY 或 API_SECRET 错误"
            14 -> msg = "服务器访问错误"
            15 -> msg = "未通过活体检测"
            20 -> msg = "网络连接超时，请查看网络设置，重试一次"
            21 -> msg = "参数设置不合法"
            5 -> msg = "错误的方法状态调用"
            6 -> msg = "授权文件过期"
            7 -> msg = "绑定包名错误"
            else -> msg = "活体检测错误"
        }
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * Only shows a toast. Unlike onSdkError, it sets no result and does not finish, so the screen
     * stays open.
     */
    override fun onCameraError() {
        Toast.makeText(this, "相机调用错误", Toast.LENGTH_SHORT).show()
    }

    override fun onSdkSuccess() {
        // 获取照片base64
        getBase64()
    }

    override fun onActivityOnPause() {

    }


    /**
     * Finishes without calling setResult, so the caller gets the default RESULT_CANCELED unless a
     * result was set earlier.
     */
    override fun onNoPermission() {
        Toast.makeText(this, "无调用相机权限", Toast.LENGTH_SHORT).show()
        finish()
    }

    private fun getBase64() {
        // The loading dialog is dismissed on every branch below: success, empty string, stream
        // error and null image data.
        showLoadingDialog()
        val data = SilentLivenessImageHolder.getImageData()
        data?.let {
            val observable = RxCompress.get().toBase64Str(data, 200)
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ result ->
                        dismissLoadingDialog()
                        // An empty Base64 string is handled exactly like a compression error.
                        if (!TextUtils.isEmpty(result)) {
                            viewModel.rongxinFaceData.value = result
                            getBase64Complete(true)
                        } else {
                            Toast.makeText(this, "压缩图片失败", Toast.LENGTH_SHORT).show()
                            getBase64Complete(false)
                        }
                    }, { t ->
                        dismissLoadingDialog()
                        Toast.makeText(this, "压缩图片失败", Toast.LENGTH_SHORT).show()
                        getBase64Complete(false)
                    })
        } ?: run {
            dismissLoadingDialog()
            Toast.makeText(this, "压缩图片失败", Toast.LENGTH_SHORT).show()
            getBase64Complete(false)
        }
    }

    /**
     * Single exit point for the image path, pairing each result code with finish.
     */
    private fun getBase64Complete(isSuccess: Boolean) {
        if (isSuccess) {
            setResult(Activity.RESULT_OK)
        } else {
            setResult(Activity.RESULT_CANCELED)
        }
        finish()
    }
}
