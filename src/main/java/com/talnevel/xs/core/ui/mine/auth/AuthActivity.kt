/*
 * Runs a five-step verification flow inside one container by hiding the current fragment and
 * adding or showing the next one. The starting step comes from the launch intent. After that, the
 * activity follows each step value published by AuthViewModel's authStep. Every step change
 * updates the title and three progress indicators, which group steps 1–2, 3–4 and 5. Back
 * navigation walks one step back at a time from step 4 to step 1, and asks for confirmation before
 * leaving on steps 1 and 5.
 */
package com.talnevel.xs.core.ui.mine.auth

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProvider
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.utils.KLog
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.widget.dialog.CommonDialog

/**
 * 实名认证
 */
class AuthActivity : UenBaseActivity() {

    /**
     * These step numbers are shared by the intent extra, the view model value and the back
     * handling; any other value selects no fragment.
     */
    companion object {
        const val TAG = "AuthActivity"
        const val FRAGMENT_AUTH1 = 1
        const val FRAGMENT_AUTH2 = 2
        const val FRAGMENT_AUTH3 = 3
        const val FRAGMENT_AUTH4 = 4
        const val FRAGMENT_AUTH5 = 5
        const val KEY_AUTH_STATE = "auth_state"
    }

    //ViewModel
    private lateinit var viewModel: AuthViewModel

    //current showing fragment
    private var mFragment: Fragment? = null

    private var sysBack = false    //是否点击系统返回键

    //各认证Fragment
    private var fragment1: AuthFragment1? = AuthFragment1()
    /**
     * All five fragments are built with the activity and kept for its lifetime, so the !! in
     * selectFragment and onBackPressed does not fail and revisiting a step reuses the same
     * instance.
     */
    private var fragment2: AuthFragment2? = AuthFragment2()
    private var fragment3: AuthFragment3? = AuthFragment3()
    private var fragment4: AuthFragment4? = AuthFragment4()
    private var fragment5: AuthFragment5? = AuthFragment5()

    private var isCleaningBackTask = false     //清理回退栈标识
    /**
     * This decides what onBackPressed does. Both selectFragment and onBackPressed update it.
     */
    private var mCurrentFragment = FRAGMENT_AUTH1  //默认当前Fragment

    override fun bindLayout(): Int {
        return R.layout.activity_auth
    }

    override fun initView() {
        val intent = intent
        if (intent != null) {
            // A missing extra falls back to step 1.
            mCurrentFragment = intent.getIntExtra(KEY_AUTH_STATE, FRAGMENT_AUTH1)
        }

        selectTab(mCurrentFragment)

        selectFragment(mCurrentFragment, null)

        viewModel = ViewModelProvider(this,
                ViewModelProvider.AndroidViewModelFactory(application)).get(AuthViewModel::class.java)

        // A null value becomes 0. Step 0 keeps the title, clears all indicators and shows no
        // fragment, but it sets mCurrentFragment to 0, so back then does nothing.
        viewModel.authStep.observe(this, Observer {
            selectTab(it ?: 0)
            selectFragment(it ?: 0, null)
        })
    }

    //Tab
    private fun selectTab(fragmentId: Int) {
        // The checks run from the highest threshold down. For example, step 4 fails the step-5
        // check, passes the step-3 check and gets the card-binding title.
        when {
            fragmentId >= FRAGMENT_AUTH5 -> {
                setTitleText("人脸识别")
            }
            fragmentId >= FRAGMENT_AUTH3 -> {
                setTitleText("绑卡认证")
            }
            fragmentId >= FRAGMENT_AUTH1 -> {
                setTitleText("个人信息")
            }
        }

        // Indicators are cumulative. Step 4 selects the first two dots and labels but not the
        // third.
        findViewById<View>(R.id.dot_licence).isSelected = fragmentId >= FRAGMENT_AUTH1
        findViewById<View>(R.id.dot_personal).isSelected = fragmentId >= FRAGMENT_AUTH3
        findViewById<View>(R.id.dot_identify).isSelected = fragmentId >= FRAGMENT_AUTH5

        findViewById<TextView>(R.id.tv_licence).isSelected = fragmentId >= FRAGMENT_AUTH1
        findViewById<TextView>(R.id.tv_personal).isSelected = fragmentId >= FRAGMENT_AUTH3
        findViewById<TextView>(R.id.tv_identify).isSelected = fragmentId >= FRAGMENT_AUTH5

        // A value of 999 closes the screen; selectFragment then matches nothing for it.
        if (fragmentId == 999) finish()
    }

