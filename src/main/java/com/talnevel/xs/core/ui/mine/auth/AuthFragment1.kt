/*
 * Runs the identity-card photo step: the user picks the camera or the gallery for the front or
 * back side, the image is compressed and Base64-encoded, sent through AuthViewModel.identity, and
 * the verdict is drawn on that side's slot. The activity-scoped AuthViewModel carries shared
 * state: takePhotoType chooses which side every later step acts on, and base64 passes the encoded
 * image to upLoadPic. Calls run from takePhoto (gated by EasyPermissions) to onActivityResult,
 * then to the camera bytes or convertUri2Bytes, then to upLoadPic and cutImgAndShow. The next
 * button is enabled only while frontBitmap and backBitmap both hold accepted images.
 */
package com.talnevel.xs.core.ui.mine.auth

import android.Manifest
import android.app.Activity
import android.arch.lifecycle.ViewModelProvider
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.talnevel.camera.AuthCameraActivity
import com.talnevel.camera.CameraResult
import com.talnevel.utilslib.image.compress.RxCompress
import com.talnevel.xs.R
import com.talnevel.xs.core.base.BaseFragment
import com.talnevel.xs.core.bean.IdentityBean
import com.talnevel.xs.core.utils.KLog
import com.talnevel.xs.core.utils.PhotoUtil
import com.talnevel.xs.core.utils.bitmap.BitmapUtil
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.dismissLoadingDialog
import com.talnevel.xs.core.utils.ext.show
import com.talnevel.xs.core.utils.ext.showLoadingDialog
import com.talnevel.xs.core.utils.ext.showToast

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream

import org.jetbrains.anko.alert
import org.jetbrains.anko.internals.AnkoInternals

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * Implements PermissionCallbacks so that EasyPermissions, fed from onRequestPermissionsResult, can
 * report grants and denials back to this fragment.
 */
class AuthFragment1 : BaseFragment(), EasyPermissions.PermissionCallbacks {
    /**
     * Left empty because, after a grant with RC_CAMERA, EasyPermissions re-runs the takePhoto
     * method annotated with that code.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
    }

    private lateinit var viewModel: AuthViewModel
    /**
     * Hold the last image the identity call accepted for each side; cutImgAndShow sets them on
     * success and clears them on failure, and both being non-null is what enables the next button.
     */
    private var frontBitmap: Bitmap? = null
    private var backBitmap: Bitmap? = null
    /**
     * Pixel size of the frame for the side being captured, read in onActivityResult and used by
     * cutImgAndShow as the scaling target; 0 when the frame is not found.
     */
    private var imgWidth = 0
    private var imgHeight = 0
    /**
     * Latest decoded capture, later replaced by its rotated and scaled copy; recycled in
     * onDestroy.
     */
    private var myBitmap: Bitmap? = null
    // 描述
    var describe = ""
    override fun getLayoutId(): Int {
        return R.layout.fragment_auth1
    }

    companion object {
        const val TAG = "AuthFragment1"
        // Camera result.
        const val CODE_CAMERA = 0b1100101
        /**
         * Request codes for startActivityForResult; onActivityResult branches on them, so they
         * must stay distinct.
         */
        const val CODE_PHOTO_ALBUM = 0b1100110
        // 相机权限
        const val RC_CAMERA = 0b1111101001
        /**
         * RC_CAMERA links the permission request to the annotated takePhoto; RC_CAMERA_SETTINGS is
         * the request code of the settings dialog shown after a permanent denial.
         */
        const val RC_CAMERA_SETTINGS = 0b1111101010
    }

