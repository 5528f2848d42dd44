/*
 * Lists the banks that support cards. The view model loads the list, and its callback hands it to
 * an adapter that binds one row per bank with its icon and name.
 */
package com.talnevel.xs.core.ui.card

import android.arch.lifecycle.ViewModelProvider
import android.support.v7.widget.LinearLayoutManager
import android.widget.TextView
import com.talnevel.xs.R
import com.talnevel.xs.core.base.BaseAdapter
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.bean.SupportBankResponse
import com.talnevel.xs.core.utils.ext.showImage
import com.yuyh.library.view.image.CircleImageView
import kotlinx.android.synthetic.main.activity_support_bank_card.*

class SupportBankCardActivity : UenBaseActivity() {

	private lateinit var viewModel: BankCardViewModel
	// This adapter is built with the activity, before initView, so the RecyclerView can be given
	// it right away while the data arrives later.
	private val adapter = object : BaseAdapter<SupportBankResponse>() {

		override fun onBindViewHolderImpl(holder: BaseViewHolder, position: Int, t: SupportBankResponse) {
			// getView can return null, so the safe calls skip a view that a row's layout lacks.
			holder.getView<CircleImageView>(R.id.iconIv)?.showImage(t.bankIcon)
			holder.getView<TextView>(R.id.bankNameTv)?.text = t.bankName
		}

		override fun getLayoutId(viewType: Int): Int = R.layout.item_support_bank_card
	}

	override fun initView() {
		setTitleText("支持银行列表")
		viewModel = ViewModelProvider.AndroidViewModelFactory(application).create(BankCardViewModel::class.java)
		rv.layoutManager = LinearLayoutManager(this)
		rv.adapter = adapter

		// The list stays empty until this callback supplies data.
		viewModel.getSupportBank {
			adapter.setData(it)
		}
	}

	override fun bindLayout(): Int = R.layout.activity_support_bank_card
}
