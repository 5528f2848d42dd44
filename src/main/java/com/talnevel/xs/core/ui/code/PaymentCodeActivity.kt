/*
 * Shows a payment screen with a barcode, a QR code and a selector for the payment source. initView
 * creates CodeViewModel, fetches the payment ways, draws both codes and wires the click handlers.
 * request fills bankList and bankBean, which the bottom dialog and its inner Adapter later read
 * and overwrite. When no payment way exists, or the user adds a card, the card screen opens with
 * request code 1011, and its result either reloads the list or closes this screen. Window
 * brightness is raised to full on resume and set back on pause.
 */
package com.talnevel.xs.core.ui.code

import android.arch.lifecycle.ViewModelProvider
import android.content.Intent
import android.graphics.BitmapFactory
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.gyf.immersionbar.ImmersionBar
import com.talnevel.utilslib.tools.UDensityUtils
import com.talnevel.xs.R
import com.talnevel.xs.core.base.BaseAdapter
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.bean.BankCardInfoResponse
import com.talnevel.xs.core.bean.PayWayBean
import com.talnevel.xs.core.ui.card.BankCardInformationActivity
import com.talnevel.xs.core.utils.AmountUtil
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.hide
import com.talnevel.xs.core.utils.ext.setWindowBrightness
import com.talnevel.xs.core.utils.ext.show
import com.talnevel.xs.core.utils.ext.showImage
import com.talnevel.xs.core.widget.dialog.BottomDialog

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

class PaymentCodeActivity : UenBaseActivity() {

    /**
     * These tag the two adapters in the chooser dialog; only an adapter built with TYPE_SUPPORT
     * updates the header row when an item is tapped.
     */
    companion object {
        const val TYPE_SUPPORT = "100"
        const val TYPE_NOT_SUPPORT = "200"
    }

    /**
     * Kept as a field so the dialog's own buttons and the Adapter item clicks can dismiss it.
     */
    private var dlog: BottomDialog? = null
    private lateinit var codeModel: CodeViewModel
    /**
     * Full list from the last non-empty result; it is null until then, and the selector opens the
     * chooser only when the list is non-empty.
     */
    private var bankList: List<BankCardInfoResponse>? = null
    /**
     * The current payment way: request picks the first entry whose enableUsed is "1", and a tap in
     * the chooser replaces it.
     */
    private var bankBean: BankCardInfoResponse? = null

    /**
     * The ViewModel must be created before request and initCode, since both call into codeModel.
     */
    override fun initView() {
        // 设置头部
        ImmersionBar.with(this).statusBarColor(R.color.c474872).autoDarkModeEnable(true).init()
        hideTitle()
        findViewById<TextView>(R.id.tv_center_title).text = "付款"
        // 创建 ViewModel
        codeModel =
            ViewModelProvider.AndroidViewModelFactory(application).create(CodeViewModel::class.java)
        // 请求付款方式
        request()
        // 生成条码和二维码
        initCode()
        // 设置监听
        initListener()
    }

    /**
     * 请求付款方式
     */
    fun request() {
        // A null or empty result returns early and leaves the previous list, selection and labels
        // untouched.
        codeModel.getPayWayV2(PayWayBean("0.0")) { result ->
            if (result.isNullOrEmpty()) return@getPayWayV2
            bankList = null
            bankBean = null
            bankList = result
            // Picks the first usable entry; for entries with enableUsed "0", "1", "1", the second
            // one becomes bankBean.
            for (bank in result) {
                if (bank.enableUsed == "1") {
                    bankBean = bank
                    break
                }
            }
            if (bankBean != null) {
                findViewById<TextView>(R.id.tv_default_payment).show()
                when {
                    // An id of 0 marks the balance entry, which shows the balance icon and the
                    // available balance formatted with commas instead of the card name, type and
                    // number.
                    bankBean?.id == 0 -> {
                        findViewById<ImageView>(R.id.iv_icon).showImage(R.drawable.balance)
                        findViewById<TextView>(R.id.tv_choose_payment_type).text =
                            bankBean?.bankName + "(¥${AmountUtil.formatAmountWithComma(bankBean?.aviBalance)})"
                    }
                    else -> {
                        findViewById<ImageView>(R.id.iv_icon).showImage(bankBean?.savePath)
                        findViewById<TextView>(R.id.tv_choose_payment_type).text =
                            codeModel.getCardNameTypeNo(bankBean?.bankName, bankBean?.cardType, bankBean?.cardNo)
                    }
                }
            } else {
                // With no usable entry, bankList still holds the unusable entries so the chooser
                // can list them.
                findViewById<TextView>(R.id.tv_default_payment).hide()
                findViewById<TextView>(R.id.tv_choose_payment_type).text = "暂无可用的付款"
            }
        }
    }

    /**
     * 生成条码
     */
    private fun initCode(key: String = "0.01") {
        // Both codes encode the same key; the barcode is 300 by 100 dp, and the QR code is 220 dp
        // square and is also given the logo bitmap.
        findViewById<ImageView>(R.id.iv_bar_code).setImageBitmap(
            codeModel.createBarCode(
                key,
                UDensityUtils.dp2px(this, 300f),
                UDensityUtils.dp2px(this, 100f)
            )
        )
        // 设置二维码
        findViewById<ImageView>(R.id.iv_qr_Code).setImageBitmap(
            codeModel.createQrCode(
                key, BitmapFactory.decodeResource(resources, R.drawable.logo_qr_code),
                UDensityUtils.dp2px(this, 220f)
            )
        )
    }

