/*
 * Balance screen that shows the current balance with comma formatting and opens the withdrawal and
 * deposit screens. The amount is fetched in onResume, so it refreshes each time the screen returns
 * to view.
 */
package com.talnevel.xs.core.ui.mine.withdraw

import android.arch.lifecycle.ViewModelProvider

import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.ui.mine.DepositActivity
import com.talnevel.xs.core.utils.AmountUtil
import com.talnevel.xs.core.utils.ext.click

import kotlinx.android.synthetic.main.activity_balance.*
import org.jetbrains.anko.startActivity

class BalanceActivity : UenBaseActivity() {
    private lateinit var balanceViewModel: WithdrawViewModel
    override fun bindLayout(): Int = R.layout.activity_balance
    override fun initView() {
        setTitleText("余额")
        // Calling the factory's create directly gives a fresh WithdrawViewModel on each initView
        // call.
        balanceViewModel = ViewModelProvider.AndroidViewModelFactory(application)
            .create(WithdrawViewModel::class.java)
        rl_withdraw_balance.click { startActivity<WithdrawalActivity>() }
        rl_deposit_balance.click { startActivity<DepositActivity>() }
    }

    override fun onResume() {
        super.onResume()
        // This needs initView to have set the lateinit balanceViewModel first. A null result
        // passes a null balance to formatAmountWithComma.
        balanceViewModel.getBalance({
            tv_balance.text=AmountUtil.formatAmountWithComma(it?.balance)
        })


    }


}
