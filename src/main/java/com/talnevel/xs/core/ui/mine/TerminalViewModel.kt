/*
 * Holds the bound-terminal lists for a screen and fetches them from RepoRepository through
 * apiCall. A successful fetch splits the list by deviceTypeCode into broadcast devices and
 * collection terminals. It then publishes the collection list, the broadcast list and the full
 * list before calling onSuccess, so observers have the data by the time the caller's callback
 * runs. showLeft starts true and changes only through changeSelectedStatus. terminalSN and
 * terminalName are only exposed here and are never set by this class.
 */
package com.talnevel.xs.core.ui.mine

import android.arch.lifecycle.MutableLiveData
import com.talnevel.xs.core.base.BaseViewModel
import com.talnevel.xs.core.bean.ErrorMessage
import com.talnevel.xs.core.bean.TerminalBindListResponse
import com.talnevel.xs.core.bean.TerminalBindRequest
import com.talnevel.xs.core.data.RepoRepository
import com.talnevel.xs.core.utils.ext.apiCall

class TerminalViewModel : BaseViewModel() {

    private val repoRepository = RepoRepository()

    private val terminalList = MutableLiveData<List<TerminalBindListResponse>>()
    private val collectionTerminalList = MutableLiveData<List<TerminalBindListResponse>>()
    private val broadcastTerminalList = MutableLiveData<List<TerminalBindListResponse>>()
    private val showLeft = MutableLiveData<Boolean>().apply { value = true }
    private val terminalSN = MutableLiveData<String>()
    private val terminalName = MutableLiveData<String>()

    /**
     * These getters return the MutableLiveData itself, so a caller can set values as well as
     * observe them.
     */
    fun getTerminalList() = terminalList

    fun getCollectiontTerminalList() = collectionTerminalList

    fun getBroadcasterminalList() = broadcastTerminalList

    fun isShowLeft() = showLeft

    fun getTerminalSN() = terminalSN

    fun getTerminalName() = terminalName

    fun changeSelectedStatus(left: Boolean) {
        showLeft.value = left
    }

    //已绑定终端列表：盒子(H)、收款贝(T)为播报工具，其余为收款终端
    fun getTerminalList(onSuccess: () -> Unit, onError: (ErrorMessage) -> Unit) {
        // Example: codes [H, P, T] give broadcast [H, T] and collection [P]. A null response is
        // treated as an empty list, so all three lists become empty and onSuccess still runs.
        apiCall(
            call = {
                repoRepository.getTerminalList()
            },
            onError = {
                onError(it)
            },
            onSuccess = {
                val list = it ?: listOf()
                val broadcast = list.filter { t -> t.deviceTypeCode == "H" || t.deviceTypeCode == "T" }
                collectionTerminalList.value = list - broadcast
                broadcastTerminalList.value = broadcast
                terminalList.value = list
                onSuccess()
            }
        )
    }

    //绑定终端
    fun getTerminalBind(body: TerminalBindRequest, onSuccess: () -> Unit, onError: (ErrorMessage) -> Unit) {
        // Binding updates no LiveData; the lists change only when getTerminalList runs again.
        apiCall(
            call = {
                repoRepository.getTerminalBind(body)
            },
            onError = {
                onError(it)
            },
            onSuccess = {
                onSuccess()
            }
        )
    }
}
