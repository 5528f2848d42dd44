/*
 * Gives TextWatcher's before-change and on-change callbacks empty default bodies, so implementers
 * only need to write afterTextChanged.
 */
package com.talnevel.xs.core.interface_

import android.text.TextWatcher

/**
 * TextWatcher whose implementers only override afterTextChanged.
 */
interface CommonTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
