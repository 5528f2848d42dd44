/*
 * Holds one recommended goods group; every field is nullable, so callers must null-check.
 */
package com.talnevel.xs.core.bean

data class RecommendGoodsResponse(
    val id: Int?,
    val sort: Int?,
    val name: String?,
    val type: String?,
    val url: String?,            //接口地址
    val infos: List<RecommendGoodsBean>?
)