    private fun initListener() {
        // 返回
        findViewById<ImageView>(R.id.iv_left).click { finish() }
        // 放大条形码
        findViewById<ImageView>(R.id.iv_bar_code).click {
            // The content extra is the same "0.01" that initCode uses as its default key.
            startActivity<ShowCodeActivity>(
                "type" to "bar_code", "content" to "0.01"
            )
        }
        // 放大二维码
        findViewById<ImageView>(R.id.iv_qr_Code).click {
            startActivity<ShowCodeActivity>(
                "type" to "qr_code", "content" to "0.01"
            )
        }
        // 选择付款类型
        findViewById<RelativeLayout>(R.id.rl_pay_way).click {
            // A non-empty list opens the chooser; a null or empty one goes straight to the card
            // screen with request code 1011.
            if (bankList != null && bankList?.size!! > 0) {
                chooseCardDialog()
            } else {
                startActivityForResult<BankCardInformationActivity>(1011)
            }
        }
    }


    private fun chooseCardDialog() {
        // All views are looked up from v, the inflated dialog layout, not from the activity.
        dlog = BottomDialog(this, R.layout.dialog_choose_payment).handle { _, v ->
            val ivBack = v.findViewById<ImageView>(R.id.iv_back_choose)
            val tvModify = v.findViewById<ImageView>(R.id.tv_modify)
            val rlAddPay = v.findViewById<RelativeLayout>(R.id.rl_add_bank)
            val rvList = v.findViewById<RecyclerView>(R.id.rv_bank_list)
            val rvNotList = v.findViewById<RecyclerView>(R.id.rv_not_support)
            tvModify.hide()
            // 初始化可用的银行卡列表
            rvList.layoutManager = LinearLayoutManager(this)
            val adapterOne = Adapter(TYPE_SUPPORT)
            rvList.adapter = adapterOne
            // The list is split by enableUsed: "1" goes to the supported list and "0" to the
            // unsupported one, so entries with any other value appear in neither.
            adapterOne.setData(bankList?.filter { it.enableUsed == "1" })
            // 初始化不可用的银行卡列表
            rvNotList.layoutManager = LinearLayoutManager(this)
            val adapterTwo = Adapter(TYPE_NOT_SUPPORT)
            rvNotList.adapter = adapterTwo
            adapterTwo.setData(bankList?.filter { it.enableUsed == "0" })
            ivBack.click {
                dlog?.dismiss()
            }
            // This uses the same request code 1011 as the selector, so onActivityResult handles
            // both results the same way.
            rlAddPay.click {
                startActivityForResult<BankCardInformationActivity>(1011)
                dlog?.dismiss()
            }
        }
        dlog?.show()
    }


    /**
     * type decides whether a tap changes the header row; the enabled look and the description
     * depend on each item's enableUsed instead.
     */
    inner class Adapter(var type: String) : BaseAdapter<BankCardInfoResponse>() {
        override fun getLayoutId(viewType: Int) = R.layout.item_payment_bank_card

        override fun onBindViewHolderImpl(holder: BaseViewHolder, position: Int, t: BankCardInfoResponse) {
            val picImg = holder.getView(R.id.iv_card_icon) as ImageView?
            val nameType = holder.getView(R.id.tv_card_name_type_no) as TextView?
            val descript = holder.getView(R.id.tv_card_describe) as TextView?
            when (t.id == 0) {
                // Here aviBalance goes into the text unformatted, while the header row formats it
                // with commas.
                true -> {
                    picImg?.showImage(R.drawable.balance)
                    nameType?.text =
                        t.bankName + "(剩余${t.aviBalance}元)"
                }
                else -> {
                    picImg?.showImage(t.savePath)
                    nameType?.text = codeModel.getCardNameTypeNo(t.bankName, t.cardType, t.cardNo)
                }
            }
            // Unusable entries are dimmed to 30 percent alpha and show disableDesc, or the
            // fallback text when it is null; usable entries stay opaque with the description
            // hidden.
            when (t.enableUsed == "1") {
                true -> {
                    holder.itemView.isEnabled = true
                    picImg?.alpha = 1f
                    nameType?.alpha = 1f
                    descript?.alpha = 1f
                    descript?.hide()
                }
                else -> {
                    holder.itemView.isEnabled = false
                    picImg?.alpha = 0.3f
                    nameType?.alpha = 0.3f
                    descript?.alpha = 0.3f
                    descript?.show()
                    descript?.text = t.disableDesc ?: "暂不支持该付款方式"
                }
            }
            // The tap stores t as bankBean and dismisses the dialog for either adapter type; only
            // TYPE_SUPPORT items also redraw the header icon and label.
            holder.itemView.click {
                bankBean = t
                dlog?.dismiss()
                when (type) {
                    TYPE_SUPPORT -> {
                        when {
                            t.id == 0 -> {
                                findViewById<ImageView>(R.id.iv_icon).showImage(R.drawable.balance)
                                findViewById<TextView>(R.id.tv_choose_payment_type).text =
                                    t.bankName + "(¥${AmountUtil.formatAmountWithComma(t.aviBalance)})"
                            }
                            else -> {
                                findViewById<ImageView>(R.id.iv_icon).showImage(t.savePath)
                                findViewById<TextView>(R.id.tv_choose_payment_type).text =
                                    codeModel.getCardNameTypeNo(t.bankName, t.cardType, t.cardNo)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun bindLayout() = R.layout.activity_payment_code

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when {
            // For request 1011, result 2002 reloads the payment ways and 3003 closes this screen;
            // other results are ignored.
            requestCode == 1011 && resultCode == 2002 -> request()
            requestCode == 1011 && resultCode == 3003 -> finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Brightness is forced to 1 while the screen is in the foreground and set to -1 again in
        // onPause.
        setWindowBrightness(this, 1f)
    }

    override fun onPause() {
        super.onPause()
        setWindowBrightness(this, -1f)
    }
}
