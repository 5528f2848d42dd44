/*
 * Carries an optional merchant shop name and three picture URLs, each defaulting to null.
 */
package com.talnevel.xs.core.bean

data class ModifyMerchantInfoRequest(
    val shopName: String? = null,
    var shopHeaderPicUrl:String? = null,
    var cashierDeskPicUrl:String? =null,
    var handheldIDCardPicUrl:String? = null
)
