/*
 * Collects the front and back photos of an identity card, has each one checked by a recognition
 * call, and then either submits the pair or passes the data on to PersonalInfoActivity. A tap on a
 * side's image or its retake text sets viewModel.takePhotoType to "2" (front) or "3" (back) and
 * then calls takePhoto. takePhoto checks permissions and offers a choice between the system picker
 * and AuthCameraActivity. onActivityResult compresses the returned bytes off the main thread,
 * stores their Base64 in viewModel.base64, and upLoadPic sends the type and Base64 to
 * viewModel.identity. cutImgAndShow scales the decoded bitmap to the side's frame, shows it, and
 * enables submit once both sides have passed.
 */
package com.talnevel.xs.core.ui.mine.auth

import android.Manifest
import android.app.Activity
import android.arch.lifecycle.ViewModelProvider
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.widget.Button

import com.talnevel.camera.AuthCameraActivity
import com.talnevel.camera.CameraResult
import com.talnevel.utilslib.image.compress.RxCompress
import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.bean.IdentityBean
import com.talnevel.xs.core.bean.InfoAuthRequest
import com.talnevel.xs.core.bean.UserRealNameBean
import com.talnevel.xs.core.config.AppConfig
import com.talnevel.xs.core.utils.KLog
import com.talnevel.xs.core.utils.PhotoUtil
import com.talnevel.xs.core.utils.bitmap.BitmapUtil
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.dismissLoadingDialog
import com.talnevel.xs.core.utils.ext.invisible
import com.talnevel.xs.core.utils.ext.isAuth
import com.talnevel.xs.core.utils.ext.show
import com.talnevel.xs.core.utils.ext.showLoadingDialog
import com.talnevel.xs.core.utils.ext.showToast
import com.talnevel.xs.core.widget.dialog.BottomDialog
import com.talnevel.xs.core.widget.dialog.CommonDialog
import com.yuyh.library.view.CustomToast

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream

import kotlinx.android.synthetic.main.activity_id_photo.*
import kotlinx.android.synthetic.main.dialog_choose_idphoto.view.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivityForResult

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * Implements EasyPermissions.PermissionCallbacks so the permission results forwarded from
 * onRequestPermissionsResult come back to this activity.
 */
class IdPhotoActivity : UenBaseActivity(), EasyPermissions.PermissionCallbacks {
    companion object {
        const val RC_CAMERA = 1001
        /**
         * Request code given to the app settings dialog in onPermissionsDenied. onActivityResult
         * has no branch for it.
         */
        const val RC_CAMERA_SETTINGS = 1002
        /**
         * Request codes for the two image sources. onActivityResult branches on them, together
         * with CODE_PERSONAL_INFO.
         */
        const val CODE_PHOTO_ALBUM = 102
        const val CODE_CAMERA = 101
        //个人信息页面
        const val CODE_PERSONAL_INFO = 104
    }

    /**
     * Holds the side being captured, the Base64 payload and the identity fields that request
     * reads. It is built straight from the factory, so this activity owns the instance rather than
     * a ViewModelStore.
     */
    private lateinit var viewModel: AuthViewModel

    /**
     * Prompt passed as "right_msg" to the camera screen. Each side's tap sets it before takePhoto
     * runs, so the camera shows the text for that side.
     */
    var describe = ""
    /**
     * Result of the most recent recognition for each side. Submit is enabled only while both are
     * true.
     */
    private var isFront = false
    private var isBack = false
    /**
     * Size of the current side's frame, read when a result arrives and used as the target size in
     * cutImgAndShow. It becomes 0 if the frame view is null.
     */
    private var imgWidth = 0
    private var imgHeight = 0
    /**
     * Bitmap decoded from the compressed bytes, then replaced by its scaled copy in cutImgAndShow.
     * It is recycled in onDestroy.
     */
    private var myBitmap: Bitmap? = null

