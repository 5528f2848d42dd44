package com.talnevel.xs.core.ui.webview

/**
 * @Description: 同步用户信息给H5页面使用
 */

data class WebUserInfo(val userId: String, val userName: String, val userPhone: String)
