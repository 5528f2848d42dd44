/*
 * Shows the settings page for one group chat and keeps it in step with ChatGroupSettingViewModel.
 * initView creates the view model, reads the group id from the intent, wires the click handlers
 * and observes LiveData for the title, the "load more" link and the member grid. initData fetches
 * the group record and then its members, and fills the name, announcement, notify switch and
 * nickname fields that the click handlers later pass on to other screens. Editor screens are
 * opened for a result, and onActivityResult reruns initData on RESULT_OK. initData uses viewModel,
 * which is only assigned in initView, so initView has to run first.
 */
package com.talnevel.xs.siliaonew.uis.activities.groupmgr

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProvider
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.talnevel.xs.R
import com.talnevel.xs.core.base.BaseAdapter
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.bean.GroupUserInfo
import com.talnevel.xs.core.ui.MainCoreActivity
import com.talnevel.xs.core.utils.DateUtils
import com.talnevel.xs.core.utils.KLog
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.showImage
import com.talnevel.xs.core.utils.ext.showToast
import com.talnevel.xs.core.widget.dialog.CommonDialog
import com.talnevel.xs.core.widget.view.IosSwitchView
import com.talnevel.xs.siliaonew.uis.activities.FriendInfoActivity
import com.talnevel.xs.siliaonew.uis.activities.groupmgr.ChatGroupNameAndNickNameActivity.Companion.GROUP_ID_KEY
import com.talnevel.xs.siliaonew.uis.activities.groupmgr.ChatGroupNameAndNickNameActivity.Companion.GROUP_NAME_KEY
import com.talnevel.xs.siliaonew.uis.activities.groupmgr.ChatGroupNameAndNickNameActivity.Companion.NICK_NAME_KEY
import com.talnevel.xs.siliaonew.uis.activities.groupmgr.ChatGroupNameAndNickNameActivity.Companion.SHOWTYPE_GROUPNAME
import com.talnevel.xs.siliaonew.uis.activities.groupmgr.ChatGroupNameAndNickNameActivity.Companion.SHOWTYPE_KEY
import com.talnevel.xs.siliaonew.uis.activities.groupmgr.ChatGroupNameAndNickNameActivity.Companion.SHOWTYPE_NICKNAME
import com.talnevel.xs.siliaonew.uis.activities.groupmgr.ChatGroupNameAndNickNameActivity.Companion.SHOW_TYPE_CODE_FOR_GROUP_NAME
import com.talnevel.xs.siliaonew.uis.activities.groupmgr.ChatGroupNameAndNickNameActivity.Companion.SHOW_TYPE_CODE_FOR_NICK_NAME
import com.talnevel.xs.siliaonew.utils.StringUtils
import com.yuyh.library.view.CustomToast
import com.yuyh.library.view.image.CircleImageView

import kotlinx.android.synthetic.main.activity_chat_group_setting_layout.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

/**
 * 群聊--设置片面
 */
class ChatGroupSettingActivity : UenBaseActivity() {


    /** Activity数据区 */
    private lateinit var viewModel: ChatGroupSettingViewModel

    /**
     * Assigned in initRecyclerView, which initView calls before it registers the mFriendList
     * observer that uses this adapter.
     */
    private lateinit var adapter: BaseAdapter<GroupUserInfo>

    /**
     * Stays "" when the intent has no extras; initView overwrites it with the Long extra turned
     * into text.
     */
    var groupId: String = ""
    var noticeContent: String? = ""          //群公告内容
    var noticeCreaterName: String? = ""     //公告发布者昵称
    var noticeCreaterHeadUrl: String? = ""   //公告发布者头像
    var noticeCreaterId: String? = ""       //公告发布者ID
    /**
     * Placeholder shown until initData gets a non-null create time; a group without a time keeps
     * "--" or the last formatted value.
     */
    var noticeCreateTime: String = "--"       //公告发布时间
    var groupName: String? = ""      //群名字
    var nickGroupName: String? = ""   //我在本群的昵称

    /**
     * Kept as text, "1" for on and "0" for off, and sent to updateGroupTip exactly as stored.
     */
    var receiveTip = "0" //是否开启新消息通知

