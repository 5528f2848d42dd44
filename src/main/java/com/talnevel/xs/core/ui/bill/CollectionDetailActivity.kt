/*
 * Shows a paged list of collection records with summary totals and quick date filters. The filter
 * state lives in this activity's fields. Each filter action resets those fields through
 * initRequestParams, sets its own dates or amounts, then calls requestData. requestData builds a
 * BillListRequest from the fields and hands it to CollectionViewModel. Results come back through
 * the collectionList observer, which updates the totals and appends rows to listData, the list
 * shown by the adapter; a custom search is chosen in CollectionCustomSearchActivity and applied in
 * onActivityResult.
 */
package com.talnevel.xs.core.ui.bill

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProvider
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.talnevel.xs.R
import com.talnevel.xs.core.base.BaseAdapter
import com.talnevel.xs.core.base.BaseAdapter.BaseViewHolder
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.bean.BillListRequest
import com.talnevel.xs.core.bean.BillResponse
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.getDateString
import com.talnevel.xs.core.utils.ext.isNotBlank
import com.talnevel.xs.core.utils.ext.showImage

import kotlinx.android.synthetic.main.activity_collection_detail.*
import org.jetbrains.anko.startActivityForResult

/**
 * 收款明细
 */
class CollectionDetailActivity : UenBaseActivity() {

    /**
     * Created in initView only after the adapter exists, because the observer registered on it
     * writes into adapetr.
     */
    private lateinit var viewModel: CollectionViewModel
    /**
     * These four values are the codes for the top filter tabs; switchSearch compares against them
     * to select exactly one tab, and topStatus stores the chosen code.
     */
    private var all = 0     //全部
    private val today = 1   //今天
    private val yesterday = 2   //昨天
    private val custom = 3      //自定义

    private var topStatus = 0           //顶部状态

    /**
     * Sent as the page size with every request and also used as the last-page test: a response
     * with fewer items than this ends load-more.
     */
    private val rows = 10               //每页显示数据量
    /**
     * Starts at 1; wherever page is reset to 1, listData is cleared too, otherwise the new first
     * page would be appended below the old rows.
     */
    private var page = 1                //当前页

    private var tradeAmountEnd = ""     //结束金额
    private var tradeAmountStart = ""   //开始金额
    private var tradeDateStart = ""     //开始日期
    private var tradeDateEnd = ""       //结束日期
    private var tradeType = ""          //交易类型

    /**
     * These three hold values returned by the custom search screen and go into the request as
     * tradeType, tradeSrc and type.
     */
    private var type = ""               //交易方式
    private var shopType = ""           //交易来源
    private var typeWall = ""           //交易方向

    private lateinit var adapetr: BaseAdapter<BillResponse>
    /**
     * Holds every page loaded so far; each response is appended here and the whole list is passed
     * to the adapter.
     */
    private val listData = mutableListOf<BillResponse>()

    override fun bindLayout(): Int = R.layout.activity_collection_detail

    /**
     * The order matters: the click handlers and the adapter are set up before the observer and the
     * first requestData, since the observer uses adapetr.
     */
    override fun initView() {
        setTitleText("收款明细")
        switchSearch(all)
        initClick()
        initRecylerView()
        viewModel = ViewModelProvider.AndroidViewModelFactory(application).create(CollectionViewModel::class.java)
        // Runs on each response; it stops both the refresh and load-more indicators before the
        // null check, so they end even when no data arrives.
        viewModel.collectionList.observe(this, Observer {
            finishSmartRefresh()
            closeLoading()
            it?.let {
                tv_payee_total.text = "${it.payeeTotal}笔"
                tv_payee_amount_total.text = "¥${it.payeeAmount}"
                tv_fee.text = "￥${it.tradeFee}"
                with(rv_collection_record) {
                    // The list is hidden only when page 1 comes back empty; an empty later page
                    // keeps the rows already shown.
                    visibility = if (it.billDetail.isNullOrEmpty() && page == 1) View.GONE else View.VISIBLE
                }
                // With rows = 10, a page returning 4 items disables further load-more; a null
                // detail list counts as 0 items.
                if ((it.billDetail?.size ?: 0) < rows) {
                    smart_refresh.finishLoadMoreWithNoMoreData()
                }
                listData.addAll(it.billDetail ?: emptyList())
                adapetr.setData(listData)
            }
        })
        requestData()
        // Pull-to-refresh restarts at page 1 and drops the accumulated rows before requesting,
        // while load-more keeps them and asks for the next page.
        smart_refresh.setOnRefreshListener {
            //刷新监听
            page = 1
            listData.clear()
            requestData()
        }
        smart_refresh.setOnLoadMoreListener {
            //加载监听
            page++
            requestData()
        }
    }

