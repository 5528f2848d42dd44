/*
 * Shows the settings for one contact, passed in as a serialized "friend_info" extra: its remark, a
 * route to edit that remark, and a delete action shown only for contacts already in the local
 * friend list. Editing opens RemarkSettingActivity with request 101, and onActivityResult copies
 * the returned remark into tv_mark. finish() hands that text back to the caller with result code
 * 1002. Deleting goes from a confirm dialog to delFriend(), which calls the server and, on
 * success, removes local friend rows and chat records, posts EventBus events and opens
 * AddressBookActivity.
 */
package com.talnevel.xs.siliaonew.uis.activities

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.ui.im.AddressBookActivity
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.showToast
import com.talnevel.xs.core.widget.dialog.CommonDialog
import com.talnevel.xs.siliaonew.app.App
import com.talnevel.xs.siliaonew.bean.DeleteFriendRequest
import com.talnevel.xs.siliaonew.entities.ImFriendEntivity
import com.talnevel.xs.siliaonew.entities.ImMessage
import com.talnevel.xs.siliaonew.entities.MessageEntivity
import com.talnevel.xs.siliaonew.nets.PGService
import com.talnevel.xs.siliaonew.utils.ToolsUtils
import com.yuyh.library.nets.callbacks.AbsAPICallback
import com.yuyh.library.nets.exceptions.ApiException
import com.yuyh.library.utils.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_friend_info_setting.*
import org.greenrobot.eventbus.EventBus

class FriendInfoSettingActivity : UenBaseActivity() {

    /**
     * Read and cast on first access, so the launching intent must carry a "friend_info" extra of
     * this type before any member uses it.
     */
    internal val friendInfo by lazy {
        intent.getSerializableExtra("friend_info") as ImFriendEntivity
    }

    /**
     * Computed once on first use and needs a non-null userId; it decides whether the delete action
     * is offered.
     */
    private val isMyFriend by lazy {
        ToolsUtils.getMyFriendForUid(friendInfo.userId!!) != null
    }

    override fun initView() {
        setTitleText("资料设置")
        click(rl_remark) {
            startActivityForResult(Intent(this, RemarkSettingActivity::class.java).putExtra("friend_info", friendInfo), 101)
        }

        tv_delete.visibility = if (isMyFriend) View.VISIBLE else View.GONE

        click(tv_delete) {
            dialog()
        }
        // A null remark shows as empty text, so finish() never returns null.
        tv_mark.text = friendInfo.remark ?: ""
    }

    /**
     * Whatever tv_mark shows is returned, so a remark changed through onActivityResult reaches the
     * caller without a separate save.
     */
    override fun finish() {
        setResult(1002, Intent().putExtra("remark", tv_mark.text ?: ""))
        super.finish()
    }

    /**
     * Confirming dismisses the dialog before delFriend() starts, so the loading indicator is not
     * shown under it.
     */
    protected fun dialog() {
        CommonDialog(this, R.style.Dialog_Fullscreen, R.layout.dialog_delete_friend_layout).handle { dialog, v ->
            val tv_delete_friend_num = v.findViewById<TextView>(R.id.tv_delete_friend_num)
            val tv_cancel_delete = v.findViewById<TextView>(R.id.tv_cancel_delete)
            val tv_confirm_delete = v.findViewById<TextView>(R.id.tv_confirm_delete)
            tv_delete_friend_num.text = "将联系人“" + friendInfo.nickName + "”删除,并删除有关的聊天内容记录"

            click(tv_cancel_delete) {
                dialog.dismiss()
            }

            click(tv_confirm_delete) {
                dialog.dismiss()
                delFriend()
            }
        }.show()
    }

    fun delFriend() {
        showLoading("正在删除好友...")
        PGService.getInstance().delFriend(DeleteFriendRequest("1", friendInfo.userId.toString())).
                subscribe(object : AbsAPICallback<String>() {

                    // The loading indicator is closed on both error and success, so it is not left
                    // open.
                    override fun onResultError(ex: ApiException) {
                        ToastUtils().showSingleToast(ex.displayMessage)
                        closeLoading()
                    }

                    override fun onNext(t: String?) {
                        closeLoading()
                        // A null body ends the flow after loading closes, with no local cleanup.
                        if (t == null) return;
                        //移出联系人
                        val friends = ImFriendEntivity.listAll(ImFriendEntivity::class.java)
                        friends.forEach {
                            if (it.userId == friendInfo.userId) {
                                it.delete()
                            }
                        }
                        //删除聊天记录
                        val entivity = MessageEntivity()
                        entivity.fromType = 1002
                        entivity.destid = friendInfo.userId

                        try {
                            // The own id must parse as a Long; it feeds both the event payload and
                            // the message key.
                            val userID = App.getInstance().myUserId.toLong()
                            entivity.fromid = userID;
                            // Database deletions run off the main thread; UI work returns through
                            // runOnUiThread.
                            Thread(Runnable {
                                // The key joins both ids with an underscore, e.g. own id 42 and
                                // friend 7 give "42_7".
                                val imMessages = ImMessage.find(ImMessage::class.java, "uniqueness=? ", "${userID}_${friendInfo.userId}")
                                if (imMessages.size > 0) {
                                    val size = imMessages.size
                                    for (intt in 0 until size) {
                                        imMessages[intt].delete()
                                    }
                                }
                                // Only the first matching row is deleted.
                                val messageEntivitys = MessageEntivity.find(MessageEntivity::class.java, "uniqueness=? and destid=? ", "_", friendInfo.userId.toString())
                                if (messageEntivitys.isNotEmpty()) {
                                    val messageEntivity = messageEntivitys[0]
                                    messageEntivity.delete()
                                }
                                // Events are posted only after both deletions on this thread have
                                // finished.
                                EventBus.getDefault().post(entivity)
                                EventBus.getDefault().post("1001")
                                EventBus.getDefault().post("1105")
                                EventBus.getDefault().post("1101")
                                // AddressBookActivity is opened on top; this activity is not
                                // finished here.
                                runOnUiThread {
                                    showToast("删除成功！")
                                    startActivity(Intent(this@FriendInfoSettingActivity, AddressBookActivity::class.java))
                                }
                            }).start()
                        } catch (e: Exception) {
                            // own user id is not numeric: nothing more is cleaned up
                        }

                    }

                })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is not checked; any non-null data for request 101 replaces the shown
        // remark.
        when (requestCode) {
            101 -> {
                //修改备注
                if (data != null) {
                    tv_mark.text = data.getStringExtra("remark") ?: ""
                }
            }
        }
    }

    override fun bindLayout(): Int = R.layout.activity_friend_info_setting

}
