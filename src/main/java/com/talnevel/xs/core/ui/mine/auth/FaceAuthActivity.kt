/*
 * Drives the face-verification step: a button checks camera and storage permissions, opens
 * EnvironmentCheckActivity for a result, and on success sends the captured photo through
 * AuthViewModel. Permission results are forwarded to EasyPermissions. EasyPermissions either calls
 * jumpToBodyCheck again once both are granted or routes to onPermissionsDenied. A successful
 * server reply sets AppConfig.fcStatus to "1", returns RESULT_OK to the caller and closes the
 * screen.
 */
package com.talnevel.xs.core.ui.mine.auth

import android.Manifest
import android.app.Activity
import android.arch.lifecycle.ViewModelProvider
import android.content.Intent

import com.talnevel.bodychecklib.facefr.server.`in`.CollectInfoInstance
import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.bean.FaceRecognitionRequest
import com.talnevel.xs.core.config.AppConfig
import com.talnevel.xs.core.ui.bodycheck.EnvironmentCheckActivity
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.showToast
import com.yuyh.library.view.CustomToast
import kotlinx.android.synthetic.main.activity_face_auth.*

import org.jetbrains.anko.startActivityForResult

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 *  Description: 人脸验证
 */
class FaceAuthActivity : UenBaseActivity(), EasyPermissions.PermissionCallbacks {

    override fun initView() {
        setTitleText("人脸验证")

        // Must run before any result arrives, since onActivityResult uses this lateinit field and
        // would throw if it were unset.
        viewModel = ViewModelProvider.AndroidViewModelFactory(application).create(AuthViewModel::class.java)

        btn_verify.click {
            jumpToBodyCheck()
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_face_auth
    }

    /**
     * EasyPermissions calls this method again after RC_CAMERA is granted in full, so the user does
     * not have to tap the button a second time.
     */
    @AfterPermissionGranted(RC_CAMERA)
    private fun jumpToBodyCheck() {
        // Both permissions are checked together; if either is missing, both are requested under
        // RC_CAMERA.
        val hasPermission = EasyPermissions.hasPermissions(this@FaceAuthActivity, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (!hasPermission) {
            EasyPermissions.requestPermissions(this@FaceAuthActivity, getString(R.string.rationale_camera_storage), RC_CAMERA, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        } else {
            startActivityForResult<EnvironmentCheckActivity>(CODE_FACE)
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {}

    // 权限被永久拒绝时弹框引导去设置，否则提示
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this@FaceAuthActivity, perms)) {
            AppSettingsDialog.Builder(this)
                    .setRationale(getString(R.string.rationale_camera_storage))
                    .setTitle("温馨提示")
                    .setNegativeButton("取消")
                    .setPositiveButton("前往设置")
                    .setRequestCode(RC_CAMERA_SETTINGS)
                    .build().show()
        } else {
            showToast(getString(R.string.denied_camera_ocr))
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Without this forwarding, neither the callbacks nor the @AfterPermissionGranted re-call
        // would fire.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // Any other request code, or a cancelled check, falls through and does nothing.
            requestCode == CODE_FACE && resultCode == Activity.RESULT_OK -> {
                showLoading()
                // The base64 photo is read from the CollectInfoInstance singleton only when it
                // reports isBodySuccess; otherwise null is sent.
                val photoStr = if (CollectInfoInstance.getInstance().isBodySuccess) CollectInfoInstance.getInstance().strPhotoBase64 else null
                // The second lambda runs on failure and only hides the loading view, so the user
                // stays here and can retry.
                viewModel.faceRecognition(FaceRecognitionRequest(null, photoStr, "1"), {
                    closeLoading()
                    showToast("人脸验证成功", CustomToast.SUCCESS)
                    // Setting this to "1" is what isFace in RealAuthCenterActivity is expected to
                    // reflect when that screen resumes.
                    AppConfig.fcStatus = "1"

                    setResult(Activity.RESULT_OK)
                    finish()
                }, { closeLoading() })
            }
        }
    }

    private lateinit var viewModel: AuthViewModel

    companion object {
        const val CODE_FACE = 1003

        const val RC_CAMERA = 1001
        const val RC_CAMERA_SETTINGS = 1002
    }
}
