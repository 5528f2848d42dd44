/*
 * Shows the detail of one bill entry. It reads a trade number and a type code from the launching
 * Intent, asks BillViewModel for the matching BillResponse, and lets the type pick one fill
 * method. Each fill method inflates its own ViewStub section, then writes the response fields into
 * that section's views, turning status and channel codes into display labels. The withdrawal and
 * refund sections also call initStep, which builds a three-row progress list from payStatus. A
 * refund can open its original trade by starting this Activity again with new extras.
 */
package com.talnevel.xs.core.ui.bill

import android.arch.lifecycle.ViewModelProvider
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.talnevel.xs.R
import com.talnevel.xs.core.base.BaseAdapter
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.bean.BillResponse
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.hide
import com.talnevel.xs.core.utils.ext.show
import com.talnevel.xs.core.utils.ext.showImage

/**
 * Launched with TYPE and TRADE_NO extras, and TYPE selects which of five detail sections is shown.
 */
class BillDetailActivity : UenBaseActivity() {

    /**
     * Assigned in initView before getData runs. Because it is lateinit, any earlier access throws.
     */
    private lateinit var viewModel: BillViewModel

    /**
     * Intent extra keys. Outside callers put the type code and trade number under these, and so
     * does the related-bill link in fillRefund.
     */
    companion object {
        const val TRADE_NO = "tradeNo"
        const val TYPE = "type"
    }

    override fun bindLayout(): Int {
        return R.layout.activity_bill_detail
    }

    override fun initView() {
        // Calls the factory's create directly rather than going through a ViewModelProvider store.
        // Each new Activity instance therefore gets its own BillViewModel and fetches the detail
        // again.
        viewModel = ViewModelProvider.AndroidViewModelFactory(application).create(BillViewModel::class.java)
        setTitleText("账单详情")
        getData()
    }

    /**
     * 获取数据
     */
    private fun getData() {
        // Both extras are null when absent. They are read as strings, so a caller must pass the
        // type as a String such as "3", not an Int.
        val type = intent.getStringExtra(TYPE)
        val tradeNo = intent.getStringExtra(TRADE_NO)
        // Missing extras are sent as empty strings. The lambda receives the loaded BillResponse as
        // it.
        viewModel.getBillDetail("", tradeNo ?: "", type ?: "") {
                // Branches on the Intent type, not on a field of the response: "1" collection, "2"
                // payment, "3" refund, "4" withdrawal, "5" wallet. Any other value inflates no
                // detail section.
                when (type) {
                    "1" -> fillCollection(it)
                    "2" -> fillPay(it)
                    "3" -> fillRefund(it)
                    "4" -> fillWithdraw(it)
                    "5" -> fillWallet(it)
                }
        }
    }

    /**
     *  提现相关的信息
     */
    private fun fillWithdraw(billResponse: BillResponse) {
        // Inflating replaces the ViewStub with its layout, so the views looked up below exist only
        // after this line. The stub is gone once inflated, so each fill method expects to run once
        // per Activity.
        findViewById<ViewStub>(R.id.vs_withdraw).inflate()
        //标题
        findViewById<TextView>(R.id.tv_name_withdraw).text =
                "提现-到${billResponse?.bankName ?: ""}(${billResponse?.cardNo?.takeLast(4) ?:""})"
        //银行logo
        showImage(findViewById<ImageView>(R.id.iv_logo_withdraw), billResponse?.icon)
        //金额
        val plus = if (billResponse?.type == "1") "+" else "-"
        // The sign is "+" only when type is "1", so tradeAmount "100.00" with any other type shows
        // "-100.00". The title above uses the last four characters of cardNo: "6222020012345678"
        // gives "5678", and a shorter number is shown whole.
        findViewById<TextView>(R.id.tv_amount_withdraw).text = "$plus${billResponse?.tradeAmount ?: ""}"
        //状态
        findViewById<TextView>(R.id.tv_status_withdraw).text =
                dealPayStatus((billResponse?.payStatus ?: "0").toInt())
        //到账金额
        findViewById<TextView>(R.id.tv_arrived_amount).text = "￥${billResponse?.tradeActualAmount ?: "0.00"}"
        //提现手续费
        findViewById<TextView>(R.id.tv_fee_withdraw).text = "￥${billResponse?.tradeFee ?: "0.00"}"

        //开始时间
        findViewById<TextView>(R.id.tv_time_withdraw_start).text = billResponse?.tradeDate ?: ""
        //到账时间
        findViewById<TextView>(R.id.tv_time_withdraw_finish).text = billResponse?.finishTime ?: ""
        //银行卡
        findViewById<TextView>(R.id.tv_withdraw_bank).text = billResponse?.bankName.toString()
        //交易单号
        findViewById<TextView>(R.id.tv_trade_no_withdraw).text = billResponse?.tradeNo ?: ""

        //到账时间是否需要显示
        if (billResponse?.payStatus != "1") {
            // The arrival-time row is shown only for payStatus "1". Every other status, including
            // null, hides it.
            hide(findViewById(R.id.rl_arrive_time))
        } else {
            show(findViewById(R.id.rl_arrive_time))
        }


        // initStep picks rv_step_withdraw only when the response type is "4"; otherwise it looks
        // for rv_step.
        initStep(billResponse)
    }

