/*
 * Edits the remark of the friend passed in the launching intent. Commit rejects blank input and
 * otherwise sends the remark to the server through PGService. On success the matching local friend
 * record is updated and saved, and several EventBus events are posted. The remark is then returned
 * as the activity result and the screen closes. On error only a toast is shown and the screen
 * stays open.
 */
package com.talnevel.xs.siliaonew.uis.activities

import android.content.Intent

import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.utils.KLog
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.showToast
import com.talnevel.xs.siliaonew.app.App
import com.talnevel.xs.siliaonew.entities.ImFriendEntivity
import com.talnevel.xs.siliaonew.nets.PGService
import com.talnevel.xs.siliaonew.utils.ToolsUtils
import com.yuyh.library.nets.callbacks.AbsAPICallback
import com.yuyh.library.nets.exceptions.ApiException
import com.yuyh.library.utils.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_remark_setting.*

import org.greenrobot.eventbus.EventBus

/***
 * 设置备注
 */
class RemarkSettingActivity : UenBaseActivity() {

    override fun bindLayout(): Int = R.layout.activity_remark_setting

    companion object {
        /**
         * The new remark is returned under this extra key, together with remarkResultCode.
         */
        const val mark = "remark"
        const val remarkRequestCode = 101
        const val remarkResultCode = 102
    }

    override fun initView() {
        setTitleText("设置备注")
        tv_commit.click {
            val remark = et_remark.text.toString()
            // Input made only of whitespace is rejected, but accepted input is sent untrimmed.
            if (remark.isBlank()) {
                "请输入备注".showToast()
            } else {
                updateRemark(et_remark.text.toString())
            }
        }
        // The hint shows the current remark, or a prompt when that remark is null.
        et_remark.hint = friendInfo.remark ?: "请输入备注"
    }

    private val friendInfo: ImFriendEntivity by lazy {
        // The caller must put an ImFriendEntivity under "friend_info". It is first read when
        // initView sets the hint.
        intent.getSerializableExtra("friend_info") as ImFriendEntivity
    }

    fun updateRemark(remark: String) {
        PGService.getInstance().updateRemark(friendInfo.userId.toString(), App.getInstance().myUserId, remark)
                .subscribe(object : AbsAPICallback<String>() {
                    override fun onResultError(ex: ApiException) {
                        KLog.e("========:" + "修改失败！")
                        ToastUtils().showSingleToast(ex.displayMessage)
                    }

                    override fun onNext(data: String?) {
                        ToastUtils().showSingleToast(data ?: "")
                        // If no local friend matches the uid, nothing is saved, no result is set
                        // and the screen stays open after the toast.
                        val myFriend = ToolsUtils.getMyFriendForUid(friendInfo.userId)
                        myFriend?.apply {
                            this.remark = remark
                            ImFriendEntivity.save(this)
                            EventBus.getDefault().post(this)
                            EventBus.getDefault().post("1001")
                            val intent = Intent()
                            intent.putExtra(mark, remark)
                            setResult(remarkResultCode, intent)
                            EventBus.getDefault().post(1003)
                            finish()
                        }
                    }

                })
    }
}
