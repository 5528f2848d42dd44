/*
 * Shows and submits a merchant's business certification: shop name, real-name and bank-card state,
 * main business type, region and photos. Row data lives in BusinessCertificationViewModel
 * LiveData: initData attaches observers that paint those rows, and onResume repaints the rows that
 * depend on AppConfig and the auth helpers. Submitting runs in a fixed chain: GPS switch check,
 * location permission through EasyPermissions, one Baidu location fix, then viewModel.uploadInfo
 * in "APPLY" or "UPDATE" mode. The upload button stays disabled through that chain and is enabled
 * again on each path that does not close the screen. Once isShopAuth() is true, the editable rows
 * lose their arrows and the submit button is hidden.
 */
package com.talnevel.xs.core.ui.business

import android.Manifest
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProvider
import android.content.Intent
import android.support.v7.app.AlertDialog
import android.widget.TextView

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.talnevel.utilslib.widget.selAddress.view.SelectAddressPop
import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.bean.PicCheckBean
import com.talnevel.xs.core.config.AppConfig
import com.talnevel.xs.core.ui.card.BankCardInformationActivity
import com.talnevel.xs.core.ui.code.CodeViewModel
import com.talnevel.xs.core.ui.mine.address.AddressSelectModel
import com.talnevel.xs.core.ui.mine.auth.IdPhotoActivity
import com.talnevel.xs.core.utils.KLog
import com.talnevel.xs.core.utils.VMScope
import com.talnevel.xs.core.utils.ext.injectViewModel
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.hide
import com.talnevel.xs.core.utils.ext.show
import com.talnevel.xs.core.utils.ext.showToast
import com.talnevel.xs.core.utils.ext.takeColor
import com.talnevel.xs.core.utils.ext.isAuth
import com.talnevel.xs.core.utils.ext.isDepositCard
import com.talnevel.xs.core.utils.ext.isShopAuth
import com.talnevel.xs.core.utils.ext.isNotBlank
import com.talnevel.xs.core.utils.ext.isBlank
import com.yuyh.library.utils.network.NetworkUtils

