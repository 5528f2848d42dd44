/*
 * Shows a paged, filterable bill list. The preset buttons (all, today, yesterday) or the custom
 * search screen set the filter fields. requestData packs those fields with page and month into a
 * BillListRequest, and each page comes back through BillViewModel's billList LiveData. The
 * observer appends every page to listData, which the anonymous BaseAdapter reads directly for item
 * count and view type, drawing month section headers and trade rows. Any filter change must call
 * initRequestParams before requesting, so paging restarts at 1, the remembered month is dropped
 * and old rows are cleared.
 */
package com.talnevel.xs.core.ui.bill

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProvider
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.talnevel.xs.R
import com.talnevel.xs.core.base.BaseAdapter
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.bean.BillListRequest
import com.talnevel.xs.core.bean.BillResponse
import com.talnevel.xs.core.utils.AmountUtil
import com.talnevel.xs.siliaonew.utils.WrapContentLinearLayoutManager
import com.talnevel.xs.core.utils.ext.getDateString
import com.talnevel.xs.core.utils.ext.showImageBg
import com.talnevel.xs.core.utils.ext.showImage
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.isNotBlank

import kotlinx.android.synthetic.main.activity_bill.*
import org.jetbrains.anko.startActivityForResult

class BillActivity : UenBaseActivity() {

    /**
     * Assigned in initView before the first requestData call, which dereferences it.
     */
    private lateinit var viewModel: BillViewModel

    /**
     * The adapter reads listData itself for count and view type, so listData and the adapter's
     * data are always cleared together.
     */
    private lateinit var adapetr: BaseAdapter<BillResponse>

    /**
     * Holds the last value passed to switchSearch (0 to 3) and is sent to the custom search screen
     * as timeStatus.
     */
    private var topStatus = 0

    //全部
    private var all = 0
    //今天
    private val today = 1
    //昨天
    private val yesterday = 2
    //自定义
    private val custom = 3

    /**
     * View types chosen per row: ITEM_SECTION when the row's month is non-null, ITEM_NORMAL
     * otherwise.
     */
    private val ITEM_SECTION = 4
    private val ITEM_NORMAL = 5

    //请求参数
    private val rows = 10

    /**
     * Page number sent with each request, starting at 1, with rows items per page.
     */
    private var page: Int = 1
    //交易金额结束
    private var tradeAmountEnd: String = ""
    //交易金额开始
    private var tradeAmountStart: String = ""
    //交易时间开始
    private var tradeDateStart: String = ""
    //交易时间结束
    private var tradeDateEnd: String = ""
    //交易类型
    private var tradeType: String = ""
    //账单种类
    private var type: String = ""
    //贸易来源
    private var shopType: String = ""
    //收支状态
    private var typeWall: String = ""

    /**
     * Holds every loaded page in order and is the list the adapter indexes.
     */
    private val listData = mutableListOf<BillResponse>()

    //保存上个月的详细日期用于刷新是查找
    private var lastFindMonth = ""

    /**
     * True when the most recent page held at least one section row; load-more then switches to
     * page 2 instead of incrementing.
     */
    private var isContainMonth = false

    override fun initView() {
        setTitleText("账单")

        switchSearch(all)

        initClick()

        initRecyclerView()

        // AndroidViewModelFactory.create builds a fresh BillViewModel here instead of fetching one
        // from the activity's ViewModelStore.
        viewModel = ViewModelProvider.AndroidViewModelFactory(application).create(BillViewModel::class.java)

        viewModel.billList.observe(this, Observer {
            finishSmartRefresh()
            closeLoading()
            it?.apply {

                //从后往前查找最后一个带月份的分组项
                var last: BillResponse? = null
                // Starts past the last element so hasPrevious/previous walk backwards; for a page
                // [section A, row, section B, row] the loop stops at section B.
                val listIterator = listIterator(size)

                while (listIterator.hasPrevious()) {
                    val previous = listIterator.previous()

                    if (previous.month == null)
                        continue

                    last = previous
                    break
                }

                // False for a page with no section rows, including an empty page.
                isContainMonth = last != null

                last?.month?.apply {
                    lastFindMonth = this
                }

                // Hidden only when the first page is empty; an empty later page leaves earlier
                // rows visible.
                rv_bill_list.visibility = if (isEmpty() && page == 1) View.GONE else View.VISIBLE

                listData.addAll(this)

                adapetr.data = listData

            }
        })

        smart_refresh.setOnRefreshListener {
            // Refresh resets lastFindMonth, so the first-page request carries no month.
            page = 1

            lastFindMonth = ""

            listData.clear()
            adapetr.clearData()

            requestData(loading = false)
        }

        smart_refresh.setOnLoadMoreListener {
            // After a page that held a section, the next request is page 2 with lastFindMonth as
            // its month (the requestData default); otherwise the page simply advances, e.g. 3 to
            // 4.
            if (isContainMonth) {
                page = 2
            } else {
                page += 1
            }

            requestData(loading = false)
        }

        // Initial load: page 1, empty month, loading indicator shown.
        requestData()
    }