    override fun initView() {
        setTitleText("证件照片")
        viewModel = ViewModelProvider.AndroidViewModelFactory(application).create(AuthViewModel::class.java)
        setSwipeBackEnable(false)
        initListener()

        setRightTitleText("拍摄规范")
        // The right title button opens a full-screen shooting guideline dialog, which its own
        // button closes.
        setRightClick {
            CommonDialog(this, R.style.Dialog_Fullscreen, R.layout.dialog_idphoto)
                .handle { dialog, v ->
                    v.findViewById<Button>(R.id.btn_know).click { dialog.dismiss() }
                }.show()
        }
    }

    /**
     * Takes one of two paths. When isAuth() is true, it sends the card images, name and ID number
     * through authIdCardPic; on success it sets idPicStatus to "1", posts "login_success" on
     * EventBus and returns RESULT_OK. Otherwise it packs the same values plus the certificate
     * dates into a UserRealNameBean and opens PersonalInfoActivity. Any of these values may still
     * be null.
     */
    fun request() {
        if (isAuth()) {
            var infoAuthRequest = InfoAuthRequest()
            infoAuthRequest.frontOfIdCard = viewModel.frontOfIdCard.value
            infoAuthRequest.backOfIdCard = viewModel.backOfIdCard.value
            infoAuthRequest.realName = viewModel.name.value
            infoAuthRequest.idNo = viewModel.idNo.value
            viewModel.authIdCardPic(infoAuthRequest) {
                AppConfig.idPicStatus = "1"

                EventBus.getDefault().post("login_success")
                setResult(Activity.RESULT_OK)
                finish()
            }
        } else {
            var data = UserRealNameBean()
            data.realName = viewModel.name.value
            data.idNo = viewModel.idNo.value
            data.frontOfIdCard = viewModel.frontOfIdCard.value
            data.backOfIdCard = viewModel.backOfIdCard.value
            data.certStartTime = viewModel.certStartTime.value
            data.certEndTime = viewModel.certEndTime.value
            startActivityForResult<PersonalInfoActivity>(CODE_PERSONAL_INFO, "data" to data)
        }
    }

    private fun initListener() {

        // Each side's image and retake text run the same steps. The type and prompt must be set
        // before takePhoto, because onActivityResult and cutImgAndShow read takePhotoType to know
        // which side the result belongs to.
        iv_front_auth.click {
            viewModel.takePhotoType.value = "2"
            describe = "拍摄身份证正面照，尝试对齐边缘"
            takePhoto()
        }
        tv_front_retransmission.click {
            viewModel.takePhotoType.value = "2"
            describe = "拍摄身份证正面照，尝试对齐边缘"
            takePhoto()
        }
        iv_back_auth.click {
            viewModel.takePhotoType.value = "3"
            describe = "拍摄身份证背面照，尝试对齐边缘"
            takePhoto()
        }
        tv_back_retransmission.click {
            viewModel.takePhotoType.value = "3"
            describe = "拍摄身份证背面照，尝试对齐边缘"
            takePhoto()
        }
        btn_submit.click {
            request()
        }
    }

