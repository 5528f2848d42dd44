/*
 * Collects the details needed to bind a bank card, starting from a recognition result passed in
 * the intent, checks them and submits them through BankCardViewModel. When isAuth() is false,
 * extra name and ID number fields appear and can be filled by photographing an ID: a permission
 * check, a camera or system picker, onActivityResult, the shared CameraResult holder and
 * AuthViewModel.identity. Text watchers and the date picker all feed isBtnEnabled, which gates the
 * bind button. After a successful add, either a six-digit code dialog confirms signing or the
 * result screen opens, and that screen's result code decides whether this one finishes.
 */
package com.talnevel.xs.core.ui.card

import android.Manifest
import android.app.Activity
import android.arch.lifecycle.ViewModelProvider
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.text.Editable
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.gyf.immersionbar.ImmersionBar
import com.talnevel.camera.CameraResult
import com.talnevel.utilslib.image.compress.RxCompress
import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.bean.AddBankCardRequest
import com.talnevel.xs.core.bean.ConfirmSigningRequest
import com.talnevel.xs.core.bean.IdentityBean
import com.talnevel.xs.core.bean.RecognizePicResponse
import com.talnevel.xs.core.config.AppConfig
import com.talnevel.xs.core.interface_.CommonTextWatcher
import com.talnevel.xs.core.ui.mine.auth.AuthViewModel
import com.talnevel.xs.core.utils.AES
import com.talnevel.xs.core.utils.DateUtils
import com.talnevel.xs.core.utils.EditFormatUtil
import com.talnevel.xs.core.utils.PhotoUtil
import com.talnevel.xs.core.utils.bitmap.BitmapUtil
import com.talnevel.xs.core.utils.bitmap.PicUtil
import com.talnevel.xs.core.utils.ext.checkIdentity
import com.talnevel.xs.core.utils.ext.checkPhone
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.isAuth
import com.talnevel.xs.core.utils.ext.show
import com.talnevel.xs.core.utils.ext.showToast
import com.talnevel.xs.core.utils.ext.takeColor
import com.talnevel.xs.core.utils.ext.takeTextWithOutSpace
import com.talnevel.xs.core.widget.dialog.BottomDialog
import com.talnevel.xs.core.widget.dialog.CommonDialog
import com.talnevel.xs.core.widget.view.PwdInputView

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream

import com.talnevel.camera.AuthCameraActivity

import kotlinx.android.synthetic.main.activity_add_bank_card.*

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.startActivityForResult

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * 添加银行卡
 */
class AddBankCardActivity : UenBaseActivity(), EasyPermissions.PermissionCallbacks {

    /**
     * Used only to hide the keyboard before the ID photo chooser or the date picker opens; the
     * safe calls mean a missing service just skips hiding.
     */
    private var imm: InputMethodManager? = null
    internal lateinit var viewModel: BankCardViewModel
    /**
     * The value "1" changes the button label and makes a successful add open the code dialog
     * instead of going straight to the result screen.
     */
    private var codeSigning: String? = null
    /**
     * Recognition result from the "data" extra. It prefills fields, its cardType picks which
     * fields are shown, and it supplies most request values. When it is null, fillView does
     * nothing and isBtnEnabled takes the non-"DC" branch.
     */
    private var data: RecognizePicResponse? = null

    private lateinit var authModel: AuthViewModel

    override fun bindLayout(): Int = R.layout.activity_add_bank_card

    override fun initView() {
        setTitleText("")

        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .autoDarkModeEnable(true).init()

        imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

        // Both view models come straight from the factory's create, so each initView call builds
        // new instances that no ViewModelStore keeps.
        viewModel = ViewModelProvider.AndroidViewModelFactory(application).create(BankCardViewModel::class.java)
        authModel = ViewModelProvider.AndroidViewModelFactory(application).create(AuthViewModel::class.java)

        // 通用格式化
        EditFormatUtil.phoneNumAddSpace(et_phone)
        EditFormatUtil.bankCardNumAddSpace(et_card_no)

        data = intent?.getParcelableExtra("data")
        // A missing extra becomes an empty string, so only an exact "1" turns on the signing-code
        // flow.
        codeSigning = intent?.getStringExtra("code") ?: ""

        if (codeSigning == "1") {
            btn_agree_bind.text = "获取验证码"
        }

        // The ID fields, the camera shortcut and their watchers are set up only for users who are
        // not yet authenticated. In that case bindCard sends the typed name and ID number;
        // otherwise it sends null for both.
        if (!isAuth()) {
            rl_id_name.show()
            iv_camera.click {
                imm?.hideSoftInputFromWindow(it.windowToken, 0)

                takePhoto()
            }
            rl_id_no.show()

            // 格式化
            EditFormatUtil.idCardAddSpace(et_id_no)

            et_id_name.addTextChangedListener(MyTextWatcher)
            et_id_no.addTextChangedListener(MyTextWatcher)
        }

        // Must run after data is read from the intent above, since fillView and the card type
        // checks depend on it.
        fillView()
        initListener()
    }

