/*
 * Binds each payment entry into item_default_payment and starts a drag on the activity's list as
 * soon as a row is pressed. The balance and card branches mirror the activity's single-row
 * display.
 */
package com.talnevel.xs.core.ui.code

import android.view.MotionEvent
import android.widget.TextView

import com.talnevel.xs.R
import com.talnevel.xs.core.base.BaseAdapter
import com.talnevel.xs.core.bean.BankCardInfoResponse
import com.talnevel.xs.core.utils.FormatUtil
import com.talnevel.xs.core.utils.ext.showImage
import com.talnevel.xs.core.utils.ext.showImageBg
import com.yuyh.library.view.image.CircleImageView
import kotlinx.android.synthetic.main.activity_default_payment.*

class DefaultPaymentAdapter(private val activity: DefaultPaymentActivity): BaseAdapter<BankCardInfoResponse>(){

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.item_default_payment
    }

    override fun onBindViewHolderImpl(holder: BaseAdapter.BaseViewHolder, position: Int, t: BankCardInfoResponse) {
        // Views are fetched as nullable so that a missing id is skipped by the safe calls below.
        val iv_icon= holder.getView(R.id.iv_icon) as CircleImageView?
        val tv_name= holder.getView(R.id.tv_name) as TextView?
        if(t.id!=null&&t.id==0){
            iv_icon?.showImage(R.drawable.balance_v2)
            tv_name?.text=t.bankName
        }else{
            iv_icon?.showImageBg(t.savePath,R.drawable.bank_card_default_v2)
            tv_name?.text=t.bankName+"("+FormatUtil.bankCardEnd4V2(t.cardNo)+")"
        }
        // The listener is reset on every bind because rows are reused. The drag starts on
        // ACTION_DOWN, with no long press, and returning false lets the touch still reach the row.
        holder.itemView.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) { // 按住事件发生后执行代码的区域
                activity.rv_payment_list.startDrag(holder) // 开始拖动
            }
            false
        }
    }
}
