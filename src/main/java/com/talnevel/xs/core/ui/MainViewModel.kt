/*
 * Fetches the current user's profile through RepoRepository and copies each field into the global
 * AppConfig, putting defaults in place of missing values. getUserInfo forwards isLoad to apiCall,
 * and only the onSuccess block writes state.
 */
package com.talnevel.xs.core.ui

import com.talnevel.xs.core.base.BaseViewModel
import com.talnevel.xs.core.config.AppConfig
import com.talnevel.xs.core.data.RepoRepository
import com.talnevel.xs.core.data.SpHelper
import com.talnevel.xs.core.utils.ext.apiCall

class MainViewModel : BaseViewModel() {

    private val repoRepository = RepoRepository()

    /**
     * 获取用户信息
     */
    fun getUserInfo(isLoad: Boolean = true) {
        // Strings fall back to an empty string, shopStatus to "-1" and cardCount to "0". Fields
        // without an elvis, such as isauth or rnStatus, become null when userInfo is null.
        apiCall(isLoad, call = { repoRepository.getUserInfo() }, onSuccess = { userInfo ->
            AppConfig.mobile = userInfo?.mobile ?: ""
            AppConfig.userName = userInfo?.baseUser?.userReallyName ?: ""
            AppConfig.nickName = userInfo?.nickName ?: ""
            AppConfig.userHeadUrl = userInfo?.headUrl ?: ""
            AppConfig.userId = userInfo?.baseUser?.userId?.toString() ?: ""
            AppConfig.email = userInfo?.baseUser?.email ?: ""
            AppConfig.isauth = userInfo?.isauth
            AppConfig.shopStatus = userInfo?.shopStatus ?: "-1"
            AppConfig.fingerprintPwd = userInfo?.fingerprintPwd
            userInfo?.isPayPwd.let {
                // The plain let (not ?.let) runs even when userInfo is null, so payPwd is then set
                // to null.
                AppConfig.payPwd = it
            }
            if (userInfo?.fingerprintPwd.isNullOrBlank()) {
                // The switch key is built from AppConfig.userPhone, not from the mobile value
                // stored above. With no fingerprint password, the stored switch for that phone is
                // forced to "0".
                SpHelper.remove("fingerprint_switch${AppConfig.userPhone}")
                SpHelper.saveValue("fingerprint_switch${AppConfig.userPhone}", "0")
            }
            AppConfig.shopName = userInfo?.shopName ?: ""
            AppConfig.rnStatus = userInfo?.rnStatus
            AppConfig.idPicStatus = userInfo?.idPicStatus
            AppConfig.fcStatus = userInfo?.fcStatus
            AppConfig.depositCardStatus = userInfo?.depositCardStatus
            AppConfig.idNo = userInfo?.idNo
            AppConfig.cardCount = userInfo?.cardCount ?: "0"
        })
    }
}
