/*
 * The main screen switches between four fragments held in one array, matched by index to four tab
 * views. showPage hides every other fragment that is already added, then shows the chosen one or
 * adds it, and marks its tab as selected. initView and onNewIntent both call showPage and
 * openChat, so a new intent sent to a running instance can change the tab and open a chat. User
 * info is fetched at start and again on the "login_success" event.
 */
package com.talnevel.xs.core.ui

import android.arch.lifecycle.ViewModelProvider
import android.content.Intent
import android.support.v4.app.Fragment
import android.view.View
import android.widget.TextView
import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.ui.im.ConversationFragment
import com.talnevel.xs.core.ui.main.HomeFragment
import com.talnevel.xs.core.ui.main.HomeWebFragment
import com.talnevel.xs.core.ui.main.MineFragment
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.siliaonew.uis.activities.ChatlistActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 主界面：首页、商城、消息、我的，由 extra "page"(0-3) 选择；推送带 "userId" 时直接打开与该用户的聊天
 */
class MainCoreActivity : UenBaseActivity() {

    /**
     * The indexes 0-3 are page numbers and must match the order of tabs. Each fragment is created
     * once with the activity and reused on every switch.
     */
    private val fragments = arrayOf<Fragment>(HomeFragment(), HomeWebFragment(), ConversationFragment(), MineFragment())

    private val tabs by lazy {
        arrayOf<TextView>(findViewById(R.id.tv_tab_home), findViewById(R.id.tv_tab_web),
                findViewById(R.id.tv_tab_message), findViewById(R.id.tv_tab_mine))
    }

    private val viewModel by lazy {
        ViewModelProvider.AndroidViewModelFactory(application).create(MainViewModel::class.java)
    }

    override fun bindLayout(): Int = R.layout.activity_main_core

    override fun initView() {
        hideTitle()
        setSwipeBackEnable(false)
        viewModel.getUserInfo()
        tabs.forEachIndexed { page, tab -> tab.click { showPage(page) } }
        // A "page" extra outside 0-3 makes fragments[page] throw ArrayIndexOutOfBoundsException.
        showPage(intent.getIntExtra("page", 0))
        openChat(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        showPage(intent.getIntExtra("page", 0))
        openChat(intent)
    }

    private fun showPage(page: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        // A fragment is added on its first visit and only shown after that, so its view and state
        // last across tab switches.
        fragments.forEachIndexed { i, fragment -> if (i != page && fragment.isAdded) transaction.hide(fragment) }
        if (fragments[page].isAdded) transaction.show(fragments[page]) else transaction.add(R.id.fl_main_core, fragments[page])
        transaction.commit()
        tabs.forEachIndexed { i, tab -> tab.isSelected = i == page }
    }

    private fun openChat(intent: Intent) {
        // 0 is the default when the extra is missing, so no chat opens. Any other id is widened to
        // Long and passed as "destid".
        val userId = intent.getIntExtra("userId", 0)
        if (userId != 0) {
            startActivity(Intent(this, ChatlistActivity::class.java).putExtra("destid", userId.toLong()))
        }
    }

    /**
     * 实名认证等步骤完成后重新获取用户信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccess(event: String) {
        if (event == "login_success") viewModel.getUserInfo()
    }

    /**
     * H5页面可要求隐藏底部导航；可能在JS线程调用
     */
    fun hideNavigator(hide: Boolean) {
        runOnUiThread {
            findViewById<View>(R.id.ll_navigator).visibility = if (hide) View.GONE else View.VISIBLE
        }
    }
}
