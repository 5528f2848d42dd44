/*
 * Screen for editing the email address: the field starts with AppConfig.email, and the commit
 * button is enabled only while the field is non-blank. A tap checks the trimmed text with
 * VerifyUtils.checkEmail before calling UserInfoViewModel.updateProfile. On success the stored
 * email is replaced and the screen closes; an invalid address shows an inline message instead.
 */
package com.talnevel.xs.core.ui.mine.userinfo

import android.arch.lifecycle.ViewModelProvider
import android.text.Editable
import android.widget.Button
import android.widget.TextView

import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.config.AppConfig
import com.talnevel.xs.core.interface_.CommonTextWatcher
import com.talnevel.xs.core.utils.VerifyUtils
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.hideKeyboard
import com.talnevel.xs.core.utils.ext.showToast
import com.talnevel.xs.core.widget.ClearEditText
import com.yuyh.library.view.CustomToast

/**
 * 修改邮箱
 */
class EmailActivity : UenBaseActivity() {

    private lateinit var viewModel: UserInfoViewModel

    override fun bindLayout(): Int {
        return R.layout.activity_email
    }

    override fun initView() {
        setTitleText("邮箱")
        viewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application)).get(UserInfoViewModel::class.java)

        findViewById<ClearEditText>(R.id.et_change_user_email).addTextChangedListener(object : CommonTextWatcher {
            override fun afterTextChanged(s: Editable?) {
                findViewById<Button>(R.id.btnCommit).isEnabled = !s.toString().isBlank()
                findViewById<TextView>(R.id.tvToast).setText("")
            }
        })
        // The listener is attached before this setText, so prefilling with a non-blank stored
        // email already enables the button.
        val email =  AppConfig.email
        findViewById<ClearEditText>(R.id.et_change_user_email).setText(email)

        findViewById<Button>(R.id.btnCommit).click {
            val email = findViewById<ClearEditText>(R.id.et_change_user_email).text.toString().trim()

            if (!VerifyUtils.checkEmail(email)) {
                findViewById<TextView>(R.id.tvToast).setText("输入错误")
                return@click
            }

            findViewById<Button>(R.id.btnCommit).hideKeyboard()

            viewModel.updateProfile(email) {
                // AppConfig.email still holds the old value here because it is replaced below, so
                // a previously set email gives the "changed" toast and an empty one gives the
                // "saved" toast.
                if(!AppConfig.email.isBlank()){
                    showToast("修改成功", CustomToast.SUCCESS)
                }else{
                    showToast("保存成功", CustomToast.SUCCESS)
                }
                AppConfig.email = email
                finish()
            }
        }
    }

}
