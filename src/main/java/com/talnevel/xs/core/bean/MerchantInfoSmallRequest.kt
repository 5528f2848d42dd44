/*
 * Shop name and storefront photo are required constructor arguments. The address codes and
 * coordinates default to null and are mutable vars, so they can be set after construction.
 */
package com.talnevel.xs.core.bean

data class MerchantInfoSmallRequest(
    /**
     * 门店名称
     */
    val shopName: String?,

    /***
     * 门头照片地址
     */
    val shopHeaderPicUrl :String?,

    /***
     * 营业地址省编码
     */
    var payerProvince: String? = null,
    /***
     * 营业地址市编码
     */
    var payerCity: String? = null,
    /***
     * 营业地址区编码
     */
    var payerDistrict: String? = null,
    /***
     * 经营地址
     */
    var payerAddress: String? = null,

    /***
     * 经度
     */
    var longitude: String? = null,

    /***
     * 纬度
     */
    var latitude: String? = null
)
