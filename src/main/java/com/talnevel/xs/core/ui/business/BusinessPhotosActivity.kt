/*
 * Lets a merchant capture, upload and submit three shop photos for audit, and shows the audit
 * state. initData observes the view model's audit bean and three photo URLs to drive the banner,
 * buttons and thumbnails. A tap records the chosen slot in typePicture, then runs takePhotoDialog
 * (after any permission grant) and the system gallery or camera. onActivityResult passes the
 * picked Uri to uploadPictures, which compresses, uploads and stores the returned URL for that
 * slot. The submit button sends all three URLs and writes them back to the view model.
 */
package com.talnevel.xs.core.ui.business

import android.Manifest
import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProvider
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.talnevel.camera.CameraResult
import com.talnevel.utilslib.image.compress.RxCompress
import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.bean.ModifyMerchantInfoRequest
import com.talnevel.xs.core.ui.code.CodeViewModel
import com.talnevel.xs.core.ui.common.CommonViewModel
import com.talnevel.xs.core.utils.KLog
import com.talnevel.xs.core.utils.PhotoUtil
import com.talnevel.xs.core.utils.VMScope
import com.talnevel.xs.core.utils.bitmap.BitmapUtil
import com.talnevel.xs.core.utils.ext.callCustomerService
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.hide
import com.talnevel.xs.core.utils.ext.injectViewModel
import com.talnevel.xs.core.utils.ext.show
import com.talnevel.xs.core.utils.ext.showImage
import com.talnevel.xs.core.utils.ext.showToast
import com.talnevel.xs.core.utils.ext.takeColor
import com.talnevel.xs.core.widget.dialog.BottomDialog
import com.talnevel.xs.core.widget.dialog.CommonDialog
import com.yuyh.library.view.CustomToast
import com.yuyh.library.view.image.RounderImageView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 *  描述：经营照片
 */
class BusinessPhotosActivity : UenBaseActivity(), EasyPermissions.PermissionCallbacks, View.OnClickListener {


    /**
     * Supplies the audit bean and the three stored photo URLs observed in initData; the submit
     * callback writes the URLs back into it.
     */
    @VMScope(scopeName = "business")
    lateinit var viewModel: BusinessCertificationViewModel

    /**
     * True when the flow starts from a tv_call_N hint, so takePhotoDialog goes straight to the
     * camera; false offers the gallery/camera choice sheet.
     */
    private var isPhoto = false
    /**
     * Used only for the final submit of the three URLs.
     */
    lateinit var codeViewModel: CodeViewModel
    /**
     * Performs each single photo upload in uploadPictures.
     */
    lateinit var commonViewModel: CommonViewModel
    /**
     * Stays null until the audit bean first emits, so onClick does not block taps before then.
     */
    var picCheckStatus: String? = null
    /**
     * Kept in a field because the camera result for request 1 is read back from here in
     * onActivityResult, not from the result Intent.
     */
    var imageUri: Uri? = null

    /**
     * Size of the tapped slot's frame, set in onActivityResult and used to scale the preview; it
     * stays 0 if no frame size was read.
     */
    var imgWidth = 0
    var imgHeight = 0

    /**
     * Local copies of the three URLs: seeded by the view model observers, replaced by each upload,
     * and sent together on submit.
     */
    var shopHeaderPicUrl: String? = null
    var cashierDeskPicUrl: String? = null
    var handheldIDCardPicUrl: String? = null
    /**
     * Last tapped slot (one of the TYPE_PICTURE_* constants); it picks the frame size, the hint
     * text and the target URL field.
     */
    var typePicture: String? = null

    override fun bindLayout(): Int {
        return R.layout.activity_business_photos
    }


