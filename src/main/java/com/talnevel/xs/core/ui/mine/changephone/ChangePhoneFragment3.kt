/*
 * Returns fragment_change_phone3 from getLayoutId, the only resource this fragment names, to the
 * base fragment.
 */
package com.talnevel.xs.core.ui.mine.changephone

import android.view.View
import com.talnevel.xs.R
import com.talnevel.xs.core.base.BaseFragment

class ChangePhoneFragment3:BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_change_phone3
    }

    override fun initView(view: View) {
    }
}
