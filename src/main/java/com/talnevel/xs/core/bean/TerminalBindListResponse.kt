package com.talnevel.xs.core.bean

/**
 * deviceTypeName：设备类型名称
 * deviceTypeCode： 设备类型码，S-SPOS设备、P-pos设备，H-盒子，D-单码，T-收款贝
 * devBindTime： 绑定时间，格式YYYY-MM-DD HH24:mm:ss（用于展示）
 * devNo：设备券
 * devStatus： 设备状态名称，【正常、异常】
 * dailyTotalTradeCnt： 当日交易总笔数
 * dailyTotalAmount：当日总金额（用于展示）
 * devPicUrl：设备图标
 * termType：为8583终端状态，0-正式状态，1-试用状态
 */

data class TerminalBindListResponse (

    val deviceTypeName: String?,
    val deviceTypeCode: String?,
    val devNo: String?,
    val devBindTime: String?,
    val devStatus: String?,
    val dailyTotalTradeCnt: String?,
    val dailyTotalAmount: String?,
    val devPicUrl: String?,
    val termType: String?

)
