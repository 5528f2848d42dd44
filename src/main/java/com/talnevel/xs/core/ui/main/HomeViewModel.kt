/*
 * Loads a merchant's home-screen data through the repository, wrapping each request in apiCall,
 * and stores each result in a LiveData field before calling the caller's callback. mercHomePage
 * and getActivityAmount also write shop name, shop status and feature switches into the shared
 * AppConfig, so code that reads AppConfig sees these values only after those calls succeed. The
 * methods do not depend on each other and can be called in any order.
 */
package com.talnevel.xs.core.ui.main

import android.arch.lifecycle.MutableLiveData
import com.talnevel.xs.core.base.BaseViewModel
import com.talnevel.xs.core.bean.BusinessHomeInfo
import com.talnevel.xs.core.bean.CommonBlankRequest
import com.talnevel.xs.core.bean.ErrorMessage
import com.talnevel.xs.core.bean.QueryIntegralRequest
import com.talnevel.xs.core.bean.QueryIntegralResponse
import com.talnevel.xs.core.bean.RecommendGoodsBean
import com.talnevel.xs.core.bean.VersionInfo
import com.talnevel.xs.core.config.AppConfig
import com.talnevel.xs.core.data.RepoRepository
import com.talnevel.xs.core.utils.ext.apiCall

class HomeViewModel : BaseViewModel() {

    /**
     * Each view model creates its own repository instance.
     */
    private val repoRepository = RepoRepository()

    val businessInfo: MutableLiveData<BusinessHomeInfo> = MutableLiveData()

    val typeDay: MutableLiveData<String> = MutableLiveData()

    /**
     * Items in these lists may be null, and the list itself stays null when the response or its
     * infos is null.
     */
    val topGoods: MutableLiveData<List<RecommendGoodsBean?>> = MutableLiveData()
    val bottomGoods: MutableLiveData<List<RecommendGoodsBean?>> = MutableLiveData()

    val integral: MutableLiveData<QueryIntegralResponse> = MutableLiveData()


    /**
    商户首页
     */
    fun mercHomePage(type: String, success: (businessHomeInfo: BusinessHomeInfo?) -> Unit) {
        // A null response stores an empty shop name and a status of "-1". postValue may be called
        // from any thread, and observers receive the value later. AppConfig is updated before
        // success runs, so the callback already sees the new shop values.
        apiCall(
            isToast = false,
            call = { repoRepository.mercHomePage(type) },
            onSuccess = {
                businessInfo.postValue(it)
                AppConfig.shopName = it?.shopName ?: ""
                AppConfig.shopStatus = it?.applyStatus ?: "-1"
                success(it)
            })
    }

    //查询爆款
    fun getTopGoods(success: () -> Unit) {
        // Assigning value directly is only valid on the main thread, so this relies on onSuccess
        // running there.
        apiCall(
            call = {
                repoRepository.queryFlashSaleInfo(CommonBlankRequest())
            },
            onSuccess = {
                topGoods.value = it?.infos
                success()
            })
    }

    //查询推荐
    fun getBottomGoods(success: () -> Unit) {
        apiCall(
            call = {
                repoRepository.queryRecommendGoods(CommonBlankRequest())
            },
            onSuccess = {
                bottomGoods.value = it?.infos
                success()
            })
    }

    //查询豆子
    fun getIntegral(request: QueryIntegralRequest,
                    onSuccess: (QueryIntegralResponse?) -> Unit,
                    onError: (ErrorMessage?) -> Unit,
                    isLoad: Boolean = true) {
        // isLoad is passed through as the loading flag. This is the only method here that forwards
        // failures to the caller's onError.
        apiCall(
                loading = isLoad,
                call = {
                    repoRepository.getIntegral(request)
                },
                onError = { onError(it) },
                onSuccess = {
                    integral.value = it
                    onSuccess(it)

                })

    }

    //获取营销领照开关
     fun getActivityAmount(onSuccess: () -> Unit){
        // Each switch is true only when its field equals "1", so a null response turns all three
        // switches off.
        apiCall(
                call = {
                    repoRepository.getActivityAmount()
                },
                onSuccess = {
                     AppConfig.inviteSwitch = it?.inviteSwitch == "1"
                     AppConfig.newpersonSwitch = it?.newpersonSwitch == "1"
                     AppConfig.promotionSwitch = it?.promotionSwitch =="1"
                    onSuccess()
                },
                onError = {
                }
        )
     }

    fun checkVersion(success: (VersionInfo?) -> Unit) {
    }

}
