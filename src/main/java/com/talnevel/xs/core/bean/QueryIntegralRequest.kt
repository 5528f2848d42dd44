/*
 * Carries only a memberId, which may be null, for an integral query.
 */
package com.talnevel.xs.core.bean

data class QueryIntegralRequest(
    val memberId: String?
)
