/*
 * Contract letting a fragment handle key presses forwarded by its host.
 */
package com.talnevel.xs.core.interface_

import android.view.KeyEvent

interface FragmentKeyDown {
    fun onFragmentKeyDown(keyCode: Int, event: KeyEvent):Boolean?
}
