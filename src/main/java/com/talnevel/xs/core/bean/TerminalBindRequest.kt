package com.talnevel.xs.core.bean

/**
 * Device-related bean objects
 */

data class TerminalBindRequest (
    val devNo: String?,
    val terminalName: String?
)