    /**
     * When the RC_CAMERA request is granted, EasyPermissions calls this no-argument method again,
     * so the chooser appears without another tap.
     */
    @AfterPermissionGranted(RC_CAMERA)
    private fun takePhoto() {
        val perms = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        // Both camera and storage permissions must be held. Otherwise the request goes out with
        // RC_CAMERA and the rationale string.
        if (EasyPermissions.hasPermissions(this, *perms)) {
            BottomDialog(this, R.layout.dialog_choose_idphoto)
                .handle { dialog, v ->
                    v.takePicture.click {
                        // This option goes through PhotoUtil with CODE_PHOTO_ALBUM. Its result
                        // reaches the album branch of onActivityResult with a content Uri in
                        // data.data.
                        PhotoUtil.takePhotoWithSystemIntent(this, CODE_PHOTO_ALBUM)
                        dialog.dismiss()
                    }

                    v.takePhoto.click {
                        // This option opens the in-app camera with a fixed landscape hint and the
                        // side's prompt. The captured image is then read from CameraResult.bytes,
                        // not from the result Intent.
                        startActivityForResult<AuthCameraActivity>(
                            CODE_CAMERA,
                            "left_msg" to "为提高识别率，仅支持横屏拍照",
                            "right_msg" to describe
                        )
                        dialog.dismiss()
                    }

                    v.tvCancel.click {
                        dialog.dismiss()
                    }
                }.show()
        } else {
            EasyPermissions.requestPermissions(
                this, getString(R.string.rationale_camera_storage),
                RC_CAMERA, *perms
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled. A cancelled pick leaves the current images, the flags and the
        // submit button unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                CODE_CAMERA -> { //从相机进来
                    // The frame size is taken at result time from the side's container. A type
                    // other than "2" or "3" keeps the previous size.
                    when (viewModel.takePhotoType.value) {
                        "2" -> {//正面
                            imgWidth = flIdCardFront?.width ?: 0
                            imgHeight = flIdCardFront?.height ?: 0
                        }
                        "3" -> {//反面
                            imgWidth = flIdCardBack?.width ?: 0
                            imgHeight = flIdCardBack?.height ?: 0
                        }
                    }
                    showLoadingDialog()
                    // Compression runs on the io scheduler with a second argument of 200, and
                    // results are observed on the main thread. This matters because views and the
                    // LiveData setter (setValue) are used there.
                    RxCompress.get().toBytes(CameraResult.bytes, 200)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            dismissLoadingDialog()
                            // An empty compression result stops here without a message. The
                            // loading dialog has already been dismissed.
                            if (it == null || it.isEmpty()) return@subscribe
                            KLog.d(TAG, "compressBytes size = ${it.size}")
                            // The preview is decoded from the compressed bytes, so what is shown
                            // is what gets uploaded.
                            myBitmap = BitmapUtil.bytes2Bimap(it)
                            //需要转成 Base64
                            val base64Str = RxCompress.byteToBase64(it)
                            // An empty Base64 string shows a toast and skips the upload, so that
                            // side's flag keeps its earlier value.
                            if (base64Str == null || base64Str.isEmpty()) {
                                showToast("识别不通过，请重新上传")
                                return@subscribe
                            }
                            viewModel.base64.value = base64Str
                            upLoadPic()
                        }, {
                            dismissLoadingDialog()
                            showToast("压缩图片失败")
                        })
                }
                CODE_PHOTO_ALBUM -> {
                    when (viewModel.takePhotoType.value) {
                        "2" -> {//正面
                            imgWidth = flIdCardFront?.width ?: 0
                            imgHeight = flIdCardFront?.height ?: 0
                        }
                        "3" -> {//反面
                            imgWidth = flIdCardBack?.width ?: 0
                            imgHeight = flIdCardBack?.height ?: 0
                        }
                    }

                    // A missing Uri is treated as a failed recognition and only shows a toast.
                    if (data != null && data.data != null) {
                        convertUri2Bytes(data.data!!)
                    } else {
                        showToast("识别不通过，请重新上传")
                    }
                }
                CODE_PERSONAL_INFO -> {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
    }

