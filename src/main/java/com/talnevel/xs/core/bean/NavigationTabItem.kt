package com.talnevel.xs.core.bean

/**
 * @Description 首页底部导航栏
 */
data class NavigationTabItem(
    var id:Int = -1,
    var title:String = "",
    var icon:String = "",
    var pressedIcon:String = "",
    var action: String = ""
)