    /** 请求网络数据 */
    private fun requestData(month: String = "") {
        /**
         * @param page 当前页
         * @param rows 每页大小
         * @param tradeAmountEnd 结束金额
         * @param tradeAmountStart 开始金额
         * @param tradeDateEnd 结束日期
         * @param tradeDateStart 开始日期
         * @param tradeType 交易方式
         * @param tradeSrc 交易来源
         * @param type 支付方向
         * @param month 日期
         */
        val data = BillListRequest(
            page = page,
            rows = rows,
            tradeAmountEnd = tradeAmountEnd,
            tradeAmountStart = tradeAmountStart,
            tradeDateEnd = tradeDateEnd,
            tradeDateStart = tradeDateStart,
            tradeNo = "",
            tradeType = type,
            tradeSrc = shopType,
            type = typeWall,
            month = month
        )
        // The flag is true only for the first page, and the callback also stops the refresh
        // indicators once the request completes.
        viewModel.getCollectionList(data, page == 1) {
            //网络请求完成
            finishSmartRefresh()
        }
    }

    /** 点击事件 */
    private fun initClick() {
        //点击全部
        tv_all.setOnClickListener {
            clickAll()
        }
        //点击今天
        tv_today.setOnClickListener {
            clickToday()
        }
        //点击昨天
        tv_yesterday.setOnClickListener {
            clickYesterday()
        }
        //点击自定义
        tv_custom_search.setOnClickListener {
            // The custom filter is picked in another screen and only takes effect when that screen
            // returns to onActivityResult.
            navigateToCustomSearch()
        }
    }

    /** 点击全部 */
    private fun clickAll() {
        switchSearch(all)
        // Resets the page and every filter and clears the list before fetching, so switching tabs
        // never mixes results from different filters.
        initRequestParams()
        requestData()
    }

    /** 点击今天 */
    private fun clickToday() {
        switchSearch(today)
        initRequestParams()
        // Both bounds use the same day string for offset 0, with different suffixes for the start
        // and end of the range.
        tradeDateStart = getDateString(0) + "000000"
        tradeDateEnd = getDateString(0) + "235959"
        requestData()
    }

    /** 点击昨天 */
    private fun clickYesterday() {
        switchSearch(yesterday)
        initRequestParams()
        // Same as clickToday, but the day string comes from offset -1.
        tradeDateStart = getDateString(-1) + "000000"
        tradeDateEnd = getDateString(-1) + "235959"
        requestData()
    }

    /** 初始化请求参数 */
     private fun initRequestParams() {
        // Every tab click and the custom search pass through here, so any new filter field must
        // also be reset here.
        page = 1
        tradeAmountEnd = ""
        tradeAmountStart = ""
        tradeDateStart = ""
        tradeDateEnd = ""
        tradeType = ""
        type = ""
        shopType = ""
        typeWall = ""
        listData.clear()
        // The adapter is cleared as well as listData, so old rows vanish at once instead of
        // waiting for the next response.
        adapetr.clearData()   //清空列表数据
    }

    /**
     * 切换查询状态
     * @param time 查询的枚举
     */
    private fun switchSearch(time: Int) {
        tv_all.isSelected = time == all
        tv_today.isSelected = time == today
        tv_yesterday.isSelected = time == yesterday
        tv_custom_search.isSelected = time == custom
        // Remembered so the custom search screen receives the current tab as the timeStatus extra.
        topStatus = time
    }

    /** 初始化列表 */
    private fun initRecylerView() {
        rv_collection_record.layoutManager = LinearLayoutManager(this)
        // The adapter uses a single item layout for every row and hands all binding to bindItem.
        adapetr = object : BaseAdapter<BillResponse>() {
            override fun onBindViewHolderImpl(holder: BaseViewHolder, position: Int, billDetail: BillResponse) {
                bindItem(holder, billDetail)
            }

            override fun getLayoutId(viewType: Int): Int {
                return R.layout.item_collection_detail
            }
        }
        rv_collection_record.adapter = adapetr
    }

