/*
 * Shows another user's profile and offers the one action that fits how the screen was opened.
 * initView asks the server for the user named by the "uid" extra. Its non-null reply goes to init,
 * which fills the views, stores friendInfo, sets up the buttons through handleButton and attaches
 * the click handlers. The main button opens a chat, accepts a pending request or sends a new one,
 * depending on type and isMyFriend. Each network reply then updates local MessageEntivity or
 * ImFriendEntivity records and posts string or Int events on the default EventBus so other screens
 * can react.
 */
package com.talnevel.xs.siliaonew.uis.activities

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.showToast
import com.talnevel.xs.siliaonew.app.App
import com.talnevel.xs.siliaonew.bean.AcceptFriendRequest
import com.talnevel.xs.siliaonew.bean.AddFriendRequest
import com.talnevel.xs.siliaonew.bean.DeleteFriendRequest
import com.talnevel.xs.siliaonew.bean.GetUserRequest
import com.talnevel.xs.siliaonew.entities.ImFriendEntivity
import com.talnevel.xs.siliaonew.entities.ImMessage
import com.talnevel.xs.siliaonew.entities.MessageEntivity
import com.talnevel.xs.siliaonew.entities.ValidateEntivity
import com.talnevel.xs.siliaonew.nets.PGService
import com.talnevel.xs.siliaonew.utils.ToolsUtils
import com.yuyh.library.nets.callbacks.AbsAPICallback
import com.yuyh.library.nets.exceptions.ApiException
import com.yuyh.library.utils.GlideUtils
import com.yuyh.library.utils.ScreenUtil
import com.yuyh.library.utils.toast.ToastUtils
import com.yuyh.library.view.image.CircleImageView

import org.greenrobot.eventbus.EventBus

/**
 * 好友信息界面
 */
class FriendInfoActivity : UenBaseActivity() {
    /**
     * FRIEND_INFO is the extra key for passing the entity to the setting screens. remark and
     * remarkRequestCode are what onActivityResult checks to pick up an edited remark.
     */
    companion object {
        const val FRIEND_INFO = "friend_info"
        const val remark = "remark"
        const val remarkResultCode = 1002
        const val remarkRequestCode = 1001
    }

    /**
     * 类型
     * 0->搜索添加好友
     * 1->聊天信息
     * 2->新好友申请信息（对方申请）
     * 3->新好友申请信息（对方已经添加你）
     */
    private val type: Int by lazy { intent.getIntExtra("type", 0) }
    /**
     * Stays null until getUserById's onNext hands a non-null entity to init. The main button's
     * click handler returns early while it is null, and showMenu and delFriend read it.
     */
    var friendInfo: ImFriendEntivity? = null
    /**
     * Defaults to 0 when the extra is missing. setBlock uses it as the local primary key, and
     * delFriend uses it in the chat-record uniqueness key.
     */
    internal val id: Long by lazy { intent.getLongExtra("id", 0) }
    /**
     * The profile's user id, also 0 when absent. Every request here sends it as the target user.
     */
    internal val uid: Long by lazy { intent.getLongExtra("uid", 0) }

    /**
     * 请求来源
     * 1、二维码2、通迅录3、搜索4、邀请好友5、好友推荐
     */
    private val from: Int by lazy { intent.getIntExtra("from", -1) }
    /**
     * Lazy, so the local friend lookup runs once on first read. Accepting or deleting a friend
     * later does not change it for this activity instance.
     */
    private val isMyFriend: Boolean by lazy {
        ToolsUtils.getMyFriendForUid(uid) != null
    }

    override fun bindLayout(): Int = R.layout.activity_user_detail

    /**
     * The title is cleared and nothing else is filled here. The views stay at their layout
     * defaults until the profile request answers.
     */
    override fun initView() {
        setTitleText("")
        getUserById(uid.toString())
    }

