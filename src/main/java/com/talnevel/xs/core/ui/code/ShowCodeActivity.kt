/*
 * Draws a string from the launch intent as a QR code or a barcode, full screen with the title
 * hidden, and closes when the rl container is tapped. The "type" extra picks the renderer and
 * "content" supplies the text. If either extra is missing, or type matches neither case, iv_code
 * is left untouched. CodeViewModel does the drawing, and sizes are converted from dp so the image
 * scales with screen density.
 */
package com.talnevel.xs.core.ui.code

import android.arch.lifecycle.ViewModelProvider
import android.graphics.BitmapFactory
import android.widget.ImageView
import android.widget.RelativeLayout

import com.talnevel.utilslib.tools.UDensityUtils
import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.utils.bitmap.BitmapUtil
import com.talnevel.xs.core.utils.ext.click

/**
 * 显示二维码
 */
class ShowCodeActivity : UenBaseActivity() {
    private var type: String? = null
    private var str: String? = null
    private lateinit var codeModel: CodeViewModel

    override fun bindLayout(): Int =
        R.layout.activity_show_code

    override fun initView() {
        intent?.apply {
            type = getStringExtra("type")
            str = getStringExtra("content")
        }
        hideTitle()
        codeModel = ViewModelProvider.AndroidViewModelFactory(application).create(CodeViewModel::class.java)
        click(findViewById<RelativeLayout>(R.id.rl)) {
            finish()
        }
        /**
         * 条形码>> 生成后旋转90°
         */
        if (str!=null&&type!=null){
            when (type) {
                "qr_code" -> {
                    // The logo bitmap decoded from resources goes to createQrCode along with a
                    // 300dp size in pixels.
                    val bitmap=BitmapFactory.decodeResource(resources, R.drawable.logo_qr_code)
                    findViewById<ImageView>(R.id.iv_code).setImageBitmap(codeModel.createQrCode(str!!,bitmap,UDensityUtils.dp2px(this, 300f)))
                }
                "bar_code" -> {
                    // The barcode is built from 320dp and 120dp converted to pixels before
                    // BitmapUtil.rotate turns it.
                    val bitmap = BitmapUtil.rotate(codeModel.createBarCode(str!!, UDensityUtils.dp2px(this, 320F), UDensityUtils.dp2px(this, 120F)), 90)
                    findViewById<ImageView>(R.id.iv_code).setImageBitmap(bitmap)
                }
            }
        }
    }

}
