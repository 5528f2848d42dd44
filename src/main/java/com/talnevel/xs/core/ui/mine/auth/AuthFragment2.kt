/*
 * Second form of an identity-verification flow: it shows name, ID number, validity dates and
 * address from an AuthViewModel scoped to the host activity, and lets the user edit them. Start
 * and end dates come from a year-month-day picker; the end date can instead be a fixed long-term
 * text chosen in a bottom dialog. The region comes from an address popup, which writes its levels
 * straight into the view model. The next button checks every field in order, stops at the first
 * empty one with a toast, then stores the rest and sets authStep to 3.
 */
package com.talnevel.xs.core.ui.mine.auth

import android.arch.lifecycle.ViewModelProvider
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.talnevel.utilslib.widget.selAddress.model.Address
import com.talnevel.utilslib.widget.selAddress.view.SelectAddressPop
import com.talnevel.xs.R
import com.talnevel.xs.core.base.BaseFragment
import com.talnevel.xs.core.ui.mine.address.AddressSelectModel
import com.talnevel.xs.core.utils.DateUtils
import com.talnevel.xs.core.utils.EditFormatUtil
import com.talnevel.xs.core.utils.KLog
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.showToast
import com.talnevel.xs.core.utils.ext.takeTextWithOutSpace
import com.talnevel.xs.core.widget.dialog.BottomDialog

class AuthFragment2 : BaseFragment() {

    private lateinit var viewModel: AuthViewModel
    var imm: InputMethodManager? = null

    override fun initView(view: View) {
        activity?.application?.let {
            // The provider is keyed on the activity, so this instance is shared with any other
            // fragment of the same activity that asks for AuthViewModel. That is how values
            // entered in other steps reach this form.
            viewModel =
                    ViewModelProvider(activity!!, ViewModelProvider.AndroidViewModelFactory(it)).get(AuthViewModel::class.java)
            // Kept so the keyboard can be closed before a picker or dialog covers the screen.
            imm = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        }

        EditFormatUtil.idCardAddSpace(requireView().findViewById(R.id.et_id_no))

        // The view model must be assigned above before these run, since both read it.
        initData()
        initListener()
    }

    /**
     * Copies the view model's values into the fields. It runs at creation and again each time the
     * fragment is shown, so unsaved edits are replaced by the stored values.
     */
    private fun initData() {
        requireView().findViewById<EditText>(R.id.et_id_name).apply {
            setText(viewModel.name.value)
        }
        val idNoStr = viewModel.idNo.value
        if (idNoStr?.length == 18) {
            // Display an 18-digit ID number grouped as 6-4-4-4
            val sb = StringBuffer(idNoStr)
            // Spaces are inserted from the right so the earlier indices stay valid: 18 chars, a
            // space at 14, then at 10, then at 6, give groups of 6, 4, 4 and 4 with 21 chars in
            // total.
            sb.insert(18 - 4, " ")
            sb.insert(18 - 8, " ")
            sb.insert(18 - 12, " ")
            requireView().findViewById<EditText>(R.id.et_id_no).apply {
                setText(sb.toString())
            }
        } else {
            requireView().findViewById<EditText>(R.id.et_id_no).apply {
                setText(idNoStr)
            }
        }
        requireView().findViewById<TextView>(R.id.tv_id_start_time).apply {
            text = viewModel.certStartTime.value
        }
        requireView().findViewById<TextView>(R.id.tv_id_end_time).apply {
            text = viewModel.certEndTime.value
        }
        requireView().findViewById<EditText>(R.id.et_id_address).apply {
            setText(viewModel.certAddress.value)
        }
    }

