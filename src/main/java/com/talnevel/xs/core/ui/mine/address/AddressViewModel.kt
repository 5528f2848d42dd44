/*
 * Keeps a user's delivery addresses and the region chosen for the address being edited, and sends
 * list, add, update and delete requests to RepoRepository through apiCall. Add and update check
 * the form in a fixed order. The first check that fails shows a toast and returns, so no request
 * is sent. A screen must set the province, city and county LiveData before calling add.
 */
package com.talnevel.xs.core.ui.mine.address

import android.arch.lifecycle.MutableLiveData
import com.talnevel.utilslib.widget.selAddress.model.Address
import com.talnevel.xs.core.base.BaseViewModel
import com.talnevel.xs.core.bean.UserAddressBean
import com.talnevel.xs.core.data.RepoRepository
import com.talnevel.xs.core.utils.ext.apiCall
import com.talnevel.xs.core.utils.ext.showToast

class AddressViewModel : BaseViewModel() {
    companion object {
        const val CODE_ADD_ADDRESS = 101
        const val KEY_DATA = "data"
    }

    private val repoRepository = RepoRepository()

    val addressList = MutableLiveData<List<UserAddressBean>>()
    /**
     * addAddress needs province, city and county to be non-null. Town is not checked.
     */
    val province = MutableLiveData<Address>()
    val city = MutableLiveData<Address>()
    val county = MutableLiveData<Address>()
    val town = MutableLiveData<Address>()
    val addressLabel = MutableLiveData<String>()
    val sort = MutableLiveData<Int>()
    val id = MutableLiveData<String>()

    /**
     * The callback gets the result of getUserAddress, which may be null.
     */
    fun getAddress(onSuccess:(List<UserAddressBean>?)->Unit) {
        apiCall(
                call = { repoRepository.getUserAddress() },
                onSuccess = { onSuccess(it) }
        )
    }

    fun addAddress(data: UserAddressBean, onSuccess:()->Unit) {
        val consignee = data.consignee
        if (consignee.isNullOrBlank()) {
            showToast("请填写收货人姓名")
            return
        }
        val mobile = data.mobile
        if (mobile.isNullOrBlank()) {
            showToast("请填写收货人手机号")
            return
        }
        // This is only a lower bound. A 10-character number is rejected, any string of 11 or more
        // characters passes, and digits are not checked.
        if (mobile.length < 11) {
            showToast("请填写正确的手机号")
            return
        }
        // When the value is null, let runs on the view model and its return exits addAddress. A
        // non-null value is just dropped.
        province.value ?: let {
            showToast("请选择地区")
            return
        }
        city.value ?: let {
            showToast("请选择地区")
            return
        }
        county.value ?: let {
            showToast("请选择地区")
            return
        }
        val streetNumber = data.address
        if (streetNumber.isNullOrBlank()) {
            showToast("请填写街道门牌信息")
            return
        }

        apiCall(
                call = { repoRepository.addAddress(data) },
                onSuccess = { onSuccess() }
        )
    }

    fun updateAddress(data: UserAddressBean, onSuccess:()->Unit) {
        val consignee = data.consignee
        if (consignee.isNullOrBlank()) {
            showToast("请填写收货人姓名")
            return
        }
        val mobile = data.mobile
        if (mobile.isNullOrBlank()) {
            showToast("请填写收货人手机号")
            return
        }
        if (mobile.length < 11) {
            showToast("请填写正确的手机号")
            return
        }

        // Unlike addAddress, this checks the region from the bean's own string fields. A null or
        // blank field fails even if the LiveData are set.
        val province = data.province
        if (province.isNullOrBlank()) {
            showToast("请选择地区")
            return
        }
        val city = data.city
        if (city.isNullOrBlank()) {
            showToast("请选择地区")
            return
        }
        val county = data.county
        if (county.isNullOrBlank()) {
            showToast("请选择地区")
            return
        }
        val streetNumber = data.address
        if (streetNumber.isNullOrBlank()) {
            showToast("请填写街道门牌信息")
            return
        }

        apiCall(
                call = { repoRepository.updateAddress(data) },
                onSuccess = { onSuccess() }
        )
    }

    /**
     * The id is sent as given, with no check for blank.
     */
    fun removeAddress(id:String, onSuccess: () -> Unit) {
        apiCall(
                call = { repoRepository.removeAddress(id) },
                onSuccess = { onSuccess() }
        )
    }
}
