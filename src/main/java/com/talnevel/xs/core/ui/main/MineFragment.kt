/*
 * Runs the account screen: a header with the user's name, masked phone and avatar, counters for
 * bank cards and integral, and two lists of menu rows that open other screens. initView sizes the
 * header, creates the view models, wires the click handlers and attaches both adapters, filling
 * only the top list. Each onResume refreshes the header through setUserVisibleHint(true) and calls
 * request(), whose callbacks write the card count and integral and fill the lower list. Most rows
 * go through start, which sends a logged-out user to LoginActivity instead of the row's target.
 */
package com.talnevel.xs.core.ui.main

import android.arch.lifecycle.ViewModelProvider
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.gyf.immersionbar.ImmersionBar
import com.talnevel.xs.R
import com.talnevel.xs.core.base.BaseAdapter
import com.talnevel.xs.core.base.BaseFragment
import com.talnevel.xs.core.bean.ItemMineBean
import com.talnevel.xs.core.bean.QueryIntegralRequest
import com.talnevel.xs.core.config.AppConfig
import com.talnevel.xs.core.ui.bill.BillActivity
import com.talnevel.xs.core.ui.business.BusinessActivity
import com.talnevel.xs.core.ui.card.BankCardListActivity
import com.talnevel.xs.core.ui.card.BankCardViewModel
import com.talnevel.xs.core.ui.login.LoginActivity
import com.talnevel.xs.core.ui.mine.SettingActivity
import com.talnevel.xs.core.ui.mine.auth.IdPhotoActivity
import com.talnevel.xs.core.ui.mine.userinfo.UserInfoActivity
import com.talnevel.xs.core.ui.mine.withdraw.BalanceActivity
import com.talnevel.xs.core.ui.mine.withdraw.WithdrawViewModel
import com.talnevel.xs.core.ui.webview.CommonWebActivity
import com.talnevel.xs.core.ui.webview.H5UrlRouter
import com.talnevel.xs.core.ui.webview.Url
import com.talnevel.xs.core.utils.AmountUtil
import com.talnevel.xs.core.utils.FormatUtil
import com.talnevel.xs.core.utils.KLog
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.isAuth
import com.talnevel.xs.core.utils.ext.isLogin
import com.talnevel.xs.core.utils.ext.showImage
import com.talnevel.xs.core.utils.ext.userPhone
import com.talnevel.xs.siliaonew.app.App
import com.yuyh.library.view.image.CircleImageView

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.support.v4.startActivity

class MineFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    /**
     * Set in initView and read in request(), so initView must run before the first onResume.
     */
    private lateinit var viewModel: BankCardViewModel
    private lateinit var balanceViewModel: WithdrawViewModel
    private lateinit var viewModelHome: HomeViewModel

    /**
     * Written by the balance callback in request() and read when the lower list binds the "余额"
     * row.
     */
    var balance: String? = null
    /**
     * The list only has rows for the entries given here.
     */
    private val topMineBeans = arrayListOf<ItemMineBean>(
        ItemMineBean(R.drawable.ic_business_mine, "商家服务", BusinessActivity::class.java)
    )
    private val mineBeans = arrayListOf<ItemMineBean>(
        ItemMineBean(R.drawable.ic_bills_mine, "账单", BillActivity::class.java),
        ItemMineBean(R.drawable.ic_balance_mine, "余额", BalanceActivity::class.java)
    )

    /**
     * Only the "商家服务" row shows the balance text view; every other row hides it on each bind.
     */
    val adapterTop: BaseAdapter<ItemMineBean> =
        object : BaseAdapter<ItemMineBean>() {
            override fun getLayoutId(viewType: Int): Int = R.layout.item_mine

            override fun onBindViewHolderImpl(holder: BaseViewHolder, position: Int, t: ItemMineBean) {
                (holder.getView(R.id.iv_item_mine) as ImageView?)?.setImageResource(t.image)
                (holder.getView(R.id.tv_item_mine) as TextView?)?.text = t.name
                if (t.name == "商家服务") {
                    (holder.getView(R.id.tv_mine_balance) as TextView?)?.visibility = View.VISIBLE
                } else {
                    (holder.getView(R.id.tv_mine_balance) as TextView?)?.visibility = View.GONE
                }

                holder.itemView.click {
                    when(t.name){
                        "商家服务","终端管理" -> start(t)
                        else -> start(t)
                    }
                }
            }
        }

    /**
     * Only the row named "余额" changes the balance text view, showing it with the latest formatted
     * balance.
     */
    val adapter: BaseAdapter<ItemMineBean> =
        object : BaseAdapter<ItemMineBean>() {
            override fun getLayoutId(viewType: Int): Int = R.layout.item_mine

            override fun onBindViewHolderImpl(holder: BaseViewHolder, position: Int, t: ItemMineBean) {
                (holder.getView(R.id.iv_item_mine) as ImageView?)?.setImageResource(t.image)
                (holder.getView(R.id.tv_item_mine) as TextView?)?.text = t.name
                if (t.name == "余额") {
                    (holder.getView(R.id.tv_mine_balance) as TextView?)?.visibility = View.VISIBLE
                    (holder.getView(R.id.tv_mine_balance) as TextView?)?.text = balance
                }

                holder.itemView.click {
                    // "实名认证" opens IdPhotoActivity with no login check, while the branches that
                    // call start redirect a logged-out user to LoginActivity.
                    when(t.name){
                        "实名认证" -> startActivity<IdPhotoActivity>()
                        // Staff center needs real-name authentication first
                        "店员中心" -> if (isAuth()) start(t) else startActivity<IdPhotoActivity>()
                        "余额","银行卡","账单" -> start(t)
                        else -> start(t)
                    }
                }
            }
        }

    /**
     * Called before the fragment becomes visible, so every lateinit view model is set before
     * onResume calls request().
     */
    override fun initView(view: View) {
        // The cast needs fl_mine's parent to be a RelativeLayout, or it throws ClassCastException.
        val params = requireView().findViewById<FrameLayout>(R.id.fl_mine).layoutParams as RelativeLayout.LayoutParams
        // Pushes the header below the status bar, whose height ImmersionBar reports, so the two do
        // not overlap.
        params.topMargin = ImmersionBar.getStatusBarHeight(this)

        // The factory's create builds a new instance on each call, not one cached in a
        // ViewModelStore.
        viewModel = ViewModelProvider.AndroidViewModelFactory(requireActivity().application).create(BankCardViewModel::class.java)

        balanceViewModel = ViewModelProvider.AndroidViewModelFactory(requireActivity().application).create(WithdrawViewModel::class.java)

        // requireActivity() above already threw if no activity was attached, so this block always
        // runs and viewModelHome is always set.
        activity?.let {
            viewModelHome = ViewModelProvider.AndroidViewModelFactory(it.application).create(HomeViewModel::class.java)

        }
        getBalance_2()
        requireView().findViewById<LinearLayout>(R.id.ll_top_mine).click {
            activity?.let {
                it.startActivity<UserInfoActivity>()

            }
        }
        requireView().findViewById<ImageView>(R.id.imgSetting).click {
            startActivity<SettingActivity>()
        }
        requireView().findViewById<LinearLayout>(R.id.linIntegral).click {
            startActivity<CommonWebActivity>("url" to H5UrlRouter.url(Url.INTEGRAL))
        }

        requireView().findViewById<LinearLayout>(R.id.linBankCard).click {
            activity?.let {
                it.startActivity<BankCardListActivity>()

            }
        }

        requireView().findViewById<RelativeLayout>(R.id.rlPromote).click {
            // The page is chosen only after getActivityAmount calls back. Only when inviteSwitch
            // and promotionSwitch are both true does it open INVITATIONNEW; for example, true and
            // false opens INVITATION.
            viewModelHome.getActivityAmount {
                if (AppConfig.inviteSwitch && AppConfig.promotionSwitch){
                    startActivity<CommonWebActivity>("url" to H5UrlRouter.url(Url.INVITATIONNEW))
                }else{
                    startActivity<CommonWebActivity>("url" to H5UrlRouter.url(Url.INVITATION))
                }
            }
        }
        requireView().findViewById<RelativeLayout>(R.id.relService).click {
            startActivity<CommonWebActivity>("url" to H5UrlRouter.url(Url.CUSTOMER))
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_red_pocket).click {
            startActivity<CommonWebActivity>("url" to H5UrlRouter.url(Url.REDPOCKET))
        }
        requireView().findViewById<RecyclerView>(R.id.rv_mine_top).run {
            layoutManager = LinearLayoutManager(activity!!)
            adapter = adapterTop
        }
        adapterTop.setData(topMineBeans)
        requireView().findViewById<RecyclerView>(R.id.rv_mine).run {
            layoutManager = LinearLayoutManager(activity!!)
            // Inside run, a bare adapter would mean the RecyclerView's own property, so the
            // qualifier is needed to assign the fragment's list adapter.
            adapter = this@MineFragment.adapter
        }
    }

    /**
     * Sends three independent calls whose callbacks may finish in any order, each updating only
     * its own view.
     */
    private fun request() {
        balanceViewModel.getBalance({
            // The balance is stored before setData, so the rebind that setData sets off reads the
            // new value. The lower list stays empty until this first callback arrives.
            balance = AmountUtil.formatAmountWithComma(it?.balance)
            adapter.setData(mineBeans)
        }, false)
        viewModel.getBankList({
            // The template turns a null list into the text "null" instead of a count.
            requireView().findViewById<TextView>(R.id.tvBankCardNum).text = "${it?.size}"
        }, false)


        // Queries the integral for the id held by the App instance. On failure the error's content
        // is shown in a toast, and the old integral text stays.
        viewModelHome.getIntegral(QueryIntegralRequest(App.getInstance().myUserId), {
            requireView().findViewById<TextView>(R.id.tvIntegral).text = it?.availableScore
        }, {
            Toast.makeText(activity, "${it?.content}", Toast.LENGTH_SHORT).show()
        }, false)
    }

    /**
     * Called by the fragment machinery and by onResume with true. On false it does nothing beyond
     * the super call.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            initName()
            // A blank URL falls back to the bundled ic_head picture.
            if (AppConfig.userHeadUrl.isNotBlank()) {
                requireView().findViewById<CircleImageView>(R.id.iv_user_image_mine).showImage(AppConfig.userHeadUrl)
            } else {
                requireView().findViewById<CircleImageView>(R.id.iv_user_image_mine).setImageResource(R.drawable.ic_head)
            }
        }
    }

    /**
     * When logged out, the phone text is cleared so no earlier user's number stays on screen.
     */
    private fun initName() {
        if (isLogin()) {
            requireView().findViewById<TextView>(R.id.tv_user_name_mine).text = AppConfig.nickName
            requireView().findViewById<TextView>(R.id.tv_user_phone_mine).text = FormatUtil.phoneNumReplaceStar(userPhone)
        } else {
            requireView().findViewById<TextView>(R.id.tv_user_name_mine).text = "请先登录"
            requireView().findViewById<TextView>(R.id.tv_user_phone_mine).text = ""
        }
    }

    /**
     * Forcing the hint to true refreshes the name and avatar on every resume, not just when a
     * pager changes the hint.
     */
    override fun onResume() {
        super.onResume()
        KLog.d("MineFragment", "onResume ====")
        setUserVisibleHint(true)
        request()
        if (AppConfig.userHeadUrl.isNotBlank()) {
            requireView().findViewById<CircleImageView>(R.id.iv_user_image_mine).showImage(AppConfig.userHeadUrl)
        } else {
            requireView().findViewById<CircleImageView>(R.id.iv_user_image_mine).setImageResource(R.drawable.ic_head)
        }
    }

    /**
     * Opens the row's target class when logged in, and LoginActivity otherwise.
     */
    fun start(t: ItemMineBean) {
        if (isLogin()) {
            activity?.startActivity(Intent(activity!!, t.target))
        } else activity?.startActivity(Intent(activity!!, LoginActivity::class.java))
    }

    private fun getBalance_2(){

    }
}
