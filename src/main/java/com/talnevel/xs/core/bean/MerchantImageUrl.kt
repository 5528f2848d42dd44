package com.talnevel.xs.core.bean

/*
营业执照上传照片返回的bean类
*/
data class MerchantImageUrl(
        val rspCod: String?, // 000000
        val rspMsg: String?, // 查询成功
        val imageUrl: String?
)
