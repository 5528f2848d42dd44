/*
 * Edits one text value for a chat group: either the group's name or my nickname in it, chosen by a
 * show-type string from the intent extras. initView reads the extras, sets the title, tip, hint
 * and prefilled text, and ties the commit button's enabled state to non-empty input. Commit opens
 * a confirmation dialog. Its OK button calls the view-model update that matches the show type, and
 * that call's callback sets RESULT_OK and finishes.
 */
package com.talnevel.xs.siliaonew.uis.activities.groupmgr

import android.app.Activity
import android.arch.lifecycle.ViewModelProvider
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.TextView

import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.showKeyboard
import com.talnevel.xs.core.widget.dialog.CommonDialog
import kotlinx.android.synthetic.main.activity_chat_group_name_and_nick_name_layout.*

/**
 * 群聊名称和我在群聊的昵称的统一修改Activity
 */
class ChatGroupNameAndNickNameActivity : UenBaseActivity() {

    //群聊名称
    private var groupChatName: String = ""
    //我在群聊的昵称
    private var nickNameInGroup: String = ""
    //展示类型
    var showType: String = SHOWTYPE_GROUPNAME

    // Callers put the group id, the current name or nickname, and the show type under these keys;
    // the show type must equal one of the two SHOWTYPE_ values.
    companion object {
        var SHOW_TYPE_CODE_FOR_NICK_NAME = 2013

        var SHOW_TYPE_CODE_FOR_GROUP_NAME = 2014

        var GROUP_NAME_KEY = "GROUP_NAME_KEY"

        var NICK_NAME_KEY = "NICK_NAME_KEY"

        var GROUP_ID_KEY = "GROUP_ID_KEY"

        var SHOWTYPE_KEY = "SHOWTYPE_KEY"

        var SHOWTYPE_GROUPNAME = "SHOWTYPE_GROUPNAME"

        var SHOWTYPE_NICKNAME = "SHOWTYPE_NICKNAME"
    }

    override fun initView() {
        // The group id goes into the view model's groupId LiveData, and both update calls later
        // read it from there.
        viewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(this.application))[ChatGroupSettingViewModel::class.java]

        // With no show-type extra the default SHOWTYPE_GROUPNAME stays. An unrecognised value
        // matches neither branch, so the labels stay as laid out and OK sends nothing.
        intent?.extras?.getString(SHOWTYPE_KEY)?.let { showType = it }

        intent?.extras?.getString(GROUP_ID_KEY)?.let { viewModel.groupId.value = it }

        intent?.extras?.getString(GROUP_NAME_KEY)?.let { groupChatName = it }

        intent?.extras?.getString(NICK_NAME_KEY)?.let { nickNameInGroup = it }

        if (showType == SHOWTYPE_GROUPNAME) {
            setTitleText("修改群聊名称")
            tvGroupNickNameTips.text = "修改群聊名称后，将通知全部成员"
            iv_head.setImageResource(R.drawable.icon_group_chat_name)
            cetNickName.hint = "请输入群聊名称"
            cetNickName.setText(groupChatName)
        } else if (showType == SHOWTYPE_NICKNAME) {
            setTitleText("我在群聊昵称")
            tvGroupNickNameTips.text = "昵称修改后，此群内成员都可看见。"
            iv_head.setImageResource(R.drawable.icon_group_chat_name)
            cetNickName.hint = "请输入我在群聊昵称"
            cetNickName.setText(nickNameInGroup)
        }

        // The watcher is added after setText, so prefilling does not trigger it; the button's
        // first state comes from the layout until the user edits.
        cetNickName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Clearing all text disables the button, and typing one character enables it
                // again.
                findViewById<Button>(R.id.btnCommit).isEnabled = !(cetNickName.text.isNullOrEmpty())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })

        cetNickName.showKeyboard()

        findViewById<Button>(R.id.btnCommit).click {
            showConfirmDialog()
        }
    }

    // Assigned in initView; the dialog's OK handler relies on that having run first.
    private lateinit var viewModel: ChatGroupSettingViewModel

    private fun showConfirmDialog() {
        CommonDialog(this, R.style.UenCommonDialog, R.layout.base_common_dialog, false).handle { dialog, view ->
            view.apply {
                findViewById<TextView>(R.id.tv_content).text = "确定修改吗？"
                findViewById<TextView>(R.id.tv_cancle).apply {
                    click {
                        dialog.dismiss()
                    }
                }

                findViewById<TextView>(R.id.tv_ok).apply {
                    click {
                        dialog.dismiss()
                        // The update runs only after the dialog is dismissed. The trailing lambda
                        // is the only place that sets the result and closes the screen.
                        if (showType == SHOWTYPE_GROUPNAME) {
                            viewModel.updateGroup(viewModel.groupId?.value.toString(), cetNickName.text.toString()) {
                                setResult(Activity.RESULT_OK)
                                finish()
                            }
                        } else if (showType == SHOWTYPE_NICKNAME) {
                            viewModel.updateGroupMemberMark(viewModel.groupId?.value.toString(), cetNickName.text.toString()) {
                                setResult(Activity.RESULT_OK)
                                finish()
                            }
                        }
                    }
                }
            }
        }.show()
    }

    // The base class inflates this layout.
    override fun bindLayout(): Int = R.layout.activity_chat_group_name_and_nick_name_layout

}
