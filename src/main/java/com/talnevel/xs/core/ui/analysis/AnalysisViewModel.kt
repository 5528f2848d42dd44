/*
 * Holds the analysis screens' selected page, time-type tabs and date filters, plus the trade
 * statistics loaded for them, all as LiveData. init gives each filter a starting value, with the
 * date type set to "D". getTradeDetail reads the filters when the request runs, asks
 * RepoRepository for statistics and writes the results into the LiveData fields before calling the
 * caller's callback.
 */
package com.talnevel.xs.core.ui.analysis

import android.arch.lifecycle.MutableLiveData

import com.talnevel.xs.core.base.BaseViewModel
import com.talnevel.xs.core.bean.TradePoint
import com.talnevel.xs.core.bean.TradeStatisticsRequest
import com.talnevel.xs.core.bean.TradeStatisticsResponse
import com.talnevel.xs.core.data.RepoRepository
import com.talnevel.xs.core.utils.ext.apiCall

class AnalysisViewModel : BaseViewModel() {

    private val repoRepository = RepoRepository()

    val currentPage = MutableLiveData<Int>()
    val currentAllTimeType = MutableLiveData<Int>()// 当前总览界面标题位置
    val currentBusinessTimeType = MutableLiveData<Int>() // 当前营业额界面标题位置
    val currentCustomerTimeType = MutableLiveData<Int>() // 当前客流界面标题位置
    val compareLastAmt = MutableLiveData<Double>()
    val compareLastCount = MutableLiveData<Int>()
    val tradeSumAmt = MutableLiveData<Double>()
    val tradeSumCount = MutableLiveData<Int>()
    val points = MutableLiveData<List<TradePoint>>()
    val yList = MutableLiveData<List<String>>()

    val startDate = MutableLiveData<String>()
    val endDate = MutableLiveData<String>()
    val currentDate = MutableLiveData<String>()
    val dateType = MutableLiveData<String>()

    init {
        currentPage.value = 0
        currentAllTimeType.value = 0
        currentBusinessTimeType.value = 0
        currentCustomerTimeType.value = 0
        startDate.value = ""
        endDate.value = ""
        currentDate.value = ""
        dateType.value = "D"
    }

    // 获取营业详情
    fun getTradeDetail(onSuccess: () -> Unit) {
        // The request is built inside the call lambda, so it uses the filter values at the moment
        // the call runs; its constructor takes end, current and start dates, then the date type,
        // in that order.
        apiCall(call = {
            val tradeStatisticsRequest =
                TradeStatisticsRequest(endDate.value.orEmpty(), currentDate.value.orEmpty(), startDate.value.orEmpty(), dateType.value.orEmpty())
            repoRepository.getTradeStatistics(tradeStatisticsRequest)
        }, onSuccess = { data: TradeStatisticsResponse? ->
            points.value = data?.list
            yList.value = data?.vertical
            compareLastAmt.value = data?.compareLastAmt ?: 0.0
            compareLastCount.value = data?.compareLastCount ?: 0
            tradeSumAmt.value = data?.tradeSumAmt ?: 0.0
            tradeSumCount.value = data?.tradeSumCount ?: 0
            onSuccess()
        })
    }
}
