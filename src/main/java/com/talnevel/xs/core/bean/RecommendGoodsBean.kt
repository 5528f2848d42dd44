/*
 * A recommended goods entry; prices and the score limit arrive as nullable strings, not numbers.
 */
package com.talnevel.xs.core.bean

data class RecommendGoodsBean(
    val goodsId: String?,
    val goodName: String?,
    val indexPicUrl: String?,
    val goodPrice: String?,
    val originalPrice: String?,
    val paymentMethod: String?,
    val useScoreLimit: String?
)
