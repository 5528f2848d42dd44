/*
 * Filter screen for a transaction list, returned to the caller as a result Intent. The user picks
 * a start and end time with a time picker, a transaction kind from a three-column grid in a bottom
 * dialog, and an amount range typed into two fields. These choices are kept in private fields
 * until the search button packs them into extras under resultCode and finishes. The all, today and
 * yesterday buttons return only a "click" extra. The TYPE extra read in initView replaces the type
 * list before any picker can open.
 */
package com.talnevel.xs.core.ui.bill

import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.gyf.immersionbar.ImmersionBar
import com.talnevel.xs.R
import com.talnevel.xs.core.base.BaseAdapter
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.showToast
import com.talnevel.xs.core.widget.MoneyTextWatcher
import com.talnevel.xs.core.widget.dialog.BottomDialog
import com.yuyh.library.utils.TimeUtil
import kotlinx.android.synthetic.main.activity_collection_custom_search.*

import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * 作用：收款明细和账单筛选
 */
class CollectionCustomSearchActivity: UenBaseActivity() {
    /**
     * Values compared with the "timeStatus" extra in switchSearch; for example, status 2
     * highlights only tv_yesterday.
     */
    private var all:Int = 0
    private val today:Int = 1
    private val yesterday:Int = 2
    private val custom:Int = 3


    override fun initView() {
        // Turns off the enter animation; onPause does the same for the exit.
        overridePendingTransition(0,0)
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarColor(R.color.transparent)
            .navigationBarColor(R.color.transparent)
            .autoDarkModeEnable(true)
            .init()

        hideTitle()
        iv_back.click { finish() }

        initPickerView()

        // With a null intent or no extra, the status is 0, which highlights tv_all.
        val status  = intent?.getIntExtra("timeStatus",0)?:0
        switchSearch(status)

        // Any TYPE other than "bill" or "collection" keeps the default nine entries and the
        // layout's title.
        type = intent?.getStringExtra(TYPE)?:""
        if(type == "bill"){
            tvTitle.text = "账单"
            // The loop walks the list read when it started, so reassigning types inside it does
            // not change the iteration. The default list holds 交易收款, so the swap happens once.
            for(item in types){
                if(item.text == "交易收款"){
                    types = listOf(TypeBean("", "全部交易", true),
                        TypeBean("2", "交易付款"),
                        TypeBean("3", "交易退款"),
                        TypeBean("WMALL", "购物"),
                        TypeBean("0", "新闪"),
                        TypeBean("1", "微信"),
                        TypeBean("2", "支付宝"),
                        TypeBean("3", "云闪付"))
                }
            }
        }else if(type == "collection"){
            tvTitle.text = "收款明细"
            for(item in types){
                if(item.text == "交易收款"){
                    types = listOf(TypeBean("", "全部交易", true),
                        TypeBean("1", "交易收款"),
                        TypeBean("WMALL", "购物"),
                        TypeBean("0", "新闪"),
                        TypeBean("1", "微信"),
                        TypeBean("2", "支付宝"),
                        TypeBean("3", "云闪付"))
                }
            }
        }

        et_start_amount.addTextChangedListener(MoneyTextWatcher(et_start_amount))
        et_end_amount.addTextChangedListener(MoneyTextWatcher(et_end_amount))
        // Resets the fields and the stored dates and type they stand for.
        tv_cancel.click {
            tradeDateStart = ""
            tradeDateEnd = ""
            startTime = 0L
            endTime = 0L
            tradeType = ""
            indexChoose = 0
            // Marks only the first entry (全部交易) as selected, matching indexChoose 0 and the label
            // set below.
            types.forEachIndexed { i, bean -> bean.isSelected = i == 0 }
            tv_start_time.setText("")
            tv_end_time.setText("")
            tv_type.setText("全部交易")
            et_start_amount.setText("")
            et_end_amount.setText("")
        }
        tv_search.click {
            tradeAmountStart = et_start_amount.text.toString()
            tradeAmountEnd = et_end_amount.text.toString()
            val startAmount = tradeAmountStart.toBigDecimalOrNull()
            val endAmount = tradeAmountEnd.toBigDecimalOrNull()
            // The check runs only when both texts parse. For example, "50" and "20.5" show the
            // toast and keep the screen open, while an unparseable value skips the check.
            if(tradeAmountStart.isNotEmpty() && tradeAmountEnd.isNotEmpty() && startAmount != null && endAmount != null && startAmount > endAmount){
                showToast("最低金额不能大于最高金额")
                return@click
            }
            val intent = Intent()
            intent.putExtra("tradeDateStart",tradeDateStart)
            intent.putExtra("tradeDateEnd",tradeDateEnd)
            intent.putExtra("tradeAmountStart",tradeAmountStart)
            intent.putExtra("tradeAmountEnd",tradeAmountEnd)
            // Codes repeat between groups, so the confirmed entry's text picks the extra. 购物 sends
            // tradeType as tradeSrc; 交易收款, 交易付款 and 交易退款 send it as type; any other entry sends it
            // as tradeType. 全部交易 falls into that last branch with an empty code, so all three
            // extras are empty.
            if(types[indexChoose].text == "购物"){
                intent.putExtra("type","")
                intent.putExtra("tradeType","")
                intent.putExtra("tradeSrc",tradeType)
            }else if(types[indexChoose].text !="交易收款"&&types[indexChoose].text !="交易付款"
                &&types[indexChoose].text !="交易退款"){
                intent.putExtra("type","")
                intent.putExtra("tradeSrc","")
                intent.putExtra("tradeType",tradeType)
            }else{
                intent.putExtra("type",tradeType)
                intent.putExtra("tradeSrc","")
                intent.putExtra("tradeType","")
            }
            setResult(resultCode,intent)
            finish()
        }
        iv_left_bill.click {
            finish()
        }
        view_bottom_bill_search.click {
            finish()
        }
        tv_custom_search.click {
            finish()
        }
        // Quick buttons return only the "click" extra and drop any time, type or amount already
        // chosen.
        tv_all.click {
            val intent = Intent()
            intent.putExtra("click","all")
            setResult(resultCode,intent)
            finish()
        }
        tv_today.click {
            val intent = Intent()
            intent.putExtra("click","today")
            setResult(resultCode,intent)
            finish()
        }
        tv_yesterday.click {
            val intent = Intent()
            intent.putExtra("click","yesterday")
            setResult(resultCode,intent)
            finish()
        }
    }

