/*
 * A loading dialog with a fixed style and layout; because it is not cancelable, the back key does
 * not close it and code must dismiss it.
 */
package com.talnevel.xs.core.base

import android.app.Dialog
import android.content.Context
import com.talnevel.xs.R

/**
 * 加载中弹窗
 */
class ULoadingDialog(context: Context) : Dialog(context, R.style.UenCommonDialog) {
    init {
        setContentView(R.layout.activity_dialog)
        setCancelable(false)
    }
}
