/*
 * Shows whether four prerequisites for opening a merchant account are met: real-name
 * authentication, an ID photo, a deposit card and a shop name. Once all four hold, it uploads them
 * together with the device's location. onResume reloads the shop name from AppConfig, repaints
 * each row and enables the upload button only when isInfoFinished is true. A tap checks GPS, then
 * getLocation either asks for fine location through EasyPermissions or gets a Baidu fix, whose
 * listener stores it in the shared view model and calls uploadInfoSmall, finishing with RESULT_OK
 * on success.
 */
package com.talnevel.xs.core.ui.business

import android.Manifest
import android.app.Activity
import android.arch.lifecycle.ViewModelProvider
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.TextView

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.config.AppConfig
import com.talnevel.xs.core.ui.card.BankCardInformationActivity
import com.talnevel.xs.core.ui.mine.auth.IdPhotoActivity
import com.talnevel.xs.core.ui.mine.auth.PersonalInfoActivity
import com.talnevel.xs.core.utils.ext.isAuthV3
import com.talnevel.xs.core.utils.ext.isDepositCard
import com.talnevel.xs.core.utils.ext.isIdPic
import com.talnevel.xs.core.utils.ext.isNotBlank
import com.talnevel.xs.core.utils.ext.isBlank
import com.talnevel.xs.core.utils.ext.takeColor
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.showToast
import com.yuyh.library.utils.network.NetworkUtils

import kotlinx.android.synthetic.main.activity_business_info_small.*

