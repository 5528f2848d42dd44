package com.talnevel.xs.core.ui.code

/**
 * Posted on EventBus when a payment page closes; "0" means the payment was given up.
 */
class CodeStatus(val status: String)
