/*
 * Returns fragment_change_phone2 from getLayoutId. In initView it registers a click handler on
 * btn_next2_change_phone through the click extension, reaching the view via the synthetic import
 * for that layout.
 */
package com.talnevel.xs.core.ui.mine.changephone

import android.view.View
import com.talnevel.xs.R
import com.talnevel.xs.core.base.BaseFragment
import com.talnevel.xs.core.utils.ext.click
import kotlinx.android.synthetic.main.fragment_change_phone2.*

class ChangePhoneFragment2 : BaseFragment() {
    override fun initView(view: View) {
        btn_next2_change_phone.click {
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_change_phone2
    }
}
