/*
 * Carries a user's profile and account state.
 */
package com.talnevel.xs.core.bean

/**
 * userId is the only non-nullable property, so constructing an instance needs a value for it. The
 * status and flag properties are all strings rather than booleans, so checks on them must compare
 * string values.
 */
data class UserInfoResponse(val mobile: String?,
                            val nickName: String?,
                            val headUrl: String?,
                            val userId: String,
                            val isPayPwd: String?,
                            val shopStatus: String?,
                            val isauth: String?,
                            val fingerprintPwd: String?,
                            val fingerprintStatus: String?,
                            val baseUser: BaseUser?,
                            val shopName: String?,
                            val rnStatus: String?,
                            val idPicStatus: String?,
                            val fcStatus: String?,
                            val depositCardStatus: String?,
                            val idNo: String?,
                            val cardCount: String?,
                            val shopType: String?)
{
}
