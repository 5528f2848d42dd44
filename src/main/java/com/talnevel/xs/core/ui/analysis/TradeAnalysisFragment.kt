/*
 * Fragment that shows the trade analysis layout; initView does no view setup.
 */
package com.talnevel.xs.core.ui.analysis

import android.view.View

import com.talnevel.xs.R
import com.talnevel.xs.core.base.BaseFragment

class TradeAnalysisFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_trade_analysis

    override fun initView(view: View) {

    }
}
