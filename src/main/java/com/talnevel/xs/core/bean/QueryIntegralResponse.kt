/*
 * Pairs a memberId with its availableScore, kept as a nullable string.
 */
package com.talnevel.xs.core.bean

data class QueryIntegralResponse(
    val memberId: String?,
    val availableScore: String?
)