    /**
     * 活动钱包的详情
     */
    private fun fillWallet(billResponse: BillResponse) {
        // The wallet section shows a fixed drawable instead of the response icon. Its amount is
        // positive only when the response type is "5".
        findViewById<ViewStub>(R.id.vs_wallet).inflate()
        //标题
        findViewById<TextView>(R.id.tv_name_wallet).text = ""
        //logo
        showImage(findViewById<ImageView>(R.id.iv_logo_wallet), R.drawable.icon_bill_wallet)
        //金额
        val plus = if (billResponse?.type == "5") "+" else "-"
        findViewById<TextView>(R.id.tv_amount_wallet).text = "$plus${billResponse?.tradeAmount ?: ""}"
        //时间
        findViewById<TextView>(R.id.tv_wallet_time).text = billResponse?.tradeDate
        //介绍
        findViewById<TextView>(R.id.tv_introduce_wallet).text = billResponse?.tradeNo
        //钱包名字
        findViewById<TextView>(R.id.tv_name_wallet).text = "活动钱包"
    }

    /**
     * 支付详情填充
     */
    private fun fillPay(billResponse: BillResponse) {
        // For payments the title and logo check tradeSrc first, and "WMALL" overrides both the
        // shop name and the channel logo chosen by tradeType.
        findViewById<ViewStub>(R.id.vs_pay).inflate()
        //标题
        findViewById<TextView>(R.id.tv_name_pay).text = when (billResponse?.tradeSrc) {
            "WMALL" -> "商城购物"
            else -> "${billResponse?.shopName ?: ""}"
        }
        //图标显示
        showLogo(findViewById<ImageView>(R.id.iv_logo_pay), billResponse)
        // Only codes "0" to "3" set the pay-way text. Any other tradeType leaves whatever text the
        // layout already holds.
        when (billResponse?.tradeType) {
            "0" -> findViewById<TextView>(R.id.tv_pay_way).text = "新闪支付"
            "1" -> findViewById<TextView>(R.id.tv_pay_way).text = "微信支付"
            "2" -> findViewById<TextView>(R.id.tv_pay_way).text = "支付宝支付"
            "3" -> findViewById<TextView>(R.id.tv_pay_way).text = "云闪付支付"
        }
        //金额
        val plus = if (billResponse?.type == "1") "+" else "-"
        findViewById<TextView>(R.id.tv_amount_pay).text = "$plus${billResponse?.tradeAmount ?: ""}"
        //支付状态
        findViewById<TextView>(R.id.tv_status_pay).text = when (billResponse?.tradeStatus) {
            "S", "R" -> "付款成功"
            "I" -> "处理中"
            "C" -> "交易关闭"
            "F" -> "付款失败"
            else -> ""
        }
        //交易失败显示
        findViewById<RelativeLayout>(R.id.rl_cause).visibility =
                if (billResponse?.tradeStatus == "F") View.VISIBLE else View.GONE
        //退款会显示
        findViewById<TextView>(R.id.tv_refund).visibility = if (billResponse?.tradeStatus == "R") View.VISIBLE else View.GONE
        // The failure reason is always written, but its row is visible only for status "F", as set
        // above. Status "R" counts as a successful payment and also reveals the refund mark.
        findViewById<TextView>(R.id.tv_cause).text = billResponse?.respMsg ?: ""
        //交易方式
        findViewById<TextView>(R.id.tv_pay_tool).text = when (billResponse?.tradeSrc) {
            "WMALL" -> "商城购物"
            else -> when (billResponse?.payTool) {
                "1" -> "主扫"
                "2" -> "被扫"
                "3" -> "协议支付"
                else -> ""
            }
        }
        //商品介绍
        findViewById<TextView>(R.id.tv_introduce_pay).text = billResponse?.tradeSubject
                ?: ""
        //交易时间
        findViewById<TextView>(R.id.tv_time_pay).text = billResponse?.tradeDate ?: ""
        //订单编号
        findViewById<TextView>(R.id.tv_trade_no_pay).text = billResponse?.tradeNo ?: ""
    }

