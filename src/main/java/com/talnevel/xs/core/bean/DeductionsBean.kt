/*
 * Pairs a card binding id with its sort number, both nullable.
 */
package com.talnevel.xs.core.bean

data class DeductionsBean(
    val bindCardId: Int?,//绑卡关系id
    val sort: Int?//排序数字
)
