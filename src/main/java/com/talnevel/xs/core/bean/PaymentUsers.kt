/*
 * Holds one user's name and pay info; either may be null.
 */
package com.talnevel.xs.core.bean

data class PaymentUsers(val userName: String?, val payInfo: String?)