    private fun initListener() {
        btn_agree_bind.click { bindCard() }

        iv_phone_hint.click {
            CommonDialog(this, R.style.Dialog_Fullscreen, R.layout.hint_card_phone)
                    .handle { dialog, view ->
                        view.findViewById<TextView>(R.id.tv_ok).click { dialog.dismiss() }
                    }
                    .show()
        }
        iv_valid_time_hint.click {
            CommonDialog(this, R.style.Dialog_Fullscreen, R.layout.hint_card_valid_time)
                    .handle { dialog, view ->
                        view.findViewById<TextView>(R.id.tv_ok).click { dialog.dismiss() }
                    }
                    .show()
        }
        tv_valid_time.click {
            imm?.hideSoftInputFromWindow(it.windowToken, 0)

            pickDate()
        }
        iv_safe_code_hint.click {
            CommonDialog(this, R.style.Dialog_Fullscreen, R.layout.hint_card_safe_code)
                    .handle { dialog, view ->
                        view.findViewById<TextView>(R.id.tv_ok).click { dialog.dismiss() }
                    }
                    .show()
        }

        et_phone.addTextChangedListener(MyTextWatcher)
    }

    private fun fillView() = data?.let {
        et_card_no.setText(it.cardNo)
        tv_card_name.text = it.bankName
        et_phone.setText(it.mobile)

        // A "DC" card hides the expiry and security code rows. Any other card type shows them and
        // also watches the security code.
        val visible = if (it.cardType == "DC") {
            View.GONE
        } else {
            // The watcher is attached only when the row is visible, so edits to a hidden field
            // never affect the button.
            et_safe_code.addTextChangedListener(MyTextWatcher)
            View.VISIBLE
        }

        rl_valid_time.visibility = visible
        rl_safe_code.visibility = visible
    }

    private fun bindCard() {

        val idName: String?
        val idNo: String?
        if (!isAuth()) {
            // 需要身份认证
            idName = et_id_name?.text?.trim()?.toString()
            idNo = et_id_no?.takeTextWithOutSpace()

            // Stops without sending anything when the check returns false.
            if (!checkIdentity(idNo)) return

        } else {
            // 已经身份认证
            idName = null
            idNo = null
        }

        val bankMobile = et_phone.takeTextWithOutSpace()
        if (!checkPhone(bankMobile)) return

        val safeCode: String?
        val validTime: String?
        if (rl_valid_time.visibility == View.VISIBLE) {
            // 输入有效期
            val vTime = tv_valid_time.text.trim().toString()
            // The picker writes yyyy-MM, so a text "abcd-ef" splits into "abcd" and "ef".
            // takeLast(2) keeps "cd", and "cdef" is encrypted. A text without "-" sends a null
            // expiry while the security code is still encrypted.
            validTime = if (vTime.isNotBlank() && vTime.contains("-")) {
                val years = vTime.split("-")[0].takeLast(2)
                val month = vTime.split("-")[1]

                AES.encryptString("$years$month", "YOUR_AES_KEY")
            } else {
                null
            }

            // 加密cvn2
            safeCode = AES.encryptString(et_safe_code.text.trim().toString(), "YOUR_AES_KEY")

        } else {
            // 默认借记卡
            validTime = null
            safeCode = null
        }

        // Arguments are positional and must follow the AddBankCardRequest constructor order. Card
        // number, bank and type come from data, not from the et_card_no field, and the eleventh
        // value is always null.
        val request = AddBankCardRequest(
                data?.bankCode,
                data?.bankName,
                data?.bankNo,
                safeCode,
                validTime,
                data?.cardNo,
                data?.cardType,
                bankMobile,
                data?.parentBankNo,
                data?.cardUrl,//cardUrl
                null,
                idName,
                idNo
        )

        // On success the response id is passed to the signing dialog when the code is "1";
        // otherwise resetData opens the result screen at once.
        viewModel.addbankCard(request, {
            if (codeSigning == "1") {
                showCodeDialog(it?.id)
            } else {
                resetData()
            }
        }, {
            // The failure callback's message is shown in a dismiss-only dialog.
            CommonDialog(this, R.style.Dialog_Fullscreen, R.layout.hint_card_failure)
                    .handle { dialog, view ->
                        view.findViewById<TextView>(R.id.tv_message).text = it
                        view.findViewById<TextView>(R.id.tv_ok).click { dialog.dismiss() }
                    }
                    .show()

        })
    }