    /**
     * At most one view is selected; a status outside 0 to 3 leaves none selected.
     */
    private fun switchSearch(int: Int){
        tv_all.isSelected = int == all
        tv_today.isSelected = int == today
        tv_yesterday.isSelected = int == yesterday
        tv_custom_search.isSelected = int == custom
    }


    override fun bindLayout(): Int {
        return R.layout.activity_collection_custom_search
    }

    override fun stopAnim(): Boolean {
        return true
    }

    override fun onResume() {
        super.onResume()
        view_bottom_bill_search.setBackgroundColor(resources.getColor(R.color.c66000000))
    }

    override fun onPause() {
        super.onPause()
        overridePendingTransition(0,0)
    }

   /**
    * Each picker hides the soft keyboard first, which an amount field may have left open.
    */
   private fun initPickerView(){
       ll_pick_start.setOnClickListener {
           hideInput()
           showTimePicker(tv_start_time,"开始时间")
       }

       ll_pick_end.setOnClickListener {
           hideInput()
           showTimePicker(tv_end_time,"结束时间")
       }

       ll_pick_type.setOnClickListener {
           hideInput()
           showTypePicker()
       }
    }

    private fun showTypePicker(){
        // The grid's taps change only the isSelected flags; indexChoose, tradeType and tv_type
        // change only when tv_sure is pressed.
        BottomDialog(this, R.layout.trade_type).handle { bottomDialog, view ->
            view.findViewById<RecyclerView>(R.id.rv_type_grid)?.run{
                initGrid(this)
            }
            view.findViewById<TextView>(R.id.iv_dissmiss).click {
                bottomDialog.dismiss()
            }
            view.findViewById<TextView>(R.id.tv_sure).click {
                // the last selected entry wins
                val typeChoose = types.lastOrNull { it.isSelected }
                // If every entry was toggled off, indexOfLast gives -1, which is raised to 0.
                // tv_type then gets null text and tradeType becomes empty.
                indexChoose = types.indexOfLast { it.isSelected }.coerceAtLeast(0)
                tv_type.text = typeChoose?.text
                tradeType = typeChoose?.type?:""
                bottomDialog.dismiss()
            }
        }.show()
    }
    /**
     * Index in types of the last confirmed entry; the search handler reads its text to choose the
     * extra.
     */
    private var indexChoose = 0
    /**
     * The adapter shows each bean's text and selected state. A tap calls singleSelected with this
     * adapter and the position, and singleSelected then asks the adapter to refresh.
     */
    internal fun initGrid(rvGrid: RecyclerView) {
        rvGrid.layoutManager = GridLayoutManager(this, 3)
        val adapter = object : BaseAdapter<TypeBean>() {
            override fun onBindViewHolderImpl(holder: BaseViewHolder, position: Int, typeBean: TypeBean) {
                val text = holder.getView<TextView>(R.id.tv_type)
                text?.text = typeBean.text
                text?.click {
                    singleSelected(this, types, position)
                }
                text?.isSelected = typeBean.isSelected
            }

            override fun getLayoutId(viewType: Int): Int {
                return R.layout.item_type_grid
            }
        }
        adapter.setData(types)
        rvGrid.adapter = adapter
    }
    /**
     * Type code of the confirmed entry; empty when nothing is chosen or after a cancel.
     */
    internal var tradeType=""

