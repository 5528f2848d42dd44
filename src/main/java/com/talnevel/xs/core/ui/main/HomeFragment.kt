/*
 * Drives the home screen: initView wires the tiles, pull-to-refresh, the fading top bar and the
 * bottom goods grid, then starts data loading, the status check and location. Goods come from
 * HomeViewModel as two lists; getData and onResume ask it to fetch, and its callbacks either fill
 * three fixed top slots (initTopRv) or pass the filtered bottom list to bottomAdapter. Camera and
 * location go through EasyPermissions: @AfterPermissionGranted calls scanCode or getLocation again
 * once its request code is granted, and onPermissionsDenied shows a dialog otherwise. The Baidu
 * LocationClient is built once and reused for later requests, and it is stopped in onDestroy along
 * with the EventBus unregistration.
 */
package com.talnevel.xs.core.ui.main

import android.Manifest
import android.arch.lifecycle.ViewModelProvider
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.os.CountDownTimer
import android.support.v4.widget.NestedScrollView
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener
import com.talnevel.xs.R
import com.talnevel.xs.core.base.BaseAdapter
import com.talnevel.xs.core.base.BaseFragment
import com.talnevel.xs.core.bean.RecommendGoodsBean
import com.talnevel.xs.core.config.AppConfig
import com.talnevel.xs.core.ui.MainCoreActivity
import com.talnevel.xs.core.ui.card.BankCardListActivity
import com.talnevel.xs.core.ui.code.CollectMoneyCodeActivity
import com.talnevel.xs.core.ui.code.ScanCodeActivity
import com.talnevel.xs.core.ui.webview.CommonWebActivity
import com.talnevel.xs.core.ui.webview.H5UrlRouter
import com.talnevel.xs.core.ui.webview.Url
import com.talnevel.xs.core.utils.AmountUtil
import com.talnevel.xs.core.utils.KLog
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.hide
import com.talnevel.xs.core.utils.ext.inflate
import com.talnevel.xs.core.utils.ext.show
import com.talnevel.xs.core.utils.ext.showImage
import com.talnevel.xs.core.utils.ext.showToast
import com.talnevel.xs.core.utils.ext.takeColor
import com.talnevel.xs.core.widget.ClearEditText
import com.talnevel.xs.core.widget.HomeSpacesItemDecoration
import com.talnevel.xs.siliaonew.entities.ImMessage
import com.talnevel.zxing.client.android.ScanConfig

import java.text.SimpleDateFormat
import java.util.Calendar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.support.v4.startActivity
import org.json.JSONObject

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

/**
 * Implements PermissionCallbacks so EasyPermissions, fed from onRequestPermissionsResult, can
 * report grants and denials back to this fragment.
 */
class HomeFragment : BaseFragment(), EasyPermissions.PermissionCallbacks {
    companion object {
        /**
         * 扫码权限
         */
        const val RC_CAMERA = 100
        /**
         * 定位权限
         */
        const val RC_LOCATION = 1001
        /**
         * Request code given to AppSettingsDialog, so the return from the system settings screen
         * arrives under this code rather than under RC_LOCATION or RC_CAMERA.
         */
        const val RC_SETTINGS = 124
    }

    /**
     * Assigned in initView only when activity is non-null; lateinit throws if getData, onResume or
     * a click handler reads it first.
     */
    private lateinit var viewModel: HomeViewModel
    /**
     * Holds the timer from startTimer so onDestroy can cancel it; each restart from onFinish
     * replaces the reference.
     */
    private var countDownTimeUnit: CountDownTimer?=null
    /**
     * Stays null until the first initLocation; that null check decides between building a new
     * client and calling requestLocation on the existing one.
     */
    private var locationClient: LocationClient? = null