    /** Activity的生命周期 */
    override fun initView() {
        // AndroidViewModelFactory builds the view model with the application; ViewModelProvider
        // returns the same instance for this activity until it is finally destroyed.
        viewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application)).get(ChatGroupSettingViewModel::class.java)
        // Sets the title once now, and the observer below updates it on every change; a null count
        // shows as "群聊(null)" through string templating.
        setTitleText("群聊(${viewModel.friendSize.value})")
        viewModel.friendSize.observe(this@ChatGroupSettingActivity, Observer {
            setTitleText("群聊(${viewModel.friendSize.value})")
        })
        // With no extras the result is null and groupId stays ""; with extras but no such key,
        // Bundle.getLong gives 0, so groupId becomes "0".
        val extraGroupId = intent?.extras?.getLong(INTENT_GROUP_ID_KEY)
        extraGroupId?.let { groupId = it.toString() }
        KLog.e("群组设置获取的groupId：", extraGroupId.toString())

        //初始化群好友的列表
        initRecyclerView()

        //群聊名称 RelativeLayout
        rlGroupChatName.click {
            //编辑群名称
            startActivityForResult<ChatGroupNameAndNickNameActivity>(SHOW_TYPE_CODE_FOR_GROUP_NAME,
                    SHOWTYPE_KEY to SHOWTYPE_GROUPNAME, GROUP_ID_KEY to groupId, GROUP_NAME_KEY to groupName)
        }
        //群公告 RelativeLayout
        rlGroupAnnouncement.click {
            // Null admin state counts as allowed here, so the page opens until isAdmin reports
            // false. Only an empty notice together with an explicit false shows the permission
            // dialog.
            if (!noticeContent.isNullOrEmpty() || viewModel.isAdmin.value != false) {
                //查看群公告
                startActivityForResult<ChatGroupAnnouncementActivity>(2015,
                        "isAdmin" to viewModel.isAdmin.value,
                        "noticeContent" to noticeContent, "groupId" to groupId, "noticeCreaterName" to noticeCreaterName,
                        "noticeCreateTime" to noticeCreateTime, "noticeCreaterHeadUrl" to noticeCreaterHeadUrl)
            } else {
                // Reached only when the notice is empty and isAdmin is explicitly false.
                showNoticeDialog()
            }
        }
        //群公告 llGroupAnnouncement
        llGroupAnnouncement.click {
            // Forwards to rlGroupAnnouncement, so both rows go through the same admin and notice
            // check.
            rlGroupAnnouncement.performClick()
        }

        //我在本群的昵称 RelativeLayout
        rlChatGroupNickName.click {
            //编辑昵称
            startActivityForResult<ChatGroupNameAndNickNameActivity>(SHOW_TYPE_CODE_FOR_NICK_NAME,
                    SHOWTYPE_KEY to SHOWTYPE_NICKNAME, GROUP_ID_KEY to groupId, NICK_NAME_KEY to nickGroupName)
        }

        //消息免打扰
        switchNotify.toggleSwitch(false)  //默认为不开启
        //设置选中的颜色
        switchNotify.setColor(ContextCompat.getColor(this, R.color.cDE252B),
                ContextCompat.getColor(this, R.color.cDE252B))
        //switch开关的监听
        switchNotify.setOnStateChangedListener(object : IosSwitchView.OnStateChangedListener {
            // The listener sets the switch itself, then updates receiveTip and sends it; the empty
            // callback means the UI does not wait for or react to the server's answer.
            override fun toggleToOn(view: IosSwitchView?) {
                view?.toggleSwitch(true)
                receiveTip = "1"
                viewModel.updateGroupTip(groupId, receiveTip) {
                }
            }

            // Mirror of toggleToOn with "0"; the switch is already off before the request goes
            // out.
            override fun toggleToOff(view: IosSwitchView?) {
                view?.toggleSwitch(false)
                receiveTip = "0"
                viewModel.updateGroupTip(groupId, receiveTip) {
                }
            }
        })


        //清空聊天记录
        rlDeleteAllChatRecord.click {
            showDeleteRecordConfirmDialog()
        }
        //退出群聊
        tvQuitChatGroup.click {
            showExitConfirmDialog()
        }

        // Each true value installs a new click listener on tvLoadMore, replacing the one before;
        // false only hides the view.
        viewModel.isNeedMore.observe(this@ChatGroupSettingActivity, Observer {
            if (viewModel.isNeedMore.value == true) {
                tvLoadMore.visibility = View.VISIBLE
                //查看所有群聊成员
                tvLoadMore.click {
                    startActivity<ChatGroupSettingLookAllActivity>("groupid" to groupId)
                }
            } else {
                tvLoadMore.visibility = View.GONE
            }
        })

        // Replaces all adapter data and redraws the whole grid instead of applying item-level
        // changes.
        viewModel.mFriendList.observe(this@ChatGroupSettingActivity, Observer {
            adapter.setData(viewModel.mFriendList.value)
            adapter.notifyDataSetChanged()
        })
    }

    /**
     * Also called from onActivityResult, so every field set here must tolerate being reassigned on
     * reload.
     */
    override fun initData() {
        super.initData()
        //根据群ID，查询群组信息
        groupId?.let {
            // The member lookup is nested inside this callback, so noticeCreaterId is already set
            // when creator names are matched.
            viewModel.getGroupById(it) { info ->
                //群聊的名称
                groupName = info.name
                tvGroupChatName.text = groupName
                //群公告的标题
                noticeContent = StringUtils.null2Length0(info.noticeContent)
                tvGroupAnnouncement.text = noticeContent
                //群公告发布者
                noticeCreaterId = info.noticeCreaterId
                //群公告发布时间  键值为noticeCreateTime
                info.noticeCreateTime?.let { createTime ->
                    noticeCreateTime = DateUtils.formatDateTimeMill(createTime.toLong())
                }

                //判断是否有群公告
                if (noticeContent.isNullOrEmpty()) {
                    // Empty notice: show the one-line row with its arrow and hide the expanded
                    // block; otherwise the reverse, with the text placed in tvGroupAnnouncement2.
                    llGroupAnnouncement.visibility = View.GONE
                    tvGroupAnnouncement.visibility = View.VISIBLE
                    ivGroupAnnouncementRight.visibility = View.VISIBLE
                } else {
                    llGroupAnnouncement.visibility = View.VISIBLE
                    tvGroupAnnouncement.visibility = View.GONE
                    ivGroupAnnouncementRight.visibility = View.GONE
                    tvGroupAnnouncement2.text = noticeContent
                }

                //是否开启新消息通知：0不开启 1 开启
                receiveTip = info.receiveTip.toString()
                // Any value other than "1", including the text "null", leaves the switch off.
                if (receiveTip == "1") {
                    //开启新消息通知
                    switchNotify.toggleSwitch(true)
                } else {
                    //不开启新消息通知
                    switchNotify.toggleSwitch(false)
                }

                //根据group组ID，获取群成员信息
                viewModel.getGroupMember(it) { list ->
                    for (item in list) {
                        // Matches on the text form of userId; with several matches the last one
                        // wins, and with none the name and avatar keep their previous values.
                        if (item.userId.toString() == noticeCreaterId) {
                            noticeCreaterName = item.nickName
                            noticeCreaterHeadUrl = item.headUrl
                        }
                    }
                    // Uses the group nickname from the view model and falls back to the current
                    // user's nickname when it is null or empty; it is shown only after the member
                    // list returns.
                    nickGroupName = if (viewModel.nickName.value.isNullOrEmpty())
                        viewModel.currentUser.value?.nickName else viewModel.nickName.value
                    tvChatGroupNickName.text = nickGroupName
                }

            }
        }

    }


    private fun initRecyclerView() {
        // Five columns, so for example 12 tiles fill three rows of 5, 5 and 2.
        revFriends.layoutManager = GridLayoutManager(this, 5)
        adapter = object : BaseAdapter<GroupUserInfo>() {
            override fun onBindViewHolderImpl(holder: BaseViewHolder, position: Int, item: GroupUserInfo) {
                val ivAuthPic = holder.getView(R.id.iv_auth_pic) as CircleImageView?
                val tvName = holder.getView(R.id.tv_name) as TextView?
                val llAllGroup = holder.getView(R.id.ll_group_chat) as LinearLayout?

                tvName?.text = item.nickName
                // showType picks the tile kind: 0 is a member, 1 is the invite tile, 2 is the
                // remove tile; any other value sets only the name.
                when (item.showType) {
                    0 -> {
                        ivAuthPic?.showImage(item.headUrl)
                        llAllGroup?.setOnClickListener {
                            // Opens the member's profile with type 0, the user id as a Long and
                            // from 3.
                            startActivity<FriendInfoActivity>("type" to 0, "uid" to item.userId.toLong(), "from" to 3)
                        }
                    }
                    1 -> {
                        ivAuthPic?.setImageResource(R.drawable.icon_group_chat_add)
                        llAllGroup?.setOnClickListener {
                            //邀请群成员
                            showToast("邀请群成员，开发中", CustomToast.INFO)
                        }
                    }
                    2 -> {
                        ivAuthPic?.setImageResource(R.drawable.icon_group_chat_decrease)
                        llAllGroup?.setOnClickListener {
                            //移除群成员
                            if (viewModel.isAdmin.value == true) {
                                // Request code 2016 is one that onActivityResult handles by
                                // reloading the page.
                                startActivityForResult<ChatGroupDeleteUserActivity>(2016, "groupid" to groupId)
                            } else {
                                // Anyone whose isAdmin is false or still null gets this toast
                                // instead of the remove screen.
                                showToast("只有群组或群管理员才能移除群组成员。", CustomToast.INFO)
                            }
                        }
                    }
                }
            }

            override fun getLayoutId(viewType: Int): Int = R.layout.item_group_friend
        }
        // The initial value may be null before the view model posts a list; the mFriendList
        // observer fills it in later.
        adapter.setData(viewModel.mFriendList.value)
        revFriends.adapter = adapter
    }

    /**
     * 群主选项--退出并删除群聊
     */

    private fun showExitConfirmDialog() {
        // Confirm dialog for leaving the group; cancel only closes it, and OK closes it and then
        // asks the view model to quit.
        CommonDialog(this@ChatGroupSettingActivity, R.style.UenCommonDialog,
                R.layout.base_common_dialog, false).handle { dialog, view ->
            view.findViewById<TextView>(R.id.tv_content).text = "删除并退出后，将不再接收此\n群聊信息"
            // Closes the dialog and leaves the group state unchanged.
            view.findViewById<TextView>(R.id.tv_cancle).click {
                dialog.dismiss()
            }
            view.findViewById<TextView>(R.id.tv_ok).click {
                // The dialog closes before quitGroup is called; navigation happens only in the
                // callback passed to quitGroup.
                dialog.dismiss()
                //退出群组
                groupId?.let { id ->
                    viewModel.quitGroup(id) {
                        //退出群组并跳转到首页
                        startActivity<MainCoreActivity>("page" to 2)
                        // MainCoreActivity opens on page 2, and finish() removes this screen so it
                        // does not stay behind the home page.
                        finish()
                    }
                }
            }
        }.show()

    }

    private fun showDeleteRecordConfirmDialog() {
        // Confirm dialog for clearing the chat history; both buttons close it first.
        CommonDialog(this@ChatGroupSettingActivity, R.style.UenCommonDialog,
                R.layout.base_common_dialog, false).handle { dialog, view ->
            //清空聊天记录消息框
            view.findViewById<TextView>(R.id.tv_content).text = "确定删除群的聊天记录吗？"
            view.findViewById<TextView>(R.id.tv_cancle).click {
                dialog.dismiss()
            }
            view.findViewById<TextView>(R.id.tv_ok).click {
                dialog.dismiss()
                //清空聊天记录
                showToast("清空聊天记录，回调接口或者方法")
            }
        }.show()

    }

    /**
     * Message-only dialog: the cancel button is hidden, so the relabelled OK button is the only
     * way to close it.
     */
    private fun showNoticeDialog() {
        CommonDialog(this@ChatGroupSettingActivity, R.style.UenCommonDialog,
                R.layout.base_common_dialog, false).handle { dialog, view ->
            //群公告权限提示框
            view.findViewById<TextView>(R.id.tv_content).text = "只有群主或群管理员才能修改群公告。"
            view.findViewById<TextView>(R.id.tv_cancle).visibility = View.GONE
            view.findViewById<TextView>(R.id.tv_ok).text = "我知道了"
            view.findViewById<TextView>(R.id.tv_ok).click {
                dialog.dismiss()
            }
        }.show()

    }


    companion object {
        /**
         * The value under this key is read with getLong in initView, so callers must put a Long.
         */
        const val INTENT_GROUP_ID_KEY = "groupid"
    }

    /**
     * 布局id
     */
    override fun bindLayout(): Int = R.layout.activity_chat_group_setting_layout

    /**
     * Reloads everything through initData after any of the four editor screens reports RESULT_OK;
     * a cancelled screen or an unknown request code leaves the page as it is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // 2015 is the announcement screen and 2016 the member removal screen; the two
            // constants belong to the name and nickname editor.
            2016, 2015, SHOW_TYPE_CODE_FOR_NICK_NAME, SHOW_TYPE_CODE_FOR_GROUP_NAME -> {
                if (resultCode == Activity.RESULT_OK) {
                    //刷新页面数据
                    initData()
                }
            }
        }


    }

}
