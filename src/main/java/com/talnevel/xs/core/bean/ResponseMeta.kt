package com.talnevel.xs.core.bean

import java.io.Serializable

/**
 * 网络请求头实体类
 */
data class ResponseMeta (
        //	是	String	应用编号
        val appKey : String,
        //身份token
        val accessToken : String = "",
        //	是	String	用户账户
        val username : String = "",
        //	是	String	唯一性识别码
        val transNonce : String = "",
        //	是	Int	返回状态码
        val statusCode : Int
) : Serializable