    /**
     *
     * 通过 Uri 获取 byte[]
     * 通过 RxCompress 压缩结果图片
     */
    private fun convertUri2Bytes(uri: Uri) {
        // Reads the whole stream synchronously through getBytes, then compresses it
        // asynchronously. The finally block runs as soon as the subscription is set up, so the
        // loading dialog closes and the stream is closed before compression ends. The stream can
        // be closed then because getBytes has already copied it.
        showLoadingDialog()
        var inputStream: InputStream? = null
        try {
            inputStream = contentResolver?.openInputStream(uri)
            inputStream?.let {
                var bytes = getBytes(it)
                RxCompress.get().toBytes(bytes, 200)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        if (it == null || it.isEmpty()) return@subscribe
                        KLog.d(TAG, "compressBytes size = ${it.size}")
                        myBitmap = BitmapUtil.bytes2Bimap(it)
                        //需要转成 Base64
                        val base64Str = RxCompress.byteToBase64(it)
                        if (base64Str == null || base64Str.isEmpty()) {
                            showToast("识别不通过，请重新上传")
                            return@subscribe
                        }
                        viewModel.base64.value = base64Str
                        upLoadPic()
                    }, {
                        showToast("压缩图片失败")
                    })
            }
        } catch (e: Exception) {
            KLog.e(TAG, e.message)
        } finally {
            dismissLoadingDialog()
            inputStream?.close()
        }
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1. Only len bytes are written each
     * time, because the last read may fill only part of the buffer. For example, a 2500-byte
     * stream reads 1024, 1024 and 452 bytes, giving a 2500-byte array. The stream is not closed
     * here, and IOException reaches the caller.
     */
    @Throws(IOException::class)
    fun getBytes(inputStream: InputStream): ByteArray {
        val byteBuffer = ByteArrayOutputStream()
        val bufferSize = 1024
        val buffer = ByteArray(bufferSize)
        var len: Int
        while (inputStream.read(buffer).also { len = it } != -1) {
            byteBuffer.write(buffer, 0, len)
        }
        return byteBuffer.toByteArray()
    }

    /**
     * Builds the request from the current side type and Base64, with null as the first field. The
     * callback's message and success flag go straight to cutImgAndShow.
     */
    private fun upLoadPic() {
        val photoType = viewModel.takePhotoType.value
        val base64 = viewModel.base64.value
        var req = IdentityBean(null, photoType, base64)
        viewModel.identity(req) { msg, isSuccess ->
            cutImgAndShow(msg, isSuccess)
        }
    }

    /**
     * @param msg :仅在 isSuccess 为 true 时 才打印toast
     * @param isSuccess ： true 显示 拍摄控件（正面或者背面）并保存相应的参数，反之隐藏此控件，
     *  此处仅做 视觉上的隐藏
     */
    private fun cutImgAndShow(msg: String?, isSuccess: Boolean) {
        // A bitmap taller than wide is rotated by -90 before scaling, so portrait shots fit the
        // frame. For example, a 1080×1920 bitmap takes the rotate branch and a 1920×1080 one goes
        // straight to zoomImage. A null bitmap counts as 0×0 and also goes straight to zoomImage.
        KLog.d(TAG, "cutImgAndShow imgHeight $imgHeight imgWidth $imgWidth")
        KLog.d(TAG, "myBitmap height = ${myBitmap?.height} width = ${myBitmap?.width}")
        myBitmap = if ((myBitmap?.width ?: 0) < (myBitmap?.height ?: 0)) {
            BitmapUtil.zoomImage(BitmapUtil.rotate(myBitmap, -90), imgWidth, imgHeight)
        } else {
            BitmapUtil.zoomImage(myBitmap, imgWidth, imgHeight)
        }
        // Stores the outcome for the current side. On failure, the placeholder drawable comes back
        // and the retake text is hidden.
        when (viewModel.takePhotoType.value) {
            "2" -> {//正面
                isFront = isSuccess
                if (isSuccess) {
                    iv_front_auth.setImageBitmap(myBitmap)
                    tv_front_retransmission.show()
                    showToast(msg, CustomToast.SUCCESS)
                } else {
                    iv_front_auth.setImageResource(R.drawable.icon_front_auth)
                    tv_front_retransmission.invisible()
                }
            }
            "3" -> {//反面
                isBack = isSuccess
                if (isSuccess) {
                    iv_back_auth.setImageBitmap(myBitmap)
                    tv_back_retransmission.show()
                    showToast(msg, CustomToast.SUCCESS)
                } else {
                    iv_back_auth.setImageResource(R.drawable.icon_back_auth)
                    tv_back_retransmission.invisible()
                }
            }
        }
        // Submit depends on the latest result for each side, so a failed retake of one side
        // disables it again.
        btn_submit.isEnabled = isFront && isBack
    }

    override fun bindLayout(): Int {
        return R.layout.activity_id_photo
    }

    override fun onDestroy() {
        super.onDestroy()
        // The bitmap is recycled only if it is not already recycled, and the field is cleared
        // after recycling.
        myBitmap?.let {
            if (!it.isRecycled) {
                it.recycle()
                myBitmap = null
            }
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }

    /**
     * If some permission was permanently denied, an app settings dialog opens with
     * RC_CAMERA_SETTINGS. Otherwise only a toast explains the denial.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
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

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }
}