    override fun getLayoutId(): Int = R.layout.fragment_home

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }

    override fun initView(view: View) {

        //顶部栏留出状态栏高度
        val topBar = requireView().findViewById<RelativeLayout>(R.id.ll_home_top_bar)
        // The cast requires the bar's parent to be a RelativeLayout; the top margin pushes the bar
        // below the status bar that ImmersionBar measures.
        val llParam = topBar!!.layoutParams as RelativeLayout.LayoutParams
        llParam.topMargin = ImmersionBar.getStatusBarHeight(this)

        // EventBus throws if the same subscriber registers twice, so this must run once per
        // instance, matching the single unregister in onDestroy.
        EventBus.getDefault().register(this)
        activity?.let {
            // create() builds a fresh HomeViewModel on each call and does not store it in a
            // ViewModelStore, so its cached lists live only as long as this field.
            viewModel = ViewModelProvider.AndroidViewModelFactory(it.application)
                    .create(HomeViewModel::class.java)
        }
        // Goes through scanCode so the camera and storage permissions are checked before the
        // scanner opens.
        requireView()!!.findViewById<View>(R.id.ll_scan_home) click {
            scanCode()
        }
        requireView()!!.findViewById<View>(R.id.ll_collect_money) click {
            activity?.startActivity<CollectMoneyCodeActivity>()
        }

        requireView()!!.findViewById<View>(R.id.ll_payment_home) click {
            // This tile is only made visible by getAppCheckStatus when AppConfig.checkStatus is
            // "1".
            showToast(getString(R.string.function_is_develop))
        }
        requireView()!!.findViewById<View>(R.id.ll_card_management) click {

            activity?.startActivity<BankCardListActivity>()
        }


        requireView()!!.findViewById<View>(R.id.ll_tips) click {
        }

        requireView()!!.findViewById<View>(R.id.ll_left_point) click {
            // The page is chosen only after getActivityAmount calls back; both switches must be
            // true for INVITATIONNEW, otherwise INVITATION opens.
            viewModel.getActivityAmount{
                if(AppConfig.inviteSwitch && AppConfig.promotionSwitch){
                    startActivity<CommonWebActivity>("url" to  H5UrlRouter.url(Url.INVITATIONNEW))
                }else{
                    startActivity<CommonWebActivity>("url" to   H5UrlRouter.url(Url.INVITATION))
                }
            }

        }

        requireView()!!.findViewById<View>(R.id.ll_right_shop) click {
            startActivity<CommonWebActivity>("url" to H5UrlRouter.url(Url.INTEGRAL))
        }
        requireView()!!.findViewById<View>(R.id.imgHomeInvitation) click {
            // Makes the same choice as the left tile, once the same getActivityAmount callback has
            // run.
            viewModel.getActivityAmount{
                if(AppConfig.inviteSwitch && AppConfig.promotionSwitch){
                    startActivity<CommonWebActivity>("url" to  H5UrlRouter.url(Url.INVITATIONNEW))
                }else{
                    startActivity<CommonWebActivity>("url" to   H5UrlRouter.url(Url.INVITATION))
                }
            }

        }

        // Tapping the label reuses the existing client if there is one, so repeated taps do not
        // create more listeners.
        requireView()!!.findViewById<View>(R.id.ll_home_location) click {
            getLocation()
        }

        requireView()!!.findViewById<View>(R.id.iv_service) click {
            showPopMenu()
        }


        // These run after viewModel is assigned, because getData reads it straight away.
        getAppCheckStatus()

        getData()

        getLocation()
        // Pull-to-refresh fetches both lists again; the spinner is stopped only in the
        // bottom-goods callback inside getData.
        requireView()!!.findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnRefreshListener {
            getData()
        }

        requireView()!!.findViewById<SmartRefreshLayout>(R.id.smart_refresh).setOnMultiPurposeListener(object : OnMultiPurposeListener {
            override fun onHeaderFinish(header: RefreshHeader?, success: Boolean) {

            }

            override fun onFooterStartAnimator(footer: RefreshFooter?, headerHeight: Int, extendHeight: Int) {

            }

            override fun onHeaderMoving(header: RefreshHeader?, isDragging: Boolean, percent: Float, offset: Int, headerHeight: Int, extendHeight: Int) {
                // The custom header is shown only once the pull offset passes 4, for example
                // hidden at 3 and shown at 10.
                requireView()!!.findViewById<ClassicsHeaderUen>(R.id.smart_refresh_head).startLoading()
                if (offset > 4)
                    requireView()!!.findViewById<ClassicsHeaderUen>(R.id.smart_refresh_head).show()
                else
                    requireView()!!.findViewById<ClassicsHeaderUen>(R.id.smart_refresh_head).hide()
            }

            override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {

            }

            override fun onFooterFinish(footer: RefreshFooter?, success: Boolean) {

            }

            override fun onRefresh(refreshLayout: RefreshLayout) {

            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {

            }

            override fun onFooterMoving(footer: RefreshFooter?, isDragging: Boolean, percent: Float, offset: Int, footerHeight: Int, extendHeight: Int) {

            }

            override fun onFooterReleased(footer: RefreshFooter?, footerHeight: Int, extendHeight: Int) {

            }

            override fun onHeaderStartAnimator(header: RefreshHeader?, headerHeight: Int, extendHeight: Int) {

            }

            override fun onHeaderReleased(header: RefreshHeader?, headerHeight: Int, extendHeight: Int) {

            }

        })
        // Alpha rises in step with the scroll: 0 at the top, 0.5 at scrollY 250 and 1 at 500.
        requireView()!!.findViewById<NestedScrollView>(R.id.sl_home).setOnScrollChangeListener { _: NestedScrollView?, _: Int, scrollY: Int, _: Int, _: Int ->
            var alph = 1 * (scrollY / 500.0f)
            requireView()!!.findViewById<ImageView>(R.id.iv_home_top_bar)!!.alpha = alph
        }

        // Load-more is off, so the bottom list is never paged and is always replaced as a whole.
        requireView()!!.findViewById<SmartRefreshLayout>(R.id.smart_refresh).setEnableLoadMore(false)

        // Runs last so the grid gets its adapter and shows whatever bottomGoods already holds.
        initBottomRv()
    }

    /**
     * Both views are shown only when checkStatus is exactly "1"; any other value leaves them as
     * the layout sets them.
     */
    private fun getAppCheckStatus() {
        if (AppConfig.checkStatus=="1"){
           requireView()!!.findViewById<ClearEditText>(R.id.etSearch)?.let { it.show() }
            requireView()!!.findViewById<LinearLayout>(R.id.ll_payment_home)?.let { it.show() }
        }
    }

    /**
     * The first call builds the client with address lookup enabled, which the city name needs,
     * then registers the listener and start()s; later calls only call requestLocation.
     */
    private fun initLocation() {
        if (locationClient == null) {
            locationClient = LocationClient(activity?.applicationContext)
            val option = LocationClientOption()
            //可选，是否需要地址信息，默认为不需要，即参数为false
            //如果开发者需要获得当前点的地址信息，此处必须为true
            option.setIsNeedAddress(true)
            //可选，设置是否需要最新版本的地址信息。默认不需要，即参数为false
            option.setNeedNewVersionRgc(true)
            locationClient?.setLocOption(option)
            locationClient?.registerLocationListener(object : BDAbstractLocationListener() {
                override fun onReceiveLocation(location: BDLocation?) {
                    if (location != null) {
                        KLog.d("onReceiveLocation========: ${location.city}")
                        // Uses view? so a location result that arrives after the view is destroyed
                        // is dropped.
                        view?.findViewById<TextView>(R.id.tv_location_name_home)?.text = location.city
                    }
                }
            })
            //调用LocationClient的start()方法，便可发起定位请求
            locationClient?.start()

        } else
            locationClient?.requestLocation()
    }

    /**
     * The two requests run independently, and their callbacks may return in either order.
     */
    fun getData() {
        viewModel.getTopGoods {
            initTopRv()
        }

        viewModel.getBottomGoods {
            // Returns if the view has been destroyed before the callback, since finishRefresh and
            // the adapter update need it.
            val root = view ?: return@getBottomGoods
            root.findViewById<SmartRefreshLayout>(R.id.smart_refresh).finishRefresh()
            updateBottomRvData()
        }
    }

    @AfterPermissionGranted(RC_LOCATION)
    private fun getLocation() {
        // Only fine location is checked and requested.
        val perms = Manifest.permission.ACCESS_FINE_LOCATION
        if (EasyPermissions.hasPermissions(activity, perms)) {
            // A placeholder label stays until the listener writes the city.
            requireView()!!.findViewById<TextView>(R.id.tv_location_name_home).text = "定位中..."
            initLocation()

        } else {
            // On grant, the RC_LOCATION annotation runs getLocation again; on denial,
            // onPermissionsDenied sets the fallback label.
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_location),
                    RC_LOCATION, perms)
        }
    }

    private fun initTopRv() {
        // Callbacks can arrive after the view is gone, and requireView would throw then.
        if (view == null) return

        // Null items are skipped. Only the first three goods are shown, and items past index 2 are ignored. A slot with no
        // item is not touched here, so it keeps its earlier visibility.
        viewModel.topGoods.value?.filterNotNull()?.forEachIndexed { index, bean ->
            bean.indexPicUrl
            // Indexes count after nulls are removed, so [null, A, B] puts A in slot 1 and B in
            // slot 2 and leaves slot 3 as it was.
            when (index) {
                0 -> {
                    requireView()!!.findViewById<ImageView>(R.id.iv_good_pic1).showImage(bean.indexPicUrl)
                    requireView()!!.findViewById<TextView>(R.id.tv_good_name1).text = bean.goodName
                    requireView()!!.findViewById<View>(R.id.ll_good1).visibility = View.VISIBLE
                    requireView()!!.findViewById<View>(R.id.ll_good1) click {
                        // The goods page URL is the GOODS route followed by "?from=0&goodsId=" and
                        // the id of the bean bound to this slot.
                        activity?.startActivity<CommonWebActivity>("url" to H5UrlRouter.url(Url.GOODS)+"?from="+"0"+"&goodsId="+bean.goodsId)
                    }
                }
                1 -> {
                    requireView()!!.findViewById<ImageView>(R.id.iv_good_pic2).showImage(bean.indexPicUrl)
                    requireView()!!.findViewById<TextView>(R.id.tv_good_name2).text = bean.goodName
                    requireView()!!.findViewById<View>(R.id.ll_good2).visibility = View.VISIBLE
                    requireView()!!.findViewById<View>(R.id.ll_good2) click {
                        activity?.startActivity<CommonWebActivity>("url" to H5UrlRouter.url(Url.GOODS)+"?from="+"0"+"&goodsId="+bean.goodsId)

                    }
                }
                2 -> {
                    requireView()!!.findViewById<ImageView>(R.id.iv_good_pic3).showImage(bean.indexPicUrl)
                    requireView()!!.findViewById<TextView>(R.id.tv_good_name3).text = bean.goodName
                    requireView()!!.findViewById<View>(R.id.ll_good3).visibility = View.VISIBLE
                    requireView()!!.findViewById<View>(R.id.ll_good3) click {
                        activity?.startActivity<CommonWebActivity>("url" to H5UrlRouter.url(Url.GOODS)+"?from="+"0"+"&goodsId="+bean.goodsId)

                    }
                }
            }

        }
    }

    private fun initBottomRv() {
        // A two-column staggered grid inside the NestedScrollView; nested scrolling is turned off
        // below so the outer view does all the scrolling.
        requireView()!!.findViewById<RecyclerView>(R.id.rv_home_bottom_goods).layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        requireView()!!.findViewById<RecyclerView>(R.id.rv_home_bottom_goods).adapter = bottomAdapter
        requireView()!!.findViewById<RecyclerView>(R.id.rv_home_bottom_goods).addItemDecoration(HomeSpacesItemDecoration(12))
        requireView()!!.findViewById<RecyclerView>(R.id.rv_home_bottom_goods).isNestedScrollingEnabled = false
        // The flag is a field, so this spacing is added once per fragment instance even if
        // initBottomRv runs for a new view.
        if (!addedDecoration) {
            addedDecoration = true
            requireView()!!.findViewById<RecyclerView>(R.id.rv_home_bottom_goods).addItemDecoration(HomeSpacesItemDecoration(24))
        }

        updateBottomRvData()
    }

    private var addedDecoration = false

    private fun updateBottomRvData() {
        // Nulls are removed before the list reaches the adapter, and a null list is passed on as
        // null.
        bottomAdapter.setData(viewModel.bottomGoods.value?.filterNotNull())
    }


    /**
     * One adapter exists per fragment; initBottomRv attaches it and updateBottomRvData swaps its
     * data.
     */
    private val bottomAdapter = object : BaseAdapter<RecommendGoodsBean>() {
        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_home_bottom_goods
        }

        // The price text is "¥ " plus the amount from AmountUtil.changeTwoDecimals, set as a
        // SpannableString with no spans.
        override fun onBindViewHolderImpl(holder: BaseAdapter.BaseViewHolder, position: Int, t: RecommendGoodsBean) {
            holder.getView<ImageView>(R.id.iv_bottom_goods_item)?.showImage(t.indexPicUrl)
            holder.getView<TextView>(R.id.tv_name_bottom_goods_item)?.text = t.goodName
            val str = StringBuilder()
            str.append("¥ ")
            str.append(AmountUtil.changeTwoDecimals(t.goodPrice))
            val span = SpannableString(str.toString())
            holder.getView<TextView>(R.id.tv_price_bottom_goods_item)?.text = span
            // The listener is set again on each bind, so a recycled holder opens the goods page
            // for the item it currently shows.
            holder.itemView click {
                activity?.startActivity<CommonWebActivity>("url" to H5UrlRouter.url(Url.GOODS)+"?from="+"0"+"&goodsId="+t.goodsId)

            }
        }
    }

    /**
     * Runs on the main thread; only messages with messageType 66 and fromType 3 change state, and
     * their content must parse as a JSON object that has a status key, or JSONObject throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventThread(message: ImMessage) {
        if (message.messageType == 66 && message.fromType == 3) {
            KLog.d("BaseFragment", message.content)
            val response = JSONObject(message.content)
            // Equality is checked on the raw value: the string "1" gives shopStatus "1", while a
            // numeric 1 or any other value gives "2".
            if(response.get("status")=="1"){
                AppConfig.shopStatus = "1"
            }else{
                AppConfig.shopStatus = "2"
            }
        }
    }

    /**
     * Counts down from now to the next midnight, since HOUR_OF_DAY 24 rolls over to 00:00 on the
     * following day; at 22:30 the diff is 5,400,000 ms, and onFinish starts the timer again for
     * the next day.
     */
    internal fun startTimer() {
        val sdf = SimpleDateFormat("yyyy-MM-dd hh:mm")
        val nowTimer = Calendar.getInstance()
        val endTimer = Calendar.getInstance()
        endTimer.set(Calendar.HOUR_OF_DAY, 24)
        endTimer.set(Calendar.MINUTE, 0)
        endTimer.set(Calendar.SECOND, 0)
        val startDate1 = nowTimer.time
        val endDate1 = endTimer.time

        val d1 = startDate1.time
        val d2 = endDate1.time

        val diff = d2 - d1
        val s = "$startDate1  $endDate1  两个时间之间的秒差为：${diff.toInt()}"
        System.out.println(s)
        countDownTimeUnit = object : CountDownTimer(diff, 1000) {
            override fun onTick(millisUntilFinished: Long) {

                // For 5,400,000 ms left, second is 5400, hours is 1 and minutes is 30.
                val second = (millisUntilFinished / 1000).toLong()
                val hours = second / 3600
                val minutes = (second - hours * 60 * 60) / 60

            }

            override fun onFinish() {
                startTimer()
            }
        }.start()
    }

    /**
     * Each time the page becomes visible it asks the host to hide its navigator; the cast requires
     * the host to be a MainCoreActivity.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            (activity as MainCoreActivity?)?.hideNavigator(true)
        }
    }

    /**
     * Fills the two price views according to paymentMethod; a code other than the four shown
     * leaves both views unchanged.
     */
    private fun showGoodsPrice(leftTv: TextView?, rightTv: TextView?, data: RecommendGoodsBean) {
        when (data.paymentMethod) {
            "01" -> {
                val str = "${data.useScoreLimit}积分"
                val mutableSpannableStr = SpannableString(str)
                // Shrinks the two-character suffix after the score to 80%; for useScoreLimit "500"
                // the span covers characters 3 to 5.
                mutableSpannableStr.setSpan(RelativeSizeSpan(0.8f), (data.useScoreLimit?.length ?: 0), (data.useScoreLimit?.length ?: 0) + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                leftTv?.text = mutableSpannableStr
                rightTv?.text = "+${data.goodPrice}元"


            }
            "02" -> {
                val str = "${data.useScoreLimit}积分"
                val mutableSpannableStr = SpannableString(str)
                mutableSpannableStr.setSpan(RelativeSizeSpan(0.8f), (data.useScoreLimit?.length ?: 0), (data.useScoreLimit?.length ?: 0) + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                leftTv?.text = mutableSpannableStr
                rightTv?.text = "或${data.goodPrice}元"
            }
            "03" -> {
                leftTv?.text = "${data.goodPrice}元"
                rightTv?.text = "${data.originalPrice}元"
                // The right-hand original price is struck through for codes "03" and "04" only.
                rightTv?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG


            }
            "04" -> {
                val str = "${data.useScoreLimit}积分"
                val mutableSpannableStr = SpannableString(str)
                mutableSpannableStr.setSpan(RelativeSizeSpan(0.8f), (data.useScoreLimit?.length ?: 0), (data.useScoreLimit?.length ?: 0) + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                leftTv?.text = mutableSpannableStr
                rightTv?.text = "${data.originalPrice}元"
                rightTv?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG

            }
        }
    }

    /**
     * Both camera and storage permissions must be held; the config limits the scanner to QR codes
     * and is passed to ScanCodeActivity under "scan_config".
     */
    @AfterPermissionGranted(RC_CAMERA)
    private fun scanCode() {
        val perms = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        if (EasyPermissions.hasPermissions(activity!!, *perms)) {
            val config = ScanConfig.Builder() // 二维码
                    .setScanType(ScanConfig.ScanType.QR_CODE) // 自定义内容和扫描区域颜色
                    .setCornerColor(activity!!.takeColor(R.color.c00c0c0c0)).setMaskColor(activity!!.takeColor(R.color.c00c0c0c0)).setResultColor(activity!!.takeColor(R.color.c00c0c0c0)) // 扫描区域动画
                    .setLaserResId(R.drawable.qrcode_scan_line)
                    .setPlayBeep(true) // 识别结果提示语
                    .setPromptText("") // 构建配置
                    .build()
            startActivity<ScanCodeActivity>("scan_config" to config)


        } else {
            EasyPermissions.requestPermissions(this,
                    getString(R.string.rationale_camera_storage), RC_CAMERA, *perms)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Picks the texts by request code, leaving both null for any other code; a permanent denial
     * opens the settings dialog under RC_SETTINGS, otherwise a plain dialog shows the denial
     * message.
     */
    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        var rationale: String? = null
        var postNegative: String? = null
        if (requestCode == RC_LOCATION) {
            rationale = getString(R.string.rationale_location)
            postNegative = getString(R.string.denied_location)
            // Replaces the locating placeholder with a fallback label, so the label does not stay
            // in its loading state.
            requireView()!!.findViewById<TextView>(R.id.tv_location_name_home).text = "未知"
        } else if (requestCode == RC_CAMERA) {
            rationale = getString(R.string.rationale_camera_storage)
            postNegative = getString(R.string.denied_camera_qr_bar_code)
        }
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                    .setRationale(rationale)
                    .setTitle("温馨提示")
                    .setNegativeButton("取消")
                    .setPositiveButton("前往设置")
                    .setRequestCode(RC_SETTINGS)
                    .build().show()
        } else {
            AlertDialog.Builder(activity!!).setTitle("温馨提示")
                    .setMessage(postNegative)
                    .setPositiveButton("我知道了",null).create().show()

        }
    }

    override fun onResume() {
        super.onResume()
        // A list is fetched again only when its cached value is null or empty, so returning to
        // the fragment does not reload goods already shown.
        if (viewModel.topGoods.value.isNullOrEmpty()) {
            viewModel.getTopGoods {
                initTopRv()
            }
        }
        if (viewModel.bottomGoods.value.isNullOrEmpty()) {
            // Unlike getData, this callback does not finish the refresh spinner, because no pull
            // is in progress here.
            viewModel.getBottomGoods {
                updateBottomRvData()
            }
        }
    }

    /**
     * Cancels the timer, stops and drops the location client, and unregisters the EventBus
     * subscriber that initView registered.
     */
    override fun onDestroy() {
        super.onDestroy()
        countDownTimeUnit?.let {
            it.cancel()
            countDownTimeUnit = null
        }
        locationClient?.stop()
        locationClient = null
        EventBus.getDefault().unregister(this)
    }

    private fun showPopMenu() {
        //设置contentView
        val popView = activity?.inflate(R.layout.popwindow_menu)
        // The last argument makes the popup focusable, so it takes touches and the back key while
        // open; it is anchored just under the service icon.
        val popupWindow = PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        //设置PopupWindow点击外部是否可以消失
        popupWindow.isOutsideTouchable = true
        //设置 PopupWindow 透明背景
        popupWindow.setBackgroundDrawable(ColorDrawable(0))
        //设置 PopupWindow 样式
        popupWindow.animationStyle = R.style.anim_menu_bottombar

        popupWindow.showAsDropDown(requireView()!!.findViewById(R.id.iv_service))

        // The add-friend entry and its divider are hidden, which leaves the scan entry as the live
        // action here.
        popView?.findViewById<LinearLayout>(R.id.ll_add_friend).let {
            it?.hide()
        }

        popView?.findViewById<View>(R.id.line_2).let {
            it?.hide()
        }

        popView?.findViewById<LinearLayout>(R.id.ll_scan).let {
            // Dismisses the popup before scanCode, so the permission dialog or scanner does not
            // open with the menu still showing.
            it?.click {
                popupWindow.dismiss()
                scanCode()
            }
        }

    }
}
