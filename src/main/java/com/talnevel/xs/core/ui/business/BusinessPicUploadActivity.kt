/*
 * The business licence capture step. A button opens the camera screen. A successful capture starts
 * recognition in the view model, whose callback opens the result screen. The reply from the result
 * screen decides the next step.
 */
package com.talnevel.xs.core.ui.business

import android.app.Activity
import android.content.Intent
import com.talnevel.camera.AuthCameraActivity
import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.utils.VMScope
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.injectViewModel
import kotlinx.android.synthetic.main.activity_pic_upload_business.*
import org.jetbrains.anko.startActivityForResult

/**
 * desc: 营业执照上传 (pageType 2): takes the licence picture, has it recognised, and confirms it on
 * BusinessPicResultActivity; RESULT_OK there ends the step, 100 takes the picture again.
 */
class BusinessPicUploadActivity : UenBaseActivity() {

    companion object {
        /**
         * These two request codes tell onActivityResult whether the reply comes from the camera or
         * from the result screen.
         */
        const val CODE_CAMERA = 101
        const val CODE_RESULT = 102
    }

    @VMScope(scopeName = "business")
    private lateinit var viewModel: BusinessCertificationViewModel

    override fun bindLayout(): Int = R.layout.activity_pic_upload_business

    override fun initView() {
        setTitleText("营业执照")
        injectViewModel()
        btn_take_business_pic.click { takePhoto() }
    }

    private fun takePhoto() {
        startActivityForResult<AuthCameraActivity>(CODE_CAMERA,
                "left_msg" to "为提高识别率，仅支持横屏拍照",
                "right_msg" to "拍摄营业执照照片，尝试对齐边缘")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Camera OK leads to recognition and then the result screen; result OK ends this activity;
        // result 100 opens the camera again. Any other pair, such as a cancelled camera, does
        // nothing.
        when {
            requestCode == CODE_CAMERA && resultCode == Activity.RESULT_OK -> viewModel.busLicenseRecognition {
                startActivityForResult<BusinessPicResultActivity>(CODE_RESULT)
            }
            requestCode == CODE_RESULT && resultCode == Activity.RESULT_OK -> finish()
            requestCode == CODE_RESULT && resultCode == 100 -> takePhoto()
        }
    }
}
