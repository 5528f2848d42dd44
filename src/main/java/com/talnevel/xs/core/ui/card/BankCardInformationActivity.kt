/*
 * Collects a bank card number, typed or read from a photo, and hands the looked-up card on to
 * AddBankCardActivity. EditFormatUtil spaces the digits as they are typed, and the next button is
 * enabled once the field holds at least 16 characters. Pressing next runs two view-model requests
 * in a chain, and then the add-card screen opens with request 101. The camera button opens
 * AuthCameraActivity with request 102, and on success the recognised number fills the field. A
 * result of 3003 from request 101, or a 2002, is passed back to the caller and this screen closes.
 */
package com.talnevel.xs.core.ui.card

import android.app.Activity
import android.arch.lifecycle.ViewModelProvider
import android.content.Intent
import android.text.Editable
import android.view.View

import com.talnevel.camera.AuthCameraActivity
import com.talnevel.camera.CameraResult
import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.bean.CardNoBean
import com.talnevel.xs.core.bean.RecognizePicRequest
import com.talnevel.xs.core.bean.SigningRequest
import com.talnevel.xs.core.interface_.CommonTextWatcher
import com.talnevel.xs.core.utils.EditFormatUtil
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.hideKeyboard
import com.talnevel.xs.core.utils.ext.takeTextWithOutSpace

import kotlinx.android.synthetic.main.activity_bank_card_information.*
import org.jetbrains.anko.startActivityForResult

class BankCardInformationActivity : UenBaseActivity() {

    lateinit var viewModel: BankCardViewModel

    override fun initView() {
        setTitleText("")
        // Calling create on the factory directly builds a new BankCardViewModel each time initView
        // runs, rather than taking one from the activity's ViewModelStore.
        viewModel = ViewModelProvider.AndroidViewModelFactory(application).create(BankCardViewModel::class.java)
        //输入框中的银行卡号输入时自动添加空格
        EditFormatUtil.bankCardNumAddSpace(et_card_no)
        //下一步
        btn_next.click {
            btn_next.hideKeyboard()
            // The sign request starts only inside the card-info callback, so AddBankCardActivity
            // opens only after both requests have answered.
            viewModel.getCardInfo(
                CardNoBean(et_card_no?.takeTextWithOutSpace())
            ) {cardInfo ->
                val record = SigningRequest(cardInfo?.parentBankNo,cardInfo?.cardType)
                viewModel.fetchSignByBankCode(record){
                    // The card info goes under "data" and the sign response's code under "code";
                    // either may be null.
                    startActivityForResult<AddBankCardActivity>(101,"data" to cardInfo,"code" to it?.code) }
            }
        }
        //识别图片
        iv_camera.click {
            iv_camera.hideKeyboard()
            startActivityForResult<AuthCameraActivity>(102,
                "left_msg" to "为提高识别率，仅支持横屏拍照",
                "right_msg" to "拍摄银行卡照片，尝试对齐边缘")
        }
        /**
         * 输入框监听
         */
        et_card_no.addTextChangedListener(object : CommonTextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The length check counts the raw field text, so the spaces the formatter inserts
                // count toward the 16.
                btn_next.isEnabled = (!s.isNullOrBlank()&&s.toString().length>=16)
            }
        })
    }
    /**
     * 通过base64编码图片进行“识别”操作
     */
    private fun upLoadImg() {
        // CameraResult.base64 is read from a shared static holder, so this must run only after the
        // camera screen has returned OK.
        val requestPacket = RecognizePicRequest("1", CameraResult.base64)
        viewModel.bankCardRecognition(requestPacket) {res->
            et_card_no.setText(res)
            // This keeps the cursor after the last recognised digit.
            et_card_no.setSelection(et_card_no.length())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        /**
         * 识别
         * 102 --> 拍照
         */
        if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            upLoadImg()
            /**
             * 回退
             * 101 --> 添加银行卡
             */
        } else if (requestCode==101&&resultCode==3003||resultCode==2002){
            setResult(resultCode)
            finish()
        }
    }

    override fun back(view: View) {
        view.hideKeyboard()
        super.back(view)
    }

    override fun bindLayout(): Int = R.layout.activity_bank_card_information

}
