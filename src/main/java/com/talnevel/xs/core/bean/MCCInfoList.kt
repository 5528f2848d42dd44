/*
 * Holds a possibly null list of MCCInfo entries as one value.
 */
package com.talnevel.xs.core.bean

/**
 * Equality, hashCode and copy compare the list's contents.
 */
data class MCCInfoList(
        val mccInfos: List<MCCInfo>?
)
