/*
 * Shows the current user's stored system notifications in a list, picking an item layout by each
 * message's type code and opening a bill, shop or web page when an item is tapped. initView builds
 * the adapter before queryData loads rows, because queryData hands the list to that adapter. Each
 * message's content is JSON parsed into a SystemMessageContentBean, and some types carry a second
 * JSON string in extJson. Scrolling back to the top zeroes the unread count on the stored
 * MessageEntivity and marks the loaded unread messages as read.
 */
package com.talnevel.xs.siliaonew.uis.activities

import android.arch.lifecycle.ViewModelProvider
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.TextView

import com.google.gson.Gson
import com.talnevel.xs.R
import com.talnevel.xs.core.base.BaseAdapter
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.ui.bill.BillDetailActivity
import com.talnevel.xs.core.ui.bill.BillViewModel
import com.talnevel.xs.core.ui.notification.ShopNotificationDetailActivity
import com.talnevel.xs.core.ui.webview.CommonWebActivity
import com.talnevel.xs.core.ui.webview.H5UrlRouter
import com.talnevel.xs.core.ui.webview.Url
import com.talnevel.xs.core.utils.AmountUtil
import com.talnevel.xs.core.utils.DateUtils
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.siliaonew.app.App
import com.talnevel.xs.siliaonew.bean.SystemMessageContentBean
import com.talnevel.xs.siliaonew.bean.SystemMessageJsonExtension
import com.talnevel.xs.siliaonew.entities.ImMessage
import com.talnevel.xs.siliaonew.entities.MessageEntivity

import kotlinx.android.synthetic.main.activity_message_notification_layout.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

class MessageNotificationActivity : UenBaseActivity() {

    private lateinit var adapter: BaseAdapter<ImMessage>
    private lateinit var viewModel: BillViewModel

    /**
     * Both lists are filled in queryData; messages backs the adapter and getItemViewType, and
     * unReadMessages is marked read by the scroll listener.
     */
    private lateinit var messages: List<ImMessage>
    private lateinit var unReadMessages: List<ImMessage>

    /**
     * Newest stored row for this user with from_type 3; it is set only when queryData finds one,
     * and its messageNum is zeroed once the list reaches the top.
     */
    private lateinit var messageEntivity: MessageEntivity

    /**
     * View type ids that getItemViewType returns and getLayoutId maps back to layouts; T001 and
     * T002 share the payment id.
     */
    private val MESSAGE_TYPE_PAYMENT = 0
    private val MESSAGE_TYPE_SHOP = 1
    private val MESSAGE_TYPE_SCORE = 2
    private val MESSAGE_TYPE_ACTIVITY = 3

    override fun bindLayout(): Int = R.layout.activity_message_notification_layout

    override fun initView() {
        setTitleText("消息通知")
        viewModel = ViewModelProvider.AndroidViewModelFactory(application).create(BillViewModel::class.java)

        // Must run before queryData, which calls adapter.setData on the lateinit adapter.
        initRecyclerview()

        queryData()
    }

    private fun queryData() {
        val list = MessageEntivity.find(MessageEntivity::class.java, "destid=? and from_type=?", arrayOf(App.getInstance().myUserId, "3"), null, "time desc", null)

        // With no row the method stops here, so messages is never loaded, the adapter gets no data
        // and ll_empty keeps its layout visibility.
        if (list.isNullOrEmpty()) return

        messageEntivity = list[0]

        // The ordering sits inside the where string, newest first, so position 0 is the newest
        // message; the unread query below uses the same order.
        messages = ImMessage.find(ImMessage::class.java, "destid=? and from_type=? order by send_time desc", arrayOf(App.getInstance().myUserId, 3.toString()), null, null, null)

        if (messages.isNullOrEmpty()) {
            ll_empty.visibility = VISIBLE
        } else {
            ll_empty.visibility = GONE
        }

        // getItemViewType reads the messages field directly, so it must be the same list given to
        // the adapter here.
        adapter.setData(messages)

        unReadMessages = ImMessage.find(ImMessage::class.java, "destid=? and from_type=? and is_read=0 order by send_time desc", arrayOf(App.getInstance().myUserId, 3.toString()), null, null, null)

        // Index of the oldest unread message (list is ordered newest first), -1 if none
        val lastUnRead = messages.indexOfLast { !it.isRead }

        // The banner appears only with three or more unread messages, e.g. 5 unread shows it with
        // the count 5, while 2 keeps it hidden.
        if (unReadMessages.size >= 3) {
            tv_unread.text = "${unReadMessages.size}条未读消息"
            ll_go_top.visibility = VISIBLE
        } else {
            ll_go_top.visibility = GONE
        }

        ll_go_top.click {
            rv_list.smoothScrollToPosition(0)
        }

        // Jumps to the oldest unread message only when it sits at index 3 or later, e.g. index 7
        // scrolls to 7, while an index of 0 to 2 leaves the list at the top.
        if (lastUnRead >= 3) {
            rv_list.scrollToPosition(lastUnRead)
        }
    }

