/*
 * Shows a chat group's announcement and lets an admin edit and publish it. initView reads the
 * notice and its creator details from the intent extras, then picks a mode. Non-admins get
 * read-only text. An admin starts in read-only mode with an edit button, or goes straight to
 * editing when there is no notice. While editing, a text watcher compares the input with the
 * original text to decide whether publishing is possible. Publishing goes through a confirmation
 * dialog to the view model, which then returns RESULT_OK. Leaving while editing asks for
 * confirmation first.
 */
package com.talnevel.xs.siliaonew.uis.activities.groupmgr

import android.app.Activity
import android.arch.lifecycle.ViewModelProvider
import android.text.Editable
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.interface_.CommonTextWatcher
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.showImage
import com.talnevel.xs.core.utils.ext.showKeyboard
import com.talnevel.xs.core.widget.dialog.CommonDialog
import kotlinx.android.synthetic.main.activity_chat_group_announcement_layout.*

class ChatGroupAnnouncementActivity : UenBaseActivity() {

    // Nullable because it is read through a possibly null intent and extras chain; the checks
    // compare with true so that null counts as not admin.
    private var isAdmin: Boolean? = false
    // True means read-only; false means editing, which makes back navigation ask for confirmation.
    private var isShowMode: Boolean? = true
    // The announcement text as received; the watcher compares the edited text with it to detect
    // changes.
    var groupAnnouncementInfo: String? = ""
    var groupId: String = ""

    lateinit var viewModel: ChatGroupSettingViewModel
    override fun bindLayout(): Int {

        return R.layout.activity_chat_group_announcement_layout
    }

    // If the text equals the original, the button is dimmed, disabled and swipe-back is allowed.
    // Otherwise it is enabled, swipe-back is blocked so edits are not swiped away, and a click
    // opens the publish dialog. For example, with "abc" as the original, typing "abcd" enables the
    // button, and deleting back to "abc" disables it again.
    private val myTextWatcher = object : CommonTextWatcher {
        override fun afterTextChanged(p0: Editable?) {
            if (p0.toString() == groupAnnouncementInfo) {
                tvRightBtn.setTextColor(resources.getColor(R.color.c4ADE252B))
                tvRightBtn.isEnabled = false
                tvRightBtn.text = "编辑"
                setSwipeBackEnable(true)
                tvRightBtn.click {
                }
            } else {
                tvRightBtn.setTextColor(resources.getColor(R.color.cDE252B))
                tvRightBtn.isEnabled = true
                tvRightBtn.text = "完成"
                setSwipeBackEnable(false)

                tvRightBtn.click {
                    showExitConfirmDialog()
                }
            }

        }

    }

