package com.talnevel.xs.core.bean

/**
 * 开通收款码对象
 * @param rspCod 响应码
 * @param rspMsg 响应信息
 * @param balance 可提现余额
 * @param realWithdrawAmount 该卡可提现余额
 * @param withdrawFee 提现手续费
 * @param bindCardId 绑定的银行卡ID
 * @param bindCardInfo 绑定银行卡信息
 */
data class OpenPayeeCodeBean(val rspCod:String?,
                             val rspMsg:String?,
                             val balance:String?,
                             val realWithdrawAmount:String?,
                             val withdrawFee:String?,
                             val deductFeeType:String?,
                             val bindCardId:Int?,
                             val bindCardInfo:String?)
