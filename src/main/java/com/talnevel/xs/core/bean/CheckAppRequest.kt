/*
 * Pairs a version string with a systemType string; both are nullable but have no defaults, so each
 * must be passed explicitly.
 */
package com.talnevel.xs.core.bean

data class CheckAppRequest(
    val version: String?,
    val systemType: String?
)