    /**
     * 结束刷新
     */
    private fun finishSmartRefresh() {
        // Both are finished because the observer cannot tell whether a refresh or a load-more
        // started the request.
        smart_refresh.finishRefresh()

        smart_refresh.finishLoadMore()
    }

    private fun initClick() {
        tv_all.setOnClickListener {
            clickAll()
        }

        tv_today.setOnClickListener {
            clickToday()
        }

        tv_yesterday.setOnClickListener {
            clickYesterday()
        }

        tv_custom_search.setOnClickListener {
            navigateToCustomSearch()
        }
    }

    /**
     * Clears every date, amount and category filter, so the next request is unfiltered.
     */
    private fun clickAll() {
        switchSearch(all)

        tradeDateStart = ""
        tradeDateEnd = ""

        tradeAmountEnd = ""
        tradeAmountStart = ""

        type = ""
        shopType = ""
        typeWall = ""

        initRequestParams()

        requestData()
    }

    private fun clickToday() {
        switchSearch(today)

        // Appends 000000 and 235959 to today's date string so the range spans the whole day;
        // clickYesterday does the same with offset -1.
        tradeDateStart = getDateString(0) + "000000"
        tradeDateEnd = getDateString(0) + "235959"

        tradeAmountEnd = ""
        tradeAmountStart = ""

        type = ""
        shopType = ""
        typeWall = ""

        initRequestParams()

        requestData()

    }

    private fun clickYesterday() {
        switchSearch(yesterday)

        tradeDateStart = getDateString(-1) + "000000"
        tradeDateEnd = getDateString(-1) + "235959"

        tradeAmountEnd = ""
        tradeAmountStart = ""

        type = ""
        shopType = ""
        typeWall = ""

        initRequestParams()

        requestData()
    }

    /**
     * Must run before any request with new filters, otherwise new rows would be appended after
     * stale ones and the old month would be sent.
     */
    private fun initRequestParams() {
        page = 1

        lastFindMonth = ""

        listData.clear()
        adapetr.clearData()
    }

    /**
     * 切换选择布局
     * @param time 0--全部  1--今天  2--昨天  3--自定义
     */
    private fun switchSearch(time: Int) {
        // Exactly one tab is selected for inputs 0 to 3; any other value clears all four.
        tv_all.isSelected = time == all

        tv_today.isSelected = time == today

        tv_yesterday.isSelected = time == yesterday

        tv_custom_search.isSelected = time == custom

        topStatus = time
    }

    private fun initRecyclerView() {

        rv_bill_list.layoutManager = WrapContentLinearLayoutManager(this)

        adapetr = object : BaseAdapter<BillResponse>() {

            override fun getLayoutId(viewType: Int): Int {
                // Every view type other than ITEM_SECTION uses the trade row layout.
                return if (viewType == ITEM_SECTION)
                    R.layout.item_bill_list_section
                else
                    R.layout.item_collection_detail
            }

            override fun onBindViewHolderImpl(holder: BaseAdapter.BaseViewHolder, position: Int, billResponse: BillResponse) {

                if (holder.itemViewType == ITEM_SECTION) {

                    bindSection(holder, billResponse)

                } else {

                    bindItem(holder, billResponse)
                }

            }

            override fun getItemViewType(position: Int): Int {
                // Uses the activity's listData, which must stay in step with what the adapter
                // displays.
                return if (listData[position].month == null) ITEM_NORMAL else ITEM_SECTION
            }

            override fun getItemCount() = listData.size

        }

        rv_bill_list.adapter = adapetr

    }