    fun resetData() {
        // Marks AppConfig.depositCardStatus as "1" only for "DC" cards. It then opens the result
        // screen with request 101, which onActivityResult watches.
        if (data?.cardType == "DC") AppConfig.depositCardStatus = "1"
        startActivityForResult<BankCardResultActivity>(101)
    }

    private fun pickDate() {
        // Only the first two flags in setType are true, so the picker offers only year and month,
        // matching the yyyy-MM text that bindCard splits.
        TimePickerBuilder(this, OnTimeSelectListener { date, v ->
            tv_valid_time.text = DateUtils.date2String(date, "yyyy-MM")

            isBtnEnabled()

        }).setTitleText("信用卡有效期")
                .setType(booleanArrayOf(true, true, false, false, false, false))
                .setCancelColor(takeColor(R.color.c999999))
                .setTitleBgColor(takeColor(R.color.white))
                .setTitleColor(takeColor(R.color.c333333))
                .setTitleSize(16)
                .setSubmitColor(takeColor(R.color.cDE252B))
                .setDecorView(window.findViewById<ViewGroup>(2131296820))
                .build().show();
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // && binds tighter than ||. The screen forwards the code and finishes when result 3003
        // comes from request 101, or when result 2002 comes from any request.
        if (requestCode == 101 && resultCode == 3003 || resultCode == 2002) {
            setResult(resultCode)
            finish()

        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // 拍摄回来
            identifyRequest()

        } else if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            // 相册回来
            if (data != null && data.data != null) {
                val photoUri = data.data ?: return
                // The callback runs on the doAsync background thread, so the identity request is
                // posted back to the UI thread.
                convertUri2Bytes(photoUri) {
                    runOnUiThread {
                        identifyRequest()
                    }
                }
            } else {
                showToast("识别不通过，请重新上传")
            }
        }
    }

    /**
     * In the background it reads the image, compresses it and converts it to bytes and then
     * Base64. It stores each stage in CameraResult, where identifyRequest later reads base64.
     */
    private fun convertUri2Bytes(uri: Uri, function: () -> Unit) {
        doAsync {
            val inputStream: InputStream? = this@AddBankCardActivity.contentResolver?.openInputStream(uri)
            // use closes the stream after reading. A null stream passes null into bytes2Bimap.
            CameraResult.bitmap = BitmapUtil.compressImage(BitmapUtil.bytes2Bimap(inputStream?.use { getBytes(it) }))
            CameraResult.bytes = if (CameraResult.bitmap != null) PicUtil.Bitmap2Bytes(CameraResult.bitmap as Bitmap) else null
            // Bitmap and bytes are overwritten every time, but base64 changes, and the callback
            // runs, only when bytes are non-empty. Otherwise base64 keeps its previous value.
            if (CameraResult.bytes?.isNotEmpty() == true) {
                CameraResult.base64 = RxCompress.byteToBase64(CameraResult.bytes)
                function()
            } else {
                showToast("识别不通过，请重新上传")
            }
        }
    }

    @Throws(IOException::class)
    fun getBytes(inputStream: InputStream): ByteArray {
        val outputStream = ByteArrayOutputStream()
        val buffer = ByteArray(1024)
        var len: Int
        while (true) {
            len = inputStream.read(buffer)
            if (len == -1) {
                break
            }
            outputStream.write(buffer, 0, len)
        }
        return outputStream.toByteArray()
    }

    /**
     * Shows the code dialog and sends the confirmation with the id returned by addbankCard.
     */
    private fun showCodeDialog(id: Int?) {
        CommonDialog(this, R.style.UenCommonDialog, R.layout.hint_code_check, false)
                .handle { dialog, view ->
                    view.findViewById<PwdInputView>(R.id.pv_code).addTextChangedListener(object : CommonTextWatcher {
                        override fun afterTextChanged(s: Editable?) {
                            // A request fires each time an edit leaves exactly 6 characters, so
                            // changing a digit in a full code sends another confirmation.
                            if (s.toString().length == 6) {
                                viewModel.protocolConfirm(ConfirmSigningRequest(id, s.toString())) {
                                    // The dialog closes whatever the outcome; only a true result
                                    // goes on to the result screen.
                                    dialog.dismiss()
                                    if (it) {
                                        resetData()
                                    }
                                }
                            }
                        }
                    })
                }
                .show()
    }

    /**
     * One watcher is shared by every field. It recomputes from all fields, so which one changed
     * does not matter.
     */
    private var MyTextWatcher: CommonTextWatcher = object : CommonTextWatcher {

        override fun afterTextChanged(s: Editable?) {
            isBtnEnabled()
        }
    }

    /**
     * A "DC" card needs only the phone when authenticated, plus name and ID number otherwise.
     * Other cards also need an expiry text and a security code. Each value is trimmed or stripped
     * of spaces before the blank check.
     */
    fun isBtnEnabled() {
        if (data?.cardType == "DC") {
            if (isAuth()) {
                btn_agree_bind.isEnabled = !et_phone.takeTextWithOutSpace().isBlank()
            } else {
                btn_agree_bind.isEnabled = !(et_id_name.text.trim().toString().isBlank()
                        || et_id_no.takeTextWithOutSpace().isBlank()
                        || et_phone.takeTextWithOutSpace().isBlank())
            }
        } else {
            if (isAuth()) {
                btn_agree_bind.isEnabled = !(et_phone.takeTextWithOutSpace().isBlank()
                        || tv_valid_time.text.trim().toString().isBlank()
                        || et_safe_code.text.trim().toString().isBlank())
            } else {
                btn_agree_bind.isEnabled = !(et_id_name.text.trim().toString().isBlank()
                        || et_id_no.takeTextWithOutSpace().isBlank()
                        || et_phone.takeTextWithOutSpace().isBlank()
                        || tv_valid_time.text.trim().toString().isBlank()
                        || et_safe_code.text.trim().toString().isBlank())
            }
        }
    }

    /**
     * With this annotation EasyPermissions calls takePhoto again once request 1001 is granted,
     * which is why onPermissionsGranted has nothing to do.
     */
    @AfterPermissionGranted(1001)
    private fun takePhoto() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            BottomDialog(this, R.layout.dialog_choose_idphoto)
                    .handle { dialog, v ->
                        val takePicture = v.findViewById<TextView>(R.id.takePicture)
                        val takePhoto = v.findViewById<TextView>(R.id.takePhoto)
                        val cancel = v.findViewById<TextView>(R.id.tvCancel)

                        takePicture.click {

                            // Results come back as request 0 and go through convertUri2Bytes.
                            PhotoUtil.takePhotoWithSystemIntent(this, 0)
                            dialog.dismiss()
                        }

                        takePhoto.click {
                            // Results come back as request 1, which goes straight to
                            // identifyRequest.
                            startActivityForResult<AuthCameraActivity>(
                                    1,
                                    "left_msg" to "为提高识别率，仅支持横屏拍照",
                                    "right_msg" to "拍摄身份证正面照，尝试对齐边缘")

                            dialog.dismiss()
                        }

                        cancel.click { dialog.dismiss() }
                    }
                    .show()

        } else {
            // Asks for both camera and storage together under request 1001; the outcome arrives
            // through onRequestPermissionsResult.
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera_storage), 1001, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // A permanent denial offers the settings screen under request 1002; any other denial only
        // shows a toast.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                    .setRationale(getString(R.string.rationale_camera_storage))
                    .setTitle("温馨提示")
                    .setNegativeButton("取消")
                    .setPositiveButton("前往设置")
                    .setRequestCode(1002)
                    .build()
                    .show()

        } else {
            showToast(getString(R.string.denied_relevant_authority))
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding to EasyPermissions is what triggers the callbacks below and the
        // @AfterPermissionGranted rerun.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Sends whatever Base64 CameraResult holds to AuthViewModel.identity. On success it copies the
     * returned name and ID number into the fields, with the cursor at the end of the ID.
     */
    internal fun identifyRequest() {
        val base64 = CameraResult.base64
        if (base64 == null || base64.isEmpty()) {
            showToast("识别不通过，请重新上传")
            return
        }
        authModel.identity(IdentityBean(null, "2", base64)) { _, success ->
            if (success) {
                et_id_name.setText(authModel.name.value)

                val id = authModel.idNo.value
                et_id_no.setText(id)
                et_id_no.setSelection(et_id_no.length())
            }
        }
    }

    companion object {
        /**
         * Equal to the literals 1001 and 1002 used directly in takePhoto and onPermissionsDenied.
         */
        const val RC_CAMERA = 1001
        const val RC_CAMERA_SETTINGS = 1002
    }
}
