/*
 * Shows the shop's assistants as a vertical RecyclerView list, built from two entries that the
 * init block adds when the activity is constructed. Each row shows a name and a "worked N days"
 * line taken from workTime. Tapping any row opens the permission screen in its SETTING_CENTER
 * mode, and the add row opens ShopAssistantAddActivity.
 */
package com.talnevel.xs.core.ui.assistant

import android.support.v7.widget.LinearLayoutManager
import android.widget.LinearLayout
import android.widget.TextView
import com.talnevel.xs.R
import com.talnevel.xs.core.base.BaseAdapter
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.bean.ShopAssistantResponse
import com.talnevel.xs.core.utils.ext.click
import kotlinx.android.synthetic.main.activity_shop_assistant.*
import org.jetbrains.anko.startActivity

/**
 * @description 店员管理
 * */
class ShopAssistantActivity : UenBaseActivity() {

    private val assistants = arrayListOf<ShopAssistantResponse>()

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this block must
     * stay below the assistants declaration or it would add to a list that is not yet created.
     */
    init {

        assistants.add(ShopAssistantResponse("小明", "10", false, false))
        assistants.add(ShopAssistantResponse("小明", "20", false, false))

    }

    private val adapter = object : BaseAdapter<ShopAssistantResponse>() {
        override fun onBindViewHolderImpl(holder: BaseViewHolder, position: Int, t: ShopAssistantResponse) {

            holder.getView<TextView>(R.id.tv_name_assistant_item)?.text = t.name

            // workTime is joined as text, so the entry with "10" shows "已为你工作10天".
            holder.getView<TextView>(R.id.tv_content_assistant_item)?.text = "已为你工作" + t.workTime + "天"

            holder.itemView.click {
                // Every row opens the same screen with no assistant data in the extras; only the
                // "type" value travels, which makes that screen show relTop.
                startActivity<ShopAssistantPermissionSettingActivity>("type" to ShopAssistantPermissionSettingActivity.SETTING_CENTER)
            }

        }

        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_shop_assistant
        }

    }

    override fun initView() {

        setTitleText("店员管理")

        findViewById<LinearLayout>(R.id.linAdd).click {
            startActivity<ShopAssistantAddActivity>()
        }

        rv_shop_assistant.layoutManager = LinearLayoutManager(this@ShopAssistantActivity)

        rv_shop_assistant.adapter = adapter

        adapter.setData(assistants)

    }

    override fun bindLayout(): Int {
        return R.layout.activity_shop_assistant
    }

}
