package com.talnevel.xs.core.bean

/*
收款商户补件验证请求的实体类
*/
data class MerchantInfoRequest(
        val submitType: String?, //提交状态
        val busLicName: String?,        //营业执照名称
        val busLicNum: String?,         //营业执照编号
        val busLicPicUrl: String?,           //营业执照照片地址
        val shopHeaderPicUrl : String?,            // 门头照地址
        val busLicValidation: String?,           //营业执照有效期
        val busLicValidationStart: String?,      //营业执照有效期起始时间
        val email: String?,              //邮箱
        val licRange: String?,          //运营范围
        val mccCode: String?,           //MCC码
        val operationAddrCity: String?,          //运营地址--市名
        val operationAddrInfo: String?,          //运营地址--详细地址
        val operationAddrProvince: String?,      //运营地址--省份编码
        val operationAddrRegion: String?,        //运营地址--区名
        val shopId: Int,         //商户号
        val shopName: String?,           //商户名字
        val shopProperty: String?,       //商户状态
        var payerProvince: String? = null,           // 收货地址 -- 省份
        var payerCity: String? = null,               // 收货地址 -- 市
        var payerDistrict: String? = null,           // 收货地址 -- 区级
        var payerAddress: String? = null,            // 收货地址 -- 详细地址
        var longitude: String? = null,               // 经度
        var latitude: String? = null                 // 纬度
)
