/*
 * Shows every member of a chat group in a five-column grid, with a search box that filters the
 * members by nickname. The ChatGroupSettingViewModel loads the members for the group id passed in
 * the intent. Each change to mFriendList reloads the grid from a copy of realFriendList, and each
 * change to friendSize refreshes the title. The search watcher and the list observer share
 * filterFriendList, which the adapter displays. initData calls into viewModel, which initView
 * sets, so initView must run first.
 */
package com.talnevel.xs.siliaonew.uis.activities.groupmgr

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProvider
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.widget.LinearLayout
import android.widget.TextView

import com.talnevel.xs.R
import com.talnevel.xs.core.base.BaseAdapter
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.bean.GroupUserInfo
import com.talnevel.xs.core.utils.KLog
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.showImage
import com.talnevel.xs.core.widget.ClearEditText
import com.talnevel.xs.siliaonew.uis.activities.FriendInfoActivity
import com.yuyh.library.view.image.CircleImageView

import org.jetbrains.anko.startActivity

/**
 * 查看群聊成员
 * */
class ChatGroupSettingLookAllActivity : UenBaseActivity() {
    private var groupId: String? = ""
    private lateinit var viewModel: ChatGroupSettingViewModel
    private lateinit var adapter: BaseAdapter<GroupUserInfo>
    var filterFriendList = mutableListOf<GroupUserInfo>()

    override fun initView() {
        viewModel =
            ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application)).get(
                ChatGroupSettingViewModel::class.java
            )
        // Reads the count once at start; the observer below rewrites the title on each later
        // change.
        setTitleText("群聊(${viewModel.friendSize.value})")

        viewModel.friendSize.observe(this, Observer {
            setTitleText("群聊(${viewModel.friendSize.value})")
        })

        initRecyclerView()
        val etSearch = findViewById<ClearEditText>(R.id.etSearch)
        etSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val searchKey = s.toString().trim()
                // Rebuilds the filtered list on every edit; an empty key matches every member,
                // because contains("") is true.
                if (filterFriendList.size > 0) filterFriendList.clear()
                viewModel.realFriendList.value?.toMutableList()?.forEach {
                    // The match is a case-sensitive substring test, so a key of "an" matches "Ann"
                    // but not "AN".
                    if (it.nickName.contains(searchKey)) filterFriendList.add(it)
                }
                //重新加载数据
                adapter.setData(filterFriendList)
                adapter.notifyDataSetChanged()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        // Reloads from realFriendList rather than the emitted value; the copy also replaces
        // filterFriendList, so the adapter and later searches share one list.
        viewModel.mFriendList.observe(this, Observer {
            val list = viewModel.realFriendList.value?.toMutableList()
            list?.let {
                this.filterFriendList = it
            }
            adapter.setData(list)
            adapter.notifyDataSetChanged()
        })
    }

    override fun initData() {
        super.initData()
        // With no "groupid" extra, groupId is null and no members are requested.
        groupId = intent?.extras?.getString("groupid")
        KLog.e("群组设置获取的groupId：", groupId)
        groupId?.let {
            viewModel.getGroupMember(it) {

            }
        }
    }

    private fun initRecyclerView() {
        // Five cells per row.
        findViewById<RecyclerView>(R.id.revFriends).layoutManager = GridLayoutManager(this, 5)
        adapter = object : BaseAdapter<GroupUserInfo>() {
            override fun getLayoutId(viewType: Int): Int {
                return R.layout.item_group_friend
            }

            override fun onBindViewHolderImpl(
                holder: BaseViewHolder, position: Int, item: GroupUserInfo
            ) {
                val iv = holder.getView(R.id.iv_auth_pic) as CircleImageView?
                val tv = holder.getView<TextView?>(R.id.tv_name)
                // Tapping a cell opens that member's FriendInfoActivity with the member's userId
                // as uid.
                holder.getView<LinearLayout?>(R.id.ll_group_chat)?.click {
                    startActivity<FriendInfoActivity>(
                        "type" to 0,
                        "uid" to item.userId.toLong(),
                        "from" to 3
                    )
                }
                tv?.text = item.nickName
                iv?.showImage(item.headUrl)
            }

        }
        // Before the load returns, realFriendList may have no value yet, and the list observer
        // fills the grid later.
        adapter.setData(viewModel.realFriendList.value)
        findViewById<RecyclerView>(R.id.revFriends).adapter = adapter
    }

    override fun bindLayout(): Int {
        return R.layout.activity_chat_group_setting_look_all_layout
    }

}
