/*
 * Collects and submits a user's identity details: name, ID number, validity dates and, when
 * isAuth() is true, region and address. initView prefills the form, either from
 * AuthViewModel.getUserRealNameInfo or from the UserRealNameBean passed in the intent, then wires
 * the listeners; the confirm button runs requestV2, which validates and sends an InfoAuthRequest
 * through viewModel.infoAuth. The region LiveData on viewModel (province, city, county, town) is
 * shared state: the prefill writes it, the region dialog both reads and overwrites it, and
 * submission reads its codes. The camera path checks permissions, opens AuthCameraActivity, and
 * fills the name and ID fields from identity recognition.
 */
package com.talnevel.xs.core.ui.mine.auth

import android.Manifest
import android.app.Activity
import android.arch.lifecycle.ViewModelProvider
import android.content.Context
import android.content.Intent
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.talnevel.camera.AuthCameraActivity
import com.talnevel.camera.CameraResult
import com.talnevel.utilslib.widget.selAddress.model.Address
import com.talnevel.utilslib.widget.selAddress.view.SelectAddressPop
import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.bean.IdentityBean
import com.talnevel.xs.core.bean.InfoAuthRequest
import com.talnevel.xs.core.bean.UserRealNameBean
import com.talnevel.xs.core.config.AppConfig
import com.talnevel.xs.core.eventbus.WebEvent
import com.talnevel.xs.core.ui.mine.address.AddressSelectModel
import com.talnevel.xs.core.utils.DateUtils
import com.talnevel.xs.core.utils.EditFormatUtil
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.hide
import com.talnevel.xs.core.utils.ext.isAuth
import com.talnevel.xs.core.utils.ext.showToast
import com.talnevel.xs.core.utils.ext.takeColor
import com.talnevel.xs.core.utils.ext.takeTextWithOutSpace
import com.talnevel.xs.core.widget.dialog.BottomDialog
import kotlinx.android.synthetic.main.activity_personal_info.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivityForResult
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.AppSettingsDialog
import pub.devrel.easypermissions.EasyPermissions

class PersonalInfoActivity : UenBaseActivity(), EasyPermissions.PermissionCallbacks {

    private lateinit var viewModel: AuthViewModel

    /**
     * Read once from the KEY_DATA extra and null when it is absent; only the branch where isAuth()
     * is false uses it, for prefilling and for the ID card images.
     */
    private val data by lazy { intent?.getParcelableExtra<UserRealNameBean>(KEY_DATA) }

    /**
     * Used only to hide the soft keyboard before a picker or dialog opens, so it does not cover
     * it.
     */
    var imm: InputMethodManager? = null

    override fun bindLayout(): Int = R.layout.activity_personal_info

    override fun initView() {

        setTitleText("个人信息")

        viewModel = ViewModelProvider.AndroidViewModelFactory(application).create(AuthViewModel::class.java)

        setSwipeBackEnable(false)

        imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // Any spacing this adds to the displayed ID number is removed again by
        // takeTextWithOutSpace in requestV2 before the length check and submission.
        EditFormatUtil.idCardAddSpace(et_id_no)

        // request runs before initListener, so prefilled values are in place before any click can
        // reach requestV2.
        request()

        initListener()
    }

    /**
     * 获取当前用户信息
     */
    private fun request() {

        if (isAuth()) {
            viewModel.getUserRealNameInfo {
                // A value the server already holds is shown greyed out and disabled, so it cannot
                // be edited and is resubmitted as is.
                if (!it?.realName.isNullOrBlank()) {
                    et_id_name.setText(it?.realName)
                    et_id_name.setTextColor(takeColor(R.color.c999999))
                    et_id_name.isEnabled = false
                }
                if (!it?.idNo.isNullOrBlank()) {
                    et_id_no.setText(it?.idNo)
                    et_id_no.setTextColor(takeColor(R.color.c999999))
                    et_id_no.isEnabled = false
                }
                tv_id_start_time.text = it?.certStartTime
                tv_id_end_time.text = it?.certEndTime

                // A region level is stored in viewModel only when both its code and its name are
                // non-blank; otherwise it contributes an empty string to the label and the
                // LiveData keeps its earlier value.
                val province = if (!it?.province.isNullOrBlank() && !it?.provinceName.isNullOrBlank()) {
                    viewModel.province.value = Address(it?.province, it?.provinceName)
                    it?.provinceName
                } else {
                    ""
                }
                val city = if (!it?.city.isNullOrBlank() && !it?.cityName.isNullOrBlank()) {
                    viewModel.city.value = Address(it?.city, it?.cityName)
                    it?.cityName
                } else {
                    ""
                }
                val county = if (!it?.district.isNullOrBlank() && !it?.districtName.isNullOrBlank()) {
                    viewModel.county.value = Address(it?.district, it?.districtName)
                    it?.districtName
                } else {
                    ""
                }
                // The names are joined with no separator, so a province name, a blank city and a
                // district name show as province name followed directly by district name.
                tv_id_region.text = "${province}${city}${county}"
                et_id_address.setText(it?.certAddress)
            }
        } else {
            // When isAuth() is false, the region and address rows and the camera button are
            // hidden, and the fields come only from the intent data, if there is any.
            rl_id_region.hide()
            rl_id_address.hide()
            data?.run {
                et_id_name.setText(realName)
                iv_camera.hide()
                et_id_no.setText(idNo)
                tv_id_start_time.text = certStartTime
                tv_id_end_time.text = certEndTime
            }
        }
    }

