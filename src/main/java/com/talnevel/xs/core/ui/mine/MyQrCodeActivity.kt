/*
 * Screen that shows the user's own QR card. It fills in the nickname and head image from
 * AppConfig, then sets a QR bitmap that encodes the current user id.
 */
package com.talnevel.xs.core.ui.mine

import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.config.AppConfig
import com.talnevel.xs.core.utils.ext.showImage
import com.talnevel.xs.core.utils.qr.QrCodeGenerator
import com.talnevel.xs.siliaonew.app.App
import kotlinx.android.synthetic.main.activity_my_qr_code.*

class MyQrCodeActivity : UenBaseActivity() {

    override fun bindLayout(): Int = R.layout.activity_my_qr_code

    override fun initView() {

        setTitleText("我的二维码")
        tv_name_my.text = AppConfig.nickName
        // The same head URL is loaded into two image views, icon and iv_head_code.
        icon.showImage(AppConfig.userHeadUrl)

        iv_head_code.showImage(AppConfig.userHeadUrl)


        // The encoded text is "a_" plus the user id, so id 42 gives "a_42", drawn as a 669 by 669
        // bitmap.
        var bitmap = QrCodeGenerator.createQRCodeBitmap("a_" + App.getInstance().myUserId, 669, 669)
        iv_my_qr_code.setImageBitmap(bitmap)
    }

}
