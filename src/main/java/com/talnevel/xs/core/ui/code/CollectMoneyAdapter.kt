/*
 * Binds each PaymentUsers item to an item_payment_users row, copying userName and payInfo into two
 * text views; the collection-code screen fills the list through setData on every poll.
 */
package com.talnevel.xs.core.ui.code

import android.widget.TextView

import com.talnevel.xs.R
import com.talnevel.xs.core.base.BaseAdapter
import com.talnevel.xs.core.bean.PaymentUsers

class CollectMoneyAdapter : BaseAdapter<PaymentUsers>() {

    override fun onBindViewHolderImpl(holder: BaseAdapter.BaseViewHolder, position: Int, t: PaymentUsers) {
        t.run {
            // getView returns a nullable view, so a row layout without one of these ids skips that
            // field.
            holder.getView<TextView>(R.id.tv_userName)?.also {
                it.text = userName
            }
            holder.getView<TextView>(R.id.tv_payInfo)?.also {
                it.text = payInfo
            }
        }
    }

    override fun getLayoutId(viewType: Int): Int = R.layout.item_payment_users
}
