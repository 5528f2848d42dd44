/*
 * Holds a response code and message plus the application status and result, all nullable.
 */
package com.talnevel.xs.core.bean

data class MerchantInfoStatusResponse (

        /**
         * 响应码
         */
        val rspCod: String?,

        /**
         * 响应信息
         */
        val rspMsg: String?,


        val applyStatus :String?,

        val applyResult :String?
)
