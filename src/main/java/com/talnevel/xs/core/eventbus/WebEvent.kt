/*
 * Event payload with an integer code and a data string, empty by default.
 */
package com.talnevel.xs.core.eventbus

data class WebEvent(val code : Int,val data : String = "")
