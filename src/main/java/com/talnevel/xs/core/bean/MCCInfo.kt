/*
 * Holds a nullable code and name, plus a nullable parentCode.
 */
package com.talnevel.xs.core.bean

data class MCCInfo(
        val code:String?,
        val name:String?,
        val parentCode:String?
)
