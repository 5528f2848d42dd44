/*
 * Holds high and low amounts and a switch for each of invite, newperson and promotion, plus
 * success and tobe-success amounts. Every field is a nullable String, so callers must handle null
 * and parse the values.
 */
package com.talnevel.xs.core.bean

data class ActivityRedPocketBean(
        val inviteHighAmount: String?,
        val inviteLowAmount: String?,
        val inviteSwitch: String?,
        val newpersonHighAmount: String?,
        val newpersonLowAmount: String?,
        val newpersonSwitch: String?,
        val promotionHighAmount: String?,
        val promotionLowAmount: String?,
        val promotionSwitch: String?,
        val successAmount: String?,
        val tobeSuccessAmount: String?
)
