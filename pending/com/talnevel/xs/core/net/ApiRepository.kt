package com.talnevel.xs.core.net

import com.talnevel.xs.siliaonew.nets.PGService

/**
 * 网络请求代理
 */
class ApiRepository {

    /**
     * All services come from the RetrofitManager singleton, so they share one OkHttpClient and
     * base URL.
     */
    val uenApi = RetrofitManager.get().getService(TalneVelApi::class.java)

    val uenGoodsApi = RetrofitManager.get().getService(UenGoodsApi::class.java)

    val mPGservice = PGService.getInstance()

}
