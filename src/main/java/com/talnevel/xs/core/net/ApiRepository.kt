/*
 * Exposes two API services built once per instance from the shared RetrofitManager, plus the
 * PGService instance, to callers and subclasses.
 */
package com.talnevel.xs.core.net

import com.talnevel.xs.siliaonew.nets.PGService

/**
 * 网络请求代理
 */
open class ApiRepository {

    private val uenApi = RetrofitManager.get().getService(TalneVelApi::class.java)

    private val uenGoodsApi = RetrofitManager.get().getService(UenGoodsApi::class.java)

    val mPGservice = PGService.getInstance()

    fun getUenApi() = uenApi

    fun getUenGoodsApi() = uenGoodsApi

}
