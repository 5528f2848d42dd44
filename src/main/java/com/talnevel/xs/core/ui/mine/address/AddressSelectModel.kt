/*
 * Supplies child regions to the address selector widget. For a parent Address, it asks the
 * repository for the regions under that parent's code and returns them through the callback as
 * Address(code, name) pairs.
 */
package com.talnevel.xs.core.ui.mine.address

import com.talnevel.utilslib.widget.selAddress.model.Address
import com.talnevel.utilslib.widget.selAddress.model.IAddressCallback
import com.talnevel.utilslib.widget.selAddress.model.IAddressModel
import com.talnevel.xs.core.bean.ProvinceBean
import com.talnevel.xs.core.data.RepoRepository
import com.talnevel.xs.core.utils.ext.apiCall
import com.talnevel.xs.core.utils.ext.showToast

class AddressSelectModel : IAddressModel {

    private val repoRepository = RepoRepository()

    override fun getAddress(type: Int, parentAddress: Address?, callBack: IAddressCallback?) {
        // A null or empty parent code is reported through onError, and no request is made.
        if (parentAddress?.code.isNullOrEmpty()) {
            callBack?.onError(Exception("parentCode must be not null!"))
            return
        }
        apiCall(loading = false, call = {
            repoRepository.getProvinceInfo(ProvinceBean(null, null, null, null, parentCode = parentAddress?.code))
        }, onError = { msgObject ->
            showToast(msgObject?.content)
        }, onSuccess = {
            if (it.isNullOrEmpty()) {
                // A null or empty response still triggers a callback with an empty list, so the
                // caller always gets a reply on success.
                callBack?.onAddressResp(mutableListOf())
            } else {
                val list = mutableListOf<Address>()
                it.forEach { province ->
                    list.add(Address(province.code, province.name))
                }
                callBack?.onAddressResp(list)
            }
        })
    }

}
