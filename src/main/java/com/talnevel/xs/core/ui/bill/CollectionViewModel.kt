/*
 * Loads a payee bill list by passing RepoRepository.queryPayeeBill to apiCall. Successful
 * responses are posted to collectionList, and failures go only to the caller's onError. loading
 * defaults to true and is handed to apiCall unchanged.
 */
package com.talnevel.xs.core.ui.bill

import android.arch.lifecycle.MutableLiveData
import com.talnevel.xs.core.base.BaseViewModel
import com.talnevel.xs.core.bean.BillListRequest
import com.talnevel.xs.core.bean.BillListResponse
import com.talnevel.xs.core.bean.ErrorMessage
import com.talnevel.xs.core.data.RepoRepository
import com.talnevel.xs.core.utils.ext.apiCall

class CollectionViewModel : BaseViewModel() {

    private val repoRepository: RepoRepository = RepoRepository()

    /**
     * Holds only the latest successful response, because errors never change it, and postValue
     * lets the update arrive from any thread.
     */
    val collectionList: MutableLiveData<BillListResponse> = MutableLiveData()

    fun getCollectionList(billListRequest: BillListRequest, loading: Boolean = true, onError: (ErrorMessage) -> Unit) {
        apiCall(loading = loading,
                call = { repoRepository.queryPayeeBill(billListRequest) },
                onError = onError,
                onSuccess = { data -> collectionList.postValue(data) })
    }

}
