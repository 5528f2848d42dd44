/*
 * Carries one token string as an immutable data class value.
 */
package com.talnevel.xs.core.ui.webview

data class WebTokenBean(
    val token: String
)
