/*
 * Shows the merchant service screen: today's or yesterday's takings and balance, plus a grid of
 * service shortcuts. Each refresh goes through getHomePageData, which asks HomeViewModel for data
 * for the day held in viewModel.typeDay. The payeeStatus in the reply picks the layout: "1" calls
 * layoutChangeOpen, which unlocks the grid and wires the tab and balance buttons, and "0" calls
 * layoutChangeClose, which shows a locked grid and the open-service flow. The flags isOpen and
 * isLock are shared by both layout methods and by the adapter's items, and one adapter instance
 * backs both grids.
 */
package com.talnevel.xs.core.ui.business

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProvider
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.gyf.immersionbar.ImmersionBar
import com.talnevel.xs.R
import com.talnevel.xs.core.base.BaseAdapter
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.bean.BusinessHomeInfo
import com.talnevel.xs.core.config.AppConfig
import com.talnevel.xs.core.ui.analysis.AnalysisActivity
import com.talnevel.xs.core.ui.bill.CollectionDetailActivity
import com.talnevel.xs.core.ui.code.CodeViewModel
import com.talnevel.xs.core.ui.code.CollectMoneyCodeActivity
import com.talnevel.xs.core.ui.main.HomeViewModel
import com.talnevel.xs.core.ui.mine.TerminalManagementActivity
import com.talnevel.xs.core.ui.mine.auth.IdPhotoActivity
import com.talnevel.xs.core.ui.mine.withdraw.BalanceActivity
import com.talnevel.xs.core.ui.webview.CommonWebActivity
import com.talnevel.xs.core.ui.webview.H5UrlRouter
import com.talnevel.xs.core.ui.webview.Url
import com.talnevel.xs.core.utils.NavigationBarUtils
import com.talnevel.xs.core.utils.ext.takeColor
import com.talnevel.xs.core.utils.ext.isAuth
import com.talnevel.xs.core.utils.ext.isShopAuth
import com.talnevel.xs.core.utils.ext.isSmallShopAuth
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.hide
import com.talnevel.xs.core.utils.ext.show
import com.talnevel.xs.core.utils.ext.showToast
import com.talnevel.xs.core.utils.ext.textColor
import com.talnevel.xs.core.widget.SpacesItemDecoration
import com.talnevel.xs.core.widget.dialog.CommonDialog

import kotlinx.android.synthetic.main.activity_business.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

/**
 * Description 商家服务
 */
class BusinessActivity : UenBaseActivity() {

    /**
     * Day codes stored in viewModel.typeDay and sent to mercHomePage; switchTabs compares its
     * argument against these two values.
     */
    private val today = "1"
    private val yesterday = "2"
    private lateinit var viewModel: HomeViewModel
    private lateinit var codeViewModel: CodeViewModel
    private lateinit var certificationViewModel: BusinessCertificationViewModel
    private var isShownDialog = false
    /**
     * Guards layoutChangeOpen so the open layout is rebuilt only when switching from closed to
     * open; layoutChangeClose resets it to false.
     */
    private var isOpen = false
    /**
     * Copied into every Item when a list is built, so the adapter shows the lock icon and
     * half-alpha images for the closed layout.
     */
    private var isLock = false

    override fun onCreate(savedInstanceState: Bundle?) {
        setFullScreen(true)
        super.onCreate(savedInstanceState)
        // ll_business is read after super.onCreate, so the layout must already be set by then; the
        // top margin keeps content below the status bar in full-screen mode.
        val mOldParams = ll_business.layoutParams as FrameLayout.LayoutParams
        val mStatusBarHeight = ImmersionBar.getStatusBarHeight(this)
        mOldParams.topMargin = mStatusBarHeight
        val hasNavigationBar = NavigationBarUtils.hasNavigationBar(this)
        //底部是否有虚拟导航栏
        if (hasNavigationBar) {
            //有虚拟导航栏
            val mImmersionBar = ImmersionBar.with(this)
            mImmersionBar.transparentStatusBar()
                .autoDarkModeEnable(true)
                .navigationBarColor(R.color.cF2F3F5).init()
            // The bottom margin matches the navigation bar height, so the content is not drawn
            // under the virtual buttons.
            val height = ImmersionBar.getNavigationBarHeight(this)
            val oldParams = ll_business.layoutParams as FrameLayout.LayoutParams
            oldParams.bottomMargin = height
        }
    }

