/*
 * Wraps two terminal-tool requests to RepoRepository, each run through apiCall with the caller's
 * success and error lambdas passed along. getToolsList also keeps its non-null result in
 * terminalToolList for observers, while settingToolsStatus keeps no state.
 */
package com.talnevel.xs.core.ui.mine.tool

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.talnevel.xs.core.bean.ConfirmSigningBean
import com.talnevel.xs.core.bean.ErrorMessage
import com.talnevel.xs.core.bean.SettingToolListRequest
import com.talnevel.xs.core.bean.SettingToolStatusRequest
import com.talnevel.xs.core.bean.TerminalToolsListResponse
import com.talnevel.xs.core.data.RepoRepository
import com.talnevel.xs.core.utils.ext.apiCall

class BroadcastToolsSettingViewModel : ViewModel() {
    private val repoRepository = RepoRepository()
    val devNo = MutableLiveData<String>()
    val termType = MutableLiveData<String>()
    val terminalToolList = MutableLiveData<List<TerminalToolsListResponse>>()

    //设置工具状态
    fun settingToolsStatus(
        body: SettingToolStatusRequest,
        onSuccess: (ConfirmSigningBean) -> Unit,
        onError: (ErrorMessage) -> Unit
    ) {
        // A null success body is dropped by the let, so in that case neither onSuccess nor onError
        // is called.
        apiCall(
            call = {
                repoRepository.settingTerminalToolStatus(body)
            },
            onError = {
                onError(it)
            },
            onSuccess = {
                it?.let { onSuccess(it) }
            }
        )
    }

    fun getToolsList(
        body: SettingToolListRequest,
        onSuccess: (List<TerminalToolsListResponse>) -> Unit,
        onError: (ErrorMessage) -> Unit
    ) {
        apiCall(
            call = {
                repoRepository.getTerminalToolList(body)
            },
            onError = {
                onError(it)
            },
            onSuccess = {
                it?.let {
                    // The caller's callback runs before terminalToolList is set, so code inside
                    // onSuccess still reads the previous list from the LiveData.
                    onSuccess(it)
                    terminalToolList.value = it
                }
            }
        )
    }
}
