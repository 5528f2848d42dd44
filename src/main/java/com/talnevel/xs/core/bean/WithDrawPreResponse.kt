package com.talnevel.xs.core.bean

/**
 * 提现预计算：实际到账金额与手续费（元）
 */
data class WithDrawPreResponse(val realWithdrawAmount: String?, val withdrawFee: String?)
