/*
 * Runs a two-step registration screen on one layout, and an intent extra picks the step. The phone
 * step checks the number, asks LoginViewModel to send a code and then hands off to
 * GetCodeActivity. The info step collects a nickname, two passwords and an optional head portrait,
 * then registers and logs in right away. Form values sit in LoginViewModel LiveData fields, and
 * CommonViewModel uploads the picture. Password fields use a custom KeyboardUtil keyboard opened
 * from onTouch; back handling, clearFocusAll and onKeyDown all close that keyboard first.
 */
package com.talnevel.xs.core.ui.login

import android.Manifest
import android.app.Activity
import android.arch.lifecycle.ViewModelProvider
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.text.Editable
import android.text.InputFilter
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.talnevel.camera.CameraResult
import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.interface_.CommonTextWatcher
import com.talnevel.xs.core.ui.common.CommonViewModel
import com.talnevel.xs.core.utils.EditFormatUtil
import com.talnevel.xs.core.utils.KLog
import com.talnevel.xs.core.utils.PhotoUtil
import com.talnevel.xs.core.utils.VerifyUtils
import com.talnevel.xs.core.utils.bitmap.BitmapUtil
import com.talnevel.xs.core.utils.bitmap.PicUtil
import com.talnevel.xs.core.utils.ext.*
import com.talnevel.xs.core.widget.dialog.BottomDialog
import com.talnevel.xs.core.widget.keyboard.KeyboardUtil
import com.talnevel.xs.siliaonew.utils.FileSaveUtil
import com.yuyh.library.view.CustomToast
import kotlinx.android.synthetic.main.activity_uen_register.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.startActivity
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.regex.Pattern

/**
 * @className: RegisterActivity
 * @description: 注册界面
 */
class RegisterActivity: UenBaseActivity(), EasyPermissions.PermissionCallbacks, View.OnTouchListener {

    /**
     * Holds the form state (phone, verCode, nickName, pwd, pwd2, headUrl, isPwdLogin) that the
     * register and login calls read from.
     */
    private lateinit var viewModel: LoginViewModel

    /**
     * Nullable because initMoveKeyBoard creates it during initView; every later use null-checks it
     * or uses a safe call.
     */
    private var mKeyboardUtil: KeyboardUtil? = null

    private lateinit var commonViewModel: CommonViewModel

    companion object {
        const val TAG = "RegisterActivity"
        const val RC_CAMERA = 1001  // 摄像机请求码
        const val RC_CAMERA_SETTINGS = 1002 // 摄像机权限
        /**
         * Compared against the INTENT_FIRST_PHONE_PAGE_KEY extra; any value other than "01"
         * selects the info step.
         */
        const val TYPE_SHOW_PHONE = "01"    // 显示手机号输入框
        const val TYPE_SHOW_PWD = "02"      // 显示密码输入框
        const val INTENT_CODE_KEY = "INTENT_CODE_KEY"   // 传输过来的短信验证码
        const val INTENT_FIRST_PHONE_PAGE_KEY = "INTENT_FIRST_PHONE_PAGE_KEY"   // 传输过来的是输入手机号还是输入密码
    }

    override fun bindLayout(): Int {
        return R.layout.activity_uen_register
    }

