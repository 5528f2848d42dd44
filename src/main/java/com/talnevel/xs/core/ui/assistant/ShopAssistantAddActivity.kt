/*
 * Shows a QR code that encodes AppConfig.userId and starts a countdown that redraws it once the
 * timer runs out. The timer runs for 20 * 60 * 1000 ms with a tick every 2 * 60 * 1000 ms. Its
 * ticks do nothing; only onFinish calls setQrCode. The timer is started in initView, after the
 * first drawing, and cancelled in onDestroy.
 */
package com.talnevel.xs.core.ui.assistant

import android.graphics.Bitmap
import android.os.CountDownTimer
import com.google.zxing.WriterException
import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.core.config.AppConfig
import com.talnevel.xs.siliaonew.zxing.encode.EncodingHandler
import kotlinx.android.synthetic.main.activity_shop_assistant_add.*
import java.io.UnsupportedEncodingException

/**
 * @description 添加店员
 * */
class ShopAssistantAddActivity : UenBaseActivity() {

    // Regenerates the QR code every 20 minutes
    private val countDownTimer = object : CountDownTimer(20 * 60 * 1000L, 2 * 60 * 1000L) {
        // Ticks are ignored, so the two-minute interval has no visible effect.
        override fun onTick(p0: Long) {
        }

        override fun onFinish() {
            setQrCode()
        }
    }

    override fun initView() {

        setTitleText("添加店员")

        setQrCode()

        countDownTimer.start()

    }

    override fun bindLayout(): Int {
        return R.layout.activity_shop_assistant_add
    }

    /**
     * @description 获取店员二维码的方法
     * */
    private fun setQrCode() {

        // When create2Code returns null, setImageBitmap(null) leaves the ImageView empty rather
        // than throwing.
        iv_qr_code_shop_assistant.setImageBitmap(
            create2Code(
                AppConfig.userId
            )
        )
    }

    private fun create2Code(key: String): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            // The value 400 is passed straight to EncodingHandler as its size argument.
            bitmap = EncodingHandler.create2Code(key, 400)
        } catch (e: WriterException) {
            e.printStackTrace()
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        // The result is null whenever encoding throws either caught exception, and the error is
        // only printed.
        return bitmap
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops onFinish from drawing into the ImageView after the activity is gone.
        countDownTimer.cancel()
    }


}