    /**
     * Called only from getUserById's non-accept path, after the server returns a non-null entity.
     */
    private fun init(mFriendEntivity: ImFriendEntivity?) {
        //防止mFriendEntivity为空时闪退
        this.friendInfo = mFriendEntivity
        // Returning here skips handleButton and the listeners, so no button gets a click handler.
        if (mFriendEntivity == null) {
            return
        }

        if (mFriendEntivity != null) {
            GlideUtils.loadHeadCircularImage(this, mFriendEntivity.headUrl, findViewById<CircleImageView>(R.id.iv_head))

            // The remark is shown in place of the nickname only when it is non-null.
            findViewById<TextView>(R.id.tv_nick_name).text = mFriendEntivity.remark ?: mFriendEntivity.nickName

            findViewById<TextView>(R.id.tv_wfb_account).text = mFriendEntivity.mobile

            findViewById<TextView>(R.id.tv_real_name).text = if (mFriendEntivity.realName.isNullOrBlank()) {
                "未实名"
            } else {
                mFriendEntivity.realName
            }

            // Null parts become empty strings. Province "A" with no city gives "A ", while both
            // missing gives " ", which is blank and shows "暂无".
            val district = (mFriendEntivity.province ?: "") + " " + (mFriendEntivity.city ?: "")
            findViewById<TextView>(R.id.tv_district).text = if (district.isBlank()) "暂无" else district

            // An explicit from wins over the entity's source. For example, from=-1 with source 2
            // shows 通讯录, and from=3 shows 搜索 whatever the source is.
            findViewById<TextView>(R.id.tv_origin).text = when (if (from == -1) mFriendEntivity.source else from) {
                1 -> "二维码"
                2 -> "通讯录"
                3 -> "搜索"
                4 -> "邀请"
                5 -> "好友推荐"
                else -> "未知"
            }
        }

        handleButton(mFriendEntivity)

        // 备注
        findViewById<ImageView>(R.id.iv_center_right_title).click {
            // The entity goes to the setting screen, and its result comes back through
            // onActivityResult under remarkRequestCode.
            val intent = Intent(this, FriendInfoSettingActivity::class.java).apply {
                
                putExtra(FRIEND_INFO,mFriendEntivity)
            }
            startActivityForResult(intent, remarkRequestCode)
        }
        // For types 0 and 2, an existing friend gets a chat. Otherwise type 2 accepts the pending
        // request and type 0 sends a new request. Every other type opens the chat directly. The
        // 1008 request code is not handled in onActivityResult here.
        findViewById<TextView>(R.id.sure).click {
            val bundle = Bundle()
            if(friendInfo==null)return@click
            if (type == 2){
                if (isMyFriend){
                    // userId is forced non-null, so an entity without a userId throws at this
                    // point.
                    bundle.putLong("destid", friendInfo!!.userId!!)
                    val intent = Intent(this, ChatlistActivity::class.java)
                    intent.putExtras(bundle)
                    startActivityForResult(intent, 1008)
                }else{
                    onAgreeNewFriendClick()
                }
            }else if (type == 0){
                if (isMyFriend){
                    bundle.putLong("destid", friendInfo!!.userId!!)
                    val intent = Intent(this, ChatlistActivity::class.java)
                    intent.putExtras(bundle)
                    startActivityForResult(intent, 1008)
                }else{
                    requestFriend()
                }
            }else{
                bundle.putLong("destid", friendInfo!!.userId!!)
                val intent = Intent(this, ChatlistActivity::class.java)
                intent.putExtras(bundle)
                startActivityForResult(intent, 1008)
            }
        }
        // Sends the reject call for this uid. handleButton hides this button in most branches.
        findViewById<Button>(R.id.delete).click {
            rejectRequest()
        }
    }

