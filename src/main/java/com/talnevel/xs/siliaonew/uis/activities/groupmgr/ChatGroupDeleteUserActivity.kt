/*
 * Lets the user pick members of a group chat and remove them in one batch. The shared view model
 * loads the group's members by the id in the launching intent, and an observer feeds them, minus
 * the current user, into the list adapter. A search box narrows that list by nickname. Tapping a
 * row toggles the member's selected flag and its entry in a map keyed by user id, and the
 * right-hand button's label tracks the map size. Pressing that button builds a name list and an id
 * list from the map, asks for confirmation, then calls the batch removal and returns RESULT_OK.
 */
package com.talnevel.xs.siliaonew.uis.activities.groupmgr

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProvider
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.talnevel.xs.R
import com.talnevel.xs.core.base.BaseAdapter
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.bean.GroupUserInfo
import com.talnevel.xs.core.utils.KLog
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.showImage
import com.talnevel.xs.core.widget.dialog.CommonDialog
import com.talnevel.xs.siliaonew.app.App
import com.talnevel.xs.siliaonew.uis.activities.FriendInfoActivity
import com.talnevel.xs.siliaonew.utils.StringUtils
import com.yuyh.library.view.image.CircleImageView

import kotlinx.android.synthetic.main.activity_chat_group_delete_user_layout.*
import org.jetbrains.anko.startActivity

//删除群聊成员
class ChatGroupDeleteUserActivity : UenBaseActivity() {

    private lateinit var viewModel: ChatGroupSettingViewModel
    private lateinit var adapter : BaseAdapter<GroupUserInfo>
    private var groupId : String? = ""
    /**
     * Rows currently shown after a search; the member-list observer replaces it with a full copy
     * of the loaded list.
     */
    var filterFriendList : MutableList<GroupUserInfo> = mutableListOf()
    /**
     * Selected members keyed by userId as a string, so selecting the same user twice keeps a
     * single entry.
     */
    private var selectedUserMap :HashMap<String,GroupUserInfo> = hashMapOf()


    companion object {
        const val INTENT_GROUP_DELETE_USER : Int = 2016
    }

