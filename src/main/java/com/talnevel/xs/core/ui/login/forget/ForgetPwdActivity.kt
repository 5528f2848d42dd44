/*
 * Hosts a two-step password-reset flow in one container and shares a ForgetPwdViewModel with its
 * fragments through the activity scope. initView fills that view model with the phone and code
 * from the intent extras, shows the first fragment, and may jump straight to the second. The back
 * key and the back button both let the second fragment clear its focus first. The view model's
 * countdown is stopped only when the activity is finally destroyed.
 */
package com.talnevel.xs.core.ui.login.forget

import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProvider.AndroidViewModelFactory
import android.view.KeyEvent
import android.view.View
import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity

class ForgetPwdActivity : UenBaseActivity() {
    private lateinit var viewModel: ForgetPwdViewModel
    private val fragment1 = ForgetPwdFragment1()
    private val fragment2 = ForgetPwdFragment2()

    override fun bindLayout(): Int {
        return R.layout.activity_forget_pwd
    }

    override fun initView() {
        this.viewModel = ViewModelProvider(
            this,
            AndroidViewModelFactory(this.application)
        ).get(ForgetPwdViewModel::class.java)
        viewModel.phone.value = this.intent?.extras?.getString("phone")
        supportFragmentManager.beginTransaction().replace(R.id.fl_container_forget_pwd, this.fragment1).addToBackStack(null).commit()
        viewModel.phone.value = this.intent?.extras?.getString("phone")
        viewModel.verCode.value = this.intent?.extras?.getString("INTENT_CODE_KEY")

        val firstPage = this.intent?.extras?.getString("INTENT_FIRST_PHONE_PAGE_KEY")
        val cd = viewModel.verCode.value.toString()
        // Only a "02" page flag with a six-character code skips step one. A missing code becomes
        // the string "null", whose length is 4, so the flow stays on step one.
        if (firstPage == "02" && cd.length == 6){
            toPwd2()
        }

    }

    private fun toPwd2(){
        //页面切换禁止滑动
        this.setSwipeBackEnable(false)
        supportFragmentManager.beginTransaction().replace(R.id.fl_container_forget_pwd, this.fragment2).addToBackStack(null).commit()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The countdown belongs to the activity-scoped view model, so it is stopped when the
        // activity goes away for good, and kept across configuration changes.
        if (!isChangingConfigurations) {
            viewModel.stopSignInCountdown()
        }
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is always consumed. If the second fragment clears its focus, nothing else happens;
        // otherwise the whole activity closes instead of popping the fragment back stack.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fragment2.clearFocusAll()) {
                true
            } else {
                finish()
                true
            }
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun back(view: View) {
        if (!fragment2.clearFocusAll()) {
            super.back(view)
        }
    }
}
