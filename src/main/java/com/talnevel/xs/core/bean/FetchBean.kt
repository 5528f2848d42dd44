/*
 * Bundles a BaseUser with a nullable nick name and non-null permission and role lists.
 */
package com.talnevel.xs.core.bean

data class FetchBean(
    val baseUser: BaseUser,
    val nickName: String?,
    val permissions: List<String>,
    val roles: List<String>
)
