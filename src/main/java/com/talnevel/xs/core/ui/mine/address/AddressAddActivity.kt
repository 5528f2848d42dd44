/*
 * The activity lets the user create a delivery address, or edit one passed in the intent extra
 * "data". initView fills the form and the view model from that bean, then wires the region picker,
 * the switch, the label boxes and the text watchers, and each of these calls edit() to refresh the
 * save button. Region, label, sort and id live in AddressViewModel values rather than in views.
 * Saving builds a new UserAddressBean from those values and the text fields, calls updateAddress
 * when a bean was passed in and addAddress otherwise, and closes with RESULT_OK.
 */
package com.talnevel.xs.core.ui.mine.address

import android.app.Activity
import android.arch.lifecycle.ViewModelProvider
import android.support.v7.widget.AppCompatCheckBox
import android.text.Editable

import com.talnevel.utilslib.widget.selAddress.model.Address
import com.talnevel.utilslib.widget.selAddress.view.SelectAddressPop
import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.bean.UserAddressBean
import com.talnevel.xs.core.interface_.CommonTextWatcher
import com.talnevel.xs.core.utils.EditFormatUtil
import com.talnevel.xs.core.utils.ext.checkPhone
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.showToast
import com.talnevel.xs.core.utils.ext.takeTextWithOutSpace
import com.talnevel.xs.core.widget.view.IosSwitchView
import com.yuyh.library.view.CustomToast
import kotlinx.android.synthetic.main.activity_address_add.*

class AddressAddActivity : UenBaseActivity() {
    private lateinit var viewModel: AddressViewModel
    // The address being edited, or null in add mode; it decides the title, which save call runs,
    // and whether the phone check can be skipped.
    private var bean: UserAddressBean? = null

