/*
 * Response envelope: code defaults to "200", message to empty, data holds any payload.
 */
package com.talnevel.xs.core.ui.webview

data class WebBaseBean(
    val code: String="200",
    val message: String="",
    val data: Any
)
