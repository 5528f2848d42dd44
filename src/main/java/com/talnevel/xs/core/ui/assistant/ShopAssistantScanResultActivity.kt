/*
 * Shows the result screen for adding an assistant by scan, setting only its title and layout.
 */
package com.talnevel.xs.core.ui.assistant

import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity

/**
 * @description 扫码添加结果页面
 * */
class ShopAssistantScanResultActivity : UenBaseActivity() {

    override fun initView() {

        setTitleText("添加店员")

    }

    override fun bindLayout(): Int {
        return R.layout.activity_shop_assistant_scan_result
    }


}