    override fun initView() {
        viewModel = ViewModelProvider.AndroidViewModelFactory(application).create(LoginViewModel::class.java)

        // commonViewModel is obtained through a provider scoped to this activity and is used only
        // for picture uploads.
        commonViewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application))
                .get(CommonViewModel::class.java)

        setTitleText("")

        // 禁止滑动返回
        setSwipeBackEnable(false)

        // The keyboard must exist before the step-specific listeners are attached, because the
        // touch and click handlers use it.
        initMoveKeyBoard()

        // Extras from the previous screen prefill the ViewModel, so the values are already there
        // when register runs in the info step.
        if (intent.hasExtra(INTENT_CODE_KEY)) {
            viewModel.verCode.value = intent.getStringExtra(INTENT_CODE_KEY).toString()
        }

        if (intent.hasExtra("phone")) {
            viewModel.phone.value = intent.getStringExtra("phone").toString()
        }
        // A missing extra falls back to the phone step.
        val firstPhoneOrPwd = if (intent.hasExtra(INTENT_FIRST_PHONE_PAGE_KEY)) {
            intent.getStringExtra(INTENT_FIRST_PHONE_PAGE_KEY).toString()
        } else {
            TYPE_SHOW_PHONE
        }
        if (firstPhoneOrPwd == TYPE_SHOW_PHONE) {   // 注册页面第一步
            // The click handler strips spaces with takeTextWithOutSpace before it checks the
            // number, so formatting inside the field does not break the check.
            EditFormatUtil.phoneNumAddSpace(et_phone_login)
            // Hides every info-step widget so only the phone row and the button remain.
            ll_head_portrait.hide()
            rl_nickname.hide()
            rl_register_pwd_area1.hide()
            rl_register_pwd_area2.hide()
            tv_register_info.hide()

            btn_upload_register.text = "获取验证码"
            btn_upload_register.click {
                viewModel.phone.value = et_phone_login.takeTextWithOutSpace()
                if (!VerifyUtils.verifyPhoneNumber(viewModel.phone.value)) {
                    showToast("请输入正确的手机号", CustomToast.DEFAULT)
                    return@click
                }
                // 获取验证码
                viewModel.sendVerCodeWithType({
                    // Only on a successful send does this open the code page with the phone and a
                    // register page type, then finish, so back does not return to this step.
                    startActivity<GetCodeActivity>("phone" to viewModel.phone.value.toString(), "INTENT_IS_REG_KEY" to "PAGE_TYPE_REGISTER")
                    finish()
                }, {

                }, "100001")
            }
            // 手机号输入文字监听
            et_phone_login.addTextChangedListener(object : CommonTextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // A null Editable gives null == false, which is false, so the button stays
                    // disabled; "  " is blank and also disables it.
                    btn_upload_register.isEnabled = s?.isBlank() == false
                }
            })

        } else {    // 注册第二部
            tv_title_info.setDrawableStart(null)
            tv_title_info.text = "注册信息"
            rl_register_phone_area.hide()
            btn_upload_register.text = "完成"
            // headUrl starts as a default image address, so register has a value even if no
            // portrait is picked; the upload callbacks replace or restore it.
            viewModel.headUrl.value = "https://static.example/images/M00/00/8A/ChIDF2ABBO2AIqqmAABZUFO-5q8984.jpg"
            // 完成按钮
            btn_upload_register.click {
                viewModel.nickName.value = et_nickname.text.toString().trim()
                viewModel.pwd.value = et_pwd1_register.text.toString().trim()
                viewModel.pwd2.value = et_pwd2_register.text.toString().trim()
                // Only a mismatch is rejected here; empty fields are kept out solely by btnEnabled
                // disabling the button.
                if (viewModel.pwd.value != viewModel.pwd2.value) {
                    showToast("两次输入的密码不一致", CustomToast.INFO)
                    return@click
                }
                btn_upload_register.hideKeyboard()
                clearFocusAll()
                // When register succeeds, isPwdLogin is set and login is called with this
                // activity; both login callbacks are empty, so this screen takes no further action
                // itself.
                viewModel.register {
                    viewModel.isPwdLogin.value = true
                    viewModel.login(this, {

                    }, {

                    })
                }
            }

            et_nickname.filters = arrayOf(InputFilter.LengthFilter(16), InputFilter { source, _, _, _, _, _ ->
                val p = Pattern.compile("[0-9a-zA-Z\u4e00-\u9fa5]+")
                val m = p.matcher(source.toString())
                if (!m.matches()) {
                    return@InputFilter ""
                }
                return@InputFilter source.toString()
            })
            // All three watchers call btnEnabled, so the button reflects the three fields together
            // whichever one changed.
            et_nickname.addTextChangedListener(object : CommonTextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    btnEnabled()
                }
            })
            et_pwd1_register.addTextChangedListener(object : CommonTextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    btnEnabled()
                }
            })
            et_pwd2_register.addTextChangedListener(object : CommonTextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    btnEnabled()
                }
            })

            // Closes both the system and the custom keyboard before the photo dialog opens.
            ll_head_portrait.click {
                ll_head_portrait.hideKeyboard()
                clearFocusAll()
                takePhoto()
            }

            // Tapping the background area only dismisses the keyboards.
            rlLayoutLabel.click {
                rlLayoutLabel.hideKeyboard()
                clearFocusAll()
            }
        }
    }

    /**
     * The first back press closes an open custom keyboard; only a press with the keyboard closed
     * leaves the screen.
     */
    override fun back(view: View) {
        if (mKeyboardUtil != null && mKeyboardUtil!!.getKeyboardState()) {
            mKeyboardUtil!!.hideKeyboardLayout()
        } else {
            super.back(view)
        }
    }

    /**
     * 描述   初始化键盘
     */
    private fun initMoveKeyBoard() {
        // Binds the custom keyboard to the input_keyboard view; routing touches on the three
        // fields to onTouch decides which keyboard each field gets.
        mKeyboardUtil = KeyboardUtil(this, input_keyboard)
        mKeyboardUtil!!.setKeyBoardTitle("示例安全输入")
        mKeyboardUtil!!.setABCPreviewEnable(false)
        et_nickname?.setOnTouchListener(this)
        et_pwd1_register?.setOnTouchListener(this)
        et_pwd2_register?.setOnTouchListener(this)
    }

    /**
     * takePhoto sets this before starting the camera with request 1, and onActivityResult reads
     * the capture location from it rather than from the result Intent.
     */
    var imageUri: Uri? = null
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Request 1 is a camera capture written to imageUri; its file path goes to common
                // for compression and upload.
                1 -> {
                    val getpath = FileSaveUtil.getPath(applicationContext, imageUri)
                    KLog.d(TAG,"path = $getpath")
                    common(getpath)
                }
                // Request 0 returns a content Uri. Its bytes are decoded and compressed into
                // CameraResult off the main thread, then uploadFile runs on the UI thread.
                0 -> {
                    if (data != null && data.data != null) {
                        data.data?.let {
                            convertUri2Bytes(it) {
                                runOnUiThread {
                                    commonViewModel.uploadFile { url ->
                                        KLog.d(TAG, "url = $url")
                                        showLoading()
                                        // The preview loads the local picked Uri, while headUrl
                                        // takes the uploaded url only when that preview succeeds;
                                        // on failure headUrl goes back to the default and the
                                        // upload hint is shown again.
                                        Picasso.get().load(it).error(R.drawable.head_register).into(iv_head, object : Callback {
                                            override fun onSuccess() {
                                                closeLoading()
                                                tv_Upload_picture.invisible()
                                                viewModel.headUrl.value = url
                                            }

                                            override fun onError(e: Exception?) {
                                                closeLoading()
                                                tv_Upload_picture.show()
                                                viewModel.headUrl.value = "https://static.example/images/M00/00/8A/ChIDF2ABBO2AIqqmAABZUFO-5q8984.jpg"
                                            }
                                        })
                                    }
                                }
                            }
                        }
                    } else {
                        showToast("上传失败，请重新选取照片")
                    }
                }
            }
        }
    }

    /**
     * Compresses the captured file with Luban, uploads the compressed file through uploadImages
     * and shows the returned url in iv_head. A null path or a compression error leaves the
     * portrait unchanged.
     */
    fun common(getpath: String?) {
        getpath?.let {
            Luban.with(this)
                    .load(File(it))
                    .setCompressListener(object : OnCompressListener {
                        override fun onStart() {

                        }
                        override fun onSuccess(file: File) {
                            KLog.d(TAG, "文件长度22 =${file.length()}")
                            commonViewModel.uploadImages(file) { url ->
                                KLog.d(TAG, "url = $url")
                                showLoading()
                                // Unlike request 0, this path loads the returned remote url
                                // itself, so headUrl is set only when that url actually loads.
                                Picasso.get().load(url).error(R.drawable.head_register).into(iv_head, object : Callback {
                                    override fun onSuccess() {
                                        closeLoading()
                                        tv_Upload_picture.invisible()
                                        viewModel.headUrl.value = url
                                    }

                                    override fun onError(e: Exception?) {
                                        closeLoading()
                                        tv_Upload_picture.show()
                                        viewModel.headUrl.value = "https://static.example/images/M00/00/8A/ChIDF2ABBO2AIqqmAABZUFO-5q8984.jpg"
                                    }
                                })
                            }
                        }
                        override fun onError(e: Throwable) {
                        }
                    }).launch()
        }
    }

    fun btnEnabled () {
        // Enabled only when all three fields hold non-whitespace text; nickname "a", pwd1 "1" and
        // pwd2 "  " keep it disabled.
        btn_upload_register.isEnabled = !et_nickname.text.trim().isBlank()
                && !et_pwd1_register.text.trim().isBlank()
                && !et_pwd2_register.text.trim().isBlank()
    }

    /**
     * 拍照
     *
     */
    @AfterPermissionGranted(RC_CAMERA)
    private fun takePhoto() {
        // Needs both camera and storage permissions, since the capture is written to external
        // storage; otherwise it asks for both, and the annotation calls this method again after
        // they are granted.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            BottomDialog(this, R.layout.dialog_choose_idphoto).handle { dialog, v ->
                val takePicture = v.findViewById<TextView>(R.id.takePicture)
                val takePhoto = v.findViewById<TextView>(R.id.takePhoto)
                val tvCancel = v.findViewById<TextView>(R.id.tvCancel)
                takePicture.click {
                    // This option starts request 0, handled as a content Uri; the other starts
                    // request 1 with a file Uri.
                    PhotoUtil.takePhotoWithSystemIntent(this, 0)
                    dialog.dismiss()
                }
                takePhoto.click {
                    if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                        // A millisecond timestamp keeps file names distinct between captures in
                        // the storage root.
                        val fileName = System.currentTimeMillis().toString() + ".jpg"
                        val uriStr = Environment.getExternalStorageDirectory().toString() + "/" + fileName
                        imageUri =  Uri.fromFile(File(uriStr))
                        imageUri?.let {
                            PhotoUtil.takePhotoWithSystemIntent(this, it, 1)
                        }
                    } else{
                        showToast(resources.getString(R.string.please_check_up_SD_card))
                    }
                    dialog.dismiss()
                }
                tvCancel.click {
                    dialog.dismiss()
                }
            }.show()
        } else {
            EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.rationale_camera_storage),
                    RC_CAMERA, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // A permanent denial can only be undone in system settings, so the dialog sends the user
        // there with RC_CAMERA_SETTINGS; a plain denial only shows a toast.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog
                    .Builder(this)
                    .setRationale(getString(R.string.rationale_camera_storage))
                    .setTitle("温馨提示")
                    .setNegativeButton("取消")
                    .setPositiveButton("前往设置")
                    .setRequestCode(RC_CAMERA_SETTINGS)
                    .build()
                    .show()
        } else {
            showToast(getString(R.string.denied_relevant_authority))
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passing the results to EasyPermissions is what triggers the granted/denied callbacks and
        // the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Runs on a doAsync background thread and stores the bitmap and bytes in the shared
     * CameraResult fields. onSuccess is called on that thread, which is why the caller wraps its
     * work in runOnUiThread; if no bitmap comes out, bytes become empty and the failure toast is
     * shown.
     */
    private fun convertUri2Bytes(uri: Uri, onSuccess: () -> Unit) {
        doAsync {
            val stream = contentResolver?.openInputStream(uri)
            // use closes the content stream once it has been read fully.
            CameraResult.bitmap = BitmapUtil.compressImage(BitmapUtil.bytes2Bimap(stream?.use { getBytes(it) }))
            CameraResult.bytes = CameraResult.bitmap?.let { PicUtil.Bitmap2Bytes(it) } ?: byteArrayOf()
            if (CameraResult.bytes.isNotEmpty()) {
                onSuccess()
            } else {
                showToast("上传失败，请重新选取照片")
            }
        }
    }

    /**
     * Reads in 1024-byte chunks and writes only count bytes each time; a 2500-byte stream gives
     * reads of 1024, 1024 and 452, then -1, which yields 2500 bytes.
     */
    @Throws(IOException::class)
    fun getBytes(inputStream: InputStream): ByteArray {
        val byteBuffer = ByteArrayOutputStream()
        val data = ByteArray(1024)
        var count = -1
        while (true) {
            count = inputStream.read(data)
            if (count != -1) {
                byteBuffer.write(data, 0, count)
            } else {
                break
            }
        }
        return byteBuffer.toByteArray()
    }

    /**
     * 点击键盘外部使软键盘消失
     */
    internal fun clearFocusAll() {
        // 隐藏自定义键盘
        if (mKeyboardUtil != null && mKeyboardUtil!!.getKeyboardState()) {
            // Hides only the custom keyboard; callers that also need the system keyboard gone call
            // hideKeyboard themselves.
            mKeyboardUtil!!.hideKeyboardLayout()
        }
    }

    /**
     * Acts only on ACTION_UP. A nickname tap closes the custom keyboard so the system one is used,
     * while a password tap hides the system keyboard and opens or moves the custom one. It always
     * returns false so the EditText still handles focus and the cursor.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event == null) {
            return false
        }
        when (event.action) {
            MotionEvent.ACTION_UP -> {
                if (v == et_nickname) {
                    clearFocusAll()
                } else if (v == et_pwd1_register || v == et_pwd2_register) {
                    v?.hideKeyboard()
                    mKeyboardUtil?.setRandomState(1)
                    // If the keyboard is bound to a different field, it is rebound to the tapped
                    // one and the method returns early. If none is bound it is shown, and if the
                    // same field is tapped only its cursor moves.
                    if (mKeyboardUtil != null && mKeyboardUtil?.getEd() != null) {
                        if (v?.id != mKeyboardUtil!!.getEd()?.id){
                            mKeyboardUtil!!.showKeyBoardLayout(v as EditText, 6, -1)
                            return false
                        }
                    }

                    if (mKeyboardUtil != null && mKeyboardUtil?.getEd() == null) {
                        mKeyboardUtil!!.showKeyBoardLayout(v as EditText, 6, -1)
                    } else {
                        mKeyboardUtil?.setKeyBoardCursorNew(v as EditText?)
                    }
                }
            }
        }
        return false
    }

    /**
     * Back is always consumed here: it closes the custom keyboard if open, otherwise finishes, and
     * never reaches super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mKeyboardUtil != null && mKeyboardUtil!!.getKeyboardState()) {
                mKeyboardUtil!!.hideKeyboardLayout()
            } else {
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onStop() {
        super.onStop()
        // Both password fields are cleared whenever the activity stops; in the info step their
        // watchers then call btnEnabled, which disables the button.
        et_pwd1_register.setText("")
        et_pwd2_register.setText("")
    }
}
