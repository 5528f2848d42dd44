/*
 * Wraps a nullable list of PaymentUsers, so callers must null-check it.
 */
package com.talnevel.xs.core.bean

data class PaymentUsersBean(val details: List<PaymentUsers>?)