    private fun bindSection(holder: BaseAdapter.BaseViewHolder, billResponse: BillResponse) {
        holder.apply {
            // The first four characters become the year and the rest the month, so month must have
            // at least four characters; a null month leaves the text null.
            getView<TextView>(R.id.tv_month)?.text = billResponse.month?.let {
                "${it.substring(0, 4)}年${it.substring(4)}月"
            }

            getView<TextView>(R.id.tv_pay)?.text = "￥${AmountUtil.formatAmountWithComma(billResponse.payerAmount)}"

            getView<TextView>(R.id.tv_income)?.text = "￥${AmountUtil.formatAmountWithComma(billResponse.payeeAmount)}"

            getView<View>(R.id.ll_fee_item_bill)?.visibility = View.VISIBLE

            getView<TextView>(R.id.tv_fee_item_bill)?.text = "￥${AmountUtil.formatAmountWithComma(billResponse.tradeFee)}"

        }
    }

    private fun bindItem(holder: BaseAdapter.BaseViewHolder, billResponse: BillResponse) {
        holder.apply {

            val icon = getView<ImageView>(R.id.iv_collection_icon)

            val tradeTypeTevt = getView<TextView>(R.id.tv_trade_type)

            // A WMALL source always reads as a payment, whatever type says; unknown types give an
            // empty label.
            getView<TextView>(R.id.tv_trade_type_desc)?.text = if (billResponse.tradeSrc == "WMALL") {
                "交易付款"
            } else {
                when (billResponse.type) {
                    "1" -> "交易收款"

                    "2" -> "交易付款"

                    "3" -> "退款"

                    "4" -> "提现"

                    "5" -> "活动奖励"

                    else -> ""
                }
            }

            if (billResponse.tradeSrc == "WMALL") {

                tradeTypeTevt?.text = "购物"

            } else {

                // Types outside 1 to 5 set no text or icon in this block.
                when (billResponse.type) {

                    "1" -> {

                        //收款
                        if (billResponse.tradeType == "1" || billResponse.tradeType == "2") {

                            tradeTypeTevt?.text = "收钱码收款-${getTradeTypeName(billResponse.tradeType ?: "")}"

                        } else {

                            tradeTypeTevt?.text = "收钱码收款-${getTradeTypeName(billResponse.tradeType
                                    ?: "")}-来自${billResponse.payerName ?: ""}"

                        }

                    }

                    //付款
                    "2" -> {
                        // Both lookups fall back to an empty string for unknown or null codes.
                        tradeTypeTevt?.text = "付款-${getPayToolName(billResponse.payTool ?: "")}:${billResponse.shopName ?: ""}"
                    }

                    //退款
                    "3" -> {

                        icon?.showImageBg(billResponse.icon, R.drawable.ic_bill_refund)

                        tradeTypeTevt?.text = "退款-${billResponse.shopName ?: ""}"

                    }

                    //提现
                    "4" -> {

                        icon?.showImageBg(billResponse.icon, R.drawable.ic_bill_withdrawal)

                        tradeTypeTevt?.text = "提现-提现到${billResponse.bankName ?: ""}"

                    }

                    //转入活动钱包
                    "5" -> {

                        icon?.showImage(R.drawable.icon_bill_wallet)

                        tradeTypeTevt?.text = "转入-活动钱包"

                    }

                }

            }

            // Runs after the type block, so a tradeType of 0 to 3 replaces the refund, withdrawal
            // or wallet icon set above; e.g. type 3 with tradeType 1 ends up with the tradeType 1
            // icon.
            if (billResponse.tradeSrc == "WMALL") {

                icon?.showImage(R.drawable.ic_bill_shop_item)

            } else {

                when (billResponse.tradeType) {
                    //新网
                    "0" -> {

                        icon?.showImage(R.drawable.ic_bill_wfb_item)

                    }

                    //微信
                    "1" -> {

                        icon?.showImage(R.drawable.ic_bill_wx_item)

                    }

                    //支付宝
                    "2" -> {

                        icon?.showImage(R.drawable.ic_bill_ali_item)

                    }

                    //云闪付
                    "3" -> {

                        icon?.showImage(R.drawable.ic_bill_ysf_item)

                    }
                }

            }