    /**
     * 收款详情填充
     */
    private fun fillCollection(billResponse: BillResponse) {
        // Collection follows the payment pattern but names the payer. It knows only channel codes
        // "1" and "2" and leaves the channel text untouched for any other code.
        findViewById<ViewStub>(R.id.vs_collection).inflate()

        //标题
        findViewById<TextView>(R.id.tv_name_collection).text = billResponse?.payerName ?: ""
        //图标显示
        showLogo(findViewById<ImageView>(R.id.iv_logo_collection), billResponse)
        // 收款方式
        when (billResponse?.tradeType) {
            "1" -> findViewById<TextView>(R.id.tv_way_collection).text = "微信"
            "2" -> findViewById<TextView>(R.id.tv_way_collection).text = "支付宝"
        }
        // 金额
        val plus = if (billResponse?.type == "1") "+" else "-"
        findViewById<TextView>(R.id.tv_amount_collection).text = "${plus}${billResponse?.tradeAmount}"
        // 收款状态
        findViewById<TextView>(R.id.tv_status_collection).text = when (billResponse?.tradeStatus) {
            "I" -> "处理中"
            "S" -> "收款成功"
            "C" -> "交易关闭"
            "F" -> "收款失败"
            else -> ""
        }
        // 实际到账
        findViewById<TextView>(R.id.tv_actual_amount).text = "￥${billResponse?.tradeActualAmount ?: ""}"
        //手续费用
        findViewById<TextView>(R.id.tv_fee_collection).text = "￥${billResponse?.tradeFee ?: ""}"
        // 商品介绍
        findViewById<TextView>(R.id.tv_introduce_collection).text = billResponse?.tradeSubject ?: ""
        // 入账时间
        findViewById<TextView>(R.id.tv_time_collection).text = billResponse?.tradeDate ?: ""
        // 订单编号
        findViewById<TextView>(R.id.tv_trade_no_collection).text = billResponse?.tradeNo ?: ""
    }