    override fun initView() {
        setTitleText("添加收货地址")
        viewModel = ViewModelProvider.AndroidViewModelFactory(application).create(AddressViewModel::class.java)
        setSwipeBackEnable(false)
        EditFormatUtil.phoneNumAddSpace(et_phone_add_address)
        bean = intent?.getParcelableExtra("data")
        if (bean != null) {
            bean?.run {
                setTitleText("编辑收货地址")
                viewModel.addressLabel.value = addressLabel
                viewModel.sort.value = sort
                viewModel.id.value = id
                et_name_add_address.setText(consignee)
                et_phone_add_address.setText(mobile)
                // The switch mirrors sort: any non-null sort shows it on, and the listener below
                // writes 1 or null back.
                swv_address.setOpened(sort != null)
                et_detail_add_address.setText(address)
                when (addressLabel) {
                    "1" -> cb_address_label_1.isChecked = true
                    "2" -> cb_address_label_2.isChecked = true
                    "3" -> cb_address_label_3.isChecked = true
                }
                // These start empty so a missing level adds nothing to the label; a level is also
                // stored in the view model only when both its code and name are non-blank. For
                // example, with a blank county code, the label is just the province and city
                // names, and viewModel.county stays unset.
                var proName: String? = ""
                var cityName: String? = ""
                var countyName: String? = ""
                if (!(province.isNullOrBlank() || provinceName.isNullOrBlank())) {
                    viewModel.province.value = Address(province, provinceName)
                    proName = provinceName
                }
                // this.cityName is needed here because the local var of the same name shadows the
                // bean property.
                if (!(city.isNullOrBlank() || this.cityName.isNullOrBlank())) {
                    viewModel.city.value = Address(city, this.cityName)
                    cityName = this.cityName
                }
                if (!(county.isNullOrBlank() || this.countyName.isNullOrBlank())) {
                    viewModel.county.value = Address(county, this.countyName)
                    countyName = this.countyName
                }
                tv_location_add_address.text = "$proName$cityName$countyName"
                // The setText calls above run before initListener attaches the watchers, so the
                // button state is computed once here by hand.
                edit()
            }
        }

        rl_region.click { showSelectRegionDialog() }

        // The listener must move the view itself with toggleSwitch, then store 1 for on and null
        // for off.
        swv_address.setOnStateChangedListener(object : IosSwitchView.OnStateChangedListener {
            override fun toggleToOn(view: IosSwitchView?) {
                view?.toggleSwitch(true)
                viewModel.sort.value = 1
            }

            override fun toggleToOff(view: IosSwitchView?) {
                view?.toggleSwitch(false)
                viewModel.sort.value = null
            }
        })

        btn_save.click {
            val phone = et_phone_add_address.takeTextWithOutSpace()
            val address = et_detail_add_address.text.toString().trim()
            // The fields come from the view model and the trimmed text, so a save always sends the
            // current form, not the original bean; town, encConsignee, encMobile and userId are
            // sent as null.
            val bean = UserAddressBean(
                    address,
                    viewModel.addressLabel.value,
                    viewModel.city.value?.code,
                    viewModel.city.value?.name,
                    viewModel.county.value?.code,
                    viewModel.county.value?.name,
                    encConsignee = null, encMobile = null, town = null, userId = null,
                    id = viewModel.id.value,
                    mobile = phone,
                    consignee = et_name_add_address.text.toString().trim(),
                    province = viewModel.province.value?.code,
                    provinceName = viewModel.province.value?.name,
                    sort = viewModel.sort.value
            )
            // This tests the activity's field, because the local val above shadows the name bean.
            if (this@AddressAddActivity.bean != null) {
                // An unchanged phone number skips the format check
                if (this@AddressAddActivity.bean?.mobile == phone || phone.checkPhone()) {
                    // The lambda passed here shows a toast, sets RESULT_OK and closes the screen.
                    viewModel.updateAddress(bean) {
                        showToast("修改成功", CustomToast.SUCCESS)
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
            } else {
                // In add mode, every phone must pass checkPhone.
                if (phone.checkPhone()) {
                    viewModel.addAddress(bean) {
                        showToast("添加成功", CustomToast.SUCCESS)
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                }
            }
        }

        cb_address_label_1.click { setAddressLabel(cb_address_label_1, "1") }
        cb_address_label_2.click { setAddressLabel(cb_address_label_2, "2") }
        cb_address_label_3.click { setAddressLabel(cb_address_label_3, "3") }
        initListener()
    }


    // The picker is preset only when province, city and county are all set, with town added if
    // present; otherwise it opens empty.
    private fun showSelectRegionDialog() {
        val pop = SelectAddressPop()
        pop.setAddressModel(AddressSelectModel())
        if (viewModel.province.value != null && viewModel.city.value != null && viewModel.county.value != null) {
            if (viewModel.town.value == null) {
                pop.setAddress(viewModel.province.value, viewModel.city.value, viewModel.county.value)
            } else {
                pop.setAddress(viewModel.province.value, viewModel.city.value, viewModel.county.value, viewModel.town.value)
            }
        }
        pop.setTown(false)
        pop.show(supportFragmentManager, "region")
        pop.setListener(object : SelectAddressPop.OnAddressSelectSuccessListener {
            // All four levels are overwritten, so a null level clears the old value. The label
            // joins whichever names exist: with tc and county null, pro "A" and city "B" give
            // "AB".
            override fun onSelected(pro: Address?, city: Address?, county: Address?, tc: Address?) {
                viewModel.province.value = pro
                viewModel.city.value = city
                viewModel.county.value = county
                viewModel.town.value = tc
                val info = if (tc == null) {
                    if (county == null) {
                        "${pro?.name}${city?.name}"
                    } else {
                        "${pro?.name}${city?.name}${county.name}"
                    }
                } else {
                    "${pro?.name}${city?.name}${county?.name}${tc.name}"
                }
                tv_location_add_address.text = info
                // edit() runs again because the region label is one of the required fields.
                edit()
            }
        })
    }

    // This makes the three boxes act as one choice that can be cleared: the other two are
    // unchecked, and the label follows the box's own checked state when the handler runs. So
    // clicking an already checked box again sets addressLabel to null.
    private fun setAddressLabel(cb: AppCompatCheckBox, label: String) {
        when (cb) {
            cb_address_label_1 -> {
                cb_address_label_2.isChecked = false
                cb_address_label_3.isChecked = false
            }
            cb_address_label_2 -> {
                cb_address_label_1.isChecked = false
                cb_address_label_3.isChecked = false
            }
            cb_address_label_3 -> {
                cb_address_label_1.isChecked = false
                cb_address_label_2.isChecked = false
            }
        }
        if (cb.isChecked) {
            viewModel.addressLabel.value = label
        } else {
            viewModel.addressLabel.value = null
        }
    }

    // Each text field re-runs edit() after every change, so the button tracks the form as the user
    // types.
    private fun initListener() {
        et_name_add_address.addTextChangedListener(object : CommonTextWatcher {
            override fun afterTextChanged(s: Editable?) {
                edit()
            }
        })
        et_phone_add_address.addTextChangedListener(object : CommonTextWatcher {
            override fun afterTextChanged(s: Editable?) {
                edit()
            }
        })
        et_detail_add_address.addTextChangedListener(object : CommonTextWatcher {
            override fun afterTextChanged(s: Editable?) {
                edit()
            }
        })
    }

    override fun bindLayout(): Int {
        return R.layout.activity_address_add
    }

    // The button is enabled only when name, phone, region label and detail are all non-blank. The
    // phone is measured without spaces, so a field holding only spaces counts as empty, and the
    // region is judged by its label text, not by the view-model values.
    fun edit() {
        btn_save.isEnabled = !(et_name_add_address.text.toString().trim().isBlank() || et_phone_add_address.takeTextWithOutSpace().isBlank() ||
                tv_location_add_address.text.toString().trim().isBlank() || et_detail_add_address.text.toString().trim().isBlank())
    }
}