    private fun initRecyclerview() {
        rv_list.layoutManager = LinearLayoutManager(this)
        adapter = object : BaseAdapter<ImMessage>() {
            override fun onBindViewHolderImpl(holder: BaseAdapter.BaseViewHolder, position: Int, t: ImMessage) {
                // The content JSON is parsed again on each bind after getItemViewType parsed it;
                // the type here must match the one that chose the layout, since each branch looks
                // up views of that layout.
                val systemMessageContentBean = t.convertToSystemMsg()
                when (systemMessageContentBean.type) {
                    "T001", "T002" -> {
                        holder.getView<TextView>(R.id.tv_time)?.text = DateUtils.formatDateTimeMill(systemMessageContentBean.sendTime)
                        holder.getView<TextView>(R.id.tv_state)?.text = systemMessageContentBean.summary
                        // For payment types the content field holds the amount, formatted with
                        // thousands separators.
                        holder.getView<TextView>(R.id.tv_money)?.text = AmountUtil.formatAmountWithComma(systemMessageContentBean.content)
                        holder.itemView.click {
                            goToBillDetail(systemMessageContentBean, t)
                        }
                    }

                    "T003" -> {
                        // When extJson is null nothing is bound and no click handler is set, so a
                        // recycled holder may show an earlier item's text.
                        systemMessageContentBean?.extJson?.let { json ->
                            val systemMessageJsonExtension = json.convertExtJson()

                            holder.getView<TextView>(R.id.tv_time)?.text = DateUtils.formatDateTimeMill(systemMessageContentBean.sendTime) //sendTime
                            holder.getView<TextView>(R.id.tv_title)?.text = systemMessageContentBean.title //title
                            holder.getView<TextView>(R.id.tv_serial_number)?.text = systemMessageJsonExtension.tradeNo //tradeNo
                            holder.getView<TextView>(R.id.tv_level_up_reason)?.text = systemMessageContentBean.content //content

                            holder.itemView.click {
                                getToShopDetail(t)
                            }
                        }
                    }

                    "T004" -> {
                        systemMessageContentBean?.extJson?.let { json ->
                            val systemMessageJsonExtension = json.convertExtJson()

                            //name 点击领取 splite ===

                            holder.getView<TextView>(R.id.tv_time)?.text = DateUtils.formatDateTimeMill(systemMessageContentBean.sendTime)
                            holder.getView<TextView>(R.id.tv_title)?.text = systemMessageContentBean.summary

                            // Null scoreTime falls back to 0; the formatted text is cut at the
                            // first space and then at dashes, and month and day are taken from the
                            // second and third fields, so it needs at least three dash-separated
                            // parts.
                            val scoureTime = DateUtils.formatDateTimeMill(systemMessageJsonExtension.scoreTime?.toLong() ?: 0).split(" ")[0].split("-")
                            holder.getView<TextView>(R.id.tv_score_time)?.text = "${scoureTime[1]}月${scoureTime[2]}日"

                            holder.getView<TextView>(R.id.tv_level_up_reason)?.let {
                                // Appending the label behind a === marker means split[1] is the
                                // label when the content has no ===, e.g. content "abc" gives "abc
                                // X" with end 4 and length 5.
                                val split = (systemMessageContentBean.content + "===点击领取>>").split("===")
                                val str = split[0] + " " + split[1]
                                val spanable = SpannableStringBuilder(str)
                                val start = split[0].length
                                val end = spanable.length - split[1].length
                                val lenght = spanable.length
                                val color = ContextCompat.getColor(it.context.applicationContext, R.color.cDE252B)
                                // Colours from end to the end of the text, which is split[1], e.g.
                                // only X in "abc X"; start is not used.
                                spanable.setSpan(ForegroundColorSpan(color), end, lenght, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                                it.text = spanable
                            }
                            holder.itemView.click {
                                goToScore()
                            }
                        }
                    }

                    "T005" -> {
                        systemMessageContentBean.extJson?.let { json ->
                            val systemMessageJsonExtension = json.convertExtJson()
                            holder.getView<TextView>(R.id.tv_time)?.text = DateUtils.formatDateTimeMill(systemMessageContentBean.sendTime)
                            holder.getView<TextView>(R.id.tv_state)?.text = systemMessageContentBean.title
                            holder.getView<TextView>(R.id.tv_level_up_reason)?.text = systemMessageContentBean.content.toString()
                            // The amount from extJson is shown as-is, not run through AmountUtil
                            // like the payment types.
                            holder.getView<TextView>(R.id.tv_money)?.text = systemMessageJsonExtension.amount
                            holder.itemView.click {
                                goToActivity()
                            }
                        }
                    }
                }
            }

            // Unknown view types fall back to the payment layout.
            override fun getLayoutId(viewType: Int): Int {
                return when (viewType) {
                    MESSAGE_TYPE_PAYMENT -> R.layout.item_message_notification_payment
                    MESSAGE_TYPE_SHOP -> R.layout.item_message_notification_shop
                    MESSAGE_TYPE_SCORE -> R.layout.item_message_notification_score
                    MESSAGE_TYPE_ACTIVITY -> R.layout.item_message_notification_activity
                    else -> R.layout.item_message_notification_payment
                }
            }

            override fun getItemViewType(position: Int): Int {
                // Parses the message again to choose the layout; types outside T001–T005 take the
                // base adapter's view type.
                val convertToSystemMsg = messages[position].convertToSystemMsg()
                return when (convertToSystemMsg.type) {
                    "T001" -> MESSAGE_TYPE_PAYMENT
                    "T002" -> MESSAGE_TYPE_PAYMENT
                    "T003" -> MESSAGE_TYPE_SHOP
                    "T004" -> MESSAGE_TYPE_SCORE
                    "T005" -> MESSAGE_TYPE_ACTIVITY
                    else -> super.getItemViewType(position)
                }
            }


        }
        rv_list.adapter = adapter
        // Reaching the top counts as having read everything: on every scroll event while item 0 is
        // fully visible the banner is hidden, messageNum is set to 0 and each loaded unread
        // message is saved as read.
        rv_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The cast relies on the LinearLayoutManager set in this method.
                if ((recyclerView.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition() == 0) {
                    ll_go_top.visibility = GONE
                    messageEntivity.messageNum = 0
                    messageEntivity.save()
                    unReadMessages.forEach {
                        it.isRead = true
                        it.save()
                    }
                }
            }
        })

    }

    internal fun goToScore() {
        startActivity<CommonWebActivity>("url" to H5UrlRouter.url(Url.INTEGRAL))
    }

    internal fun goToActivity() {
        startActivity<CommonWebActivity>("url" to H5UrlRouter.url(Url.REDPOCKET))
    }

    /**
     * Parses the message's content string as JSON into the bean; used by both getItemViewType and
     * the bind code.
     */
    private fun ImMessage.convertToSystemMsg(): SystemMessageContentBean {
        return Gson().fromJson<SystemMessageContentBean>(content, SystemMessageContentBean::class.java)
    }

    /**
     * Parses an extJson string into the extension bean with a new Gson each call.
     */
    private fun String.convertExtJson(): SystemMessageJsonExtension {
        return Gson().fromJson<SystemMessageJsonExtension>(this, SystemMessageJsonExtension::class.java)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Posts the integer 1003 to the default EventBus when the screen is destroyed, so Int
        // subscribers can react after the list may have been marked read.
        EventBus.getDefault().post(1003)
    }

    internal fun goToBillDetail(systemMessageContentBean: SystemMessageContentBean, imMessage: ImMessage) {
        // extJson is parsed once more here; type and tradeNo from it become the extras
        // BillDetailActivity receives.
        val fromJson = Gson().fromJson(systemMessageContentBean.extJson, SystemMessageJsonExtension::class.java)
        val intent = Intent(this, BillDetailActivity::class.java)
        intent.putExtra("type", fromJson.type)
        intent.putExtra("tradeNo", fromJson.tradeNo)
        startActivity(intent)
    }

    internal fun getToShopDetail(imMessage: ImMessage) {
        //跳转商家升级详情
        val intent = Intent(this, ShopNotificationDetailActivity::class.java).putExtra("data", imMessage)
        startActivity(intent)
    }

    private fun hasRead(imMessage: ImMessage) {
        imMessage.isRead = true
        imMessage.save()
        val tempNum = messageEntivity.messageNum - 1
        messageEntivity.messageNum = if (tempNum > 0) tempNum else 0
        messageEntivity.save()
    }
}