    /**
     * Each emission of the audit bean resets the banner and buttons from its status; each URL
     * emission updates both the local field and the thumbnail.
     */
    override fun initData() {
        super.initData()
        viewModel.picCheckBean.observe(this, Observer {
            picCheckStatus = it?.picCheckStatus
            // v_line is hidden first so that only status "0" shows it again.
            findViewById<View>(R.id.v_line).hide()
            // "0" hides the banner; "1" (under review) and "2" (approved) show it and hide submit;
            // "3" (rejected) shows the refusal message, the retake buttons and an enabled submit.
            when (it?.picCheckStatus) {
                "0" -> {
                    findViewById<View>(R.id.v_line).show()
                    findViewById<LinearLayout>(R.id.ll_audit_bg).hide()
                }
                "1" -> {
                    findViewById<LinearLayout>(R.id.ll_audit_bg).show()
                    findViewById<LinearLayout>(R.id.ll_audit_bg).setBackgroundResource(R.drawable.audit_centre)
                    findViewById<TextView>(R.id.tv_audit_state).text = "审核中"
                    findViewById<TextView>(R.id.tv_audit_state).setTextColor(takeColor(R.color.cf39025))
                    findViewById<TextView>(R.id.tv_audit_content).text = "资料审核将在1～3个工作日完成，请耐心等待"
                    findViewById<Button>(R.id.btn_submit).hide()
                }
                "2" -> {
                    findViewById<LinearLayout>(R.id.ll_audit_bg).show()
                    findViewById<LinearLayout>(R.id.ll_audit_bg).setBackgroundResource(R.drawable.audit_success)
                    findViewById<TextView>(R.id.tv_audit_state).text = "审核成功"
                    findViewById<TextView>(R.id.tv_audit_state).setTextColor(takeColor(R.color.c49AA19))
                    findViewById<TextView>(R.id.tv_audit_content).text = "您可开启支付宝、微信支付"
                    findViewById<Button>(R.id.btn_submit).hide()
                }
                "3" -> {
                    findViewById<LinearLayout>(R.id.ll_audit_bg).show()
                    findViewById<LinearLayout>(R.id.ll_audit_bg).setBackgroundResource(R.drawable.audit_failure)
                    findViewById<TextView>(R.id.tv_audit_state).text = "审核失败"
                    findViewById<TextView>(R.id.tv_audit_state).setTextColor(takeColor(R.color.cf03d30))
                    findViewById<TextView>(R.id.tv_audit_content).text = it.checkRefuseMessage
                    findViewById<TextView>(R.id.iv_retransmission_1).show()
                    findViewById<TextView>(R.id.iv_retransmission_2).show()
                    findViewById<TextView>(R.id.iv_retransmission_3).show()
                    findViewById<Button>(R.id.btn_submit).isEnabled = true
                }
            }
            // Only the under-review and rejected states add the customer service shortcut to the
            // title bar.
            if (it?.picCheckStatus == "1" || it?.picCheckStatus == "3") {
                setRightTitleImage(R.drawable.ic_customer_hover)
                setRightImageClick { callCustomerService() }
            }

        })
        // A value arriving here also overwrites any URL uploaded locally but not yet submitted.
        viewModel.shopHeaderPicUrl.observe(this, Observer {
            shopHeaderPicUrl = it
            findViewById<RounderImageView>(R.id.iv_photo_1).showImage(it)
        })
        viewModel.cashierDeskPicUrl.observe(this, Observer {
            cashierDeskPicUrl = it
            findViewById<RounderImageView>(R.id.iv_photo_2).showImage(it)
        })
        viewModel.handheldIDCardPicUrl.observe(this, Observer {
            handheldIDCardPicUrl = it
            findViewById<RounderImageView>(R.id.iv_photo_3).showImage(it)
        })
    }

    override fun initView() {
        setTitleText("经营照片")
        injectViewModel()
        // AndroidViewModelFactory.create builds a new instance directly, so these two are not kept
        // in any ViewModelStore.
        codeViewModel = ViewModelProvider.AndroidViewModelFactory(application).create(CodeViewModel::class.java)
        commonViewModel = ViewModelProvider.AndroidViewModelFactory(application).create(CommonViewModel::class.java)
        setSwipeBackEnable(false)
        initListener()

    }

