package com.talnevel.xs.core.bean

/**
 * Prices are kept as display strings, so they cannot be compared as numbers.
 */
data class ItemHomeGoodsBean(
        val image: Int,//产品图片
        val name: String,//商品名称
        val price: String,//优惠价
        val oldPrice: String//原价格
)
