/*
 * Immutable request holding three non-null strings with no defaults.
 */
package com.talnevel.xs.core.bean

data class ForgetPwdRequest(val msgCode:String,val newPassword:String,val phoneNumber:String)
