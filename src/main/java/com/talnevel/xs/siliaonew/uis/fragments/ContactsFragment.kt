/*
 * Reads the device's phone contacts, uploads them through DiscoveryFriendViewModel and shows the
 * server's list. initView sets up the adapter and two observers before any data arrives. The first
 * time the page is visible, the contacts are read and uploaded. Any change in upload state then
 * triggers queryPhoneBookFriend, and each contactList result is wrapped in ContactBean and given
 * to the adapter.
 */
package com.talnevel.xs.siliaonew.uis.fragments

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProvider
import android.content.Intent
import android.provider.ContactsContract
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.talnevel.xs.R
import com.talnevel.xs.core.base.BaseAdapter
import com.talnevel.xs.core.base.BaseFragment
import com.talnevel.xs.core.bean.UpLoadContactRequest
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.siliaonew.uis.activities.FriendInfoActivity
import com.talnevel.xs.siliaonew.viewmodel.DiscoveryFriendViewModel

/**
 * 手机通讯录: uploads the phone's contacts, then lists them as the server knows them; a tap on a
 * registered contact who is no friend yet opens the profile to add them.
 */
class ContactsFragment : BaseFragment() {

    private lateinit var adapter: BaseAdapter<ContactBean>
    private lateinit var viewModel: DiscoveryFriendViewModel
    /**
     * Keeps the contacts from being read and uploaded again when the page is shown a second time.
     */
    private var loaded = false

    override fun getLayoutId() = R.layout.fragment_contacts_layout

    override fun initView(view: View) {
        val rvList = view.findViewById<RecyclerView>(R.id.rv_list)
        rvList.layoutManager = LinearLayoutManager(context)
        adapter = object : BaseAdapter<ContactBean>() {
            override fun getLayoutId(viewType: Int) = R.layout.item_contact

            override fun onBindViewHolderImpl(holder: BaseViewHolder, position: Int, t: ContactBean) {
                val contact = t.contactResponse
                holder.getView<TextView>(R.id.tv_name)?.text = contact.contactName ?: contact.nickName
                holder.getView<TextView>(R.id.tv_phone)?.text = contact.phoneNumber
                // isFriend is tested first, so a friend shows 已添加 whatever its userId. Otherwise a
                // positive userId shows 添加, and zero or less shows 未注册.
                holder.getView<TextView>(R.id.tv_state)?.text = when {
                    contact.isFriend == 1 -> "已添加"
                    contact.userId > 0 -> "添加"
                    else -> "未注册"
                }
                holder.itemView.click {
                    // This uses the same test, so only rows labelled 添加 open the profile. It
                    // passes type 0, the userId as uid, and from 2.
                    if (contact.isFriend != 1 && contact.userId > 0) {
                        startActivity(Intent(context, FriendInfoActivity::class.java)
                                .putExtra("type", 0).putExtra("uid", contact.userId).putExtra("from", 2))
                    }
                }
            }
        }
        rvList.adapter = adapter
        // create() builds a new instance on each call instead of going through a
        // ViewModelProvider, so nothing is kept across configuration changes.
        viewModel = ViewModelProvider.AndroidViewModelFactory(activity!!.application).create(DiscoveryFriendViewModel::class.java)
        viewModel.uploadContactState.observe(this, Observer { viewModel.queryPhoneBookFriend() })
        viewModel.contactList.observe(this, Observer { list ->
            adapter.setData(list?.map { ContactBean(contactResponse = it) })
        })
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The page is made before it is shown; the contacts are read once it is shown, which the
        // activity allows only with the contacts permission.
        if (isVisibleToUser && view != null && !loaded) {
            loaded = true
            viewModel.upLoadContacts(readContacts())
        }
    }

    private fun readContacts(): List<UpLoadContactRequest> {
        val phones = linkedMapOf<String, MutableList<String>>()
        context?.contentResolver?.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                arrayOf(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER),
                null, null, null)?.use {
            while (it.moveToNext()) {
                // Rows are grouped by display name in first-seen order, and null values become
                // empty strings. For example, two rows named A with numbers 1 and 2 give one
                // request, A with [1, 2].
                phones.getOrPut(it.getString(0) ?: "") { mutableListOf() }.add(it.getString(1) ?: "")
            }
        }
        return phones.map { UpLoadContactRequest(it.key, it.value) }
    }
}
