/*
 * Shows the signed-in user's profile and lets the user replace the avatar. Profile fields come
 * from AppConfig, and rows open other screens. A new avatar first needs camera and storage
 * permission through EasyPermissions. A bottom dialog then starts one of two intents, and
 * onActivityResult takes the result by request code, 100 or 101. The image is processed and
 * uploaded through commonViewModel, then saved to AppConfig and reported to viewModel and
 * EventBus. imageUri is the state shared between the dialog and the request 100 handler.
 */
package com.talnevel.xs.core.ui.mine.userinfo

import android.Manifest
import android.app.Activity
import android.arch.lifecycle.ViewModelProvider
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.widget.TextView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.talnevel.camera.CameraResult
import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.config.AppConfig
import com.talnevel.xs.core.ui.common.CommonViewModel
import com.talnevel.xs.core.ui.mine.MyQrCodeActivity
import com.talnevel.xs.core.ui.mine.address.AddressActivity
import com.talnevel.xs.core.ui.mine.auth.IdPhotoActivity
import com.talnevel.xs.core.ui.mine.auth.PersonalInfoActivity
import com.talnevel.xs.core.ui.mine.auth.RealAuthCenterActivity
import com.talnevel.xs.core.utils.FormatUtil
import com.talnevel.xs.core.utils.KLog
import com.talnevel.xs.core.utils.PhotoUtil
import com.talnevel.xs.core.utils.bitmap.BitmapUtil
import com.talnevel.xs.core.utils.bitmap.PicUtil
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.getUserPhone
import com.talnevel.xs.core.utils.ext.isAuth
import com.talnevel.xs.core.utils.ext.showImage
import com.talnevel.xs.core.utils.ext.showLoadingDialog
import com.talnevel.xs.core.utils.ext.showToast
import com.talnevel.xs.core.widget.dialog.BottomDialog
import com.talnevel.xs.siliaonew.utils.FileSaveUtil
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.InputStream
import kotlinx.android.synthetic.main.activity_user_info.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.startActivity
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class UserInfoActivity : UenBaseActivity(), EasyPermissions.PermissionCallbacks {
    /**
     * Null until the second dialog option builds a file Uri. The request 100 result branch reads
     * it back to find the captured file.
     */
    private var imageUri: Uri? = null
    private lateinit var viewModel: UserInfoViewModel

    // 图片控制类
    private lateinit var commonViewModel: CommonViewModel
    /**
     * Both view models come from the same AndroidViewModelFactory. The masked phone, the auth
     * badge and the avatar are set once here. Nickname, real name and email are refreshed in
     * onResume, so edits made on other screens show after returning.
     */
    override fun initView() {
        setTitleText("个人信息")
        viewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application)).get(UserInfoViewModel::class.java)
        commonViewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(this.application)).get(CommonViewModel::class.java)
        tv_user_account_user_info.text = FormatUtil.phoneNumReplaceStar(getUserPhone())
        tv_email_user_info.text = AppConfig.email
        if (isAuth()) {
            iv_auth_user_info.setImageResource(R.drawable.ic_auth_user_info)
        } else {
            iv_auth_user_info.setImageResource(R.drawable.ic_auth_no_user_info)
        }
        // Users who are already authenticated only get a toast; everyone else goes to
        // PersonalInfoActivity.
        rl_user_info_user_info.click {
            if (isAuth()) {
                showToast("您已完成了实名认证")
            } else {
                startActivity<PersonalInfoActivity>()
            }
        }
        rl_my_address_user_info.click { startActivity<AddressActivity>() }
        rl_my_qr_user_info.click { startActivity<MyQrCodeActivity>() }
        rl_head.click { showPicChoose() }
        rl_nick_name.click { startActivity<ChangeUserNameActivity>() }
        // With a blank URL, nothing is loaded and the layout's default image stays.
        if (!AppConfig.userHeadUrl.isBlank()) {
            // 显示头像
            iv_head_auth_user_info.showImage(AppConfig.userHeadUrl)
        }
        // Authenticated users open the auth center; others start with the ID photo screen.
        rl_user_info_ren.click {
            if (isAuth()) startActivity<RealAuthCenterActivity>() else startActivity<IdPhotoActivity>()
        }
        relEmail.click { startActivity<EmailActivity>() }
    }

    override fun onResume() {
        super.onResume()
        showUserName()
    }

    /**
     * Reads AppConfig again on each call. Unauthenticated users see a placeholder instead of the
     * stored real name.
     */
    private fun showUserName() {
        tv_nick_name_user_info.text = AppConfig.nickName
        tv_email_user_info.text = AppConfig.email
        if (isAuth()) {
            tv_user_name_user_info.text = AppConfig.userName
        } else {
            tv_user_name_user_info.text = "待实名用户"
        }
        if (isAuth()) {
            tvStyle.text = "已实名"
        } else {
            tvStyle.text = "未实名"
        }
    }

    /**
     * 显示选择图片方式的dialog
     */
    @AfterPermissionGranted(RC_CAMERA)
    private fun showPicChoose() {
        // Both permissions must be held together; if either is missing, the request branch runs
        // instead. Once both are granted under RC_CAMERA, EasyPermissions calls this method again,
        // so the dialog opens without a second tap.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            BottomDialog(this, R.layout.dialog_choose_idphoto).handle { dialog, v ->
                val takePicture = v.findViewById(R.id.takePicture) as TextView
                val takePhoto = v.findViewById(R.id.takePhoto) as TextView
                val cancel = v.findViewById(R.id.tvCancel) as TextView
                // Uses request code 101. Its result is read from the returned Intent's data Uri,
                // not from imageUri.
                takePicture.click { //系统相机
                    PhotoUtil.takePhotoWithSystemIntent(this, 101)
                    dialog.dismiss()
                }
                takePhoto.click {
                    if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                        // The file name is the current time in milliseconds, for example
                        // 1700000000000.jpg, placed at the external storage root.
                        val fileName = System.currentTimeMillis().toString() + ".jpg"
                        val filePath = Environment.getExternalStorageDirectory()
                                .toString() + "/" + fileName
                        imageUri = Uri.fromFile(File(filePath))
                        // Request code 100 tells onActivityResult to resolve imageUri rather than
                        // the Intent data.
                        imageUri?.let { PhotoUtil.takePhotoWithSystemIntent(this, it, 100) }
                    } else {
                        showToast(resources.getString(R.string.please_check_up_SD_card))
                    }
                    // The dialog closes whether or not storage was mounted.
                    dialog.dismiss()
                }
                cancel.click { dialog.dismiss() }
            }.show()
        } else {
            // The user's answer arrives through onRequestPermissionsResult, which passes it to
            // EasyPermissions.
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera_storage), RC_CAMERA,
                    Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                100 -> {
                    // If the path cannot be resolved, this branch does nothing and shows no
                    // message.
                    val realPath = FileSaveUtil.getPath(applicationContext, imageUri)
                    KLog.d(TAG, "path = $realPath")
                    if (realPath != null) {
                        // Luban compresses the captured file first. onStart and onError are empty,
                        // so a failed compression gives the user no feedback.
                        Luban.with(this)
                                .load(File(realPath))
                                .setCompressListener(object : OnCompressListener {
                                    override fun onSuccess(file: File) {
                                        KLog.d(TAG, "文件长度22 =" + file.length())
                                        // The upload callback receives the image URL. The loading
                                        // indicator is shown only then, and it is closed in both
                                        // Picasso callbacks.
                                        commonViewModel.uploadImages(file) {
                                            KLog.d(TAG, "url = $it")
                                            showLoading()
                                            Picasso.get().load(it)
                                                    .into(iv_head_auth_user_info, object : Callback {
                                                        // The URL is saved, sent to viewModel and announced
                                                        // with 1003 only after Picasso shows the image
                                                        // successfully. A failed image load leaves the old
                                                        // avatar everywhere.
                                                        override fun onSuccess() {
                                                            closeLoading()
                                                            AppConfig.userHeadUrl = it
                                                            viewModel.updateHead(it)
                                                            EventBus.getDefault().post(1003)
                                                        }

                                                        override fun onError(e: Exception?) {
                                                            closeLoading()
                                                        }
                                                    })
                                        }
                                    }

                                    override fun onStart() {
                                    }

                                    override fun onError(e: Throwable) {
                                    }
                                }).launch()
                    }
                }
                101 -> {
                    if (data != null && data.data != null) {
                        // convertUri2Bytes calls this lambda from its background thread, so
                        // runOnUiThread is needed before touching views.
                        convertUri2Bytes(data.data) {
                            runOnUiThread {
                                // No file is passed here. The image prepared just before is in
                                // CameraResult, filled by convertUri2Bytes.
                                commonViewModel.uploadFile {
                                    AppConfig.userHeadUrl = it
                                    viewModel.updateHead(it)
                                    iv_head_auth_user_info.showImage(it)
                                }
                                // Shows the locally decoded bitmap at once. The upload callback,
                                // when it runs, also shows the image from the returned URL.
                                iv_head_auth_user_info.setImageBitmap(CameraResult.bitmap)
                                EventBus.getDefault().post(1003)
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
     * Shows a loading dialog, then on a doAsync thread reads the Uri's bytes, decodes and
     * compresses them into a bitmap, and re-encodes it into CameraResult.bytes. onSuccess runs
     * only when those bytes are non-empty.
     */
    private fun convertUri2Bytes(uri: Uri, onSuccess: () -> Unit) {
        showLoadingDialog()
        doAsync {
            val bitmap = contentResolver?.openInputStream(uri)
            // use closes the input stream after getBytes finishes. A null stream passes null on to
            // bytes2Bimap.
            CameraResult.bitmap = BitmapUtil.compressImage(BitmapUtil.bytes2Bimap(bitmap?.use { getBytes(it) }))
            CameraResult.bytes = CameraResult.bitmap?.let { it2 -> PicUtil.Bitmap2Bytes(it2) }
            if (CameraResult.bytes?.isNotEmpty() == true) {
                onSuccess()
            } else {
                showToast("上传失败，请重新选取照片")
            }
        }
    }

    /**
     * Copies the stream in chunks of up to 1024 bytes until read returns -1. A 2500-byte stream
     * gives writes of 1024, 1024 and 452 bytes, and an empty stream gives an empty array. The
     * stream is not closed here.
     */
    fun getBytes(inputStream: InputStream): ByteArray {
        val baos = ByteArrayOutputStream()
        val buff = ByteArray(1024) // buff用于存放循环读取的临时数据
        var rc = inputStream.read(buff)
        while (rc != -1) {
            baos.write(buff, 0, rc)
            rc = inputStream.read(buff)
        }
        return baos.toByteArray()
    }


    override fun bindLayout(): Int = R.layout.activity_user_info
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
    }

    /**
     * If a permission was permanently denied, only the system settings can grant it, so a dialog
     * leads there using RC_CAMERA_SETTINGS. Otherwise a toast is shown.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this).setRationale(getString(R.string.rationale_camera_storage)).setTitle("温馨提示")
                    .setNegativeButton("取消").setPositiveButton("前往设置").setRequestCode(RC_CAMERA_SETTINGS).build().show()
        } else {
            showToast(getString(R.string.denied_relevant_authority))
        }
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result so EasyPermissions can call this activity's callbacks and any
        // @AfterPermissionGranted method for the code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * The permission codes 1001 and 1002 are kept apart from the image request codes 100 and 101
     * handled in onActivityResult.
     */
    companion object {
        const val RC_CAMERA = 1001
        const val RC_CAMERA_SETTINGS = 1002
    }
}
