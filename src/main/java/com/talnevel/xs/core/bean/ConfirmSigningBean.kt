/*
 * Holds a nullable response code and message returned after a signing confirmation.
 */
package com.talnevel.xs.core.bean

data class ConfirmSigningBean(
    val rspCod: String?,
    val rspMsg: String?
)
