/*
 * Shows the user's saved addresses in a list with swipe menus, where each address can be added,
 * edited, deleted or set as the default. initView connects the list to the adapter, the swipe menu
 * creator and the click listeners, then loads the data through request(). The add button and row
 * taps both open AddressAddActivity with request code 101, and onActivityResult reloads the list
 * when that screen returns RESULT_OK. request() replaces the adapter's data list, and the delete
 * handler removes rows from it in place, so the menu and click positions index straight into that
 * list.
 */
package com.talnevel.xs.core.ui.mine.address

import android.app.Activity
import android.arch.lifecycle.ViewModelProvider
import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.talnevel.xs.R
import com.talnevel.xs.core.base.BaseAdapter
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.bean.UserAddressBean
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.hide
import com.talnevel.xs.core.utils.ext.show
import com.talnevel.xs.core.utils.ext.showToast
import com.yanzhenjie.recyclerview.OnItemClickListener
import com.yanzhenjie.recyclerview.OnItemMenuClickListener
import com.yanzhenjie.recyclerview.SwipeMenu
import com.yanzhenjie.recyclerview.SwipeMenuBridge
import com.yanzhenjie.recyclerview.SwipeMenuCreator
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yuyh.library.view.CustomToast
import kotlinx.android.synthetic.main.activity_address.*
import org.jetbrains.anko.startActivityForResult

class AddressActivity : UenBaseActivity() {

    override fun bindLayout(): Int = R.layout.activity_address

    private lateinit var viewModel: AddressViewModel

    override fun initView() {
        setTitleText("我的地址")
        viewModel = ViewModelProvider.AndroidViewModelFactory(application).create(AddressViewModel::class.java)
        rv_address.layoutManager = LinearLayoutManager(this)
        rv_address.setSwipeMenuCreator(creator)
        rv_address.setOnItemMenuClickListener(menuListener)
        rv_address.setOnItemClickListener(mItemClickListener)

        rv_address.adapter = adapter

        tv_add_address.click {
            // Request code 101 must match the check in onActivityResult, or the list will not
            // reload after an address is added.
            startActivityForResult<AddressAddActivity>(101)
        }

        request()
    }

    /**
     * A row whose sort is non-null counts as the default address and shows the default icon.
     * Otherwise the icon is hidden, so a recycled row never keeps a stale icon.
     */
    private val adapter = object : BaseAdapter<UserAddressBean>() {
        override fun onBindViewHolderImpl(holder: BaseAdapter.BaseViewHolder, position: Int, t: UserAddressBean) {
            holder.getView<View>(R.id.tv_name_address)?.let {
                (it as TextView).text = t.consignee
            }
            holder.getView<View>(R.id.tv_phone_address)?.let {
                (it as TextView).text = t.mobile
            }
            // The parts are joined with no separator, so province, city, county and street run
            // together as one string.
            holder.getView<View>(R.id.tv_detail_address)?.let {
                (it as TextView).text = "${t.provinceName}${t.cityName}${t.countyName}${t.address}"
            }
            if (t.sort != null) {
                holder.getView<View>(R.id.iv_default_address)?.let {
                    (it as ImageView).show()
                }
            } else {
                holder.getView<View>(R.id.iv_default_address)?.let {
                    (it as ImageView).hide()
                }
            }
        }

        override fun getLayoutId(viewType: Int): Int = R.layout.item_address
    }

    /**
     * Right swipe menu: "set as default" (left blank for the default address) and "delete".
     */
    private val creator = object : SwipeMenuCreator {
        // The menu is built for each position, so it reflects that row's default state. The
        // default address gets an empty item instead of "set as default", which keeps delete in
        // slot 1 for every row.
        override fun onCreateMenu(swipeLeftMenu: SwipeMenu, swipeRightMenu: SwipeMenu,
                                  position: Int) {
            val item = adapter.data[position]
            val swipeLeftItem = SwipeMenuItem(this@AddressActivity).setBackgroundColorResource(R.color.cA4A9B0).setWidth(resources.getDimensionPixelSize(R.dimen.dp_100)).setHeight(LinearLayout.LayoutParams.MATCH_PARENT).setText("设为默认").setTextColor(Color.WHITE)
            val swipeRightItem = SwipeMenuItem(this@AddressActivity).setBackground(R.drawable.address_right).setWidth(resources.getDimensionPixelSize(R.dimen.dp_70)).setHeight(LinearLayout.LayoutParams.MATCH_PARENT).setText("删除").setTextColor(Color.WHITE)
            if (item.sort != null) {
                swipeRightMenu.addMenuItem(SwipeMenuItem(this@AddressActivity))
            } else {
                swipeRightMenu.addMenuItem(swipeLeftItem)
            }
            swipeRightMenu.addMenuItem(swipeRightItem)
        }
    }

    /**
     * Passing the bean as "data" opens AddressAddActivity for that address, and request code 101
     * leads to a reload on success.
     */
    private val mItemClickListener = OnItemClickListener { _, position ->
        startActivityForResult<AddressAddActivity>(101, "data" to adapter.data[position])
    }
    private val menuListener = object : OnItemMenuClickListener {
        override fun onItemClick(menuBridge: SwipeMenuBridge, adapterPosition: Int) {
            menuBridge.closeMenu()
            val floorPosition: Int = adapterPosition
            val oldBean = adapter.data[floorPosition]
            // Slot 0 is the set-default item and slot 1 is delete, in the order the creator adds
            // them.
            val menuPosition = menuBridge.position
            when (menuPosition) {
            // set as default
                0 -> {
                    // The bean is marked locally, and then the whole list is reloaded on success
                    // so that every row's default marker is redrawn from fresh data.
                    oldBean.sort = 1
                    viewModel.updateAddress(oldBean) {
                        request()
                    }
                }
            // delete
                1 -> {
                    viewModel.removeAddress(oldBean.id ?: "") {
                        // After the server confirms the delete, only the row at the captured
                        // position is removed and animated out, with no full reload, and the list
                        // is hidden once it is empty.
                        adapter.data.removeAt(floorPosition)
                        adapter.notifyItemRemoved(floorPosition)
                        showToast("删除成功", CustomToast.SUCCESS)
                        if (adapter.data.size == 0) rv_address.hide()
                    }
                }
            }
        }
    }

    /**
     * A null or empty result hides the list, and any other result shows it.
     */
    fun request() {
        viewModel.getAddress {
            adapter.setData(it)
            if (!it.isNullOrEmpty()) {
                rv_address.show()
            } else {
                adapter.notifyDataSetChanged()
                rv_address.hide()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled edit or add leaves the current list unchanged.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            request()
        }
    }
}
