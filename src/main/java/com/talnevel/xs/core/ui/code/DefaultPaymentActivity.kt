/*
 * Loads the user's payment methods (requested with an amount of "0.0") and lets the user reorder
 * them by dragging, then sends the new order on leaving. request() decides the layout: exactly one
 * method goes into the fixed row rl_item_one, and anything else goes to the adapter. The drag
 * callbacks swap entries in adapter.data, so the list order at exit becomes each entry's sort
 * number. Both the title-bar back and the hardware back key go through sort(), which calls
 * finish() in the order request's callback, or at once when the list is empty.
 */
package com.talnevel.xs.core.ui.code

import android.arch.lifecycle.ViewModelProvider
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.KeyEvent
import android.view.View

import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.bean.DeductionsBean
import com.talnevel.xs.core.bean.DeductionsOrderBean
import com.talnevel.xs.core.bean.PayWayBean
import com.talnevel.xs.core.utils.FormatUtil
import com.talnevel.xs.core.utils.KLog
import com.talnevel.xs.core.utils.ext.showImage
import com.talnevel.xs.core.utils.ext.showImageBg
import com.talnevel.xs.core.utils.ext.show
import com.talnevel.xs.core.utils.ext.takeColor
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener
import com.yanzhenjie.recyclerview.touch.OnItemStateChangedListener
import kotlinx.android.synthetic.main.activity_default_payment.*

import java.util.Collections

class DefaultPaymentActivity :UenBaseActivity(){
    override fun bindLayout(): Int {
        return R.layout.activity_default_payment
    }

    /**
     * The adapter keeps this activity so its rows can start a drag on rv_payment_list; it is built
     * when the field initialises, before initView().
     */
    private val adapter=DefaultPaymentAdapter(this)
    private lateinit var codeModel: CodeViewModel
    override fun initView() {
        setTitleText("默认支付方式")
        setSwipeBackEnable(false)
        // create() is called on the factory directly, so this activity gets a new model instance;
        // it must be assigned before request() below uses it.
        codeModel= ViewModelProvider.AndroidViewModelFactory(application).create(CodeViewModel::class.java)
        rv_payment_list.layoutManager= LinearLayoutManager(this)
        rv_payment_list.adapter=adapter
        request()
        rv_payment_list.setOnItemMoveListener(mItemMoveListener)
        rv_payment_list.setOnItemStateChangedListener(mOnItemStateChangedListener)
    }

    fun request(){
        codeModel.getPayWayV2(PayWayBean("0.0")){
            // A single method is shown in the fixed row and never reaches the adapter, so
            // adapter.data stays empty and sort() closes without sending an order. A null result
            // or two or more entries go to setData.
            if(it!=null&&it.size==1){
                // An id of 0 marks the balance entry, which gets a fixed icon and its bare name.
                // Cards show their saved image (with a default) and the name plus the formatted
                // card number in brackets.
                if(it[0].id!=null&&it[0].id==0){
                    iv_icon.showImage(R.drawable.balance_v2)
                    tv_name.text=it[0].bankName
                }else{
                    iv_icon.showImageBg(it[0].savePath,R.drawable.bank_card_default_v2)
                    tv_name.text=it[0].bankName+"("+FormatUtil.bankCardEnd4V2(it[0].cardNo)+")"
                }
                rl_item_one.show()
            }else{
                adapter.setData(it)
            }
        }
    }

    /**
     * 统一发送排序
     */
    fun sort(){
        // An empty list, including the single-method case, closes at once without a request.
        if(adapter.data.size<1){
            finish()
            return
        }
        //提交排序号
        val deductionsBeans= mutableListOf<DeductionsBean>()
        // filterIndexed is used only for the index, and its result is discarded. Each entry's
        // position becomes its order; for example, dragging C to the top of [A,B,C] gives
        // (C,0),(A,1),(B,2).
        adapter.data.filterIndexed{i, deductData->
            deductionsBeans.add(DeductionsBean(deductData.id,i))
        }
        codeModel.deductionsOrder(DeductionsOrderBean(deductionsBeans)){ finish() }
    }

    override fun back(view: View) {
        sort()
    }

    /**
     * The back key is consumed (true) so the default finish does not run before the order is sent.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            sort()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private val mItemMoveListener = object : OnItemMoveListener {
        /**
         * Item数据交换。
         */
        override fun onItemMove(srcHolder: RecyclerView.ViewHolder?, targetHolder: RecyclerView.ViewHolder?): Boolean {
            val fromPosition = srcHolder!!.adapterPosition
            val toPosition = targetHolder!!.adapterPosition
            // The data is swapped before notifyItemMoved, so adapter.data always matches the
            // on-screen order that sort() submits.
            Collections.swap(adapter.data, fromPosition, toPosition)
            adapter.notifyItemMoved(fromPosition, toPosition)
            // 返回true，表示数据交换成功，ItemView可以交换位置。
            return true
        }

        /**
         * Item删除。
         */
        override fun onItemDismiss(srcHolder: RecyclerView.ViewHolder?) {
            // 此方法在侧滑删除时会回调。
        }
    }

    /**
     * Item拖拽的时候背景颜色的改变。
     */
    private val mOnItemStateChangedListener = object : OnItemStateChangedListener {
        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder, actionState: Int) {
            when (actionState) {
                //在拖拽的时候改变背景颜色
                ItemTouchHelper.ACTION_STATE_DRAG -> {
                    KLog.d("状态：拖拽")
                    // Tints the dragged row; the IDLE branch below restores the select_white
                    // background.
                    viewHolder.itemView.setBackgroundColor(takeColor(R.color.cA4A9B0_50))
                }

                //在侧滑的时候只记录状态
                ItemTouchHelper.ACTION_STATE_SWIPE ->{
                    KLog.d("状态：滑动删除")
                }

                //在手指松开的时候还原背景
                ItemTouchHelper.ACTION_STATE_IDLE ->{
                    KLog.d("状态：手指松开")
                    ViewCompat.setBackground(viewHolder.itemView, ContextCompat.getDrawable(this@DefaultPaymentActivity,R.drawable.select_white))
                }
            }
        }
    }


}