    /**
     * Builds a focusable popup 120dp wide and anchors it below the title-bar image. A background
     * drawable is set because PopupWindow needs one on older platform versions for outside touches
     * to dismiss it.
     */
    private fun showMenu() {
        val view = layoutInflater.inflate(R.layout.frienddetail_pup_layout, null)
        val popupWindow = PopupWindow(view, ScreenUtil.dp2px(120f),
                LinearLayout.LayoutParams.WRAP_CONTENT, true)

        popupWindow.isOutsideTouchable = true
        popupWindow.setBackgroundDrawable(ColorDrawable(0x00000000))
        popupWindow.animationStyle = R.style.anim_menu_bottombar
        popupWindow.showAsDropDown(findViewById(R.id.iv_center_right_title))

        val remarkTxt = view.findViewById<TextView>(R.id.tb_remark)
        val addToBlackTxt = view.findViewById<TextView>(R.id.tb_addtoback)
        val deleteTxt = view.findViewById<TextView>(R.id.tb_delete)

        // 备注
        remarkTxt.click {
            popupWindow.dismiss()

            // Unlike the title image handler in init, this uses startActivity, so no remark result
            // comes back to onActivityResult.
            val intent = Intent(this, RemarkSettingActivity::class.java).putExtra(FRIEND_INFO, friendInfo)
            startActivity(intent)
        }

        // 拉黑
        addToBlackTxt.click {
            popupWindow.dismiss()
            // Confirming blocks the user using the "id" extra as destid and the logged-in user id
            // as fromid.
            ToolsUtils.showDialog(this, "拉黑此人拒收对方消息?", "再想想",
                    resources.getString(R.string.ok), null,
                    ToolsUtils.DialogpositiveCLicklistener { setBlock("" + id, App.getInstance().myUserId) })

        }

        // 删除
        deleteTxt.click {
            popupWindow.dismiss()
            // The deletion only runs once the confirm dialog's positive button is pressed.
            dialog()

        }

    }
    //处理底部按钮
    private fun handleButton(mFriendEntivity: ImFriendEntivity) {
        setRightTitleImage(R.drawable.menu)
        when (type) {
            0 -> //点击头像 聊天信息 好友搜索
                if (isMyFriend) {

                    findViewById<TextView>(R.id.sure).text = getString(R.string.send_message)
                    findViewById<TextView>(R.id.sure).visibility = View.VISIBLE
                    findViewById<Button>(R.id.delete).visibility = View.GONE
                } else {
                    if (mFriendEntivity.auditStatus == 1) {
                        findViewById<TextView>(R.id.sure).text = "已申请"
                        findViewById<TextView>(R.id.sure).isEnabled = false
                    } else {
                        findViewById<TextView>(R.id.sure).text = "添加朋友"
                        findViewById<TextView>(R.id.sure).isEnabled = true
                    }
                    findViewById<TextView>(R.id.sure).visibility = View.VISIBLE
                }
            1 -> {
                findViewById<TextView>(R.id.sure).text = getString(R.string.send_message)
                findViewById<TextView>(R.id.sure).visibility = View.VISIBLE
                findViewById<Button>(R.id.delete).visibility = View.GONE
                setRightTitleImage(R.drawable.menu)
            }
            2 -> {//新朋友被申请
                if (isMyFriend) {
                    findViewById<TextView>(R.id.sure).text = getString(R.string.send_message)
                    findViewById<TextView>(R.id.sure).visibility = View.VISIBLE
                    findViewById<Button>(R.id.delete).visibility = View.GONE
                    setRightTitleImage(R.drawable.menu)
                } else {
                    // This label is always replaced by the when below, because its else branch
                    // covers every other status.
                    findViewById<TextView>(R.id.sure).text = getString(R.string.agree_)
                    when (mFriendEntivity.auditStatus) {
                        // Status 1 changes only the text, so the enabled state keeps whatever it
                        // already had.
                        1 -> findViewById<TextView>(R.id.sure).text = "通过好友验证"
                        2 -> {
                            findViewById<TextView>(R.id.sure).text = "发消息"
                            findViewById<TextView>(R.id.sure).isEnabled = true
                        }
                        3 -> {
                            findViewById<TextView>(R.id.sure).text = "添加朋友"
                            findViewById<TextView>(R.id.sure).isEnabled = true
                        }
                        else -> {
                            findViewById<TextView>(R.id.sure).text = "添加朋友"
                            findViewById<TextView>(R.id.sure).isEnabled = true
                        }
                    }
                    findViewById<TextView>(R.id.sure).visibility = View.VISIBLE
                    findViewById<Button>(R.id.delete).visibility = View.GONE
                }
            }
            3 -> {
                findViewById<TextView>(R.id.sure).text = getString(R.string.send_message)

                findViewById<TextView>(R.id.sure).visibility = View.VISIBLE
                findViewById<Button>(R.id.delete).visibility = View.GONE

                setRightTitleImage(R.drawable.menu)
            }

        }
    }

    // 拒绝申请
    private fun rejectRequest() {
        // Sends AcceptFriendRequest to the reject endpoint. A success clears the request counters
        // and closes the screen, while an error shows the server message and leaves the screen
        // open.
        showLoading(getString(R.string.commiting))
        PGService.getInstance().rejectRequest(
                AcceptFriendRequest(destid = "${uid}",
                        agree = "1",
                        phone = null,
                        remark = null,
                        userid = App.getInstance().myUserId,
                        sysid = "1")).subscribe(object : AbsAPICallback<String>() {
            override fun onNext(data: String?) {
                closeLoading()
                cleanMessageNum()
                showToast("已拒绝！")
                finish()
            }

            override fun onResultError(ex: ApiException?) {
                closeLoading()
                showToast(ex?.message ?: "")
            }
        })
    }