import kotlinx.android.synthetic.main.activity_business_info.*

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class BusinessInfoActivity : UenBaseActivity(), EasyPermissions.PermissionCallbacks {

    /**
     * lateinit, so a read before assignment throws UninitializedPropertyAccessException; initView
     * calls injectViewModel() before setting up any handler that reads it.
     */
    @VMScope(scopeName = "business")
    lateinit var viewModel: BusinessCertificationViewModel

    private lateinit var codeViewModel: CodeViewModel


    override fun bindLayout() = R.layout.activity_business_info

    override fun initView() {
        setTitleText("商家经营认证")
        injectViewModel()
        codeViewModel = ViewModelProvider.AndroidViewModelFactory(application).create(CodeViewModel::class.java)

        //店铺名称
        rl_name_business_info.click {
            startActivity<ChangeBusinessNameActivity>()
        }
        //提交审核
        btn_upload_business.click {
            // The GPS switch is checked before the button is disabled, so this early return leaves
            // the button usable.
            if (!NetworkUtils.isGpsEnabled()) {
                showToast("需要开启定位权限，请您开启定位权限配置！")
                return@click
            }
            // 禁用按钮
            btn_upload_business.isEnabled = false
            // The button was disabled just above. The upload's second callback, a permission denial
            // or an incomplete location turns it back on; the upload's first callback closes the screen.
            getLocation()
        }
        //商家头像
        rl_pic_head_business_info.click {
            startActivityForResult<BusinessPhotosActivity>(CODE_BUSINESS_PHOTOS)
        }

    }

    companion object {
        const val CODE_BUSINESS_PHOTOS = 666
        const val RC_LOCATION = 1001
        const val RC_SETTINGS = 124
    }

    /**
     * Picks the upload mode. It is true only when real-name auth and the deposit card are both
     * done and name, type code, location and image URL are all non-blank. For example, with every
     * field filled but no card bound, it gives false and the upload is sent as "UPDATE".
     */
    private fun isApply(): Boolean {
        return isAuth() && isDepositCard() && viewModel.shopName.value.isNotBlank() && viewModel.shopType.value.isNotBlank() && viewModel.shopLocation.value.isNotBlank() && viewModel.imageUrl.value.isNotBlank()
    }

    override fun onResume() {
        super.onResume()
        // Copies the name from AppConfig on every resume, so a name saved there while another
        // screen was on top is what isApply sees.
        viewModel.shopName.value = AppConfig.shopName
        resumeView()
    }

    /**
     * The callback is empty; any result the view model posts to picCheckBean is drawn by the
     * observer registered in initData.
     */
    private fun refreshPicCheckStatus() {
        viewModel.getPicCheckStatus {

        }
    }

    /**
     * Recomputes the rows driven by AppConfig and the auth helpers rather than by view-model
     * LiveData, which is why it runs from onResume instead of from observers.
     */
    private fun resumeView() {
        handleStatus(tv_name_business_info, AppConfig.shopName.isNotBlank())
        if (AppConfig.shopName.isBlank()) {
            tv_name_business_info.text = "请填写"
        } else {
            tv_name_business_info.text = AppConfig.shopName
        }

        handleStatus(tv_auth_business_info, isAuth())

        handleStatus(tv_card_business_info, isDepositCard())

        if (isAuth()) {
            hide(iv_arrow1_business_info)
            tv_auth_business_info.text = "已实名"
        } else {
            show(iv_arrow1_business_info)
            tv_auth_business_info.text = "未实名"
            // The row gets a click handler only while real-name auth is missing; a tap opens
            // IdPhotoActivity.
            rl_auth_business_info.click {
                startActivity<IdPhotoActivity>()
            }
        }

        if (isDepositCard()) {
            hide(iv_arrow2_business_info)
            tv_card_business_info.text = "已绑定"
        } else {
            show(iv_arrow2_business_info)
            tv_card_business_info.text = "未绑定"
            rl_card_business_info.click {
                startActivity<BankCardInformationActivity>()
            }
        }

        // The type, region and photo rows are editable only before shop auth; once authenticated,
        // no handlers are attached here and their arrows are hidden.
        if (!isShopAuth()) {
            rl_type_business_info.click {
                // showMccPicker reads mccList1 to mccList3, so it is opened from getAcc's callback
                // rather than directly.
                viewModel.getAcc {
                    showMccPicker()
                }
            }
            rl_location_business_info.click {
                showSelectRegionDialog()
            }
            rl_pic_business_info.click {
                startActivity<BusinessPicUploadActivity>("pageType" to 2)
            }
            show(iv_arrow4_business_info)
            show(iv_arrow5_business_info)
            show(iv_arrow6_business_info)
        } else {
            hide(iv_arrow4_business_info)
            hide(iv_arrow5_business_info)
            hide(iv_arrow6_business_info)
        }

        if (isShopAuth()) {
            hide(btn_upload_business)
        } else {
            show(btn_upload_business)
        }

    }

    override fun initData() {
        super.initData()
        // These observers are registered before getMerchantInfo below, so values the view model
        // posts later are drawn onto the rows.
        viewModel.shopTypeName.observe(this, Observer<String> {
            handleStatus(tv_type_business_info, it.isNotBlank())
            if (it.isBlank()) {
                tv_type_business_info.text = "请选择"
            } else {
                tv_type_business_info.text = it
            }
        })
        viewModel.shopLocation.observe(this, Observer<String> {
            handleStatus(tv_location_business_info, it.isNotBlank())
            if (it.isBlank()) {
                tv_location_business_info.text = "请选择"
            } else {
                tv_location_business_info.text = it
            }
        })
        viewModel.imageUrl.observe(this, Observer<String> {
            // The photo row counts as done only when both the image URL and shopCreditNo are
            // non-blank, and this check runs again only when imageUrl changes.
            handleStatus(tv_pic_business_info, it.isNotBlank() && viewModel.shopCreditNo.value.isNotBlank())
            if (it.isNotBlank() && viewModel.shopCreditNo.value.isNotBlank()) {
                tv_pic_business_info.text = "已上传"
            } else {
                tv_pic_business_info.text = "待上传"
            }
        })
        viewModel.picCheckBean.observe(this, Observer<PicCheckBean> {
            // Status codes arrive as strings; null or any value other than "0" to "3" leaves the
            // row's text and color as they were.
            when (it?.picCheckStatus) {
                "0" -> {
                    // 待上传
                    tv_pic_head_business_info.text = "待上传"
                    tv_pic_head_business_info.setTextColor(takeColor(R.color.c488EE3))

                }
                "1" -> {
                    // 审核中
                    tv_pic_head_business_info.text = "审核中"
                    tv_pic_head_business_info.setTextColor(takeColor(R.color.cf39025))

                }
                "2" -> {
                    // 审核成功
                    tv_pic_head_business_info.text = "审核成功"
                    tv_pic_head_business_info.setTextColor(takeColor(R.color.c999999))

                }
                "3" -> {
                    // 审核失败
                    tv_pic_head_business_info.text = "审核失败"
                    tv_pic_head_business_info.setTextColor(takeColor(R.color.cDE252B))
                }
            }
        })
        viewModel.getMerchantInfo {}

        refreshPicCheckStatus()
    }

    private fun showMccPicker() {
        // The three wheel indexes pick a label from the nested third-level list. getMccCode turns
        // that label back into its code: the code goes to shopType for the upload and the label
        // goes to shopTypeName, whose observer updates the row.
        val pvNoLinkOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
            val tx = viewModel.mccList3[options1][option2][options3]
            KLog.d(tx)
            val code = viewModel.getMccCode(tx)
            viewModel.shopType.value = code
            viewModel.shopTypeName.value = tx
        })
                .setTitleText("选择主营类型")
                .setTitleColor(takeColor(R.color.c242424))
                .setTitleSize(17)
                .setSubmitText("确定")
                .setSubmitColor(takeColor(R.color.cDE252B))
                .setCancelText("取消")
                .setCancelColor(takeColor(R.color.c464646))
                .setSubCalSize(14)
                .build<String>()
        val item1 = viewModel.mccList1
        val item2 = viewModel.mccList2
        val item3 = viewModel.mccList3
        // The lists are passed as linked levels, matching the listener's
        // mccList3[options1][option2][options3] lookup, so the second and third lists must be
        // indexed by the selections above them.
        pvNoLinkOptions.setPicker(item1, item2, item3)
        pvNoLinkOptions.show()

    }

    /**
     * 选择经营地区
     */
    private fun showSelectRegionDialog() {
        val addressSelectView = SelectAddressPop()
        addressSelectView.setAddressModel(AddressSelectModel())

        // The previous choice is preselected only when province, city and county are all set; town
        // is passed as well when it is present.
        if (viewModel.province.value != null && viewModel.city.value != null && viewModel.county.value != null) {
            if (viewModel.town.value == null) {
                addressSelectView.setAddress(viewModel.province.value, viewModel.city.value, viewModel.county.value)
            } else {
                addressSelectView.setAddress(viewModel.province.value, viewModel.city.value, viewModel.county.value, viewModel.town.value)
            }
        }

        addressSelectView.setTown(false)
        addressSelectView.show(supportFragmentManager, "region")
        // Every level is stored, null ones included, and the display text is built by joining the
        // names. For example, province "X", city "Y", no district and no town gives "XY".
        addressSelectView.setListener { provinceName, cityName, districtName, townName ->
            viewModel.province.value = provinceName
            viewModel.city.value = cityName
            viewModel.county.value = districtName
            viewModel.town.value = townName
            val region: String
            region = if (townName == null) {
                if (districtName == null) {
                    "${provinceName?.name}${cityName?.name}"
                } else {
                    "${provinceName?.name}${cityName?.name}${districtName.name}"
                }
            } else {
                "${provinceName?.name}${cityName?.name}${districtName?.name}${townName.name}"
            }
            viewModel.shopLocation.value = region
        }
    }

    /**
     * 处理状态颜色
     */
    private fun handleStatus(tv: TextView, finish: Boolean) {
        // Completed rows get c999999 and pending rows get c488EE3; every row on this screen uses
        // this one helper for its state color.
        if (finish) {
            tv.setTextColor(takeColor(R.color.c999999))
        } else {
            tv.setTextColor(takeColor(R.color.c488EE3))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Refreshes whenever the photo screen returns, whatever its resultCode, because the check
        // status may have changed there.
        if (requestCode == CODE_BUSINESS_PHOTOS) {
            refreshPicCheckStatus()
        }
    }


    /**   {@link LocationClient}百度定位SDK核心类  */
    private var locationClient: LocationClient? = null

    override fun onDestroy() {
        super.onDestroy()
        // Stops the client so it delivers no further results to this activity's listener after
        // destruction.
        locationClient?.stop()
    }

    /**
     * EasyPermissions calls this method again once RC_LOCATION is granted, so the submit flow
     * continues without a second tap.
     */
    @AfterPermissionGranted(RC_LOCATION)
    fun getLocation() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            showLoading()
            // Later taps reuse the started client; the single fix it returns goes to the listener
            // registered on the first call.
            if (locationClient != null) {
                locationClient?.requestLocation()            // 请求最新位置，单次回调
            } else {
                locationClient = LocationClient(this)

                val option = LocationClientOption()
                option.setIsNeedAddress(true)      // 返回的定位结果包含地址信息
                option.setNeedNewVersionRgc(true)// 返回的定位结果包含省市区县

                locationClient?.locOption = option

                val listener = object : BDAbstractLocationListener() {
                    override fun onReceiveLocation(location: BDLocation?) {
                        // Only a result with province, city, district and address text starts the
                        // upload. Any other result closes the loading indicator and enables the
                        // button again, so the user can tap again.
                        if (!location?.province.isNullOrBlank()
                                && !location?.city.isNullOrBlank()
                                && !location?.district.isNullOrBlank()
                                && !location?.addrStr.isNullOrBlank()
                                && location?.latitude.toString().isNotBlank()
                                && location?.longitude.toString().isNotBlank()) {
                            closeLoading()
                            viewModel.mLocation.value = location
                            // isApply is evaluated when the fix arrives, not when the button was
                            // tapped, and mLocation is set just before the upload call.
                            viewModel.uploadInfo(if (isApply()) "APPLY" else "UPDATE",
                                    btn_upload_business,
                                    { finish() },
                                    {
                                        btn_upload_business.isEnabled = true
                                    })

                        } else {
                            closeLoading()
                            btn_upload_business.isEnabled = true
                        }
                    }
                }
                locationClient?.registerLocationListener(listener)    //注册监听函数
                // Results after start() go to the listener above, which is the only thing that
                // continues the submit flow.
                locationClient?.start()
            }
        } else {
            // 请求权限
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_location), RC_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // Enabled again first, because the tap that led here disabled the button and no location
        // fix will follow.
        btn_upload_business.isEnabled = true

        // A permanent denial cannot be asked again, so the user is offered the app settings;
        // otherwise a plain notice is shown and the next tap asks again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                    .setRationale(getString(R.string.rationale_location))
                    .setTitle("温馨提示")
                    .setNegativeButton("取消")
                    .setPositiveButton("前往设置")
                    .setRequestCode(RC_SETTINGS)
                    .build().show()
        } else {
            AlertDialog.Builder(this)
                    .setTitle("温馨提示")
                    .setMessage(getString(R.string.denied_location))
                    .setPositiveButton("我知道了", null)
                    .create().show()
        }
    }

}
