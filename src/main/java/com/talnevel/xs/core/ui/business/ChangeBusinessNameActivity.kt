/*
 * Lets the merchant edit the shop name, prefilled from AppConfig.shopName. On save the trimmed
 * text must be non-blank and must come back unchanged from VerifyUtils.stringFilter; otherwise a
 * toast is shown and no request is made. A valid name is sent through
 * codeViewModel.modifyMerchantInfo, whose callback stores it in AppConfig and closes the screen.
 */
package com.talnevel.xs.core.ui.business

import android.arch.lifecycle.ViewModelProvider
import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.bean.ModifyMerchantInfoRequest
import com.talnevel.xs.core.config.AppConfig
import com.talnevel.xs.core.ui.code.CodeViewModel
import com.talnevel.xs.core.ui.mine.userinfo.UserInfoViewModel
import com.talnevel.xs.core.utils.VerifyUtils
import com.talnevel.xs.core.utils.ext.click
import com.talnevel.xs.core.utils.ext.showToast
import com.talnevel.xs.core.utils.ext.takeColor
import kotlinx.android.synthetic.main.activity_change_business_name.*

class ChangeBusinessNameActivity : UenBaseActivity() {

    private lateinit var viewModel: UserInfoViewModel
    private lateinit var codeViewModel: CodeViewModel

    override fun bindLayout(): Int = R.layout.activity_change_business_name

    override fun initView() {
        setTitleText("店铺名称")
        setRightTitleColor(takeColor(this, R.color.cDE252B))
        viewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application)).get(UserInfoViewModel::class.java)
        codeViewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application)).get(CodeViewModel::class.java)

        et_change_user_name.setText(AppConfig.shopName)

        btn_save_shop_name.click {
            // Trimming first means surrounding spaces are never saved, and a name of only spaces
            // fails the blank check.
            val shopName = et_change_user_name.text.trim().toString()
            if (shopName.isBlank()) {
                showToast("店铺名称不能为空！")
                return@click
            }
            // Comparing with the filtered copy rejects any input the filter would change, for
            // example a name containing a character the filter strips.
            if (shopName != VerifyUtils.stringFilter(shopName)) {
                showToast("不允许输入特殊符号！")
                return@click
            }
            val param = ModifyMerchantInfoRequest(shopName = shopName)
            codeViewModel.modifyMerchantInfo(param) {
                // Set inside the callback rather than before the request, so the cached name
                // changes only when modifyMerchantInfo invokes it.
                AppConfig.shopName = shopName
                finish()
            }
        }
    }
}