    private fun initListener() {
        requireView().findViewById<TextView>(R.id.tv_id_start_time).click {
            imm?.hideSoftInputFromWindow(it.windowToken, 0)
            pickDate(it)
        }

        // The end date either opens the same date picker as the start date or becomes a fixed
        // text, chosen in a bottom dialog.
        requireView().findViewById<TextView>(R.id.tv_id_end_time).click {
            imm?.hideSoftInputFromWindow(it.windowToken, 0)
            activity?.let { act ->
                BottomDialog(act, R.layout.dialog_auth_info).handle { dialog ,view ->
                    val tvOk = view.findViewById<TextView>(R.id.tv_ok)
                    tvOk.click {
                        dialog.dismiss()
                    }
                    val tvSelTime = view.findViewById<TextView>(R.id.tv_v1)
                    tvSelTime.click {
                        dialog.dismiss()
                        // The dialog is closed first, then the picker writes into the end-date
                        // field, not into the dialog's view.
                        pickDate(requireView().findViewById(R.id.tv_id_end_time))
                    }
                    val tvSelLongTime = view.findViewById<TextView>(R.id.tv_v2)
                    tvSelLongTime.click {
                        dialog.dismiss()
                        requireView().findViewById<TextView>(R.id.tv_id_end_time).text = "长期"
                    }
                }.show()
            }
        }

        requireView().findViewById<Button>(R.id.btn_next_auth2).click {
            // The ID number with its display spaces removed; this value is both checked and
            // stored.
            val str = requireView().findViewById<EditText>(R.id.et_id_no).takeTextWithOutSpace()
            if (requireView().findViewById<EditText>(R.id.et_id_name).text.toString().trim().isBlank()) {
                showToast("请输入姓名")
                return@click
            } else if (str.isBlank()) {
                showToast("请输入身份证号")
                return@click
            } else if (str.length < 18) {
                showToast("请输入正确的身份证号")
                return@click
            }
            if (requireView().findViewById<TextView>(R.id.tv_id_start_time).text.toString().trim().isBlank()) {
                showToast("请选择身份证生效时间")
                return@click
            }
            if (requireView().findViewById<TextView>(R.id.tv_id_end_time).text.toString().trim().isBlank()) {
                showToast("请选择身份证失效时间")
                return@click
            }
            // This label is set only by the region popup's callback, so the region must be picked
            // in this screen before going on.
            if (requireView().findViewById<TextView>(R.id.tv_id_address).text.toString().trim().isBlank()) {
                showToast("请选择地区")
                return@click
            }
            if (requireView().findViewById<EditText>(R.id.et_id_address).text.toString().trim().isBlank()) {
                showToast("请输入证件地址")
                return@click
            }
            viewModel.name.value = requireView().findViewById<EditText>(R.id.et_id_name).text.toString().trim()
            viewModel.idNo.value = str
            viewModel.certStartTime.value = requireView().findViewById<TextView>(R.id.tv_id_start_time).text.toString().trim()
            viewModel.certEndTime.value = requireView().findViewById<TextView>(R.id.tv_id_end_time).text.toString().trim()
            viewModel.certAddress.value = requireView().findViewById<EditText>(R.id.et_id_address).text.toString().trim()
            // Set only after all five values above are written, so the step change never goes with
            // stale form data.
            viewModel.authStep.value = 3
        }

        requireView().findViewById<TextView>(R.id.tv_id_address).click {
            showSelectRegionDialog()
        }
    }

    /**
     * Writes the chosen date into the given TextView as yyyy.MM.dd. The type array turns on only
     * year, month and day, so no time is shown.
     */
    fun pickDate(tv: TextView) {
        TimePickerBuilder(activity, OnTimeSelectListener { date, v ->
            tv.text = DateUtils.date2String(date, "yyyy.MM.dd")
        })
                .setTitleText("身份证有效时间")
                .setType(booleanArrayOf(true, true, true, false, false, false)).build()
                .show()
    }

    /**
     * Hidden fragments are shown again rather than rebuilt, so initView does not run a second
     * time; the form is refilled here instead.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        KLog.d("BaseFragment", "onHiddenChanged :${hidden}")
        if (!hidden) {
            initData()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_auth2
    }

    private fun showSelectRegionDialog() {
        val regionDialog = SelectAddressPop()
        regionDialog.setAddressModel(AddressSelectModel())
        // The popup is preset only when province, city and county are all stored; town is optional
        // and picks the four-level overload.
        if (viewModel.province.value != null && viewModel.city.value != null && viewModel.county.value != null) {
            if (viewModel.town.value == null) {
                regionDialog.setAddress(viewModel.province.value, viewModel.city.value, viewModel.county.value)
            } else {
                regionDialog.setAddress(viewModel.province.value, viewModel.city.value, viewModel.county.value, viewModel.town.value)
            }
        }
        regionDialog.setTown(false)
        regionDialog.show(activity?.supportFragmentManager, "region")
        regionDialog.setListener(object : SelectAddressPop.OnAddressSelectSuccessListener {
            override fun onSelected(
                province: Address?,
                city: Address?,
                county: Address?,
                town: Address?
            ) {
                // The region is stored at selection time, not by the next button, so it stays even
                // if the form is left unsubmitted.
                viewModel.province.value = province
                viewModel.city.value = city
                viewModel.county.value = county
                viewModel.town.value = town
                // The label joins the levels' names with no separator. For example, province A,
                // city B and county C with no town give "ABC".
                val address = if (town == null) {
                    if (county == null) {
                        province?.name + city?.name
                    } else {
                        "${province?.name}${city?.name}${county.name}"
                    }
                } else {
                    "${province?.name}${city?.name}${county?.name}${town.name}"
                }
                requireView().findViewById<TextView>(R.id.tv_id_address).text = address
            }
        })
    }
}
