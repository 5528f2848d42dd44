/*
 * Fragment that shows the customer analysis layout; initView does no view setup.
 */
package com.talnevel.xs.core.ui.analysis

import android.view.View

import com.talnevel.xs.R
import com.talnevel.xs.core.base.BaseFragment

class CustomerAnalysisFragment : BaseFragment() {
    override fun getLayoutId() = R.layout.fragment_customer_analysis

    override fun initView(view: View) {

    }
}