    override fun initView() {
        viewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application)).get(ChatGroupSettingViewModel::class.java)
        hideTitle()

        isAdmin = intent?.extras?.getBoolean("isAdmin", false)
        // Calling toString on a null extra gives the text "null", unlike the announcement's
        // fallback below; the same holds for the creator fields.
        groupId = intent?.extras?.getString("groupId").toString()
        // A missing extra becomes empty text here, so the isNullOrEmpty check below treats it as
        // no notice.
        groupAnnouncementInfo = intent?.extras?.getString("noticeContent") ?: ""
        val noticeCreateName = intent?.extras?.getString("noticeCreaterName").toString()
        val noticeCreateTime = intent?.extras?.getString("noticeCreateTime").toString()
        val noticeCreateHeadUrl = intent?.extras?.getString("noticeCreaterHeadUrl").toString()

        iv_head.showImage(noticeCreateHeadUrl)
        tv_name.text = noticeCreateName
        tvUpdateTime.text = noticeCreateTime

        // An admin with an empty notice lands directly in edit mode, with the header hidden and
        // the done button disabled until something is typed.
        if (isAdmin == true){
            if (groupAnnouncementInfo.isNullOrEmpty()){
                isShowMode = false
                llNoticeHeader.visibility = View.GONE
            }

            if (isShowMode == false){
                tvRightBtn.visibility = View.VISIBLE
                tvRightBtn.setTextColor(resources.getColor(R.color.c4ADE252B))
                tvRightBtn.text = "完成"
                tvRightBtn.isEnabled = false
            }else{
                // justShowMode hides tvRightBtn, so it must run before the button is made visible
                // again for the admin.
                justShowMode()
                tvRightBtn.visibility = View.VISIBLE
                tvRightBtn.text = "编辑"
                tvRightBtn.setTextColor(resources.getColor(R.color.cDE252B))
                tvRightBtn.isEnabled = true

                // Switching isShowMode here is what later makes back navigation show the exit
                // dialog.
                tvRightBtn.click {
                    isShowMode = false
                    justEditMode()
                }
            }
        }else{
            tvRightBtn.visibility = View.GONE
            justShowMode()
        }

        // The text is set before the listener is attached, so filling in the initial text does not
        // trigger the watcher.
        etAnnouncementInfo.setText(groupAnnouncementInfo)
        etAnnouncementInfo.addTextChangedListener(myTextWatcher)


    }

    private fun justShowMode(){
        tvRightBtn.visibility = View.GONE
        etAnnouncementInfo.visibility = View.GONE
        tvAnnouncementInfo.visibility = View.VISIBLE
        tvAnnouncementInfo.text = groupAnnouncementInfo
    }

    private fun justEditMode(){
        etAnnouncementInfo.visibility = View.VISIBLE
        tvAnnouncementInfo.visibility = View.GONE
        tvRightBtn.visibility = View.VISIBLE

        // Starts with the dimmed colour; the watcher brightens it and attaches the publish action
        // once the text differs.
        tvRightBtn.setTextColor(resources.getColor(R.color.c4ADE252B))
        tvRightBtn.isClickable = true

        tvRightBtn.click {

        }


        // The 200 ms delay lets the newly visible field settle before the cursor is moved to the
        // end and the keyboard is shown.
        etAnnouncementInfo.postDelayed({
            etAnnouncementInfo.setSelection(etAnnouncementInfo.text.length)
            etAnnouncementInfo.showKeyboard()
        }, 200)
    }



    /**
     * 发布公告确认提示
     */
    fun showExitConfirmDialog() {
        CommonDialog(this, R.style.UenCommonDialog, R.layout.base_common_dialog, false).handle { dialog, view ->
            view.findViewById<TextView>(R.id.tvMessageDialog).text = "该公告会通知全部群成员，\n是否发布？"
            view.findViewById<TextView>(R.id.tvCancelDialog).click {
                dialog.dismiss()
            }
            view.findViewById<TextView>(R.id.tvConfirmDialog).text = "发布"
            view.findViewById<TextView>(R.id.tvConfirmDialog).click {
                dialog.dismiss()  //编辑群公告

                // Sends the field's current text. The completion callback marks the result OK and
                // leaves through the parameterless back(), not the overridden back(view).
                viewModel.editGroupNotice(groupId,etAnnouncementInfo.text.toString()){
                    setResult(Activity.RESULT_OK)
                    back()
                }


            }

        }.show()
    }

    // Admins who are editing get the exit confirmation; everyone else leaves immediately via the
    // base back().
    override fun onBackPressed() {
        if (isAdmin == true) {
            if (isShowMode == false) {
                showExitPageDialog()
            } else {
                super.back()
            }
        } else {
            super.back()
        }
    }

    override fun back(view: View) {
        if (isAdmin == true) {
            if (isShowMode == false) {
                showExitPageDialog()
            } else {
                super.back()
            }
        } else {
            super.back()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is consumed here and sent through onBackPressed, so the editing check
        // cannot be bypassed.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * 退出页面提示
     */
    private fun showExitPageDialog() {
        CommonDialog(this, R.style.UenCommonDialog, R.layout.base_common_dialog, false).handle { dialog, view ->
            view.findViewById<TextView>(R.id.tvMessageDialog).text = "退出本次编辑？"
            view.findViewById<TextView>(R.id.tvCancelDialog).click {
                dialog.dismiss()
            }
            view.findViewById<TextView>(R.id.tvConfirmDialog).click {
                dialog.dismiss()
                // Calls the parameterless base back(), so confirming does not lead back into this
                // dialog.
                back()
            }
        }.show()
    }

    companion object{
        //请求码
        const val INTENT_GROUP_ID_CODE = 2015

    }
}