    // 清空消息数量
    private fun cleanMessageNum() {

        // Matches every MessageEntivity row whose fromid is the logged-in user and whose type is
        // "11". Each one is zeroed and saved, so the descending time order has no effect on the
        // result.
        val list: List<MessageEntivity> = MessageEntivity.find(MessageEntivity::class.java,
                "fromid=? and type=?", arrayOf("" + App.getInstance().myUserId, "11"), null, "time desc", null)
        list.forEach {
            it.messageNum = 0
            it.save()
        }
        // Posted after every row is saved, so listeners read the zeroed counts.
        EventBus.getDefault().post("unreadmsg")

    }

    // 添加好友，通过验证
    private fun onAgreeNewFriendClick() {
        // The value returned by ToolsUtils.getUser() is discarded here.
        showLoading(getString(R.string.commiting))
        ToolsUtils.getUser()
        PGService.getInstance().acceptRequest(
                AcceptFriendRequest(destid = uid.toString(),
                        agree = "1",
                        phone = null,
                        remark = null,
                        userid = "${App.getInstance().myUserId}",
                        sysid = "1")).subscribe(object : AbsAPICallback<ImFriendEntivity>() {
            // A non-null reply triggers a second profile fetch in accept mode, which stores the
            // new friend locally. finish() is requested right after starting that fetch, so its
            // callback runs while the activity is finishing.
            override fun onNext(message: ImFriendEntivity?) {
                // A null body closes the loading indicator and returns.
                if (message === null) {
                    closeLoading()
                    return
                }
                cleanMessageNum()
                // the new friend is kept for this user's contacts
                getUserById(uid.toString(), true)
                finish()
                closeLoading()
            }

            override fun onResultError(ex: ApiException) {
                ToastUtils().showSingleToast(resources.getString(R.string.add_defeat))
                closeLoading()
            }
        })
    }
    
    @Synchronized 
    private fun getUserById(s: String, isAgreeNewFriend: Boolean=false) {
        val fromid = App.getInstance().myUserId?.toLong()
        PGService.getInstance().getUserById(
                GetUserRequest("${fromid}", s)).subscribe(object : AbsAPICallback<ImFriendEntivity>() {
            override fun onResultError(ex: ApiException) {
                showToast("请求失败！")
            }

            override fun onNext(mFriendEntivity: ImFriendEntivity?) {
                if(mFriendEntivity === null) return
                // Accept mode saves the fetched entity with the owner id set and isBlack "0", then
                // posts "1001". It does not refresh the views.
                if (isAgreeNewFriend){
                    mFriendEntivity.currentid = fromid!!
                    mFriendEntivity.isBlack = "0"
                    mFriendEntivity.save()
                    mFriendEntivity.id = mFriendEntivity.id
                    mFriendEntivity.save()
                    EventBus.getDefault().post("1001")
                    showToast("已和对方成为好友")
                    // Type 2 only adds a second toast and leaves the screen open. Any other type
                    // closes it with scrollToFinishActivity.
                    if (type == 2){
                        showToast("添加成功！")
                    }else{
                        scrollToFinishActivity()
                    }
                }else{
                    init(mFriendEntivity)
                }
            }

        })
    }

    /**
     * 好友申请
     */
    private fun requestFriend() {

        // Adding yourself is refused before any request. myUserId!! throws when no user id is set.
        if (uid == App.getInstance().myUserId!!.toLong()) {
            showToast("不能添加自己为好友！")
            return
        }

        showLoading()
        PGService.getInstance().requestFriend(
                AddFriendRequest("1", uid.toString(), from)).subscribe(object : AbsAPICallback<String>() {
            // The server's outcome arrives as error codes. 204 and 201 only show a toast, while
            // 202 and 203 post the Int 1010 and close the screen. Any other code just hides the
            // loading indicator without a message.
            override fun onResultError(ex: ApiException) {
                closeLoading()
                if (ex.code == 204) {
                    showToast("好友申请已发送等待对方确认")
                } else if (ex.code == 201) {
                    showToast(resources.getString(R.string.friend_apply_already_commitno))
                } else if (ex.code == 202) {
                    EventBus.getDefault().post(1010)
                    showToast(resources.getString(R.string.friend_apply_already_commit))
                    scrollToFinishActivity()
                } else if (ex.code == 203) {
                    EventBus.getDefault().post(1010)
                    showToast("已成为好友")
                    scrollToFinishActivity()
                }
            }

            override fun onNext(re: String?) {
                closeLoading()
                // A null body leaves the screen open with no message.
                if (re === null) return
                EventBus.getDefault().post(1010)
                showToast(resources.getString(R.string.friend_apply_already_commit))
                scrollToFinishActivity()
            }

        })
    }