            getView<TextView>(R.id.tv_trade_date)?.text = billResponse.tradeDate

            val tradeAmountText = getView<TextView>(R.id.tv_trade_amount)

            // This local type shadows the field type. Types 1 and 5 get a plus sign and every
            // other type, including null, gets a minus.
            val type = if (billResponse.type == "1" || billResponse.type == "5") "+" else "-"

            tradeAmountText?.text = "$type${billResponse.tradeAmount ?: ""}"

            // Selected only for type 1 rows, so a selector drawable or colour can style receipts
            // differently.
            tradeAmountText?.isSelected = billResponse.type == "1"

            // Success and unknown statuses both show no text.
            getView<TextView>(R.id.tv_status)?.text = when (billResponse.tradeStatus) {
                "S" -> ""

                "F" -> "交易失败"

                "I" -> "处理中"

                "C" -> "交易关闭"

                else -> ""
            }

            itemView.click {
                // The detail screen receives the row's type and tradeNo as extras.
                val intent = Intent(this@BillActivity, BillDetailActivity::class.java)
                intent.putExtra("type", billResponse.type)
                intent.putExtra("tradeNo", billResponse.tradeNo)
                startActivity(intent)
            }

        }
    }

    /**
     * Maps tradeType codes 0 to 3 to channel names; any other code, including the empty fallback,
     * yields an empty string.
     */
    private fun getTradeTypeName(tradeType: String) = when (tradeType) {

        "0" -> "新闪"

        "1" -> "微信"

        "2" -> "支付宝"

        "3" -> "云闪付"

        else -> ""
    }

    private fun getPayToolName(payTool: String) = when (payTool) {
        "1" -> "主扫"
        "2" -> "被扫"
        "3" -> "协议支付"
        else -> ""
    }

    /**
     * 请求数据
     * @param month 查询的月份
     * @param loading 是否显示加载
     */
    private fun requestData(month: String = lastFindMonth, loading: Boolean = true) {
        // month defaults to lastFindMonth, so load-more carries the remembered month while refresh
        // and filter resets send an empty one.
        val data = BillListRequest(page, rows, tradeAmountEnd, tradeAmountStart, tradeDateEnd, tradeDateStart,
                "", type, shopType, typeWall, month)
        viewModel.getBillList(data, loading)
    }

    /**
     * 进入自定义搜索界面
     */
    private fun navigateToCustomSearch() {
        // Request code 100 is the one onActivityResult checks; topStatus tells the search screen
        // which preset is active.
        startActivityForResult<CollectionCustomSearchActivity>(100,
                "timeStatus" to topStatus, "type" to "bill")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 101 from request 100 changes the filters; any other result leaves the
        // list unchanged.
        if (requestCode == 100 && resultCode == 101) {
            data?.getStringExtra("click").apply {
                // A non-blank click extra replays the matching preset with its own resets; a
                // non-blank value other than the three listed does nothing.
                if (isNotBlank())
                    when (this) {
                        "yesterday" -> {
                            clickYesterday()
                        }
                        "today" -> {
                            clickToday()
                        }
                        "all" -> {
                            clickAll()
                        }
                    }
                else {
                    // Resets paging first, then copies the custom filters. tradeType goes into
                    // type, tradeSrc into shopType and type into typeWall, and each missing extra
                    // becomes an empty string.
                    initRequestParams()
                    tradeDateStart = data?.getStringExtra("tradeDateStart") ?: ""
                    tradeDateEnd = data?.getStringExtra("tradeDateEnd") ?: ""
                    tradeAmountStart = data?.getStringExtra("tradeAmountStart") ?: ""
                    tradeAmountEnd = data?.getStringExtra("tradeAmountEnd") ?: ""
                    type = data?.getStringExtra("tradeType") ?: ""
                    shopType = data?.getStringExtra("tradeSrc") ?: ""
                    typeWall = data?.getStringExtra("type") ?: ""
                    requestData()
                    // Called after the request, but it only changes tab selection and topStatus,
                    // so the request itself is unaffected.
                    switchSearch(custom)
                }
            }
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_bill
    }
}