    /** 绑定列表ITEM */
    private fun bindItem(holder: BaseViewHolder, billResponse: BillResponse) {
        //标题图标
        (holder.getView(R.id.iv_collection_icon) as? ImageView)?.let {
            // Records with tradeSrc WMALL get one fixed icon whatever their channel; for other
            // records, tradeType codes outside 0 to 3 set no icon.
            if (billResponse.tradeSrc == "WMALL") {
                it.showImage(R.drawable.ic_bill_shop_item)
            } else {
                //标题图标
                when(billResponse.tradeType) {
                    "0" -> it.showImage(R.drawable.ic_bill_wfb_item)        //新闪
                    "1" -> it.showImage(R.drawable.ic_bill_wx_item)         //微信
                    "2" -> it.showImage(R.drawable.ic_bill_ali_item)        //支付宝
                    "3" -> it.showImage(R.drawable.ic_bill_ysf_item)        //云闪付
                }
            }
        }
        //标题
        (holder.getView(R.id.tv_trade_type) as? TextView)?.let {
            // The title is built from type. For type 1 with tradeType 1 or 2 the payer name is
            // left out; with tradeType "0" and payerName X the title reads 收钱码收款-新闪-来自X. Unknown
            // types give an empty title.
            it.text = when(billResponse.type) {
                "1" -> if (billResponse.tradeType == "1" || billResponse.tradeType == "2") {
                    "收钱码收款-${getTradeTypeName(billResponse.tradeType)}"
                } else {
                    "收钱码收款-${getTradeTypeName(billResponse.tradeType ?: "")}-来自${billResponse.payerName ?: ""}"
                }
                "2" -> {
                    "付款-${getPayToolName(billResponse.payTool ?: "")}:${billResponse.shopName ?: ""}"
                }
                "3" -> "退款-${billResponse.shopName}"
                "4" -> "提现-提现到${billResponse.bankName}"
                else -> ""
            }
        }
        //交易来源
        (holder.getView(R.id.tv_trade_type_desc) as? TextView)?.let {
            // WMALL records always show the payment text, whatever their type; other records show
            // text only for types 1 and 2.
            it.text = if (billResponse.tradeSrc == "WMALL") {
                "交易付款"
            } else {
                when(billResponse.type) {
                    "1" -> "交易收款"
                    "2" -> "交易付款"
                    else -> ""
                }
            }
        }
        //日期
        (holder.getView(R.id.tv_trade_date) as? TextView)?.apply {
            text = billResponse.tradeDate
        }
        //金额
        val money = if (billResponse.type == "1") "+" else "-"
        (holder.getView(R.id.tv_trade_amount) as? TextView)?.let {
            // The sign and the selected state both come from type: only type 1 counts as incoming,
            // so it gets "+" and a selected view, and every other type gets "-".
            it.text = "$money${billResponse.tradeAmount}"
        }
        (holder.getView(R.id.tv_trade_amount) as? TextView)?.isSelected = billResponse.type == "1"
        //状态
        (holder.getView(R.id.tv_status) as? TextView)?.let {
            it.text = when(billResponse.tradeStatus) {
                "C" -> "交易关闭"
                "F" -> "交易失败"
                "I" -> "处理中"
                "S" -> ""
                else -> ""
            }
        }
        //详情
        holder.itemView.click {
            // The detail screen identifies the record by the type and tradeNo extras.
            val intent = Intent(this@CollectionDetailActivity, BillDetailActivity::class.java)
            intent.putExtra("type", billResponse.type)
            intent.putExtra("tradeNo", billResponse.tradeNo)
            startActivity(intent)
        }
    }

    /**
     * 得到收款交易类型
     * @param tradeType 交易类型
     */
    private fun getTradeTypeName(tradeType: String): String {
        // Unknown codes map to an empty string, so the title keeps only its prefix and separators.
        return when(tradeType) {
            "0" -> "新闪"
            "1" -> "微信"
            "2" -> "支付宝"
            "3" -> "云闪付"
            else -> ""
        }
    }

    /**
     * 得到付款工具
     * @param payTool 付款工具
     */
    private fun getPayToolName(payTool: String): String {
        // Unknown codes map to an empty string, like getTradeTypeName.
        return when(payTool) {
            "1" -> "主扫"
            "2" -> "被扫"
            "3" -> "协议支付"
            else -> ""
        }
    }

    /** 跳转到账单明细 */
    private fun navigateToBillDeatil() {
        startActivity(Intent(this, BillDetailActivity::class.java))
    }

    /** 跳转到自定义查询结果 */
    private fun navigateToCustomSearch() {
        // Request code 100 matches the check in onActivityResult; the current tab and the
        // "collection" marker go to the search screen as extras.
        startActivityForResult<CollectionCustomSearchActivity>(100,
            "timeStatus" to topStatus,
            "type" to "collection")
    }

    /** 关闭刷新 */
    private fun finishSmartRefresh() {
        // Both finish calls run because this one helper serves both the refresh and the load-more
        // paths.
        smart_refresh.finishRefresh()
        smart_refresh.finishLoadMore()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 101 for request 100 is handled; any other result leaves the current
        // list and filters unchanged.
        if (requestCode == 100 && resultCode == 101) {
            val click = data?.getStringExtra("click")
            // A click extra means a preset tab was picked in the search screen, so it is replayed
            // through the same handler used for taps here; unrecognised values do nothing.
            if (click.isNotBlank()) {
                when(click) {
                    "all" -> clickAll()
                    "today" -> clickToday()
                    "yesterday" -> clickYesterday()
                }
            } else {
                showLoading()
                // Filters are reset first and then overwritten from the returned extras, so any
                // filter the search screen did not send stays empty.
                initRequestParams()
                //自定义搜索
                tradeDateStart = data?.getStringExtra("tradeDateStart") ?: ""
                tradeDateEnd = data?.getStringExtra("tradeDateEnd") ?: ""
                tradeAmountStart = data?.getStringExtra("tradeAmountStart") ?: ""
                tradeAmountEnd = data?.getStringExtra("tradeAmountEnd") ?: ""
                type = data?.getStringExtra("tradeType") ?: ""
                shopType = data?.getStringExtra("tradeSrc").toString()
                typeWall = data?.getStringExtra("type") ?: ""
                requestData()
                // The custom tab is marked only after the request is sent, which keeps topStatus
                // at custom for the next visit to the search screen.
                switchSearch(custom)
            }
        }
    }

}
