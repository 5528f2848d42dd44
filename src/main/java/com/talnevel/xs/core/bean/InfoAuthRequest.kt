package com.talnevel.xs.core.bean

/**
 * 信息认证请求信息
 */
data class InfoAuthRequest(
        var frontOfIdCard: String? = null,//身份证正面照片
        var backOfIdCard: String? = null,//身份证反面照
        var realName: String? = null,//真实姓名
        var idNo: String? = null,//身份证号
        var certStartTime: String? = null,//身份证起始时间
        var certEndTime: String? = null,//结束时间
        var certAddress: String? = null,//详细地址
        var mobile: String? = null,//手机号码
        var validateNum: String? = null,//验证码
        var province: String? = null,//省
        var city: String? = null,//市
        var district: String? = null//县
)
