/*
 * Holds apply result, status, id and sign flag, each possibly null.
 */
package com.talnevel.xs.core.bean

data class AuthVerifyJoinVapplyBean(
        val applyResult: String?,
        val applyStatus: String?,
        val id: Int?,
        val signFlag: String?
)
