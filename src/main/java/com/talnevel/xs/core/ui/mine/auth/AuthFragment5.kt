/*
 * Runs the face-verification step of real-name authentication. The confirm button checks camera
 * and storage permissions, starts a body-check activity for a result, and on success sends the
 * ID-card front image from the shared AuthViewModel with the captured face image to
 * faceRecognition. Permission results go through EasyPermissions, which either calls the annotated
 * jumpToBodyCheck again or reaches onPermissionsDenied.
 */
package com.talnevel.xs.core.ui.mine.auth

import android.Manifest
import android.app.Activity
import android.arch.lifecycle.ViewModelProvider
import android.content.Intent
import android.view.View
import android.widget.Button
import com.talnevel.bodychecklib.facefr.server.`in`.CollectInfoInstance
import com.talnevel.xs.R
import com.talnevel.xs.core.base.BaseFragment
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.bean.FaceRecognitionRequest
import com.talnevel.xs.core.config.AppConfig
import com.talnevel.xs.core.eventbus.WebEvent
import com.talnevel.xs.core.ui.bodycheck.EnvironmentCheckActivity
import com.talnevel.xs.core.ui.bodycheck.RongxinBodyCheckActivity
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.showToast
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.support.v4.startActivityForResult
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class AuthFragment5 : BaseFragment(), EasyPermissions.PermissionCallbacks {
    /**
     * Chooses both which body-check activity is launched and where the face image is read from
     * afterwards, so it must hold the same value from launch to result.
     */
    private var isNew: Boolean = false
    private lateinit var viewModel: AuthViewModel
    override fun getLayoutId(): Int = R.layout.fragment_auth5

    override fun initView(view: View) {
        EventBus.getDefault().register(this)
        activity?.application?.let {
            // Scoped to the host activity rather than this fragment, so idCardFrontData and
            // authStep live in the instance that the activity's other users of this provider also
            // get.
            viewModel = ViewModelProvider(activity!!, ViewModelProvider.AndroidViewModelFactory(it)).get(AuthViewModel::class.java)
        }
        requireView().findViewById<Button>(R.id.btn_confirm).click {
            jumpToBodyCheck()
        }
    }


    /**
     * Once every requested permission is granted, EasyPermissions calls this method again by
     * itself, which is why onPermissionsGranted can stay empty.
     */
    @AfterPermissionGranted(AuthFragment5.RC_CAMERA)
    private fun jumpToBodyCheck() {
        //验证是否获得性权限
        if (EasyPermissions.hasPermissions(activity!!, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (isNew) {
                startActivityForResult<RongxinBodyCheckActivity>(101)
            } else {
                startActivityForResult<EnvironmentCheckActivity>(101)
            }
        } else {
            // The answer comes back through onRequestPermissionsResult, which must forward it for
            // this flow to continue.
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera_storage), AuthFragment5.RC_CAMERA, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            (activity as UenBaseActivity?)?.showLoading()
            // When isNew is false and the body check failed, faceBase64 is null and the request is
            // still sent with it.
            val faceBase64 = if (isNew) {
                viewModel.rongxinFaceData.value
            } else {
                if (CollectInfoInstance.getInstance().isBodySuccess) {
                    CollectInfoInstance.getInstance().strPhotoBase64;
                } else {
                    null;
                }
            }
            // The success callback closes the loading view, posts events, marks the account as
            // authenticated and opens AuthResultActivity; the failure callback only closes the
            // loading view.
            viewModel.faceRecognition(FaceRecognitionRequest(viewModel.idCardFrontData.value, faceBase64, "1"), {
                (activity as UenBaseActivity?)?.closeLoading()
                EventBus.getDefault().post("login_success")
                EventBus.getDefault().post(WebEvent(1))
                AppConfig.isauth = "3"
                showToast("认证成功！")
                viewModel.authStep.value = 999
                startActivity<AuthResultActivity>()
            }, {
                (activity as UenBaseActivity?)?.closeLoading()
            })
        }
    }


    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // Permanently denied permissions can only be changed in system settings, so a dialog
        // offering to open them is shown, reporting back with RC_CAMERA_SETTINGS.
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
            showToast(getString(R.string.denied_camera_ocr))
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions dispatches from here to onPermissionsGranted, onPermissionsDenied and
        // the AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * EventBus refuses to register a class without a Subscribe method, so this handler keeps the
     * register call in initView valid; it also receives the "login_success" string posted above.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun netState(event: String) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this)
    }


    companion object {
        const val RC_CAMERA_SETTINGS = 124
        const val RC_CAMERA = 100

    }
}