    /**
     * 退款详情填写
     */
    private fun fillRefund(billResponse: BillResponse) {
        // Refund rows reuse generic tv_textN/tv_valueN pairs whose labels depend on refundType.
        // The status labels treat "R" the same as "S".
        findViewById<ViewStub>(R.id.vs_refund).inflate()
        //商家图片
        showImage(findViewById<ImageView>(R.id.iv_logo_refund), billResponse?.icon)
        //商家名称
        findViewById<TextView>(R.id.tv_name_refund).text = billResponse?.shopName ?: ""
        //退款金额
        val plus = if (billResponse?.type == "1") "+" else "-"
        findViewById<TextView>(R.id.tv_amount_refund).text = "$plus${billResponse?.tradeAmount ?: ""}"
        //退款状态
        findViewById<TextView>(R.id.tv_status_refund).text = when (billResponse?.tradeStatus) {
            "I" -> "处理中"
            "S", "R" -> "退款成功"
            "C" -> "交易关闭"
            "F" -> "退款失败"
            else -> ""
        }
        //步骤
        initStep(billResponse)
        //退款详情
        when (billResponse?.refundType) {
            "1" -> {
                // refundType "1" splits the refund into the amount returned to the user, the
                // platform fee and the merchant share, read from tradeAmount, tradeFee and
                // tradeActualAmount in that order.
                findViewById<TextView>(R.id.tv_text1).text = "退用户金额"
                findViewById<TextView>(R.id.tv_text2).text = "平台退服务费"
                findViewById<TextView>(R.id.tv_text3).text = "商家退款"
                findViewById<TextView>(R.id.tv_text4).text = "发起退款时间"
                findViewById<TextView>(R.id.tv_text5).text = "退款到账时间"
                //退用户金额
                findViewById<TextView>(R.id.tv_value1).text = "￥${billResponse?.tradeAmount ?: ""}"
                //平台退服务费
                findViewById<TextView>(R.id.tv_value2).text = "￥${billResponse.tradeFee ?: ""}"
                //商家退款
                findViewById<TextView>(R.id.tv_value3).text = "￥${billResponse.tradeActualAmount ?: ""}"
                //发起退款时间
                findViewById<TextView>(R.id.tv_value4).text = billResponse?.tradeDate ?: ""
                //退款到账时间
                findViewById<TextView>(R.id.tv_value5).text = billResponse?.finishTime ?: ""
            }
            "2" -> {
                // refundType "2" swaps the roles: tradeActualAmount is the refunded sum and
                // tradeAmount is the original order. The fifth row shows the route from tradeType,
                // and for "0" it joins the bank name and last four card characters with no
                // separator. Any other refundType keeps the layout's own labels and values.
                findViewById<TextView>(R.id.tv_text1).text = "退款金额"
                findViewById<TextView>(R.id.tv_text2).text = "原订单金额"
                findViewById<TextView>(R.id.tv_text3).text = "发起退款时间"
                findViewById<TextView>(R.id.tv_text4).text = "到账时间"
                findViewById<TextView>(R.id.tv_text5).text = "退款路径"
                //退款金额
                findViewById<TextView>(R.id.tv_value1).text = "￥${billResponse?.tradeActualAmount ?: ""}"
                //原订单金额
                findViewById<TextView>(R.id.tv_value2).text = "￥${billResponse?.tradeAmount ?: ""}"
                //发起退款时间
                findViewById<TextView>(R.id.tv_value3).text = billResponse?.tradeDate ?: ""
                //到账时间
                findViewById<TextView>(R.id.tv_value4).text = billResponse?.finishTime ?: ""
                //退款路径
                findViewById<TextView>(R.id.tv_value5).text =
                        when (billResponse?.tradeType) {
                            "0" -> "${billResponse.bankName ?: ""}${billResponse.cardNo?.takeLast(4) ?: ""}"
                            "1" -> "微信"
                            "2" -> "支付宝"
                            "3" -> "云闪付"
                            else -> ""
                        }
            }
        }

        //介绍
        findViewById<TextView>(R.id.tv_introduce_refund).text = billResponse?.tradeSubject
                ?: ""
        //订单编号
        findViewById<TextView>(R.id.tv_trade_no_refund).text = billResponse?.tradeNo ?: ""

        //关联账单
        findViewById<TextView>(R.id.tv_old_bill_detail).click {
            // This changes tradeNo on the shown response object before the new screen opens. The
            // original trade is a collection ("1") for refundType "1" and a payment ("2") for
            // refundType "2", so refundType is its type.
            billResponse.tradeNo = billResponse.oriTradeNo
            val intent = Intent(this@BillDetailActivity, BillDetailActivity::class.java)
            intent.putExtra(TYPE, billResponse.refundType)
            intent.putExtra(TRADE_NO, billResponse.tradeNo)
            startActivity(intent)

        }

    }

