/*
 * Connects the customer-service chat screen to the BotKit and BotLib clients. initView sets the
 * user portrait and registers visitor details built from app-wide user data, and onDestroy tears
 * that client state down again.
 */
package com.talnevel.xs.core.ui.customerservice

import com.sytatia.botkit.BotKitClient
import com.sytatia.botlib.BotLibClient
import com.sytatia.botlib.VisitorInfo
import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.config.AppConfig
import com.talnevel.xs.core.utils.KLog
import com.talnevel.xs.siliaonew.app.App

/**
 * @描述 在线客服
 */
class CustomerOnLineServiceActivity : UenBaseActivity(), BotLibClient.ConnectionListener {

    override fun onDestroy() {
        // Both clients are reached through getInstance, so their connection and messages outlive
        // this activity unless they are cleared here.
        super.onDestroy()

        // 断开连接
        BotLibClient.getInstance().disconnect()
        // 清除所有消息内容
        BotKitClient.getInstance().removeAllMessages()
    }

    override fun initView() {
        KLog.d("CustomerOnLineServiceActivity",  "${AppConfig.userId}=" +
                "===${AppConfig.userName}====${App.getInstance().myUserId}")
        setTitleText("在线客服")

        val botKitInstance = BotKitClient.getInstance()
        // 设置用户默认头像
        botKitInstance.setPortraitUser(resources.getDrawable(com.talnevel.xs.R.drawable.logo))

        // 设置访客信息
        val visitorInfo = VisitorInfo()
        visitorInfo.userId = App.getInstance().myUserId
        visitorInfo.userName = AppConfig.userName
        visitorInfo.company = "示例公司"
        visitorInfo.mail = "Email"
        visitorInfo.nickName = "新闪"
        visitorInfo.remarks = "无"
        visitorInfo.phone = AppConfig.mobile
        BotKitClient.getInstance().setVisitor(visitorInfo)
    }

    override fun bindLayout(): Int = R.layout.account_activity_on_line_service

    override fun onConnectionStateChanged(state: Int) {
    }
}
