/*
 * Declares the goods-related POST endpoints as suspend functions, each sending a JSON request body
 * and returning a CommonResponseV1 wrapper.
 */
package com.talnevel.xs.core.net

import com.talnevel.xs.core.bean.CommonBlankRequest
import com.talnevel.xs.core.bean.CommonResponseV1
import com.talnevel.xs.core.bean.QueryIntegralRequest
import com.talnevel.xs.core.bean.QueryIntegralResponse
import com.talnevel.xs.core.bean.RecommendGoodsResponse
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Every method carries the requestType Goods header, which makes RetrofitManager's first
 * interceptor move the call from the base host to the goods scheme and host.
 */
interface UenGoodsApi {

    /**
     * 首页推荐商品信息查询
     */
    @Headers("requestType:Goods")
    @POST("homeGoods/queryRecommendGoods")
    suspend fun queryRecommendGoods(@Body request: CommonBlankRequest): CommonResponseV1<RecommendGoodsResponse>

    /**
     * 首页限时秒杀商品
     */
    @Headers("requestType:Goods")
    @POST("homeGoods/queryFlashSaleInfo")
    suspend fun queryFlashSaleInfo(@Body request: CommonBlankRequest): CommonResponseV1<RecommendGoodsResponse>

    /**
     * 我的礼金查询
     */
    @Headers("requestType:Goods")
    @POST("homeGoods/queryMemberScoreInfo")
    suspend fun queryMemberScoreInfo(@Body request: QueryIntegralRequest): CommonResponseV1<QueryIntegralResponse>

}
