package com.talnevel.xs.core.bean

/**
 * deviceTypeName：设备类型名称
 * deviceTypeCode： 设备类型码，S-SPOS设备、P-pos设备，H-盒子，D-单码，T-收款贝
 * devNo：设备券
 * devTypeCode： 设备类型码，S-SPOS设备、P-pos设备，H-盒子，D-单码，T-收款贝
 * devTypeName： 设备类型名称
 * termType： 是否试用终端，0否，1是
 * orgId： 登录用户机构id
 * state：是否屏蔽，0-未屏蔽，1-屏蔽状态
 */

data class TerminalToolsListResponse (
    val deviceTypeName: String?,
    val deviceTypeCode: String?,
    val devNo: String?,
    val devTypeCode: String?,
    val devTypeName: String?,
    val termType: String?,
    val orgId: String?,
    val state: String?
)
