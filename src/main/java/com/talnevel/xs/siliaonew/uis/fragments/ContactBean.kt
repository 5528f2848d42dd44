/*
 * Wraps one ContactResponse with mutable invite and request-state fields.
 */
package com.talnevel.xs.siliaonew.uis.fragments

import com.talnevel.xs.core.bean.ContactResponse

/**
 * requestState starts at -1 unless given.
 */
data class ContactBean(
    var hasInvite: Boolean = false,
    var requestState: Int = -1,
    val contactResponse: ContactResponse
)