import org.jetbrains.anko.startActivity

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class BusinessInfoSmallActivity : UenBaseActivity(), EasyPermissions.PermissionCallbacks {

    /**
     * Built on the first permitted getLocation call and reused for later taps; stopped in
     * onDestroy.
     */
    private var locationClient: LocationClient? = null

    override fun initView() {
        setTitleText("开通商家信息确认")
        // The factory is called directly rather than through a ViewModelStore, so every call to
        // initView yields a fresh instance.
        viewModel = ViewModelProvider.AndroidViewModelFactory(application).create(BusinessCertificationViewModel::class.java)
        rl_name_business_info.click {
            startActivity<ChangeBusinessNameActivity>()
        }
        btn_upload_business.click {
            // With GPS off, the tap stops here, before any permission prompt or location request.
            if (!NetworkUtils.isGpsEnabled()){
                showToast("需要开启定位权限，请您开启定位权限配置！")
                return@click
            }
            getLocation()
        }
    }

    /**
     * When EasyPermissions reports RC_LOCATION as granted, it runs this method again, which is why
     * onPermissionsGranted can stay empty.
     */
    @AfterPermissionGranted(RC_LOCATION)
    private fun getLocation(){
        if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)){
            showLoading()
            // After the first call the client already exists with its listener registered, so only
            // a new request is issued; returning here keeps a second listener from being added,
            // which would start one upload per listener for each fix.
            locationClient?.run {
                requestLocation()
                return
            }
            locationClient = LocationClient(this@BusinessInfoSmallActivity).apply {
                val option = LocationClientOption().apply {
                    // Address and new-version reverse geocoding fill the province, city, district
                    // and addrStr fields that the listener requires.
                    setIsNeedAddress(true)
                    setNeedNewVersionRgc(true)
                }
                setLocOption(option)
            }
            locationClient?.registerLocationListener(object : BDAbstractLocationListener() {
                override fun onReceiveLocation(location: BDLocation?) {
                    // A fix without province, city, district and address closes the loading
                    // indicator and goes no further; the user can tap again.
                    if (location?.province.isNullOrBlank() || location?.city.isNullOrBlank() || location?.district.isNullOrBlank() || location?.addrStr.isNullOrBlank() || "${location?.latitude}".isBlank() || "${location?.longitude}".isBlank()) {
                        closeLoading()
                        return
                    }
                    closeLoading()
                    viewModel.mLocation.value = location
                    // Disabling the button before uploading keeps a second tap from starting a
                    // parallel upload; the failure callback re-enables it, and success closes the
                    // screen.
                    btn_upload_business.isEnabled = false
                    viewModel.uploadInfoSmall(btn_upload_business, {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }, {
                        btn_upload_business.isEnabled = true
                    })
                }
            })
            // start() begins locating for the new client; later taps go through requestLocation
            // above instead.
            locationClient?.start()
        }else{
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_location), RC_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    private fun isInfoFinished() : Boolean{
        // All four checks must pass; for example, with authentication, ID photo and card done but
        // a blank shop name, this returns false and the upload button stays disabled.
        return isAuthV3() && isIdPic() && isDepositCard() && isNotBlank(viewModel.shopName.value)
    }

    override fun onDestroy() {
        super.onDestroy()
        locationClient?.stop()
    }

    override fun onResume() {
        super.onResume()
        // Re-read on every resume, so a name entered in ChangeBusinessNameActivity appears on
        // return.
        viewModel.shopName.value = AppConfig.shopName
        resumeView()
        // Recomputed on each resume, after the other screens may have completed a step.
        btn_upload_business.isEnabled = isInfoFinished()
    }

    private fun resumeView(){
        // 实名认证
        handleStatus(tv_auth_business_info, isAuthV3())
        handleStatus(tv_id_card_business_info, isIdPic())
        handleStatus(tv_card_business_info, isDepositCard())
        if (isAuthV3()){
            iv_arrow1_business_info.visibility = View.GONE
            tv_auth_business_info.text = "已完善"
        }else{
            iv_arrow1_business_info.visibility = View.VISIBLE
            tv_auth_business_info.text = "未完善"
            rl_auth_business_info.click {
                startActivity<PersonalInfoActivity>()
            }
        }
        // 身份证照片
        if (isIdPic()){
            iv_arrow2_business_info.visibility = View.GONE
            tv_id_card_business_info.text = "已上传"
        }else{
            iv_arrow2_business_info.visibility = View.VISIBLE
            tv_id_card_business_info.text = "未上传"
            rl_id_card_business_info.click {
                startActivity<IdPhotoActivity>()
            }
        }
        // 银行卡
        if (isDepositCard()){
            iv_arrow3_business_info.visibility = View.GONE
            tv_card_business_info.text = "已绑定"
        }else{
            iv_arrow3_business_info.visibility = View.VISIBLE
            tv_card_business_info.text = "未绑定"
            rl_card_business_info.click {
                startActivity<BankCardInformationActivity>()
            }
        }
        // 商户名称
        handleStatus(tv_name_business_info, isNotBlank(viewModel.shopName.value))
        if (isBlank(viewModel.shopName.value)){
            tv_name_business_info.text = "请填写"
        }else{
            tv_name_business_info.text = viewModel.shopName.value
        }
    }

    /**
     * Finished rows use the c999999 color, pending ones c4082FC.
     */
    private fun handleStatus(tv: TextView, finish: Boolean){
        if (finish){
            tv.setTextColor(takeColor(R.color.c999999))
        }else{
            tv.setTextColor(takeColor(R.color.c4082FC))
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_business_info_small
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {

    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        // After a permanent denial only the system settings can grant the permission, so this
        // dialog leads there with RC_SETTINGS; otherwise a plain explanation is shown and the user
        // may tap upload to be asked again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                    .setRationale(getString(R.string.rationale_location))
                    .setTitle("温馨提示")
                    .setNegativeButton("取消")
                    .setPositiveButton("前往设置")
                    .setRequestCode(RC_SETTINGS)
                    .build()
                    .show()
        } else {
            AlertDialog.Builder(this)
                    .setTitle("温馨提示")
                    .setMessage(getString(R.string.denied_location))
                    .setPositiveButton("我知道了", null)
                    .create()
                    .show()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding the result is what drives onPermissionsGranted, onPermissionsDenied and the
        // @AfterPermissionGranted rerun of getLocation.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }
    /**
     * Assigned in initView; reading it before then, in onResume or a listener, throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var viewModel: BusinessCertificationViewModel
    companion object {
        const val RC_SETTINGS: Int = 124
        const val RC_LOCATION: Int = 1001
    }

}
