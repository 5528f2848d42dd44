/*
 * A withdrawal pre-check request; unlike the other beans, every field here is non-null.
 */
package com.talnevel.xs.core.bean

data class WithDrawPreRequest(
    val amount: String,
    val cardId: Int,
    val extractTime: String,
    val walletPayPwd: String
)