    /**
     * 步骤
     */
    private fun initStep(billResponse: BillResponse) {

        //提现不一样
        val rvStep = if (billResponse?.type == "4") (findViewById<RecyclerView>(R.id.rv_step_withdraw)) else (findViewById<RecyclerView>(R.id.rv_step))

        // The layout manager and a fresh adapter are set on every call, so calling initStep again
        // replaces the rows instead of adding to them.
        rvStep.layoutManager = LinearLayoutManager(this)
        // payStatus is parsed with toInt. A null value counts as 0, and a non-numeric one throws
        // NumberFormatException before any row is shown.
        val payStaus = (billResponse?.payStatus ?: "0").toInt()
        // The last row starts with finishTime and respMsg and is marked finished only for status 1
        // or 2. The when below then overwrites its label and, for 0, 1, 3 and 5, clears the
        // message.
        val stepBean = StepBean("", billResponse.finishTime,
                billResponse?.respMsg ?: "", payStaus == 1 || payStaus == 2)
        when (payStaus) {
            0 -> {
                stepBean.step = "待打款"
                stepBean.cause = ""
            }
            1 -> {
                stepBean.step = "出款成功"
                stepBean.cause = ""
            }
            2 -> {
                stepBean.step = "出款失败"
                stepBean.cause = billResponse?.respMsg ?: ""
            }
            // Statuses 3 and 5 use the success label but keep finished false and clear the time.
            // For example, payStatus "5" shows a grey last step with no timestamp. Values other
            // than 0, 1, 2, 3 and 5 keep an empty label with finishTime and respMsg.
            3 -> {
                //处理中
                stepBean.step = "出款成功"
                stepBean.cause = ""
                stepBean.time = ""
            }
            5 -> { //处理中
                stepBean.step = "出款成功"
                stepBean.cause = ""
                stepBean.time = ""
            }
        }

        // The first two rows count as finished for any status of zero or more, so only the third
        // row reflects the outcome. A negative status leaves all three grey.
        val steps = arrayListOf(
                StepBean("发起提现", billResponse.tradeDate, "", payStaus >= 0),
                StepBean("银行处理中", "", "", payStaus >= 0),
                stepBean)

        // Declared locally so it can read steps and the Activity's resources. Each row is drawn
        // from its StepBean alone, and finished drives both the selected state and the colours.
        class StepAdapter : BaseAdapter<StepBean>() {
            override fun onBindViewHolderImpl(holder: BaseAdapter.BaseViewHolder, position: Int, step: StepBean) {
                val tvStep = holder.getView(R.id.tv_step) as TextView?
                val lineView = holder.getView<View>(R.id.view_line)
                val tvValue = holder.getView(R.id.tv_value) as TextView?
                val tvCause = holder.getView(R.id.tv_cause) as TextView?
                tvStep?.isSelected = step.finished
                tvStep?.text = step.step
                // Finished steps get the coloured connector and dark text; unfinished ones get a
                // grey connector and light text.
                if (step.finished) {
                    lineView?.setBackgroundColor(resources.getColor(R.color.c49AA19))
                } else { //灰色的
                    lineView?.setBackgroundColor(resources.getColor(R.color.cA4A9B0))
                }

                if (step.finished) {
                    tvStep?.setTextColor(resources.getColor(R.color.c404040))
                } else {
                    tvStep?.setTextColor(resources.getColor(R.color.c999999))
                }

                tvValue?.text = step.time
                tvCause?.text = step.cause

                // With three steps, position 2 is the last one. Its connector is made invisible
                // rather than gone, so the row keeps its space.
                if (position == steps.size - 1) { //最后一个隐藏掉线
                    lineView?.visibility = View.INVISIBLE
                } else {
                    lineView?.visibility = View.VISIBLE
                }
            }

            override fun getLayoutId(viewType: Int): Int {
                return R.layout.item_refund_step
            }

        }

        val adapter = StepAdapter()
        rvStep.adapter = adapter
        adapter.setData(steps)

    }

    /**
     * Used by the payment and collection sections. Unless tradeSrc is "WMALL", a tradeType outside
     * "0" to "3" leaves the ImageView unchanged.
     */
    private fun showLogo(imageView: ImageView, billResponse: BillResponse) {
        when (billResponse?.tradeSrc) {
            "WMALL" -> showImage(imageView, R.drawable.ic_bill_shop_item)
            else -> when (billResponse?.tradeType) {
                "0" -> showImage(imageView, R.drawable.ic_bill_wfb_item)
                "1" -> showImage(imageView, R.drawable.ic_bill_wx_item)
                "2" -> showImage(imageView, R.drawable.ic_bill_ali_item)
                "3" -> showImage(imageView, R.drawable.ic_bill_ysf_item)
            }
        }
    }

    /**
     * Maps numeric payStatus to the withdrawal status text. Codes 3 and 5 both read as processing,
     * and any other number gives an empty string.
     */
    private fun dealPayStatus(status: Int): String {
        return when (status) {
            0 -> "待打款"
            1 -> "已打款"
            2 -> "打款失败"
            3, 5 -> "处理中"
            else -> ""
        }
    }

}
