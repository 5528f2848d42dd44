/*
 * Holds a code, name, lvl, packAgeMac and parentCode, each a nullable string.
 */
package com.talnevel.xs.core.bean

data class ProvinceBean(
    val code: String?,
    val lvl: String?,
    val name: String?,
    val packAgeMac: String?,
    val parentCode: String?
)
