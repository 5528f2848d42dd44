/*
 * Shows one system notification passed in the launching Intent. The ImMessage content is parsed by
 * Gson into a SystemMessageContentBean, and that bean's optional extJson string is parsed a second
 * time into a SystemMessageJsonExtension to get the trade number. initView then fills the title,
 * formatted send time, content and trade number views.
 */
package com.talnevel.xs.core.ui.notification

import android.widget.TextView
import com.google.gson.Gson
import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.utils.DateUtils
import com.talnevel.xs.siliaonew.bean.SystemMessageContentBean
import com.talnevel.xs.siliaonew.bean.SystemMessageJsonExtension
import com.talnevel.xs.siliaonew.entities.ImMessage
import kotlinx.android.synthetic.main.activity_shop_notification_detail.*

class ShopNotificationDetailActivity : UenBaseActivity() {


    companion object {
        const val DATA = "data"
    }

    // Read lazily on first use in initView, so the launcher must put an ImMessage under DATA; the
    // non-null cast throws otherwise.
    private val message: ImMessage by lazy {
        intent.getSerializableExtra(DATA) as ImMessage
    }


    override fun initView() {
        setTitleText("消息详情")

        val systemMesage = convertToSystemMsg(message)

        // When extJson is null or blank the second parse is skipped, so iMMessage is null and the
        // trade number view gets null text.
        val iMMessage = systemMesage.extJson?.takeIf { it.isNotBlank() }?.let { convertExtJson(it) }

        tv_title.text = systemMesage.title
        tv_time.text = DateUtils.formatDateTimeMill(systemMesage.sendTime)
        tv_content.text = systemMesage.content
        tv_trade_no.text = iMMessage?.tradeNo
    }

    private fun convertToSystemMsg(t: ImMessage): SystemMessageContentBean {
        val mGson = Gson()
        return mGson.fromJson(t.content, SystemMessageContentBean::class.java)
    }

    private fun convertExtJson(extJson: String): SystemMessageJsonExtension {
        val mGson = Gson()
        return mGson.fromJson(extJson, SystemMessageJsonExtension::class.java)
    }


    override fun bindLayout() = R.layout.activity_shop_notification_detail
}