    override fun initView(view: View) {
        // The activity owns the provider, so any component asking the same activity's provider
        // gets this same AuthViewModel instance; if activity or application is null, viewModel
        // stays unset.
        activity?.let {
            it.application?.let { application ->
                viewModel = ViewModelProvider(it, ViewModelProvider.AndroidViewModelFactory(application)).get(AuthViewModel::class.java)
            }
        }
        // Both bitmaps are fields, so when initView runs again on the same instance with both
        // sides accepted, the slots, icons, texts and the enabled button are redrawn from them.
        if (frontBitmap != null && backBitmap != null) {
            getView()!!.findViewById<Button>(R.id.btn_next_auth1).isEnabled = true
            getView()!!.findViewById<TextView>(R.id.tv_front_retransmission).show()
            getView()!!.findViewById<ImageView>(R.id.iv_front_auth).setImageBitmap(frontBitmap)
            getView()!!.findViewById<ImageView>(R.id.iv_front_icon).setImageResource(R.drawable.auth_picture_success)
            getView()!!.findViewById<TextView>(R.id.tv_front_text).setTextColor(Color.parseColor("#C88C44"))
            getView()!!.findViewById<TextView>(R.id.tv_front_text).text = "上传成功"
            getView()!!.findViewById<TextView>(R.id.tv_back_retransmission).show()
            getView()!!.findViewById<ImageView>(R.id.iv_back_auth).setImageBitmap(backBitmap)
            getView()!!.findViewById<ImageView>(R.id.iv_back_icon).setImageResource(R.drawable.auth_picture_success)
            getView()!!.findViewById<TextView>(R.id.tv_back_text).setTextColor(Color.parseColor("#C88C44"))
            getView()!!.findViewById<TextView>(R.id.tv_back_text).text = "上传成功"
        }
        // Listeners read viewModel, so they are bound only after it has been obtained.
        initListener()
    }

    private fun initListener() {
        // Type "2" marks the front side and "3" the back; onActivityResult and cutImgAndShow
        // branch on this value, so it must be set before takePhoto starts the capture.
        view!!.findViewById<ImageView>(R.id.iv_front_auth)
            .click {
                viewModel.takePhotoType.value = "2"
                describe = "拍摄身份证正面照，尝试对齐边缘"
                takePhoto()
            }
        view!!.findViewById<TextView>(R.id.tv_front_retransmission)
            .click {
                viewModel.takePhotoType.value = "2"
                describe = "拍摄身份证正面照，尝试对齐边缘"
                takePhoto()
            }
        view!!.findViewById<ImageView>(R.id.iv_back_auth)
            .click {
                viewModel.takePhotoType.value = "3"
                describe = "拍摄身份证背面照，尝试对齐边缘"
                takePhoto()
            }
        view!!.findViewById<TextView>(R.id.tv_back_retransmission)
            .click {
                viewModel.takePhotoType.value = "3"
                describe = "拍摄身份证背面照，尝试对齐边缘"
                takePhoto()
            }
        // The button is enabled only while both sides are accepted, as set in initView and
        // cutImgAndShow.
        view!!.findViewById<Button>(R.id.btn_next_auth1)
            .click {
                viewModel.authStep.value = 2
            }
    }

