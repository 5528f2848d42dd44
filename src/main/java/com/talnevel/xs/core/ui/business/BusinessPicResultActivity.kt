/*
 * Shows the license name and credit number held in the view model scoped as "business", and lets
 * the user either submit them or go back to take the photo again. Submitting calls uploadInfo with
 * "UPDATE" and returns RESULT_OK when its success callback runs. Every other exit, whether the
 * re-upload button, the title back action or the back key, goes through toBack, which clears the
 * three shared fields before finishing.
 */
package com.talnevel.xs.core.ui.business

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.utils.VMScope
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.injectViewModel
import kotlinx.android.synthetic.main.activity_pic_result_business.*

/**
 * desc: 营业执照结果页
 */
class BusinessPicResultActivity : UenBaseActivity() {

    @VMScope(scopeName = "business")
    private lateinit var viewModel: BusinessCertificationViewModel

    override fun bindLayout(): Int = R.layout.activity_pic_result_business

    override fun initView() {
        setTitleText("")
        setSwipeBackEnable(false)
        // Fills the viewModel field, so it must come before the text views below read from it.
        injectViewModel()
        // A null value is shown as empty text.
        tv_name_business_result.text = viewModel.shopLicenseName.value ?: ""
        tv_no_business_result.text = viewModel.shopCreditNo.value ?: ""
        btn_upload.click {
            viewModel.uploadInfo("UPDATE", btn_upload, {
                setResult(Activity.RESULT_OK)
                finish()
            }, {})
        }
        btn_re_upload.click {
            // Result code 100 lets the caller tell a re-upload request apart from RESULT_OK.
            setResult(100)
            toBack()
        }
    }

    override fun back(view: View) {
        toBack()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            // The back key is consumed here so it also clears the shared fields instead of just
            // closing.
            KeyEvent.KEYCODE_BACK -> {
                toBack()
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    // Resets the shared name, credit number and image URL to null so they do not outlast this
    // page.
    private fun toBack() {
        viewModel.shopLicenseName.value = null
        viewModel.shopCreditNo.value = null
        viewModel.imageUrl.value = null
        finish()
    }

}