    /**
     * All nine slot views share this activity's onClick, which tells them apart by view identity.
     */
    private fun initListener() {
        findViewById<TextView>(R.id.iv_retransmission_1).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.fl_picture_1).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_call_1).setOnClickListener(this)

        findViewById<TextView>(R.id.iv_retransmission_2).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.fl_picture_2).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_call_2).setOnClickListener(this)

        findViewById<TextView>(R.id.iv_retransmission_3).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.fl_picture_3).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_call_3).setOnClickListener(this)

        // On success the URLs are pushed into the view model, so the observers refresh the
        // thumbnails from the URLs before the success dialog finishes the screen.
        findViewById<Button>(R.id.btn_submit).click {
            // The first request field is passed as null; only the three photo URLs are sent.
            codeViewModel.modifyMerchantHeadPicInfo(ModifyMerchantInfoRequest(null, shopHeaderPicUrl, cashierDeskPicUrl, handheldIDCardPicUrl)) {
                viewModel.shopHeaderPicUrl.value = shopHeaderPicUrl
                viewModel.cashierDeskPicUrl.value = cashierDeskPicUrl
                viewModel.handheldIDCardPicUrl.value = handheldIDCardPicUrl
                submitSuccessDialog()
            }
        }
    }

    /**
     * While the status is "1" or "2", every tap is ignored, so photos cannot be changed during
     * review or after approval.
     */
    override fun onClick(v: View?) {
        if (picCheckStatus != "1" && picCheckStatus != "2") {
            when {
                // The frame and its retake button act alike and open the gallery/camera sheet for
                // slot 1; slots 2 and 3 follow the same pattern.
                v == this.findViewById<FrameLayout>(R.id.fl_picture_1) || v == this.findViewById<TextView>(R.id.iv_retransmission_1) -> {
                    typePicture = TYPE_PICTURE_1
                    isPhoto = false
                    takePhotoDialog()
                }
                v == this.findViewById<FrameLayout>(R.id.fl_picture_2) || v == this.findViewById<TextView>(R.id.iv_retransmission_2) -> {
                    typePicture = TYPE_PICTURE_2
                    isPhoto = false
                    takePhotoDialog()
                }
                v == this.findViewById<FrameLayout>(R.id.fl_picture_3) || v == this.findViewById<TextView>(R.id.iv_retransmission_3) -> {
                    typePicture = TYPE_PICTURE_3
                    isPhoto = false
                    takePhotoDialog()
                }
                // The tv_call_N views first show a sample photo via hintDialog, then go straight
                // to the camera because isPhoto is true.
                v == this.findViewById<TextView>(R.id.tv_call_1) -> {
                    typePicture = TYPE_PICTURE_1
                    isPhoto = true
                    hintDialog()
                }
                v == this.findViewById<TextView>(R.id.tv_call_2) -> {
                    typePicture = TYPE_PICTURE_2
                    isPhoto = true
                    hintDialog()
                }
                v == this.findViewById<TextView>(R.id.tv_call_3) -> {
                    typePicture = TYPE_PICTURE_3
                    isPhoto = true
                    hintDialog()
                }
            }
        }
    }

    /**
     * The title-bar back and the hardware back key both go through goBackDialog.
     */
    override fun back(view: View) {
        goBackDialog();
    }

    /**
     * Back is consumed here, so the activity never closes through the default key handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }



    /**
     * EasyPermissions calls this method again once both permissions are granted for RC_CAMERA,
     * with isPhoto and typePicture still set from the tap.
     */
    @AfterPermissionGranted(RC_CAMERA)
    fun takePhotoDialog() {
        // Both camera and storage are required because the camera writes its output to a file in
        // external storage.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (isPhoto) {
                if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                    // The file name comes from the current time in milliseconds, so each capture
                    // goes to a new file in the external storage root.
                    val imageName = "" + System.currentTimeMillis() + ".jpg"
                    val path = Environment.getExternalStorageDirectory().toString() + "/" + imageName
                    val imageUri: Uri? = Uri.fromFile(File(path))
                    this.imageUri = imageUri
                    imageUri?.let { PhotoUtil.takePhotoWithSystemIntent(this, it, 1) }
                } else {
                    showToast(resources.getString(R.string.please_check_up_SD_card))
                }
            } else {
                // The sheet offers gallery (request code 0) or camera (request code 1); each
                // option dismisses the sheet after starting its intent.
                BottomDialog(this, R.layout.dialog_choose_idphoto)
                        .handle { d, v ->
                            v.findViewById<TextView>(R.id.takePicture).click {
                                PhotoUtil.takePhotoWithSystemIntent(this, 0)
                                d.dismiss()
                            }
                            v.findViewById<TextView>(R.id.takePhoto).click {
                                if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                                    val imageName = "" + System.currentTimeMillis() + ".jpg"
                                    val path = Environment.getExternalStorageDirectory().toString() + "/" + imageName
                                    imageUri = Uri.fromFile(File(path))
                                    imageUri?.apply { PhotoUtil.takePhotoWithSystemIntent(this@BusinessPhotosActivity, this, 1) }
                                } else {
                                    showToast(resources.getString(R.string.please_check_up_SD_card))
                                }
                                d.dismiss()
                            }
                            v.findViewById<TextView>(R.id.tvCancel).click {
                                d.dismiss()
                            }
                        }
                        .show()
            }
        } else {
            // The result comes back through onRequestPermissionsResult, which forwards it to
            // EasyPermissions.
            EasyPermissions.requestPermissions(this,
                    getString(R.string.rationale_camera_storage), RC_CAMERA, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    /**
     * Works on RESULT_OK only; a cancelled pick or capture leaves all state unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // The slot's frame size is read here, after layout, so the preview can be scaled to
            // it; a missing frame gives 0.
            when (typePicture) {
                TYPE_PICTURE_1 -> {
                    imgWidth = findViewById<FrameLayout>(R.id.fl_picture_1)?.width ?: 0
                    imgHeight = findViewById<FrameLayout>(R.id.fl_picture_1)?.height  ?: 0
                }
                TYPE_PICTURE_2 ->{
                    imgWidth = findViewById<FrameLayout>(R.id.fl_picture_2)?.width  ?: 0
                    imgHeight = findViewById<FrameLayout>(R.id.fl_picture_2)?.height ?: 0
                }
                TYPE_PICTURE_3 ->{
                    imgWidth = findViewById<FrameLayout>(R.id.fl_picture_3)?.width ?: 0
                    imgHeight = findViewById<FrameLayout>(R.id.fl_picture_3)?.height ?: 0
                }
            }
            // Request 0 reads the Uri from the returned Intent; request 1 reuses imageUri stored
            // before the camera started.
            when (requestCode) {
                // picked from the gallery
                0 -> {
                    val uri = data?.data
                    if (uri != null) {
                        uploadPictures(uri)
                    } else {
                        showToast("上传失败，请重新选取照片", CustomToast.ERROR)
                    }
                }
                // taken with the camera
                1 -> {
                    imageUri?.apply { uploadPictures(this) } ?: showToast("上传失败，请重新拍照", CustomToast.ERROR)
                }
            }
        }
    }

    /**
     * Reads the whole image, compresses it off the main thread, uploads the result, then updates
     * the URL field, submit button and preview of the slot.
     */
    private fun uploadPictures(uri: Uri) {
        // Captured now because the callbacks run later, after typePicture may have changed.
        val pictureType = typePicture
        var inputStream: InputStream? = null
        try {
            // A failure opening or reading the stream is caught below and only logged, with no
            // message shown to the user.
            contentResolver?.apply {
                inputStream = this.openInputStream(uri)
            }
            inputStream?.apply {
                // The bytes are fully read before compression starts, so closing the stream in
                // finally does not affect the async work.
                val bytes = this.getBytes()
                RxCompress.get()
                        .toBytes(bytes, 500)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer<ByteArray> {
                            // An empty or null result is ignored silently: nothing is uploaded and
                            // the loading indicator never shows.
                            if (it != null && it.isNotEmpty()) {
                                KLog.d(TAG, "compressBytes size = ${it.size}")
                                // The bitmap, bytes and Base64 go into the shared CameraResult
                                // holder; uploadFileV2 gets no arguments here, and its lambda
                                // receives the uploaded URL.
                                CameraResult.bitmap = BitmapUtil.bytes2Bimap(it)
                                CameraResult.bytes = it
                                CameraResult.base64 = RxCompress.byteToBase64(it)
                                showLoading()
                                commonViewModel.uploadFileV2 {
                                    closeLoading()
                                    // The slot is the one captured when the photo was chosen.
                                    when (pictureType) {
                                        TYPE_PICTURE_1 -> shopHeaderPicUrl = it
                                        TYPE_PICTURE_2 -> cashierDeskPicUrl = it
                                        TYPE_PICTURE_3 -> handheldIDCardPicUrl = it
                                    }
                                    // Submit becomes enabled only when all three URLs are
                                    // non-blank, e.g. after uploading slots 1 and 2 only it stays
                                    // disabled.
                                    findViewById<Button>(R.id.btn_submit).isEnabled = !shopHeaderPicUrl.isNullOrBlank() && !cashierDeskPicUrl.isNullOrBlank() && !handheldIDCardPicUrl.isNullOrBlank()
                                    // portrait shots are rotated before being scaled to the frame size
                                    val bitmap2 = if ((CameraResult.bitmap?.width ?: 0) < (CameraResult.bitmap?.height ?: 0)) BitmapUtil.zoomImage(BitmapUtil.rotate(CameraResult.bitmap, -90), imgWidth, imgHeight) else BitmapUtil.zoomImage(CameraResult.bitmap, imgWidth, imgHeight)
                                    // For a 3000x4000 capture, width < height, so it is rotated by
                                    // -90 and then scaled to the frame's imgWidth x imgHeight.
                                    when (pictureType) {
                                        TYPE_PICTURE_1 -> {
                                            findViewById<TextView>(R.id.iv_retransmission_1).show()
                                            findViewById<RounderImageView>(R.id.iv_photo_1).setImageBitmap(bitmap2)
                                        }
                                        TYPE_PICTURE_2 -> {
                                            findViewById<TextView>(R.id.iv_retransmission_2).show()
                                            findViewById<RounderImageView>(R.id.iv_photo_2).setImageBitmap(bitmap2)
                                        }
                                        TYPE_PICTURE_3 -> {
                                            findViewById<TextView>(R.id.iv_retransmission_3).show()
                                            findViewById<RounderImageView>(R.id.iv_photo_3).setImageBitmap(bitmap2)
                                        }
                                    }
                                }
                            }
                        }, Consumer<Throwable> {
                            // A compression error shows a toast, and no URL or preview is changed.
                            showToast("压缩图片失败", CustomToast.ERROR)
                        })
            }
        } catch (e: Exception) {
            KLog.e(TAG, e.message)
        } finally {
            inputStream?.close()
        }
    }

    /**
     * Copies the stream in 1024-byte reads until read returns -1; a 2500-byte stream takes reads
     * of 1024, 1024 and 452, and an empty stream yields an empty array.
     */
    @Throws(IOException::class)
    fun InputStream.getBytes(): ByteArray {
        val bos = ByteArrayOutputStream()
        val buffer = ByteArray(1024)
        var len = 0;
        while (true) {
            len = this.read(buffer)
            if (len != -1) {
                bos.write(buffer, 0, len)
            } else {
                break;
            }
        }
        return bos.toByteArray()
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) = Unit

    /**
     * If a permission was denied with "don't ask again", a settings dialog is shown with
     * RC_CAMERA_SETTINGS; otherwise only a toast appears.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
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
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Shows the title and sample image for the slot in typePicture; an unknown slot leaves the
     * layout defaults.
     */
    private fun hintDialog() {
        BottomDialog(this, R.layout.dialog_hint_business_photos)
                .handle { v, vv ->
                    val tv_title = vv.findViewById<TextView>(R.id.tv_title)
                    val iv_close = vv.findViewById<ImageView>(R.id.iv_close)
                    val iv_picture = vv.findViewById<ImageView>(R.id.iv_picture)
                    val btn_action = vv.findViewById<Button>(R.id.btn_pictures)
                    when (typePicture) {
                        TYPE_PICTURE_1 -> {
                            tv_title.text = "店铺门头照"
                            iv_picture.setImageResource(R.drawable.business_photos_1)
                        }
                        TYPE_PICTURE_2 -> {
                            tv_title.text = "店铺收银台照"
                            iv_picture.setImageResource(R.drawable.business_photos_2)
                        }
                        TYPE_PICTURE_3 -> {
                            tv_title.text = "手持身份证店内照"
                            iv_picture.setImageResource(R.drawable.business_photos_3)
                        }
                    }
                    iv_close.click {
                        v.dismiss()
                    }
                    // The sheet is dismissed before takePhotoDialog, which opens the camera at
                    // once because isPhoto is true.
                    btn_action.click {
                        v.dismiss()
                        takePhotoDialog()
                    }
                }
                .show()
    }

    /**
     * Only status "0" asks for confirmation before leaving; every other status, including null,
     * closes right away.
     */
    private fun goBackDialog() {
        if (picCheckStatus == "0") {
            CommonDialog(this, R.style.UenCommonDialog, R.layout.dialog_back_business_photos)
                    .handle { d, v ->
                        v.findViewById<TextView>(R.id.tv_cancel).click {
                            d.dismiss()
                        }
                        v.findViewById<TextView>(R.id.tv_exit).click {
                            d.dismiss()
                            finish()
                        }
                    }
                    .show()
        } else {
            finish()
        }

    }

    /**
     * Leaving the success dialog through tv_know also finishes the activity, so a submit always
     * ends on the previous screen.
     */
    private fun submitSuccessDialog() {
        CommonDialog(this, R.style.UenCommonDialog, R.layout.dialog_succeed_business_photos, false)
                .handle { d, v ->
                    v.findViewById<TextView>(R.id.tv_know).click {
                        d.dismiss()
                        finish()
                    }
                }
                .show()
    }


    /**
     * RC_CAMERA and RC_CAMERA_SETTINGS need to differ from each other and from the gallery and
     * camera request codes 0 and 1 handled in onActivityResult.
     */
    companion object {
        const val RC_CAMERA = 0x03E9
        const val RC_CAMERA_SETTINGS = 0x03EA
        /**
         * Slot keys compared by value in onClick, onActivityResult, uploadPictures and hintDialog.
         */
        const val TYPE_PICTURE_1 = "101"
        const val TYPE_PICTURE_2 = "102"
        const val TYPE_PICTURE_3 = "103"

    }
}