    /**
     * When the permissions are missing, this requests them; after a grant with RC_CAMERA,
     * EasyPermissions calls this method again, which then shows the source dialog.
     */
    @AfterPermissionGranted(RC_CAMERA)
    private fun takePhoto() {
        activity!!.let { context ->
            if (EasyPermissions.hasPermissions(context, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                context.alert("选择图片来源") {
                    positiveButton("拍照") {
                        // The camera screen gets a fixed landscape-only notice and the
                        // side-specific describe text; its captured bytes are later read from
                        // CameraResult.bytes, not from the result intent.
                        startActivityForResult(AnkoInternals.createIntent(context, AuthCameraActivity::class.java, arrayOf("left_msg" to "为提高识别率，仅支持横屏拍照", "right_msg" to describe)), CODE_CAMERA)
                    }

                    negativeButton("相册") {
                        PhotoUtil.pickPhotoWithSystemIntent(this@AuthFragment1, CODE_PHOTO_ALBUM)
                    }
                }.show()
            } else {
                // On a denial the request ends in onPermissionsDenied instead.
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera_storage), RC_CAMERA, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored, leaving the current slot unchanged.
        if (resultCode == Activity.RESULT_OK) {
            when (viewModel.takePhotoType.value) {
                "2" -> {
                    // The frame size is read now so that cutImgAndShow can scale to it later; a
                    // missing frame gives 0, and a type other than "2" or "3" keeps the previous
                    // size.
                    imgWidth = view!!.findViewById<FrameLayout>(R.id.flIdCardFront)?.width ?: 0
                    imgHeight = view!!.findViewById<FrameLayout>(R.id.flIdCardFront)?.height ?: 0
                }
                "3" -> {
                    imgWidth = view!!.findViewById<FrameLayout>(R.id.flIdCardBack)?.width ?: 0
                    imgHeight = view!!.findViewById<FrameLayout>(R.id.flIdCardBack)?.height ?: 0
                }
            }
            when (requestCode) {
                CODE_CAMERA -> {
                    showLoadingDialog()
                    // Compression runs on the io scheduler and delivers on the main thread, where
                    // views and the view model may be touched.
                    RxCompress.get()
                        .toBytes(CameraResult.bytes, 200)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ compressBytes ->
                            dismissLoadingDialog()
                            // A null or empty result shows nothing further, leaving the slot as it
                            // was.
                            if (null != compressBytes && compressBytes.isNotEmpty()) {
                                KLog.d(TAG, "compressBytes size = ${compressBytes!!.size}")
                                // 拍摄Bitmap
                                myBitmap = BitmapUtil.bytes2Bimap(compressBytes)
                                // 生成64编码
                                val base64 = RxCompress.byteToBase64(compressBytes)
                                if (null == base64 || base64.isNullOrEmpty()) {
                                    showToast("识别不通过，请重新上传")
                                } else {
                                    // Only the front image is also kept in idCardFrontData; base64
                                    // is written for both sides because upLoadPic reads it back
                                    // from there.
                                    if (viewModel.takePhotoType.value == "2") {
                                        viewModel.idCardFrontData.value = base64
                                    }
                                    viewModel.base64.value = base64
                                    // 上传图片
                                    upLoadPic()
                                }
                            }
                        }, { error ->
                            dismissLoadingDialog()
                            showToast("压缩图片失败")

                        })
                }
                CODE_PHOTO_ALBUM -> {
                    // A gallery pick without a content URI is treated as a failed recognition.
                    if (null != data && null != data.data) {
                        convertUri2Bytes(data?.data!!)
                    } else {
                        showToast("识别不通过，请重新上传")
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Reads the picked image and feeds it into the same compress, encode and upload path as the
     * camera branch. getBytes(file) is evaluated as the argument of toBytes, so the whole stream
     * is read on the calling thread before the chain is subscribed, and the stream can be closed
     * at the end of this method.
     */
    private fun convertUri2Bytes(uri: Uri) {
        showLoadingDialog()
        val file: InputStream?
        try {
            // Any exception from opening the URI is logged and ends the call with the dialog
            // closed.
            file = activity ?.contentResolver?.openInputStream(uri)
        } catch (e: Exception) {
            KLog.e(TAG, e.message)
            dismissLoadingDialog()
            return
        }
        // A null stream skips compression and goes straight to closing the dialog.
        if (null != file) {
            try {
                RxCompress.get()
                    .toBytes(getBytes(file), 200)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ compressBytes ->
                        if (null != compressBytes && compressBytes.isNotEmpty()) {
                            KLog.d(TAG, "compressBytes size = ${compressBytes!!.size}")
                            // 拍摄Bitmap
                            myBitmap = BitmapUtil.bytes2Bimap(compressBytes)
                            // 生成64编码
                            val base64 = RxCompress.byteToBase64(compressBytes)
                            if (null == base64 || base64.isNullOrEmpty()) {
                                showToast("识别不通过，请重新上传")
                            } else {
                                if (viewModel.takePhotoType.value == "2") {
                                    viewModel.idCardFrontData.value = base64
                                }
                                viewModel.base64.value = base64
                                // 上传图片
                                upLoadPic()
                            }
                        }
                    }, { error ->
                        dismissLoadingDialog()
                        showToast("压缩图片失败")
                    })
            } catch (e: Exception) {
                KLog.e(TAG, e.message)
                dismissLoadingDialog()
                file?.close()
                return
            }
        }
        dismissLoadingDialog()
        file?.close()
    }

    @Throws(IOException::class)
    fun getBytes(inputStream: InputStream): ByteArray {
        //创建存储流的对象
        val byteArrayOutputStream = ByteArrayOutputStream()
        //一次从流中读取的字节大小
        val buffer = ByteArray(1024)
        //通过输入流读取文件中的内容  存放与buffer 返回值得实际读取0-1024之间的字节
        var read = inputStream.read(buffer)
        while (read != -1) {
            byteArrayOutputStream.write(buffer, 0, read)
            read = inputStream.read(buffer)
        }
        //文件的字节码
        return byteArrayOutputStream.toByteArray()
    }

    /**
     * Sends the type and Base64 image stored in the view model to identity; the callback hands the
     * server message and verdict to cutImgAndShow.
     */
    private fun upLoadPic() {
        val takePhotoType = viewModel.takePhotoType.value
        val base64 = viewModel.base64.value
        viewModel.identity(
            IdentityBean(null, takePhotoType, base64)
        ) { msg, success ->
            cutImgAndShow(msg, success)
        }
    }

    /**
     * Fits the latest capture to the frame measured in onActivityResult, shows it in the slot for
     * takePhotoType, and records whether that side passed.
     */
    private fun cutImgAndShow(msg: String?, success: Boolean) {
        KLog.d(TAG, "cutImgAndShow imgHeight $imgHeight imgWidth $imgWidth")
        KLog.d(TAG, "myBitmap height = ${myBitmap?.height} width = ${myBitmap?.width}")
        // 裁减压缩Bitmap
        myBitmap = if ((myBitmap?.width ?: 0) < (myBitmap?.height ?: 0))
            BitmapUtil.zoomImage(BitmapUtil.rotate(myBitmap, -90), imgWidth, imgHeight)
        else
            BitmapUtil.zoomImage(myBitmap, imgWidth, imgHeight)
        // 展示照片
        when (viewModel.takePhotoType.value) {
            "2" -> {
                view!!.findViewById<ImageView>(R.id.iv_front_auth).setImageBitmap(myBitmap)
                // On failure the side's stored bitmap is cleared, so a side accepted earlier but
                // re-shot and rejected disables the next button again.
                if (success) {
                    view!!.findViewById<ImageView>(R.id.iv_front_icon).setImageResource(R.drawable.auth_picture_success)
                    view!!.findViewById<TextView>(R.id.tv_front_text).setTextColor(Color.parseColor("#C88C44"))
                    view!!.findViewById<TextView>(R.id.tv_front_retransmission).show()
                    frontBitmap = myBitmap
                } else {
                    view!!.findViewById<ImageView>(R.id.iv_front_icon).setImageResource(R.drawable.auth_picture_failure)
                    view!!.findViewById<TextView>(R.id.tv_front_text).setTextColor(Color.parseColor("#EC001D"))
                    view!!.findViewById<TextView>(R.id.tv_front_retransmission).show()
                    frontBitmap = null
                }
                view!!.findViewById<TextView>(R.id.tv_front_text).text = msg
            }
            "3" -> {
                view!!.findViewById<ImageView>(R.id.iv_back_auth).setImageBitmap(myBitmap)
                if (success) {
                    view!!.findViewById<ImageView>(R.id.iv_back_icon).setImageResource(R.drawable.auth_picture_success)
                    view!!.findViewById<TextView>(R.id.tv_back_text).setTextColor(Color.parseColor("#C88C44"))
                    view!!.findViewById<TextView>(R.id.tv_back_retransmission).show()
                    backBitmap = myBitmap
                } else {
                    view!!.findViewById<ImageView>(R.id.iv_back_icon).setImageResource(R.drawable.auth_picture_failure)
                    view!!.findViewById<TextView>(R.id.tv_back_text).setTextColor(Color.parseColor("#EC001D"))
                    view!!.findViewById<TextView>(R.id.tv_back_retransmission).show()
                    backBitmap = null
                }
                view!!.findViewById<TextView>(R.id.tv_back_text).text = msg
            }
        }
        // Recomputed after each verdict, so the button needs both sides accepted.
        view!!.findViewById<Button>(R.id.btn_next_auth1).isEnabled = (null != frontBitmap && null != backBitmap)
    }

    /**
     * Only myBitmap is recycled here; the isRecycled check keeps a second recycle from happening.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 回收图片
        if (null != myBitmap && !myBitmap!!.isRecycled) {
            myBitmap?.recycle()
            myBitmap = null
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // After a permanent denial, only the system settings screen can grant the permissions, so
        // the settings dialog is shown; otherwise a toast reports the denial.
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

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result so that EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied and re-run the annotated takePhoto.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

}
