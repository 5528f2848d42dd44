/*
 * Shows the three-step real-name status page: personal info, ID photo upload and face
 * verification. Each row opens its child screen for a result, and later rows are blocked by a
 * toast until the earlier step is done. No result is read here. Instead, onResume calls
 * refreshData, which redraws every row from AppConfig after any child screen closes.
 */
package com.talnevel.xs.core.ui.mine.auth

import android.arch.lifecycle.ViewModelProvider

import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.config.AppConfig
import com.talnevel.xs.core.utils.KLog
import com.talnevel.xs.core.utils.ext.drawable
import com.talnevel.xs.core.utils.ext.setDrawableEnd
import com.talnevel.xs.core.utils.ext.showImage
import com.talnevel.xs.core.utils.ext.takeColor
import com.talnevel.xs.core.utils.ext.invisible
import com.talnevel.xs.core.utils.ext.isAuth
import com.talnevel.xs.core.utils.ext.isFace
import com.talnevel.xs.core.utils.ext.isIdPic
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.showToast
import kotlinx.android.synthetic.main.activity_real_auth_center.*

import org.jetbrains.anko.startActivityForResult

/**
 *  Description: 实名认证中心
 */
class RealAuthCenterActivity : UenBaseActivity() {

    private fun refreshData() {
        // A blank name leaves the layout's default text and adds no verified icon.
        if (!AppConfig.userName.isBlank()) {
            tv_id_name.text = AppConfig.userName
            tv_id_name.setDrawableEnd(drawable(R.drawable.ic_real_name))
        }
        tv_id_no.text = AppConfig.idNo
        iv_head.showImage(AppConfig.userHeadUrl)
        // Only "0", "1" and "2" are matched; any other rnStatus leaves tv_complete unchanged.
        when (AppConfig.rnStatus) {
            "0" -> tv_complete.text = "未实名"
            "1" -> {
                tv_complete.text = "未完善"
                tv_complete.setTextColor(takeColor(R.color.c3379FD))
            }
            "2" -> {
                tv_complete.text = "已完善"
                tv_complete.setTextColor(takeColor(R.color.c999999))
            }
        }
        when {
            isIdPic() -> {
                tv_upload.text = "已上传"
                tv_upload.setTextColor(takeColor(R.color.c999999))
            }
            else -> tv_upload.text = "未上传"
        }
        when {
            // Once face verification is done, the arrow is hidden and the row is disabled, so
            // FaceAuthActivity cannot be opened again from here.
            isFace() -> {
                tv_face.setTextColor(takeColor(R.color.c999999))
                tv_face.text = "已完善"
                iv_face_right.invisible()
                rl_face.isEnabled = false
            }
            else -> tv_face.text = "未完善"
        }
    }

    override fun initView() {
        setTitleText("实名认证中心")
        viewModel = ViewModelProvider.AndroidViewModelFactory(application).create(AuthViewModel::class.java)
        initListener()
    }

    override fun onResume() {
        super.onResume()
        KLog.d(TAG, "onResume ========")
        // Refreshing here, rather than in onActivityResult, also picks up AppConfig changes made
        // by the child screens.
        refreshData()
    }

    private fun initListener() {
        rl_info.click {
            startActivityForResult<PersonalInfoActivity>(CODE_INFO)
        }
        rl_upload.click {
            // The order is enforced here: upload requires isAuth, and face verification requires
            // isIdPic.
            when {
                !isAuth() -> showToast("请先完善个人信息！")
                else -> startActivityForResult<IdPhotoActivity>(CODE_PHOTO)
            }
        }
        rl_face.click {
            when {
                !isIdPic() -> showToast("请先上传证件照片！")
                else -> startActivityForResult<FaceAuthActivity>(CODE_FACE)
            }
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_real_auth_center
    }

    companion object {
        const val CODE_INFO = 130
        const val CODE_PHOTO = 140
        /**
         * This is separate from FaceAuthActivity.CODE_FACE (1003), which is the code for that
         * screen's own request to EnvironmentCheckActivity.
         */
        const val CODE_FACE = 150
    }

    private lateinit var viewModel: AuthViewModel // 数据层
}
