/*
 * Lets the user pick friends in an embedded FriendFragment, name the new group in a dialog and
 * send a create-group request. initView wires the complete button and looks up the fragment, so it
 * must run before createGroup. On confirm, createGroup reads the selected entries from the
 * fragment's list, joins their ids, and calls PGService. The screen closes only when the request
 * succeeds. count sets the complete button's label and enabled state from a selection count passed
 * in from outside this class.
 */
package com.talnevel.xs.siliaonew.uis.activities

import android.widget.EditText
import android.widget.TextView
import com.talnevel.xs.R
import com.talnevel.xs.core.base.BaseAdapter
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.showToast
import com.talnevel.xs.core.widget.dialog.CommonDialog
import com.talnevel.xs.core.bean.CreateGroupRequest
import com.talnevel.xs.core.bean.CreateGroupResponse
import com.talnevel.xs.siliaonew.entities.ImFriendEntivity
import com.talnevel.xs.siliaonew.nets.PGService
import com.talnevel.xs.siliaonew.uis.fragments.FriendFragment
import com.talnevel.xs.siliaonew.uis.widgets.sidebar.CharacterParserUtil
import com.talnevel.xs.siliaonew.uis.widgets.sidebar.CharactorComparator
import com.talnevel.xs.siliaonew.uis.widgets.sidebar.CountrySortModel
import com.talnevel.xs.siliaonew.uis.widgets.sidebar.GetCountryNameSort
import com.yuyh.library.nets.callbacks.AbsAPICallback
import com.yuyh.library.nets.exceptions.ApiException
import kotlinx.android.synthetic.main.activity_add_to_group_layout.*

class AddToGroupActivity: UenBaseActivity() {

    private var adapter: BaseAdapter<CountrySortModel>? = null
    private var userId = ""
    private val mFriends = ArrayList<CountrySortModel>()
    private var imFriendEntivities = mutableListOf<ImFriendEntivity>()

    private val charactorComparator = CharactorComparator()
    private val characterParserUtil = CharacterParserUtil()
    private val countryChangeUtil = GetCountryNameSort()

    // Assigned in initView from the layout's fragment container; reading it before initView runs
    // throws.
    private lateinit var
            friendFragment : FriendFragment

    override fun initView() {

        setTitleText("选择联系人")

        btn_complete.click {
            createGroup()
        }
        // The cast assumes the container holds a FriendFragment; a missing or different fragment
        // makes this line throw as the screen starts.
        friendFragment = supportFragmentManager.findFragmentById(R.id.create_group_friend_frag) as FriendFragment
    }

    private fun createGroup() {
        CommonDialog(this@AddToGroupActivity, R.style.UenCommonDialog, R.layout.dialog_create_group)
                .handle { dialog, view ->
                    val nameEdit = view.findViewById<EditText>(R.id.etName)
                    val cancel = view.findViewById<TextView>(R.id.cancel)
                    val confirm = view.findViewById<TextView>(R.id.confirm)
                    cancel.click {
                        dialog.dismiss()
                    }
                    confirm.click {
                        // The dialog closes before the name is checked, so a blank name shows the
                        // toast and the user must tap complete again to reopen it.
                        dialog.dismiss()
                        // isBlank also rejects names made only of whitespace.
                        if (nameEdit.text.toString().isBlank()) {
                            showToast("请输入群名")
                            return@click
                        }

                        // comma-separated ids of the selected friends
                        val friendBuilder = StringBuilder()
                        friendFragment.mFriends.forEach {
                            if (it.isSelecte) {
                                // Every id gets a trailing comma: selected ids "3" and "7" give
                                // "3,7,", and no selection gives an empty string.
                                friendBuilder.append(it.userId + ",")
                            }
                        }

                        // Each callback below calls closeLoading, so the spinner is cleared on
                        // both success and error.
                        showLoading()
                        PGService.getInstance().createGroup(CreateGroupRequest(ids = friendBuilder.toString(), name = nameEdit.text.toString()))
                                .subscribe(object : AbsAPICallback<CreateGroupResponse>() {
                                    override fun onResultError(ex: ApiException) {
                                        closeLoading()
                                        showToast(ex.toString())
                                    }

                                    override fun onNext(t: CreateGroupResponse) {
                                        closeLoading()
                                        // Only success leaves the screen; on error the toast shows
                                        // the exception text and the user stays here.
                                        finish()
                                    }
                                })
                    }
                }.show()
    }

    // The button needs at least two: amount 1 shows "完成（1）" and stays disabled, while amount 2
    // enables it.
    fun count(amount: Int) {
        btn_complete.text = "完成（$amount）"
        btn_complete.isEnabled = amount >= 2
    }

    override fun bindLayout(): Int {
        return R.layout.activity_add_to_group_layout
    }

}
