/*
 * Lets the user find a locally stored friend by exact nickname and open that friend's profile.
 * initView loads every ImFriendEntivity once into friends, builds the list and attaches
 * onKeyListener to the search field. Pressing Enter calls searchAddressBook, which filters that
 * cached list and shows either the matches or the empty view. Tapping a row opens
 * FriendInfoActivity, and initView and onPause both suppress transition animations.
 */
package com.talnevel.xs.siliaonew.uis.activities

import android.os.Bundle
import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.talnevel.xs.R
import com.talnevel.xs.core.base.BaseAdapter
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.showToast
import com.talnevel.xs.siliaonew.entities.ImFriendEntivity
import com.yuyh.library.utils.GlideUtils
import kotlinx.android.synthetic.main.activity_local_search_layout.*

class LocalSearchActivity : UenBaseActivity() {

    override fun bindLayout(): Int = R.layout.activity_local_search_layout
    override fun stopAnim(): Boolean {
        return true
    }

    private lateinit var adapter: BaseAdapter<ImFriendEntivity>

    private lateinit var friends: List<ImFriendEntivity>

    override fun initView() {

        overridePendingTransition(0, 0)
        hideTitle()
        // Loaded once per screen, so friends saved after this point do not appear until the
        // activity is created again.
        friends = ImFriendEntivity.listAll(ImFriendEntivity::class.java)
        search_edit.setOnKeyListener(onKeyListener)
        search_edit.hint = "昵称"
        initRecyclerview()


        tv_cancel.click {
            finish()
        }
    }

    /**
     * 拿到焦点时，打开软键盘
     */
    override fun onResume() {
        super.onResume()
        openSoftInputFromWindow(search_edit)
    }

    private fun initRecyclerview() {
        rv_list.layoutManager = LinearLayoutManager(this)
        adapter = object : BaseAdapter<ImFriendEntivity>() {
            override fun onBindViewHolderImpl(holder: BaseViewHolder, position: Int, t: ImFriendEntivity) {
                GlideUtils.loadCircleCacheImage(this@LocalSearchActivity, t.headUrl, holder.getView<ImageView>(R.id.image))
                holder.getView<TextView>(R.id.nick)?.let {
                    it.text = t.nickName
                }
                // The click listener is set on every bind, so a recycled row opens the friend it
                // currently shows.
                holder.itemView.click {
                    val bundle = Bundle()
                    // FriendInfoActivity receives the local record id, the user id and type 1.
                    bundle.putLong("id", t.id)
                    bundle.putLong("uid", t.userId)
                    bundle.putInt("type", 1)
                    val intent = Intent(this@LocalSearchActivity, FriendInfoActivity::class.java)
                    startActivity(intent.putExtras(bundle))
                }
            }

            override fun getLayoutId(viewType: Int): Int = R.layout.item_search_friend

        }
        rv_list.adapter = adapter
    }

    private fun searchAddressBook(nickName: String) {
        val datList = ArrayList<ImFriendEntivity>()
        for (person in friends) {
            // Matching is exact and case-sensitive: "Tom" finds only nickName "Tom", never "tom"
            // or "Tommy".
            if (person.nickName == nickName) {
                datList.add(person)
            }
        }
        if (datList.isNotEmpty()) {
            empty.visibility = View.GONE
            rv_list.visibility = View.VISIBLE
            adapter.setData(datList)
        } else {
            empty.visibility = View.VISIBLE
            rv_list.visibility = View.GONE
        }
    }

    val onKeyListener = View.OnKeyListener { v, keyCode, event ->
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN) {
            // Trims spaces and control characters, so "  Amy " searches for "Amy" and input made
            // only of whitespace counts as empty.
            val key = search_edit.text.toString().trim { it <= ' ' }
            if (TextUtils.isEmpty(key)) {
                "搜索内容不能为空".showToast()
                // Enter key-down is consumed in both branches, so the field never handles it
                // itself.
                return@OnKeyListener true
            } else {
                searchAddressBook(key)
                return@OnKeyListener true
            }
        }
        // Other keys, and the Enter key-up, fall through to default handling.
        false
    }

    override fun onPause() {
        overridePendingTransition(0, 0)
        super.onPause()
    }

    fun openSoftInputFromWindow(editText: EditText) {
        // The keyboard is requested only if the field actually took focus.
        if (editText.requestFocus()) {//获取焦点之后
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }
    }

}
