/*
 * Lets the user search for other users by keyword and open a found user's profile, or start a QR
 * code scan. Pressing Enter in the input sends the trimmed text to the network service. The result
 * then switches between three views: the scan row, the result list and the empty view. Clearing
 * the input brings the scan row back. Scanning first checks for camera and storage permissions and
 * asks for them with request code 100 if they are missing.
 */
package com.talnevel.xs.siliaonew.uis.activities

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.talnevel.xs.R
import com.talnevel.xs.core.base.BaseAdapter
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.ui.code.ScanCodeActivity
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.showToast
import com.talnevel.xs.core.utils.ext.takeColor
import com.talnevel.xs.siliaonew.bean.SearchUserRequest
import com.talnevel.xs.siliaonew.entities.ImFriendEntivity
import com.talnevel.xs.siliaonew.nets.PGService
import com.talnevel.zxing.client.android.ScanConfig
import com.yuyh.library.nets.callbacks.AbsAPICallback
import com.yuyh.library.nets.exceptions.ApiException
import com.yuyh.library.utils.GlideUtils
import kotlinx.android.synthetic.main.activity_add_friend_layout.*
import org.jetbrains.anko.startActivity
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class AddFriendActivity : UenBaseActivity() {


    override fun bindLayout(): Int {
        return R.layout.activity_add_friend_layout
    }

    override fun stopAnim(): Boolean {
        return true
    }

    /**
     * Set only in initRecyclerView, which initView calls, so a search result written in onNext
     * needs initView to have run first.
     */
    private lateinit var adapter: BaseAdapter<ImFriendEntivity>

    override fun initView() {
        this.overridePendingTransition(0, 0) //取消动画
        hideTitle()
        initRecyclerView()
        et_input.setOnKeyListener(onKeyListener)
        et_input.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Typing does not start a search, since only Enter does. Blank text such as "   "
                // hides both the list and the empty view and shows the scan row again.
                if (s == null || s.isNullOrBlank()) {
                    rl_scan.visibility = View.VISIBLE
                    rv_list.visibility = View.GONE
                    empty.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
        })
        rl_scan.click {
            scan()
        }
        tv_cancel.click {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the keyboard opens again after coming back from the profile or
        // the scanner.
        openSoftInputFromWindow(et_input)
    }

    /**
     * Acting only on ACTION_DOWN means one Enter press sends one query, not two. Returning false
     * leaves the key event unconsumed, so the EditText still receives it.
     */
    val onKeyListener = View.OnKeyListener { v, keyCode, event ->
        if ((keyCode == KeyEvent.KEYCODE_ENTER) && event.action == KeyEvent.ACTION_DOWN) {
            //处理事件
            var keyWord = et_input.text.toString().trim()
            // The text is trimmed first, so "  " shows this toast and sends no query.
            if (keyWord.isNullOrBlank()) showToast("搜索内容不能为空")
            else {
                queryUser(keyWord)
            }
        }
        return@OnKeyListener false
    }

    private fun initRecyclerView() {
        rv_list.layoutManager = LinearLayoutManager(this)
        adapter = object : BaseAdapter<ImFriendEntivity>() {
            override fun onBindViewHolderImpl(holder: BaseAdapter.BaseViewHolder, position: Int, t: ImFriendEntivity) {
                GlideUtils.loadHeadCircularImage(this@AddFriendActivity, t.headUrl, holder.getView(R.id.image) as ImageView?)
                (holder.getView(R.id.nick) as TextView?)?.text = t.nickName
                (holder.getView(R.id.sign) as TextView?)?.text = t.mobile
                // The receiving FriendInfoActivity reads the extras type 0, uid and from 3. It
                // defines what these values mean.
                holder.itemView.click {
                    val bundle = Bundle()
                    bundle.putInt("type", 0)
                    val userId: Long = t.userId
                    bundle.putLong("uid", userId)
                    bundle.putInt("from", 3)
                    startActivity(Intent(this@AddFriendActivity, FriendInfoActivity::class.java).putExtras(bundle))
                }
            }

            override fun getLayoutId(viewType: Int): Int {
                return R.layout.item_search_friend
            }
        }
        rv_list.adapter = adapter
    }

    //查询用户
    fun queryUser(str: String) {
        // The loading indicator shown here is closed in both onNext and onResultError, so each
        // outcome hides it.
        showLoading()
        PGService
                .getInstance()
                .queryUser(SearchUserRequest(str))
                .subscribe(object : AbsAPICallback<List<ImFriendEntivity>>() {
                    override fun onNext(t: List<ImFriendEntivity>?) {
                        closeLoading()
                        // A null result leaves all three views as they were. An empty list shows
                        // only the empty view. A non-empty list hides the scan row and replaces
                        // the adapter data.
                        t?.let {
                            if (t.isEmpty()) {
                                rv_list.visibility = View.GONE
                                rl_scan.visibility = View.GONE
                                empty.visibility = View.VISIBLE
                            } else {
                                rv_list.visibility = View.VISIBLE
                                rl_scan.visibility = View.GONE
                                empty.visibility = View.GONE
                                adapter.setData(t)
                            }
                        }
                    }

                    // On error only the loading indicator closes. The views keep their earlier
                    // state and no message is shown.
                    override fun onResultError(ex: ApiException?) {
                        closeLoading()
                    }
                })
    }

    /**
     * Once the permissions are granted, EasyPermissions calls scan again through this annotation.
     * That happens only if 100 matches the request code passed to requestPermissions below.
     */
    @AfterPermissionGranted(100)
    private fun scan() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The scanner receives its settings as the "scan_config" extra. The corner, mask and
            // result colors all use the same color resource.
            startActivity<ScanCodeActivity>("scan_config" to ScanConfig.Builder()
                    .setScanType(ScanConfig.ScanType.QR_CODE)
                    .setCornerColor(takeColor(R.color.c00c0c0c0))
                    .setMaskColor(takeColor(R.color.c00c0c0c0))
                    .setResultColor(takeColor(R.color.c00c0c0c0))
                    .setPlayBeep(true)
                    .setPromptText("")
                    .build())
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera_storage), 100, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    override fun onPause() {
        this.overridePendingTransition(0, 0) //取消动画
        super.onPause()
    }

    /**
     * EditText获取焦点并显示软键盘
     */
    fun openSoftInputFromWindow(editText: EditText) {
        val flag = editText.requestFocus()
        // The keyboard is shown only if the field actually took focus. SHOW_IMPLICIT marks the
        // request as not made directly by the user.
        if (flag) {
            val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}
