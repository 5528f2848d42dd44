/*
 * Screen for editing the nickname: it loads the stored name into a filtered text field and, when
 * the right title button is tapped, sends the trimmed text through
 * UserInfoViewModel.updateUserInfo. AppConfig.nickName is overwritten and the screen closed only
 * once that call reports success.
 */
package com.talnevel.xs.core.ui.mine.userinfo

import android.arch.lifecycle.ViewModelProvider
import android.text.InputFilter
import android.text.Spanned

import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.config.AppConfig
import com.talnevel.xs.core.utils.ext.takeColor
import com.talnevel.xs.core.widget.ClearEditText

import java.util.regex.Pattern

/**
 * 修改昵称
 */
class ChangeUserNameActivity : UenBaseActivity() {

    private lateinit var viewModel: UserInfoViewModel

    override fun bindLayout(): Int {
        return R.layout.activity_change_user_name
    }

    override fun initView() {
        setTitleText("昵称")
        setRightTitleText("保存")
        setRightTitleColor(takeColor(R.color.cDE252B))

        viewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application)).get(UserInfoViewModel::class.java)

        val clearEditText = findViewById<ClearEditText>(R.id.et_change_user_name)
        // Filters run in array order, so the 16-character cap trims the input first and the
        // pattern check sees only what is left.
        clearEditText.filters =  arrayOf(InputFilter.LengthFilter(16),object :InputFilter{
            override fun filter(source: CharSequence?, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence {
                // Each inserted chunk is kept or dropped whole: pasting "ab1" passes, while "ab 1"
                // fails on the space and inserts nothing. Deletions have an empty source, which
                // returns empty and so still delete.
                val p = Pattern.compile("[0-9|a-zA-Z|\u4e00-\u9fa5]+")
                val m = p.matcher(source.toString())
                if (!m.matches()) {
                    return ""
                }
                return source.toString()
            }

        })
        findViewById<ClearEditText>(R.id.et_change_user_name).setText(AppConfig.nickName)

        setRightClick {
            val trim = findViewById<ClearEditText>(R.id.et_change_user_name).text.toString().trim()
            viewModel.updateUserInfo(trim) { AppConfig.nickName = trim;finish() }
        }
    }

}