    override fun initView() {
        setTitleText("商家服务")
        hideTitle()
        iv_back_business.click { finish() }
        // AndroidViewModelFactory.create builds a new instance each time without a ViewModelStore,
        // so these view models are not kept across configuration changes.
        viewModel = ViewModelProvider.AndroidViewModelFactory(application).create(HomeViewModel::class.java)
        codeViewModel = ViewModelProvider.AndroidViewModelFactory(application).create(CodeViewModel::class.java)
        certificationViewModel = ViewModelProvider.AndroidViewModelFactory(application).create(BusinessCertificationViewModel::class.java)
        // Defaults to today so the first getHomePageData call, from onResume, fetches today's
        // figures.
        viewModel.typeDay.value = today
        viewModel.businessInfo.observe(this, Observer<BusinessHomeInfo> {
            if (it != null) {
                // Example: totalAmount 88.5 gives "88.5元", length 5; bold covers indices 0 to 3
                // and the last character is drawn at 0.4 size.
                val account = SpannableString("${it.totalAmount}元")
                // The count string gets no spans, unlike account and balance.
                val count = SpannableString("共${it.totalCount}笔")
                val balance = SpannableString("${it.blance}元")
                account.setSpan(StyleSpan(Typeface.BOLD), 0, account.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                account.setSpan(RelativeSizeSpan(0.4f), account.length - 1, account.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                balance.setSpan(StyleSpan(Typeface.BOLD), 0, balance.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                balance.setSpan(RelativeSizeSpan(0.4f), balance.length - 1, balance.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                tv_account.text = account
                tv_count.text = count
                tv_balance.text = balance
            }
        })
        // Both grids use the same adapter, so each shows whichever list was set last.
        rv_fragment_business.layoutManager = GridLayoutManager(this, 4)
        rv_fragment_business.adapter = adapter
        rv_fragment_business.addItemDecoration(SpacesItemDecoration(20, true))
        rv_no_auth_fragment_business.layoutManager = GridLayoutManager(this, 4)
        rv_no_auth_fragment_business.adapter = adapter
        rv_no_auth_fragment_business.addItemDecoration(SpacesItemDecoration(20, true))
        tv_agreement_business.click {
            startActivity<CommonWebActivity>("url" to H5UrlRouter.url(Url.OPEBAGREEMENT), "show_title_bar" to true, "SHOW_TITLE_CONTENT" to "商户开通服务协议")
        }
        btn_shop_info_business.click {
            startActivity<CommonWebActivity>("url" to H5UrlRouter.url(Url.MATERIASHOP))
        }
        btn_open_business.click {
            // Not authenticated opens IdPhotoActivity; authenticated without small-shop auth
            // starts BusinessInfoSmallActivity for a result; with small-shop auth, openPayCode
            // runs directly; when isShopAuth is already true, the click does nothing.
            if (isAuth()) {
                if (!isShopAuth()) {
                    if (isSmallShopAuth()) {
                        openPayCode()
                    } else {
                        startActivityForResult<BusinessInfoSmallActivity>(RC_CODE_SMALL_BUSINESS)
                    }
                }
            } else {
                startActivity<IdPhotoActivity>()
            }
        }
        btn_money_detail_business_info.click { navigateToDetail() }

    }

    /**
     * 开通生意码
     */
    private fun openPayCode() {
        // The first callback shows the success dialog and the second switches to the closed
        // layout.
        codeViewModel.openPayeeCode( { showDialog() }, { layoutChangeClose() })
    }

    /**
     * 今日/昨日切换及按钮点击事件
     */
    private fun initClick() {
        // These listeners are attached only from layoutChangeOpen, so the tabs and the balance and
        // complete-info buttons respond only after the service is open.
        ll_today.click { switchTabs(today) }
        ll_yesterday.click { switchTabs(yesterday) }
        btn_balance_detail_business_info.click { startActivityForResult<BalanceActivity>(RC_CODE_BALANCE) }
        btn_complete_info_business.click { startActivity<BusinessInfoActivity>() }
    }

    /**
     * 切换今日和昨日
     */
    private fun switchTabs(type: String) {
        // The new day is stored before the fetch, because getHomePageData reads typeDay for its
        // request.
        viewModel.typeDay.value = type
        getHomePageData()
        // Any value other than today or yesterday leaves the tab styling unchanged.
        if (type == today) {
            tv_today.textColor(R.color.cDE252B)
            line_today.visibility = View.VISIBLE
            tv_yesterday.textColor(R.color.cA4A9B0)
            line_yesterday.visibility = View.INVISIBLE
        } else if (type == yesterday) {
            tv_today.textColor(R.color.cA4A9B0)
            line_today.visibility = View.INVISIBLE
            tv_yesterday.textColor(R.color.cDE252B)
            line_yesterday.visibility = View.VISIBLE
        }
    }

    /**
     * Runs on every payeeStatus "0" reply, with no guard, so it repaints the locked theme and
     * rebuilds the list each time.
     */
    private fun layoutChangeClose() {
        isOpen = false
        ImmersionBar.with(this)
            .statusBarColor(R.color.cF3B80C)
            .autoDarkModeEnable(true)
            .init()
        line_today.setBackgroundColor(takeColor(this, R.color.cF3B80C))
        tv_today.setTextColor(takeColor(this, R.color.cF3B80C))
        tv_yesterday.setTextColor(takeColor(this, R.color.cA4A9B0))
        line_yesterday.setBackgroundColor(takeColor(this, R.color.cF3B80C))
        btn_money_detail_business_info.setBackgroundResource(R.drawable.shape_button_conner_fbf7f3_14)
        btn_money_detail_business_info.setTextColor(takeColor(this, R.color.cC88C44))
        btn_balance_detail_business_info.setBackgroundResource(R.drawable.shape_button_conner_fbf7f3_14)
        btn_balance_detail_business_info.setTextColor(takeColor(this, R.color.cC88C44))
        sl_business.setBackgroundColor(takeColor(this, R.color.cF3B80C))
        iv_top_business_info.hide()
        ll_no_auth_business.show()
        ll_auth_business.hide()
        iv_bottom_business.hide()
        tv_bottom_title_business_info.hide()
        ll_rv_fragment_business.hide()
        ll_rv_no_auth_fragment_business.show()
        isLock = true
        // Builds five items, or six when the id 4 entry is included; ids drive the click handling
        // in the adapter.
        val list = mutableListOf<Item>()
        list.add(Item("我的收钱码", R.drawable.collection_code_lock, 1, isLock))
        list.add(Item("语音提醒", R.drawable.voice_reminder_lock, 2, isLock))
        list.add(Item("经营分析", R.drawable.business_analysis_lock, 3, isLock))
        // The id 4 entry is added only when AppConfig.checkStatus equals "1"; layoutChangeOpen
        // applies the same condition.
        if (AppConfig.checkStatus == "1") {
            list.add(Item("店员管理", R.drawable.clerk_manage_lock, 4, isLock))
        }
        list.add(Item("服务费说明", R.drawable.ic_fee_desc_lock, 5, isLock))
        list.add(Item("终端管理", R.drawable.ic_terminal_lock, 6, isLock))
        adapter.setData(list)
        adapter.notifyDataSetChanged()
    }

    /**
     * Called from the home data callback and from the success dialog; the isOpen check keeps
     * repeated calls, such as from onResume or tab switches, from restyling and re-adding
     * listeners.
     */
    fun layoutChangeOpen() {
        if (!isOpen) {
            ImmersionBar.with(this)
                .statusBarColor(R.color.cDE252B)
                .autoDarkModeEnable(true)
                .init()
            line_today.setBackgroundColor(takeColor(this, R.color.cDE252B))
            line_yesterday.setBackgroundColor(takeColor(this, R.color.cDE252B))
            btn_money_detail_business_info.setBackgroundResource(R.drawable.shape_button_conner_f9dfdf_14)
            btn_money_detail_business_info.setTextColor(takeColor(this, R.color.cDE252B))
            btn_balance_detail_business_info.setBackgroundResource(R.drawable.shape_button_conner_f9dfdf_14)
            btn_balance_detail_business_info.setTextColor(takeColor(this, R.color.cDE252B))
            sl_business.setBackgroundColor(takeColor(this, R.color.cF7F7F7))
            iv_top_business_info.show()
            ll_no_auth_business.hide()
            ll_auth_business.show()
            tv_bottom_title_business_info.show()
            iv_bottom_business.show()
            ll_rv_fragment_business.hide()
            ll_rv_no_auth_fragment_business.show()
            // Set to false before building the list, so every item is clickable and has no lock
            // icon.
            isLock = false
            initClick()
            val list = mutableListOf<Item>()
            list.add(Item("我的收钱码", R.drawable.collection_code, 1, isLock))
            list.add(Item("语音提醒", R.drawable.voice_reminder, 2, isLock))
            list.add(Item("经营分析", R.drawable.business_analysis, 3, isLock))
            if (AppConfig.checkStatus == "1") {
                list.add(Item("店员管理", R.drawable.clerk_manage, 4, isLock))
            }
            list.add(Item("服务费说明", R.drawable.ic_fee_desc, 5, isLock))
            list.add(Item("终端管理", R.drawable.ic_terminal_shop, 6, isLock))
            adapter.setData(list)
            adapter.notifyDataSetChanged()
        }
        // Runs even when the layout was already open, so the flag stays true until a closed reply
        // arrives.
        isOpen = true
    }

    override fun bindLayout(): Int {
        return R.layout.activity_business
    }

    /**
     * Refreshes data every time the screen returns, including after the info and detail screens,
     * and updates the button label from isShopAuth.
     */
    override fun onResume() {
        super.onResume()
        getHomePageData()
        if (isShopAuth()) {
            btn_complete_info_business.text = "已完善"
        } else {
            btn_complete_info_business.text = "去完善"
        }
    }

    /**
     * 获取首页数据
     */
    fun getHomePageData() {
        // A null typeDay is sent as an empty string; a null reply or any other payeeStatus leaves
        // the current layout as it is.
        viewModel.mercHomePage(viewModel.typeDay.value ?: "") {
            when {
                it?.payeeStatus == "1" -> layoutChangeOpen()
                it?.payeeStatus == "0" -> layoutChangeClose()
            }
        }
    }

    /**
     * Binds Item values into item_business_fragment; locked items show the lock image at half
     * alpha and get no click action.
     */
    private val adapter = object : BaseAdapter<Item>() {
        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_business_fragment
        }

        override fun onBindViewHolderImpl(holder: BaseAdapter.BaseViewHolder, position: Int, t: Item) {
            if (t.isLock) {
                holder.getView<ImageView>(R.id.iv_lock_item_business_fragment)?.visibility = View.VISIBLE
                holder.getView<ImageView>(R.id.iv_item_business_fragment)?.alpha = 0.5f
            } else {
                holder.getView<ImageView>(R.id.iv_lock_item_business_fragment)?.visibility = View.GONE
                holder.getView<ImageView>(R.id.iv_item_business_fragment)?.alpha = 1f
            }
            holder.getView<TextView>(R.id.tv_item_business_fragment)?.text = t.name
            holder.getView<ImageView>(R.id.iv_item_business_fragment)?.setImageResource(t.image)
            // Clears any listener left from an earlier bind of a recycled view, so a locked item
            // never keeps a click handler from an unlocked one.
            holder.itemView.setOnClickListener(null)
            if (!t.isLock) {
                holder.itemView.click {
                    // Ids match those set in the layout methods; id 4 only shows a toast, and
                    // unknown ids do nothing.
                    when (t.id) {
                        1 -> startActivity<CollectMoneyCodeActivity>("isHideAmount" to true)
                        2 -> startActivity<VoiceReminderActivity>()
                        3 -> startActivity<AnalysisActivity>()
                        4 -> showToast(getString(R.string.function_is_develop))
                        5 -> startActivity<CommonWebActivity>("url" to H5UrlRouter.url(Url.SERVICE_FEE))
                        6 -> startActivity<TerminalManagementActivity>()
                        else -> {
                        }
                    }
                }
            }
        }
    }

    private fun showDialog() {
        // The OK button refreshes data, dismisses the dialog and opens the layout at once, without
        // waiting for the fetch; the later callback then finds isOpen true and skips the rebuild.
        CommonDialog(this, R.style.Dialog_Fullscreen, R.layout.dialog_shop_success).handle { dialog, view ->
            view.findViewById<View>(R.id.tv_ok).click {
                getHomePageData()
                dialog.dismiss()
                layoutChangeOpen()
            }
        }.show()
        isShownDialog = true
    }

    /**
     * isLock defaults to false; id selects the click action and image is a drawable resource id.
     */
    data class Item(val name: String, val image: Int, val id: Int, val isLock: Boolean = false)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Balance returns refresh the data whatever the result code; the small-business flow
            // opens the pay code only on RESULT_OK.
            RC_CODE_BALANCE -> getHomePageData()
            RC_CODE_SMALL_BUSINESS -> {
                if (resultCode == Activity.RESULT_OK) openPayCode()
            }
        }
    }

    /**
     * 跳转详情
     */
    private fun navigateToDetail() {
        startActivity<CollectionDetailActivity>()
    }

    companion object {
        /**
         * Distinct request codes let onActivityResult tell the balance screen from the
         * small-business info screen.
         */
        const val RC_CODE_BALANCE = 0X65
        const val RC_CODE_SMALL_BUSINESS = 0X66
    }

}
