/*
 * Declares four methods with no arguments. Their doc comments name them as listing assistants,
 * fetching the QR link, accepting an invitation and deleting an assistant.
 */
package com.talnevel.xs.core.ui.assistant

import com.talnevel.xs.core.base.BaseViewModel

class ShopAssistantViewModel : BaseViewModel() {

    /**
     * 获取店员列表
     */
    fun getAssistants() {

    }

    /**
     * 获取店员二维码链接
     */
    fun getAssistantQrCode() {

    }

    /**
     * 接受邀请
     */
    fun acceptInvitation() {

    }

    /**
     * 删除店员
     * */
    fun deleteAssistant() {

    }

}
