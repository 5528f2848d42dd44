/*
 * Shows the assistant centre: a fixed three-row list of amounts and three entry points. The
 * settings row opens the permission screen in ASSISTANT_CENTER mode, the scan row opens the
 * collect-money code screen with its amount hidden, and the details row opens the collection
 * detail screen. All three clicks go through this activity's onClick.
 */
package com.talnevel.xs.core.ui.assistant

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.TextView
import com.talnevel.xs.R
import com.talnevel.xs.core.base.BaseAdapter
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.ui.bill.CollectionDetailActivity
import com.talnevel.xs.core.ui.code.CollectMoneyCodeActivity
import kotlinx.android.synthetic.main.activity_shop_assistant_center.*
import org.jetbrains.anko.startActivity

/**
 * @description 店员中心
 * */
class ShopAssistantCenterActivity : UenBaseActivity(), View.OnClickListener {


    /**
     * Only the size of this list matters, because the bind method ignores the string it is given.
     * Three entries give three rows.
     */
    private val assistants = arrayListOf("", "", "")

    private val adapter = object : BaseAdapter<String>() {
        override fun onBindViewHolderImpl(holder: BaseViewHolder, position: Int, t: String) {

            // Every row shows the same fixed amount, whatever its position or data.
            holder.getView<TextView>(R.id.tvAmount)?.text = "￥1000"

        }

        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_shop_assistant_center
        }

    }

    override fun initView() {

        setTitleText("店员中心")

        initListener()

        recyclerView.layoutManager = LinearLayoutManager(this@ShopAssistantCenterActivity)

        recyclerView.adapter = adapter

        adapter.setData(assistants)

    }

    private fun initListener() {
        linSetting.setOnClickListener(this)
        linScan.setOnClickListener(this)
        relDetails.setOnClickListener(this)
    }

    override fun bindLayout(): Int {
        return R.layout.activity_shop_assistant_center
    }

    /**
     * The clicked view is compared with each registered view in turn. Views that are not
     * registered fall through every branch and do nothing.
     */
    override fun onClick(v: View?) {
        if (v == linSetting) {
            // ASSISTANT_CENTER makes the permission screen use the centre-settings title and hide
            // relTop.
            startActivity<ShopAssistantPermissionSettingActivity>("type" to ShopAssistantPermissionSettingActivity.ASSISTANT_CENTER)
        } else if (v == linScan) {
            // "isHideAmount" set to true is read by CollectMoneyCodeActivity.
            startActivity<CollectMoneyCodeActivity>("isHideAmount" to true)
        } else if (v == relDetails) {
            startActivity<CollectionDetailActivity>()
        }
    }


}
