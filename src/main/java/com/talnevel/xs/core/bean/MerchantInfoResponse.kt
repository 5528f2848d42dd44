/*
 * Holds one merchant's settlement onboarding record as a read-only value. Every property is a
 * nullable String with no default, so each must be passed to the constructor and any may be null.
 * The data class derives equals, hashCode, toString and copy from all twenty-two properties.
 */
package com.talnevel.xs.core.bean

/**
 * Province, city and region each appear as a code plus a name in separate properties, and nothing
 * here checks that they match. The licence validity dates stay as unparsed strings.
 */
data class MerchantInfoResponse (
    /***
     * 结算进件状态
     */
    val applyStatus:String?,

    /***
     * 门店名称
     */
    val shopName: String?,

    /***
     * 营业执照名称
     */
    val busLicName: String?,

    /***
     * 营业执照码
     */
    val busLicNum: String?,

    /***
     * 类目编码
     */
    val mccCode: String?,

    /***
     * 类目名称
     */
    val mccName: String?,

    /***
     * 经营地址省编码
     */
    val operationAddrProvince:String?,

    /***
     * 经营地址省名称
     */
    val operationAddrProvinceName:String?,

    /***
     * 经营地址市编码
     */
    val operationAddrCity: String?,

    /***
     * 经营地址市名称
     */
    val operationAddrCityName: String?,

    /***
     * 经营地址区编码
     */
    val operationAddrRegion: String?,

    /***
     * 经营地址区名称
     */
    val operationAddrRegionName: String?,

    /***
     * 经营地址
     */
    val operationAddrInfo: String?,

    /***
     * 执照开始时间
     */
    val busLicValidationStart: String?,

    /***
     * 执照结束时间
     */
    val busLicValidation: String?,

    /***
     * 经营范围
     */
    val licRange: String?,

    /***
     * 营业执照照片地址
     */
    val busLicPicUrl:String?,

    /***
     * 门头照片地址
     */
    val shopHeaderPicUrl: String?,

    /***
     * 邮箱
     */
    val email: String?,

    /**
     * 驳回原因
     */
    val applyResult: String?,

    /**
     * 收银台照片地址
     */
    val cashierDeskPicUrl: String?,

    /**
     * 手持照片地址
     */
    val handheldIDCardPicUrl: String?
)