    /**
     * 添加身份信息
     */
    private fun requestV2() {

        // For a displayed number like 6+4+4+4 digits with three spaces (21 characters), stripping
        // leaves 18, which passes the check below; the check rejects shorter input but not longer
        // input.
        val id = et_id_no.takeTextWithOutSpace()
        val idName = et_id_name.text.trim().toString()
        if (idName.isBlank()) {
            showToast("请输入姓名")
            return
        }
        if (id.length < 18) {
            showToast("请输入正确的身份证号")
            return
        }
        val startTime = tv_id_start_time.text.trim().toString()
        val endTime = tv_id_end_time.text.trim().toString()
        val address = et_id_address.text.trim().toString()
        // This branch does not require the dates, and it sends the address and the region codes
        // but no card images.
        if (isAuth()) {
            val params = InfoAuthRequest(
                    null,
                    null,
                    idName,
                    id,
                    startTime,
                    endTime,
                    address,
                    AppConfig.userPhone,
                    null,
                    viewModel.province.value?.code,
                    viewModel.city.value?.code,
                    viewModel.county.value?.code
            )
            viewModel.infoAuth(params) {
                // The returned rnStatus is copied into the global AppConfig. Other listeners are
                // told through the "login_success" event, and RESULT_OK goes back to the caller.
                AppConfig.run { rnStatus = it?.rnStatus }
                EventBus.getDefault().post("login_success")
                setResult(Activity.RESULT_OK)
                finish()
            }
        } else {
            // This branch requires both dates and sends the front and back card images taken from
            // the intent data, with no address or region.
            if (startTime.isBlank()) {
                showToast("请选择生效时间")
                return
            }
            if (endTime.isBlank()) {
                showToast("请选择失效时间")
                return
            }
            val params = InfoAuthRequest(
                    data?.frontOfIdCard,
                    data?.backOfIdCard,
                    idName,
                    id,
                    startTime,
                    endTime,
                    null,
                    AppConfig.userPhone,
                    null,
                    null,
                    null,
                    null
            )
            viewModel.infoAuth(params) {
                AppConfig.run {
                    rnStatus = it?.rnStatus
                    // Marks the ID pictures as submitted in AppConfig, and also posts WebEvent(1)
                    // alongside the login event.
                    idPicStatus = "1"
                }
                EventBus.getDefault().post(WebEvent(1))
                EventBus.getDefault().post("login_success")
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    private fun initListener() {
        iv_camera.click {
            takePhoto()
        }

        tv_id_start_time.click {
            // The soft keyboard is hidden first so the bottom picker is not covered.
            imm?.hideSoftInputFromWindow(it.windowToken, 0)
            pickDate(it, "有效时间")
        }

        tv_id_end_time.click {
            imm?.hideSoftInputFromWindow(it.windowToken, 0)
            // The end time can be either a picked date or the fixed long-term text set by tv_v2;
            // each option dismisses the sheet before acting.
            BottomDialog(this@PersonalInfoActivity, R.layout.dialog_auth_info).handle { dialog, view ->
                view.findViewById<TextView>(R.id.tv_cancel).click {
                    dialog.dismiss()
                }
                view.findViewById<TextView>(R.id.tv_v1).click {
                    dialog.dismiss()
                    pickDate(tv_id_end_time, "失效时间")
                }
                view.findViewById<TextView>(R.id.tv_v2).click {
                    dialog.dismiss()
                    tv_id_end_time.text = "长期"
                }
            }.show()
        }

        tv_id_region.click {
            imm?.hideSoftInputFromWindow(it.windowToken, 0)
            showSelectRegionDialog()
        }

        btn_confirm.click {
            requestV2()
        }
    }

    fun pickDate(tv: TextView, title: String) {
        // The chosen date is written to the given TextView in yyyy.MM.dd form, for example
        // 2030.01.05. The boolean type array shows only the year, month and day wheels.
        TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
            tv.text = DateUtils.date2String(date, "yyyy.MM.dd")
        })
        .setTitleText(title)
        .setTextColorCenter(takeColor(R.color.c404040))
        .setCancelColor(takeColor(R.color.cA4A9B0))
        .setSubmitColor(takeColor(R.color.cDE252B))
        .setType(booleanArrayOf(true, true, true, false, false, false))
        .build()
        .show()
    }

    /**
     * 选择地区
     */
    private fun showSelectRegionDialog() {
        val pop = SelectAddressPop()
        pop.setAddressModel(AddressSelectModel())
        // The two preset branches cannot both run because they differ only on whether town is
        // null; if province, city or county is null, the pop opens with no preselection.
        if (viewModel.province.value != null && viewModel.city.value != null && viewModel.county.value != null && viewModel.town.value == null) {
            pop.setAddress(
                    viewModel.province.value!!,
                    viewModel.city.value!!,
                    viewModel.county.value!!
            )
        }
        if (viewModel.province.value != null && viewModel.city.value != null && viewModel.county.value != null && viewModel.town.value != null) {
            pop.setAddress(
                    viewModel.province.value!!,
                    viewModel.city.value!!,
                    viewModel.county.value!!,
                    viewModel.town.value!!
            )
        }
        pop.setTown(false)
        pop.show(supportFragmentManager, "region")
        // Each selection is written back to viewModel, so the next opening preselects it and
        // requestV2 submits its codes.
        pop.setListener { province, city, county, town ->
            viewModel.province.value = province
            viewModel.city.value = city
            viewModel.county.value = county
            viewModel.town.value = town
            // The label drops the trailing levels that are null: with no town and no county it is
            // province plus city.
            val name = if (town == null) {
                if (county == null) {
                    "${province?.name}${city?.name}"
                } else {
                    "${province?.name}${city?.name}${county.name}"
                }
            } else {
                "${province?.name}${city?.name}${county?.name}${town.name}"
            }
            tv_id_region.text = name
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The image is read from the static CameraResult.base64, not from the returned Intent.
        if (requestCode == CODE_CAMERA && resultCode == Activity.RESULT_OK) {
            val result = CameraResult.base64
            if (result.isNullOrEmpty()) {
                showToast("识别不通过，请重新上传")
                return
            }
            viewModel.identity(IdentityBean(null, "2", result)) { resultIdentity, enable ->
                if (enable) {
                    et_id_name.setText(viewModel.name.value)
                    val s = viewModel.idNo.value
                    if (s != null && s.length == 18) {
                        // Spaces are inserted from the highest index down so that the earlier
                        // positions stay valid. For 18 characters, inserting at 14, then 10, then
                        // 6 gives groups of 6, 4, 4 and 4, 21 characters in total.
                        val stringBuffer = StringBuffer(s)
                        stringBuffer.insert(14, " ")
                        stringBuffer.insert(10, " ")
                        stringBuffer.insert(6, " ")
                        et_id_no.setText(stringBuffer.toString())
                    } else {
                        et_id_no.setText(s)
                    }
                }
            }
        }
    }

    @AfterPermissionGranted(RC_CAMERA)
    private fun takePhoto() {
        // Both camera and storage permissions must be held. When they are not, the request below
        // runs, and once both are granted, EasyPermissions calls this method again through
        // @AfterPermissionGranted(RC_CAMERA).
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            startActivityForResult<AuthCameraActivity>(CODE_CAMERA, "left_msg" to "为提高识别率，仅支持横屏拍照",
                    "right_msg" to "拍摄身份证正面照，尝试对齐边缘")
        } else {
            EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.rationale_camera_storage),
                    RC_CAMERA,
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    /**
     * Left empty because a grant for RC_CAMERA re-invokes takePhoto through its annotation.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        // If a permission was permanently denied, the user is sent to the app settings screen
        // under RC_CAMERA_SETTINGS; otherwise only a toast is shown.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            AppSettingsDialog.Builder(this)
                    .setRationale(getString(R.string.rationale_camera_storage))
                    .setTitle("温馨提示")
                    .setNegativeButton("取消")
                    .setPositiveButton("前往设置")
                    .setRequestCode(RC_CAMERA_SETTINGS)
                    .build()
                    .show()
        } else {
            showToast(getString(R.string.denied_relevant_authority))
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the results so EasyPermissions can dispatch them to the callbacks above and to
        // the annotated takePhoto.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    companion object {
        /**
         * Request code for AuthCameraActivity, which onActivityResult matches on.
         */
        const val CODE_CAMERA = 101
        const val RC_CAMERA = 1001
        const val RC_CAMERA_SETTINGS = 1002
        /**
         * Intent extra key for the UserRealNameBean read lazily into data.
         */
        const val KEY_DATA = "data"
    }
}
