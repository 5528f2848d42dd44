/*
 * Event payload pairing an EventCode with an optional message and object.
 */
package com.talnevel.xs.core.eventbus

import com.talnevel.xs.core.config.EventCode

data class ServerErrorEvent(val code: EventCode, val msg: String? = null, val obj: Any? = null)