    private fun getFragment(fragmentId: Int): Fragment? {
        val fragment = when (fragmentId) {
            FRAGMENT_AUTH1 -> fragment1 ?: AuthFragment1()
            FRAGMENT_AUTH2 -> fragment2 ?: AuthFragment2()
            FRAGMENT_AUTH3 -> fragment3 ?: AuthFragment3()
            FRAGMENT_AUTH4 -> fragment4 ?: AuthFragment4()
            FRAGMENT_AUTH5 -> fragment5 ?: AuthFragment5()
            else -> null
        }
        return fragment
    }

    /**
     * The step is stored even when no fragment matches it.
     */
    private fun selectFragment(fragmentId: Int, bundle: Bundle?) {
        mCurrentFragment = fragmentId

        when (fragmentId) {
            FRAGMENT_AUTH1 -> showFragment(fragment1!!, null)
            FRAGMENT_AUTH2 -> showFragment(fragment2!!, null)
            FRAGMENT_AUTH3 -> showFragment(fragment3!!, null)
            FRAGMENT_AUTH4 -> showFragment(fragment4!!, null)
            FRAGMENT_AUTH5 -> showFragment(fragment5!!, null)
        }
    }

    private fun showFragment(fragment: Fragment, bundle: Bundle?) {
        KLog.d(TAG, "showFragment $fragment")
        if (bundle != null) {
            fragment.arguments = bundle
        }
        // Re-selecting the visible fragment builds no transaction.
        if (mFragment != fragment) {
            val fragmentManager = supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            // The first visit adds the fragment; later visits only show it again, keeping its
            // existing view.
            if (!fragment.isAdded) { // 如果当前fragment未被添加，则添加到Fragment管理器中
                if (mFragment != null) {
                    transaction.hide(mFragment!!).add(R.id.flAuthContainer, fragment).commit()
                } else {
                    transaction.add(R.id.flAuthContainer, fragment).commit()
                }
            } else {
                // An already-added fragment means an earlier call here has set mFragment, so it is
                // non-null.
                transaction.hide(mFragment!!).show(fragment).commit()
            }
            mFragment = fragment
        }

        if (isCleaningBackTask) {
            isCleaningBackTask = false
        }
    }

    /**
     * The left button only closes the dialog. The right button, whose text comes from the dialog
     * layout, also finishes the activity.
     */
    fun showDialog() {
        CommonDialog(this).handle { dialog, view ->
                    val tvContent = view.findViewById<View>(R.id.common_dialog_content) as TextView
                    val tvBottomLeft = view.findViewById<View>(R.id.common_dialog_bottom_left) as TextView
                    val tvBottomRight = view.findViewById<View>(R.id.common_dialog_bottom_right) as TextView

                    tvContent.text = "确定要暂停实名认证吗！\n\n现在完成实名认证，即可使用支付收款等功能，建议您现在就完成实名认证哦~"
                    tvBottomLeft.text = "继续"

                    tvBottomLeft.click {
                        dialog.dismiss()
                    }
                    tvBottomRight.click {
                        dialog.dismiss()
                        finish()
                    }
                }.show()
    }

    override fun back(view: View) {
        onBackPressed()
    }

    override fun onBackPressed() {
        KLog.d(TAG, "onBackPressed ${supportFragmentManager?.backStackEntryCount}")
        sysBack = true

        // Only the move from step 3 to step 2 crosses an indicator group, so only that case
        // refreshes the tab. Moving from 2 to 1 or from 4 to 3 stays within the same group.
        when (mCurrentFragment) {
            FRAGMENT_AUTH1, FRAGMENT_AUTH5 -> {
                showDialog()
            }
            FRAGMENT_AUTH2 -> {
                mCurrentFragment = FRAGMENT_AUTH1
                showFragment(fragment1!!, null)
            }
            FRAGMENT_AUTH3 -> {
                mCurrentFragment = FRAGMENT_AUTH2
                selectTab(FRAGMENT_AUTH2)
                showFragment(fragment2!!, null)
            }
            FRAGMENT_AUTH4 -> {
                mCurrentFragment = FRAGMENT_AUTH3
                showFragment(fragment3!!, null)
            }
        }
    }

    /**
     * Consuming the back key on key-down routes it through onBackPressed once and stops default
     * handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                onBackPressed()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
