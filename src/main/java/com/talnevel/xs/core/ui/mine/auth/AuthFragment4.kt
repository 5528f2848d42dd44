/*
 * Runs the bank-card step of a multi-step auth flow, keeping all its state in an AuthViewModel
 * shared through the host activity. It launches a camera screen to photograph the card, uploads
 * the photo, and then submits every collected identity, region and bank field as one join request.
 * The flow moves on by setting the view model's authStep: 5 when the application is approved, 1
 * otherwise. The card bitmap and its uploaded URL are kept in the view model, so initData can
 * rebuild the preview whenever the fragment is shown again.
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
import com.talnevel.xs.core.bean.AuthVerifyJoinVapplyRequest
import com.talnevel.xs.core.bean.ConfirmSigningRequest
import com.talnevel.xs.core.bean.RecognizePicRequest
import com.talnevel.xs.core.config.AppConfig
import com.talnevel.xs.core.utils.KLog
import com.talnevel.xs.core.utils.bitmap.BitmapUtil
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.hide
import com.talnevel.xs.core.utils.ext.show
import com.talnevel.xs.core.utils.ext.showToast
import com.talnevel.xs.core.widget.dialog.CommonDialog
import com.talnevel.xs.core.widget.view.PwdInputView

import kotlinx.android.synthetic.main.fragment_auth4.*
import org.jetbrains.anko.support.v4.startActivityForResult

class AuthFragment4 : BaseFragment() {

    /**
     * Obtained from the activity's ViewModelProvider rather than this fragment's, so its values
     * outlive this fragment and are shared with anything else that gets AuthViewModel from the
     * same activity.
     */
    private lateinit var viewModel: AuthViewModel

    override fun getLayoutId(): Int {
        return R.layout.fragment_auth4
    }

    override fun initView(view: View) {
        activity?.application?.let {
            // Assigned before initData and initListener, both of which read viewModel; it stays
            // uninitialized when activity or application is null.
            viewModel = ViewModelProvider(activity!!, ViewModelProvider.AndroidViewModelFactory(it)).get(AuthViewModel::class.java)
        }
        initData()
        initListener()
    }

    private fun initData() {
        val bitmap = viewModel.cBitmap.value
        // A cached bitmap means a card was already captured, so the preview and the retake link
        // are shown; otherwise only the empty placeholder is.
        if (bitmap != null) {
            tv_retransmission.show()
            iv_pic.setImageBitmap(bitmap)
            iv_pic.show()
            ll_pic.hide()
        } else {
            tv_retransmission.hide()
            iv_pic.hide()
            ll_pic.show()
        }
    }

    private fun initListener() {
        tv_retransmission.click {
            // Both the retake link and the scan frame open the same camera with request code 1011
            // and two prompt extras; onActivityResult matches on that code.
            startActivityForResult<AuthCameraActivity>(1011, "left_msg" to "为提高识别率，仅支持横屏拍照", "right_msg" to "拍摄银行卡照片，尝试对齐边缘")
        }
        fl_scan_card.click {
            startActivityForResult<AuthCameraActivity>(1011, "left_msg" to "为提高识别率，仅支持横屏拍照", "right_msg" to "拍摄银行卡照片，尝试对齐边缘")
        }
        btn_next_auth4.click {
            val cardUrl = viewModel.cardUrl.value
            // Only cardUrl is checked; every other field goes into the request exactly as the view
            // model holds it, nulls included.
            if (cardUrl.isNullOrBlank()) {
                showToast("请上传银行卡正面照！")
                return@click
            }
            val province = viewModel.province.value
            val city = viewModel.city.value
            val area = viewModel.county.value
            // Region codes come from the selected province, city and county objects, with null for
            // any level not picked.
            val request = AuthVerifyJoinVapplyRequest(
                    viewModel.frontOfIdCard.value,
                    viewModel.backOfIdCard.value,
                    viewModel.name.value,
                    viewModel.idNo.value,
                    viewModel.certStartTime.value,
                    viewModel.certEndTime.value,
                    if (province == null) null else province.code,
                    if (city == null) null else city.code,
                    if (area == null) null else area.code,
                    viewModel.certAddress.value,
                    viewModel.bankCode.value,
                    viewModel.bankName.value,
                    viewModel.bankNo.value,
                    viewModel.cardNo.value,
                    viewModel.cardType.value,
                    viewModel.cardUrl.value,
                    viewModel.mobileCard.value,
                    viewModel.parentBankNo.value)
            viewModel.authVerifyJoinVapply(request, { joinData ->
                showToast(joinData?.applyResult)
                // Status "3" is the only approved case: it sets AppConfig.isauth to "2" and jumps
                // to step 5; any other status, like the error callback, returns the flow to step
                // 1.
                if (joinData?.applyStatus == "3") {
                    AppConfig.isauth = "2"
                    viewModel.authStep.value = 5
                } else {
                    viewModel.authStep.value = 1
                }
            }, {
                viewModel.authStep.value = 1
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1011) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    // Only RESULT_OK is handled, so a cancelled capture leaves the current preview
                    // and URL as they were; the path given to the success callback becomes
                    // cardUrl.
                    viewModel.uploadFile({ path ->
                        val bitmap = BitmapUtil.rotate(CameraResult.bitmap, -90)
                        // The bitmap is CameraResult.bitmap rotated by -90 degrees, and that
                        // rotated copy is what gets cached in cBitmap for initData.
                        iv_pic.setImageBitmap(bitmap)
                        tv_retransmission.show()
                        viewModel.cardUrl.value = path
                        viewModel.cBitmap.value = bitmap
                        iv_pic.show()
                        ll_pic.hide()
                    }, {
                        // On failure both URL and bitmap are cleared, so the next button's check
                        // fails and initData shows the placeholder, while the retake link stays
                        // visible.
                        tv_retransmission.show()
                        viewModel.cardUrl.value = null
                        viewModel.cBitmap.value = null
                        iv_pic.hide()
                        ll_pic.show()
                    })
                }
            }
        }
    }

    private fun upLoadImg() {
        // Sends CameraResult.base64 for recognition with the literal "1"; a result whose cardType
        // is "CC" only shows a toast and changes no state.
        viewModel.bankCardRecognition(RecognizePicRequest("1", CameraResult.base64), {
            if (it?.cardType == "CC") {
                showToast("请输入银行储蓄卡")
                return@bankCardRecognition
            }
            val bitmap = BitmapUtil.rotate(CameraResult.bitmap, -90)
            iv_pic.setImageBitmap(bitmap)
            tv_retransmission.hide()
            // Here cardUrl is taken from the recognition response instead of from a separate
            // upload.
            viewModel.cardUrl.value = it?.cardUrl
            viewModel.cBitmap.value = bitmap
            iv_pic.show()
            ll_pic.hide()
        }, {
            tv_retransmission.show()
            viewModel.cardUrl.value = null
            iv_pic.hide()
            ll_pic.show()
        })
    }

    /**
     * The dialog's callbacks run through viewModel, so it must already be initialized.
     */
    private fun showCodeDialog(protocolNo: Int?) {
        activity?.run {
            CommonDialog(this, R.layout.hint_code_check, false).handle { dialog, view ->
                view.findViewById<PwdInputView>(R.id.pwdInput).run {
                    addTextChangedListener(object : TextWatcher {
                        override fun afterTextChanged(s: Editable?) {
                            // Wait until the full 6-digit code has been entered
                            if ((s?.toString()?.length ?: 0) < 6) {
                                return
                            } else {
                                // Each text change that leaves six or more characters makes
                                // another confirm call; the dialog is dismissed whatever the
                                // result, and only true advances to step 5.
                                viewModel.protocolConfirm(ConfirmSigningRequest(protocolNo, s?.toString())) { bean ->
                                    dialog.dismiss()
                                    if (bean) {
                                        AppConfig.isauth = "2"
                                        viewModel.authStep.value = 5
                                    }
                                }
                            }
                        }

                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, after: Int) {}
                    })
                }
            }.show()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        KLog.d("BaseFragment", "onHiddenChanged :$hidden")
        // Becoming visible again re-runs initData so the preview matches whatever bitmap the view
        // model now holds.
        if (!hidden) initData()
    }


}
