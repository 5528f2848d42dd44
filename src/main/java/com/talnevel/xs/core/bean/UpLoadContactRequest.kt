/*
 * One contact: a non-null name plus a non-null list of phone strings, which may be empty.
 */
package com.talnevel.xs.core.bean

data class UpLoadContactRequest(
    val contactName: String,
    val phones: List<String>
)
