package com.talnevel.xs.core.ui.webview

data class WebClientInfo(
    val clientVersion: String,//客户端版本号
    val clientType: String,//客户端类型
    val clientName: String,//客户端名称
    val uuid: String//手机唯一标识
)
