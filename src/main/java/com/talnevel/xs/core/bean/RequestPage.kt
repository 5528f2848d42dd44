/*
 * Gives the page number and page size for a paged request.
 */
package com.talnevel.xs.core.bean

data class RequestPage(
    val pageNumber: Int,
    val pageSize: Int
)
