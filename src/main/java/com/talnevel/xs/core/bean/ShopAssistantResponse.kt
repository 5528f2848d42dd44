package com.talnevel.xs.core.bean

/**
 * 小助手：
 *  name：店铺名称
 *  workTime：工作时间
 *  notification：微信公众号消息提醒
 *  watchTrade：云喇叭语音提醒
 */
data class ShopAssistantResponse (
    val name: String?,
    val workTime: String?,
    val notification: Boolean?,
    val watchTrade: Boolean?
)
