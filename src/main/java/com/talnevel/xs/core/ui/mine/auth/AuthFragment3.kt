/*
 * Collects a debit bank card for the third step of an auth flow: the card number, bank name and
 * reserved phone number. These values are shared with the other steps through an activity-scoped
 * AuthViewModel. The bank is looked up from a typed number or recognized from a camera photo, and
 * credit cards (cardType "CC") are rejected. The next button validates the inputs, writes them
 * back and sets authStep to 4. Every other method depends on initView having assigned the view
 * model first.
 */
package com.talnevel.xs.core.ui.mine.auth

import android.app.Activity
import android.arch.lifecycle.ViewModelProvider
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.talnevel.camera.AuthCameraActivity
import com.talnevel.camera.CameraResult
import com.talnevel.xs.R
import com.talnevel.xs.core.base.BaseFragment
import com.talnevel.xs.core.bean.CardNoBean
import com.talnevel.xs.core.bean.RecognizePicRequest
import com.talnevel.xs.core.bean.RecognizePicResponse
import com.talnevel.xs.core.utils.EditFormatUtil
import com.talnevel.xs.core.utils.bitmap.BitmapUtil
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.showToast
import com.talnevel.xs.core.utils.ext.takeTextWithOutSpace
import kotlinx.android.synthetic.main.fragment_auth3.*
import org.jetbrains.anko.support.v4.startActivityForResult

class AuthFragment3 : BaseFragment() {

    /**
     * Assigned only when the activity's application is non-null; any later access without that
     * assignment throws.
     */
    private lateinit var viewModel: AuthViewModel

    override fun initView(view: View) {
        activity?.application?.let {
            // Scoping to the activity rather than the fragment lets all auth steps read and write
            // the same values.
            viewModel = ViewModelProvider(activity!!, ViewModelProvider.AndroidViewModelFactory(it)).get(AuthViewModel::class.java)
        }
        EditFormatUtil.bankCardNumAddSpace(et_card_no)
        EditFormatUtil.phoneNumAddSpace(et_bank_phone)
        // initData runs before initListener, so the card-number watcher is not yet attached and
        // the prefilled bank name is not wiped.
        initData()
        initListener()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_auth3
    }

    private fun initData() {
        et_card_no.setText(viewModel.cardNo.value)
        tv_bank_name.text = viewModel.bankName.value
        et_bank_phone.setText(viewModel.mobileCard.value)
    }


    private fun initListener() {
        ic_camera.click {
            // Request code 1099 is the one onActivityResult checks.
            startActivityForResult<AuthCameraActivity>(1099,
                    "left_msg" to "为提高识别率，仅支持横屏拍照",
                    "right_msg" to "拍摄银行卡照片，尝试对齐边缘")
        }
        btn_next_auth3.click {
            // Strips the spaces the formatters insert, so the checks and stored values use bare
            // digits.
            val cardNo = et_card_no.takeTextWithOutSpace()
            val bankPhone = et_bank_phone.takeTextWithOutSpace()
            if (cardNo.isBlank()) {
                showToast("银行卡号不能为空")
                return@click
            }
            if (tv_bank_name.text.trim().toString().isBlank()) {
                showToast("所属银行不能为空")
                return@click
            }
            if (bankPhone.isBlank()) {
                showToast("请输入银行预留手机号")
                return@click
            }
            // Only a minimum length is checked: a 10-digit entry is refused, while 11 or more
            // passes.
            if (bankPhone.length < 11) {
                showToast("请输入正确的手机号")
                return@click
            }
            viewModel.cardNo.value = cardNo
            viewModel.bankName.value = tv_bank_name.text.trim().toString()
            viewModel.mobileCard.value = bankPhone
            // All three fields are written before the step changes.
            viewModel.authStep.value = 4
        }
        et_card_no.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Any edit, including setText from code, clears the bank so a stale bank cannot
                // pair with a new number.
                tv_bank_name.text = ""
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        tv_bank_name.click {
            val cardNo = et_card_no.takeTextWithOutSpace()
            if (cardNo.isBlank()){
                showToast("请先输入银行卡号")
                return@click
            }
            // Discards the bitmap from any earlier photo, since this card is typed, not
            // photographed.
            viewModel.cBitmap.value = null
            tv_bank_name.text = ""
            viewModel.getCardInfo(CardNoBean(cardNo), onSuccess = {
                if (it?.cardType == "CC") {
                    showToast("请输入银行储蓄卡")
                } else {
                    fillData(it)
                    tv_bank_name.text = it?.bankName
                }
            }, onError = {})
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed capture is ignored.
        if (requestCode == 1099 && resultCode == Activity.RESULT_OK) {
            upLoadImg()
        }
    }

    private fun upLoadImg() {
        viewModel.cBitmap.value = null
        et_card_no.setText("")
        tv_bank_name.text = ""
        viewModel.bankCardRecognition(RecognizePicRequest("1", CameraResult.base64), onSuccess = {
            if (it?.cardType == "CC") {
                showToast("请选择银行储蓄卡")
            } else {
                fillData(it)
                // The capture is landscape-only, so it is rotated by -90 degrees before being
                // kept.
                viewModel.cBitmap.value = BitmapUtil.rotate(CameraResult.bitmap, -90)
                et_card_no.setText(it?.cardNo)
                // The bank name must be set after the setText above, because the watcher clears
                // it.
                tv_bank_name.text = it?.bankName
            }
        }, onError = {})
    }


    override fun onDestroy() {
        super.onDestroy()
        // Because the bitmap lives in the shared view model, it is recycled and then nulled so no
        // other step can use a recycled bitmap.
        viewModel.cBitmap.value?.let {
            if (!it.isRecycled) {
                it.recycle()
                viewModel.cBitmap.value = null
            }
        }
    }


    /**
     * Copies every recognized field into the view model; a null response sets them all to null.
     */
    fun fillData(it: RecognizePicResponse?){
        viewModel.bankCode.value = it?.bankCode
        viewModel.bankName.value = it?.bankName
        viewModel.bankNo.value = it?.bankNo
        viewModel.cardNo.value = it?.cardNo
        viewModel.cardType.value = it?.cardType
        viewModel.parentBankNo.value = it?.parentBankNo
        viewModel.cardUrl.value = it?.cardUrl
    }


}