    /**
     * For example, with entry 0 selected, tapping position 4 clears 0 and selects 4. Tapping 4
     * again clears it, so no entry is selected.
     */
    internal fun singleSelected(adapter: BaseAdapter<TypeBean>, types: List<TypeBean>, position: Int) {
        var i = 0
        for (bean in types) {
            if (i == position) {
                // Tapping the selected entry toggles it off, so nothing may be selected.
                // indexChoose changes only when the choice is confirmed.
                bean.isSelected = !bean.isSelected
            } else {
                bean.isSelected = false
            }
            i++
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Epoch milliseconds of the picked start and end; 0 means not chosen, which turns off the
     * order check for the other picker.
     */
    private var startTime = 0L
    private var endTime = 0L

    private fun showTimePicker(tv:TextView,s:String) {
        val endYear = Calendar.getInstance()
        // Sets the earliest pickable moment to 31 days before now; the latest, and the initial
        // selection, is now.
        endYear.add(Calendar.DAY_OF_MONTH, -31)
        val selectedDate = Calendar.getInstance()
        // Year, month, day, hour and minute columns are shown; seconds are hidden.
        val pvTime = TimePickerBuilder(this) { date, _ ->
            val format = SimpleDateFormat("yyyyMMddHHmmss")
            // The title string doubles as the branch key, so initPickerView must pass exactly
            // "开始时间" for the start field.
            if(s == "开始时间"){
                if(endTime> 0){
                    // Equal times are rejected in both branches. A rejected pick returns early,
                    // leaving the field text and stored values unchanged.
                    if(date.time>=endTime){
                        showToast("开始时间需小于结束时间")
                        return@TimePickerBuilder
                    }
                }
                tradeDateStart = format.format(date)
                startTime = date.time
            }else{
                if(startTime > 0){
                    if(date.time<=startTime){
                        showToast("结束时间需大于开始时间")
                        return@TimePickerBuilder
                    }
                }
                tradeDateEnd = format.format(date)
                endTime = date.time
            }
            // The label is formatted without seconds, while the stored string carries all fourteen
            // digits of yyyyMMddHHmmss.
            tv.text = TimeUtil.getAllTimeNoSecond(date.time)
        }.setTitleText(s)
            .setType(booleanArrayOf(true, true, true, true, true, false))
            .setCancelColor(resources.getColor(R.color.c999999))
            .setTitleBgColor(Color.WHITE)
            .setTitleColor(resources.getColor(R.color.c333333))
            .setTitleSize(16)
            .setSubmitColor(resources.getColor(R.color.cDE252B))
            .setDate(selectedDate)
            .setRangDate(endYear, selectedDate)
            .setDecorView(window.findViewById<ViewGroup>(2131296820))
            .build()
        pvTime.show()
    }

    /**
     * Formatted date strings and raw amount texts put into the result; an empty string means that
     * bound was not set.
     */
    private var tradeDateStart = ""//交易开始时间
    private var tradeDateEnd = ""//交易结束时间
    private var tradeAmountStart = ""//交易金额开始
    private var tradeAmountEnd = "" //交易金额结束
    /**
     * Value of the TYPE extra; it picks the title and the type list.
     */
    private var type = ""

    companion object{
        const val requestCode = 100
        /**
         * Set on every result this screen returns.
         */
        const val resultCode = 101
        const val TYPE = "type"
    }

    /**
     * 隐藏键盘
     */
    protected fun hideInput() {
        val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        val v = window.peekDecorView()
        // The decor view supplies the window token; if it does not exist yet, nothing is hidden.
        if (null != v) {
            inputMethodManager.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }

    /**
     * Default list, with 全部交易 first and selected; initView may replace it. The codes "1", "2" and
     * "3" each appear twice, so the type code alone cannot tell a trade kind from a payment
     * channel.
     */
    private var types = listOf(TypeBean("", "全部交易", true),
        TypeBean("1", "交易收款"),
        TypeBean("2", "交易付款"),
        TypeBean("3", "交易退款"),
        TypeBean("WMALL", "购物"),
        TypeBean("0", "新闪"),
        TypeBean("1", "微信"),
        TypeBean("2", "支付宝"),
        TypeBean("3", "云闪付"))
}
