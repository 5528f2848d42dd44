/*
 * Holds paging details: the current page, page size, and total pages and elements.
 */
package com.talnevel.xs.core.bean

import java.io.Serializable

data class ResponsePage(
        val pageNumber: Int,
        val pageSize: Int,
        val totalPages: Int,
        val totalElements: Int
) : Serializable
