/*
 * Callbacks a screen implements to show loading state, messages and errors.
 */
package com.talnevel.xs.core.base

interface IView {

    fun showLoading()

    fun hideLoading()

    fun showMsg(msg: String)

    fun showError(errorMsg: String)
}
