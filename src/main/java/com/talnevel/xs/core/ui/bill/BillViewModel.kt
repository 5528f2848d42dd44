/*
 * Fetches bills through a repository: list results are published to the observable billList, while
 * a single bill's detail goes to a callback supplied by the caller.
 */
package com.talnevel.xs.core.ui.bill

import android.arch.lifecycle.MutableLiveData

import com.talnevel.xs.core.base.BaseViewModel
import com.talnevel.xs.core.bean.BillListRequest
import com.talnevel.xs.core.bean.BillResponse
import com.talnevel.xs.core.data.RepoRepository
import com.talnevel.xs.core.utils.ext.apiCall

class BillViewModel : BaseViewModel() {

    private val repoRepository = RepoRepository()

    val billList = MutableLiveData<List<BillResponse>>()

    /**
     * Each successful call replaces billList's value with the new result, and loading is passed
     * through to apiCall.
     */
    fun getBillList(billListRequest: BillListRequest, loading: Boolean = true) {
        apiCall(loading, call = {
            repoRepository.queryBill(billListRequest)
        }, onSuccess = {
            billList.value = it
        })
    }

    fun getBillDetail(tradeType: String, tradeNo: String, type: String, onSuccess: (data: BillResponse) -> Unit) {
        apiCall(call = {
            repoRepository.queryBillDetail(BillListRequest(0, 0, "", "", "", "", tradeNo, tradeType, "", type, ""))
        }, onSuccess = {
            if (it != null)
                onSuccess(it)
        })
    }
}