    override fun initView() {
        hideTitle()
        viewModel = ViewModelProvider(this,
                ViewModelProvider.AndroidViewModelFactory(application)).get(ChatGroupSettingViewModel::class.java)
        setTitleText("群聊(${viewModel.friendSize.value})")
        // Keeps the title's member count in step with later changes to friendSize after the
        // initial text above.
        viewModel.friendSize.observe(this, Observer{
            setTitleText("群聊(${viewModel.friendSize.value})")
        })
        initRecyclerView()

        //查询
        etSearch.addTextChangedListener(object : TextWatcher {
            // Rebuilds the visible list from the full member list, dropping the current user and
            // keeping nicknames that contain the trimmed text, case-sensitively; an empty query
            // keeps everyone. Example: "an" keeps "Dan" and drops "Bob". The same item objects are
            // reused, so their selected flags survive filtering.
            override fun afterTextChanged(ss: Editable?) {
                var keyWords = ss.toString().trim()
                filterFriendList.clear()
                viewModel.realFriendList?.value?.filter { friend ->
                    friend.userId.toString() != StringUtils.null2Length0(App.getInstance().myUserId)
                }?.forEach { friend ->
                    if(friend.nickName.contains(keyWords)){
                        filterFriendList.add(friend)
                    }
                }
                adapter.setData(filterFriendList)
                adapter.notifyDataSetChanged()
            }

            override fun beforeTextChanged(ss: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(ss: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        // Each time the member list loads, shows every member except the current user, discarding
        // any search filter in effect.
        viewModel.mFriendList.observe(this, Observer {
            val realList = viewModel.realFriendList?.value?.toMutableList()
            realList?.let { filterFriendList = it }
            adapter.setData(realList?.filter { friend ->
                friend.userId.toString() != StringUtils.null2Length0(App.getInstance().myUserId)
            })
            adapter.notifyDataSetChanged()
        })

        //删除
        tvRightBtn.click {
            // Joins the selected nicknames with "、" and the ids with ",", then cuts the trailing
            // separator. Example: A (id 5) and B (id 9) give "A、B" and "5,9". This expects at
            // least one selection; the row handler disables the button whenever the map becomes
            // empty.
            var s = ""
            var ids = ""
            val values: MutableCollection<GroupUserInfo>? = selectedUserMap.values
            for(value in values!!){
                s += value.nickName + "、"
                ids += value.userId.toString() + ","
            }
            s = s.substring(0,s.length-1)
            ids = ids.substring(0,ids.length-1)
            showDeleteUserConfirmDialog(s,ids)
        }

    }

    override fun initData() {
        super.initData()
        val intent = intent
        // With no "groupid" extra, groupId stays null and no members are requested.
        groupId = intent?.extras?.getString("groupid")
        KLog.e("群组设置获取的groupId：",groupId)
        groupId?.let {
            //群成员
            viewModel.getGroupMember(it){}
        }
    }

    private fun initRecyclerView() {
        revFriends.let {
            it.layoutManager = LinearLayoutManager(this)
            adapter = object : BaseAdapter<GroupUserInfo>() {
                override fun getLayoutId(viewType: Int): Int {
                    return R.layout.item_group_friend_plus
                }

                // Row state lives on the item's isSelected flag, so the icon is set from it on
                // every bind to stay correct when views are recycled.
                override fun onBindViewHolderImpl(holder: BaseViewHolder, position: Int, item: GroupUserInfo) {
                    item.let { it1 ->
                        val ivSelect = holder.getView<ImageView>(R.id.ivSelect)
                        val ivToRight = holder.getView<ImageView>(R.id.ivToRight)
                        val ivAvatar = holder.getView<CircleImageView>(R.id.ivAvatar)
                        val tvName = holder.getView<TextView>(R.id.tvName)
                        val ll_group_chat = holder.getView<LinearLayout>(R.id.ll_group_chat)
                        if(it1.isSelected){
                            ivSelect?.setImageResource(R.drawable.icon_group_selected)
                        }else{
                            ivSelect?.setImageResource(R.drawable.icon_group_selected_no)
                        }

                        // Toggles the selection and keeps the map, the icon and the button in
                        // sync; the button reads "删除(n)" with n selected and is disabled with no
                        // count once nothing is selected.
                        ll_group_chat?.click {
                            if(it1.isSelected){
                                it1.isSelected = false
                                ivSelect?.setImageResource(R.drawable.icon_group_selected_no)
                                selectedUserMap.remove(item.userId.toString())
                                if(selectedUserMap.size == 0){
                                    findViewById<Button>(R.id.tvRightBtn).isEnabled = false
                                    findViewById<Button>(R.id.tvRightBtn).text = "删除"
                                }else{
                                    findViewById<Button>(R.id.tvRightBtn).isEnabled = true
                                    findViewById<Button>(R.id.tvRightBtn).text = "删除(${selectedUserMap.size})"
                                }
                            }else{
                                it1.isSelected = true
                                ivSelect?.setImageResource(R.drawable.icon_group_selected)
                                selectedUserMap.put(item.userId.toString(),item)
                                findViewById<Button>(R.id.tvRightBtn).isEnabled = true
                                findViewById<Button>(R.id.tvRightBtn).text = "删除(${selectedUserMap.size})"
                            }
                        }

                        // Opens the member's profile; the arrow has its own click handler,
                        // separate from the row's selection handler.
                        ivToRight?.click {
                            startActivity<FriendInfoActivity>("type" to 0, "uid" to item.userId.toLong(), "from" to 3)
                        }

                        tvName?.text = item.nickName
                        ivAvatar?.showImage(item.headUrl)
                    }
                }
            }
            // Seeds the adapter with whatever members are already loaded, which may be none; the
            // mFriendList observer fills it in later.
            viewModel.realFriendList.value?.filter { friend ->
                friend.userId.toString() != StringUtils.null2Length0(App.getInstance().myUserId)
            }.let { it1 -> adapter.setData(it1) }
            it.adapter = adapter
        }
    }

    /**
     * content holds the names joined by "、" and memberIds the comma-separated ids built by the
     * button handler.
     */
    private fun showDeleteUserConfirmDialog(content : String,memberIds: String){
        CommonDialog(this, R.style.UenCommonDialog, R.layout.base_common_dialog, false).handle { d,v ->
            when{
                // A "、" in the text means several names were chosen, so the plural wording is
                // used.
                content.contains("、") -> v.findViewById<TextView>(R.id.tv_content).text = "确定要删除${content}等人吗？"

                else -> v.findViewById<TextView>(R.id.tv_content).text = "确定要删除${content}吗？"
            }
            v.findViewById<TextView>(R.id.tv_cancels).click {
                d.dismiss()
            }
            v.findViewById<TextView>(R.id.tv_confirm).click {
                d.dismiss()
                //删除
                groupId?.let {
                    // Only after the removal callback runs is RESULT_OK set and the screen closed,
                    // so the caller can tell that members were removed.
                    viewModel.batchRemoveFromGroup(it,memberIds){
                        setResult(Activity.RESULT_OK)
                        back()
                    }
                }
            }
        }.show()
    }

    override fun bindLayout(): Int = R.layout.activity_chat_group_delete_user_layout

}