    /**
     * The dialog only dismisses itself on cancel. Confirming dismisses it first and then starts
     * delFriend.
     */
    protected fun dialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage("删除联系人将同时删除与他的聊天记录？")
        builder.setTitle("删除提示")

        builder.setPositiveButton("确认") { dialog, _ ->
            dialog.dismiss()
            delFriend()

        }

        builder.setNegativeButton(resources.getString(R.string.cancel)) { dialog, _ -> dialog.dismiss() }
        builder.create().show()

    }

    /**
     * After the server confirms a non-null reply, every local ImFriendEntivity is loaded and those
     * whose userId equals uid are deleted one by one. Chat cleanup and event posting then run on a
     * background thread.
     */
    fun delFriend() {
        showLoading("正在删除好友...")
        PGService.getInstance().delFriend(DeleteFriendRequest("1", uid.toString())).subscribe(object : AbsAPICallback<String>() {
            override fun onResultError(ex: ApiException) {
                ToastUtils().showSingleToast(ex.displayMessage)
                closeLoading()
            }

            override fun onNext(data: String?) {
                closeLoading()
                if (data === null)return
                val mFriends = ImFriendEntivity.listAll(ImFriendEntivity::class.java)
                for (friends in mFriends) {
                    if (friends.userId != null && friends.userId == uid) {
                        friends.delete()
                    }
                }
                // This MessageEntivity is never saved. It only travels as the event object posted
                // below.
                val messageEntivity = MessageEntivity()
                messageEntivity.fromType = 1002
                messageEntivity.destid = uid
                try {
                    val fromid = App.getInstance().myUserId!!.toLong()
                    messageEntivity.fromid = fromid
                    // The database deletes run off the main thread. The toast and finish() go back
                    // through runOnUiThread because they touch the UI.
                    Thread {
                        // 删除聊天记录
                        val messageList: List<ImMessage> = ImMessage.find(ImMessage::class.java, "uniqueness=? ", "${fromid}" + "_" + id)
                        if (messageList.size > 0) {
                            for (i in messageList.indices) {
                                messageList[i].delete()
                            }
                        }
                        //删除最新一条聊天记录
                        val messageEntivityList = MessageEntivity.find(MessageEntivity::class.java, "uniqueness=? and destid=? ", "_", friendInfo?.userId.toString())
                        if (messageEntivityList.isNotEmpty()) {
                            messageEntivityList[0].delete()
                        }
                        EventBus.getDefault().post(messageEntivity)
                        EventBus.getDefault().post("1001")
                        EventBus.getDefault().post("1105")
                        EventBus.getDefault().post("1101")

                        runOnUiThread {
                            showToast("删除成功！")
                            finish()
                        }
                    }.start()
                } catch (e: Exception) {
                }
            }
        })
    }

    // 拉黑
    internal fun setBlock(destid: String, fromid: String) {
        // A successful reply shows the toast, then deletes the first matching MessageEntivity row.
        // It marks the cached friend as blocked, posts three events and closes the screen. Errors
        // are only logged.
        PGService.getInstance().setBlock(destid, fromid).subscribe(object : AbsAPICallback<ValidateEntivity>() {
            override fun onNext(friendEntivity: ValidateEntivity?) {
                showToast(resources.getString(R.string.add_black_list_success))
                val emojiModelList = MessageEntivity.find(MessageEntivity::class.java,
                        "fromid=? and destid=? and uniqueness=?", fromid, destid, "_")
                if (emojiModelList.size > 0) {
                    emojiModelList[0].delete()
                }

                // 修改本地缓存
                val friend = ImFriendEntivity.findById(ImFriendEntivity::class.java, id)
                friend.isBlack = "1"
                friend.save()

                EventBus.getDefault().post("拉黑_$destid")
                EventBus.getDefault().post("1101")
                EventBus.getDefault().post(1010)
                scrollToFinishActivity()
            }

            override fun onResultError(ex: ApiException) {
                Log.i("-----", "--001ex.getDisplayMessage()--" + ex.displayMessage)
            }
        })
    }

    /**
     * The result code is not checked, so any result for remarkRequestCode that carries a non-blank
     * remark replaces the displayed name. friendInfo itself is left unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == remarkRequestCode && data != null) {
            if (!(data.getStringExtra(remark)).isNullOrBlank()) {
                findViewById<TextView>(R.id.tv_nick_name).text = data.getStringExtra(remark)
            }

        }
    }
}
