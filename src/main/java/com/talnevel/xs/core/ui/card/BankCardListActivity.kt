/*
 * Lists the user's bound bank cards and routes to adding or unbinding one. getData fills the
 * adapter from the view model and shows either the tips panel or the RecyclerView, depending on
 * whether any cards came back. Each row opens UnbindBankCardActivity with request 1002, and the
 * add button opens BankCardInformationActivity with request 1001. A successful unbind or a 2002
 * from the add flow reloads the list, while a 3003 from the add flow closes this screen too.
 */
package com.talnevel.xs.core.ui.card

import android.app.Activity
import android.arch.lifecycle.ViewModelProvider
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.widget.TextView

import com.talnevel.xs.R
import com.talnevel.xs.core.base.BaseAdapter
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.bean.BankCardInfoResponse
import com.talnevel.xs.core.config.AppConfig
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.hide
import com.talnevel.xs.core.utils.ext.show
import com.talnevel.xs.core.utils.ext.showImageBg
import com.yuyh.library.view.image.CircleImageView
import com.yuyh.library.view.image.RounderImageView

import kotlinx.android.synthetic.main.activity_bank_card_list.*
import org.jetbrains.anko.startActivityForResult

class BankCardListActivity :UenBaseActivity() {

    private lateinit var viewModel: BankCardViewModel
    /**
     * The adapter is built when the field is initialised, so it exists before initView attaches it
     * in initRecyclerView.
     */
    private val adapter =
        object:BaseAdapter<BankCardInfoResponse>(){
            // Each view lookup may return null, and the safe calls then skip binding that view
            // instead of failing.
            override fun onBindViewHolderImpl(holder: BaseViewHolder, position: Int, t: BankCardInfoResponse) {
                (holder.getView(R.id.iv_bg) as RounderImageView?)?.run { showImageBg(t.bgIcons,R.drawable.bg_bank_red) }
                (holder.getView(2131297109) as CircleImageView?)?.run { showImageBg(t.savePath,R.drawable.bank_card_default_v2) }
                (holder.getView(R.id.tv_card_name) as TextView?)?.run { text = t.bankName }
                (holder.getView(R.id.tv_card_type) as TextView?)?.run {
                    // The comparison ignores case, so "dc" also shows the debit label; any other
                    // value, null included, shows the credit label.
                    text = if (t.cardType.equals("DC",true)){
                        "储蓄卡"
                    }else{
                        "信用卡"
                    }
                }
                (holder.getView(R.id.tv_card_number) as TextView?)?.run { text = t.cardNo }
                holder.itemView.click {
                    // The whole row item is passed as "data", and the result comes back under
                    // request 1002.
                    startActivityForResult<UnbindBankCardActivity>(1002,"data" to t)
                }
            }

            override fun getLayoutId(viewType: Int): Int = R.layout.item_bank_card_list

        }

    override fun initView() {
        viewModel = ViewModelProvider.AndroidViewModelFactory(application).create(BankCardViewModel::class.java)
        setTitleText("银行卡")
        initRecyclerView()
        // The list is loaded right after the RecyclerView is set up, so the first result has an
        // adapter to fill.
        getData()
        btn_add_bank_card.click {
            startActivityForResult<BankCardInformationActivity>(1001)
        }
    }

    private fun getData(){
            viewModel.getBankList({list->
                adapter.setData(list)
                // A null list and an empty list are treated the same: the status flag is set to
                // "0" and the tips panel replaces the list.
                if (list==null||list.isEmpty()){
                    AppConfig.depositCardStatus = "0"
                    adapter.notifyDataSetChanged()
                    ll_card_tips.show()
                    rv_card_list.hide()
                }else{
                    // When cards exist, the tips panel is hidden and the list is shown, so a
                    // reload after unbinding switches back correctly.
                    ll_card_tips.hide()
                    rv_card_list.show()
                }
            },true)
    }

    private fun initRecyclerView(){
        rv_card_list.layoutManager = LinearLayoutManager(this)
        rv_card_list.adapter = adapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        /**
         * 解绑
         */
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            getData()
            /**
             * 进入添加银行卡
             */
        }else if(requestCode == 1001&&resultCode ==2002){
            getData()
            /**
             * 回退
             */
        }else if (requestCode == 1001&&resultCode==3003){
            // 3003 is the code BankCardResultActivity sets when the user leaves to set a pay
            // password, and this screen then closes as well.
            finish()
        }
    }


    override fun bindLayout(): Int = R.layout.activity_bank_card_list
}
