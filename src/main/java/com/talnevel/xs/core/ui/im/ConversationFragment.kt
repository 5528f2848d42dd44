/*
 * Shows the signed-in user's conversations as a list, newest first, with two buttons above it that
 * open the address book and group creation. load() reads the rows from the local MessageEntivity
 * table and passes them to the adapter. It runs on every onResume and on every MessageEntivity
 * event posted on EventBus, so each change rebuilds the whole list from storage. The subscription
 * starts in initView and ends in onDestroyView, which ties it to the view's lifetime. Tapping a
 * row opens a one-to-one chat, a group chat or the notification list, chosen by the row's
 * fromType.
 */
package com.talnevel.xs.core.ui.im

import com.google.gson.Gson
import com.talnevel.xs.siliaonew.entities.MsgEntity
import com.talnevel.xs.siliaonew.bean.SystemMessageContentBean
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.talnevel.xs.R
import com.talnevel.xs.core.base.BaseAdapter
import com.talnevel.xs.core.base.BaseFragment
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.showImage
import com.talnevel.xs.siliaonew.app.App
import com.talnevel.xs.siliaonew.entities.MessageEntivity
import com.talnevel.xs.siliaonew.uis.activities.AddToGroupActivity
import com.talnevel.xs.siliaonew.uis.activities.ChatGroupActivity
import com.talnevel.xs.siliaonew.uis.activities.ChatlistActivity
import com.talnevel.xs.siliaonew.uis.activities.MessageNotificationActivity
import java.text.SimpleDateFormat
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 首页第三个标签：通讯录和发起群聊的入口，会话列表（每个会话一行，最新的在上）
 */
class ConversationFragment : BaseFragment() {

    private val adapter = object : BaseAdapter<MessageEntivity>() {
        override fun getLayoutId(viewType: Int): Int = R.layout.item_conversation

        // Binds one row: avatar, nick, a preview decoded by message type, the time, an unread
        // badge and the tap target.
        override fun onBindViewHolderImpl(holder: BaseAdapter.BaseViewHolder, position: Int, t: MessageEntivity) {
            holder.getView<ImageView>(R.id.iv_head_conversation)?.showImage(t.imgUrl)
            holder.getView<TextView>(R.id.tv_nick_conversation)?.text = t.nick
            // 文字消息（34）的内容是 MsgEntity JSON，系统通知（67）的是 SystemMessageContentBean JSON
            holder.getView<TextView>(R.id.tv_content_conversation)?.text = when (t.type) {
                34 -> Gson().fromJson(t.content, MsgEntity::class.java).msgString
                // For system notices only the title is previewed; any type other than 34 or 67
                // shows content exactly as stored.
                67 -> Gson().fromJson(t.content, SystemMessageContentBean::class.java).title
                else -> t.content
            }
            // time is read as epoch milliseconds and shown without a year, for example 03-09
            // 14:05.
            holder.getView<TextView>(R.id.tv_time_conversation)?.text = SimpleDateFormat("MM-dd HH:mm").format(Date(t.time))
            holder.getView<TextView>(R.id.tv_num_conversation)?.apply {
                text = t.messageNum.toString()
                // The count text is always written, but the badge shows only when the count is
                // positive: 0 hides it and 3 shows 3.
                visibility = if (t.messageNum > 0) View.VISIBLE else View.GONE
            }
            // The listener is set again on every bind, so a recycled row opens the conversation it
            // currently shows.
            holder.itemView.click {
                // 1 单聊，2 群聊，3 系统通知
                val intent = when (t.fromType) {
                    // The same destid column is sent under key destid for fromType 1 and under key
                    // groupid for fromType 2; any other fromType, not only 3, opens the
                    // notification list.
                    1 -> Intent(activity, ChatlistActivity::class.java).putExtra("destid", t.destid)
                    2 -> Intent(activity, ChatGroupActivity::class.java).putExtra("groupid", t.destid)
                    else -> Intent(activity, MessageNotificationActivity::class.java)
                }
                startActivity(intent)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_conversation

    override fun initView(view: View) {
        view.findViewById<View>(R.id.tv_address_book_conversation).click {
            startActivity(Intent(activity, AddressBookActivity::class.java))
        }
        view.findViewById<View>(R.id.tv_create_group_conversation).click {
            startActivity(Intent(activity, AddToGroupActivity::class.java))
        }
        // The adapter is a field built once with the fragment, so a recreated view reattaches the
        // same adapter and keeps its last data until load runs.
        view.findViewById<RecyclerView>(R.id.rv_conversation).run {
            layoutManager = LinearLayoutManager(activity)
            adapter = this@ConversationFragment.adapter
        }
        // Pairs with the unregister in onDestroyView, so events reach onConversation only while
        // the view exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume picks up rows stored while another screen was on top.
        load()
    }

    /** ServiceDataAnalyse posts the row it kept for each message it stores: the list follows while shown or hidden. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConversation(row: MessageEntivity) {
        // The posted row itself is ignored; the reload re-reads everything, which also reorders
        // the list by time.
        load()
    }

    /**
     * Replaces the adapter's data with every row sent by this user plus the system notices
     * addressed to them; both query placeholders get the same user id.
     */
    private fun load() {
        // system notices (fromType 3) are kept with the sender as fromid and this user as destid
        val me = App.getInstance().myUserId
        // The null arguments leave grouping and limit unset, and "time desc" puts the latest row
        // first.
        adapter.setData(MessageEntivity.find(MessageEntivity::class.java, "fromid = ? or (from_type = 3 and destid = ?)", arrayOf(me, me), null, "time desc", null))
    }
}
