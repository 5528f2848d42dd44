/*
 * Shows a request screen with accept and refuse buttons. The activity itself is the click listener
 * for both, and onClick picks a branch by comparing the clicked view with each button.
 */
package com.talnevel.xs.core.ui.assistant

import android.view.View
import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import kotlinx.android.synthetic.main.activity_shop_assistant_add_scan.*

/**
 * @description 扫码添加请求页面
 * */
class ShopAssistantAddScanActivity : UenBaseActivity(), View.OnClickListener {

    override fun initView() {

        setTitleText("添加店员")

        initListener()

    }

    private fun initListener() {
        btn_accept.setOnClickListener(this)
        btn_refused.setOnClickListener(this)
    }

    override fun onClick(v: View?) {

        // The `when` matches v by equality against the synthetic button properties, so a null or
        // any other view matches no branch.
        when (v) {
            btn_accept -> {

            }
            btn_refused -> {

            }
        }

    }

    override fun bindLayout(): Int {
        return R.layout.activity_shop_assistant_add_scan
    }


}
