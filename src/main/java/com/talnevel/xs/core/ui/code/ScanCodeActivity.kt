/*
 * Preview frames are requested one at a time through a one-shot preview callback, so a new frame
 * arrives only after the last one was decoded or rejected. A failed decode asks for the next frame
 * at once. A successful one goes to handleResult, which asks for another frame whenever the text
 * is not used. The camera is released when the surface is destroyed, and the tone generator in
 * onDestroy.
 */
package com.talnevel.xs.core.ui.code

import android.app.Activity
import android.arch.lifecycle.ViewModelProvider
import android.content.Intent
import android.hardware.Camera
import android.media.AudioManager
import android.media.ToneGenerator
import android.view.SurfaceHolder
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.talnevel.xs.R
import com.talnevel.xs.core.base.UenBaseActivity
import com.talnevel.xs.siliaonew.uis.activities.FriendInfoActivity
import com.talnevel.zxing.client.android.ScanConfig
import kotlinx.android.synthetic.main.activity_scan_code.*
import org.jetbrains.anko.startActivity

/**
 * 扫一扫：相机预览的每一帧交给 ZXing 识别。
 * type "ONE_D" 时把结果以 codeResult 返回；"a_" 开头是用户二维码，打开好友资料；其余当作收款码去付款。
 */
class ScanCodeActivity : UenBaseActivity(), SurfaceHolder.Callback, Camera.PreviewCallback {

    private val codeModel by lazy { ViewModelProvider.AndroidViewModelFactory(application).create(CodeViewModel::class.java) }
    /**
     * If the extra is missing or of another type, as? gives null; then the prompt text is null and
     * no beep plays.
     */
    private val config by lazy { intent.getSerializableExtra("scan_config") as? ScanConfig }
    private val type by lazy { intent.getStringExtra("type") }
    /**
     * One reader serves every frame; reset in the finally block clears its state after each
     * attempt, whether or not the decode succeeded.
     */
    private val reader = MultiFormatReader()
    private var camera: Camera? = null
    private var toneGenerator: ToneGenerator? = null

    override fun bindLayout(): Int = R.layout.activity_scan_code

    override fun onDestroy() {
        toneGenerator?.release()
        toneGenerator = null
        super.onDestroy()
    }

    override fun initView() {
        setTitleText("扫一扫")
        tv_scan_prompt.text = config?.promptText
        sv_scan_preview.holder.addCallback(this)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // Camera.open() without an argument opens the first back-facing camera and returns null if
        // there is none, which leaves camera null and no frames arrive.
        camera = Camera.open()?.apply {
            setPreviewDisplay(holder)
            startPreview()
            setOneShotPreviewCallback(this@ScanCodeActivity)
        }
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        camera?.run {
            setOneShotPreviewCallback(null)
            stopPreview()
            release()
        }
        camera = null
    }

    override fun onPreviewFrame(data: ByteArray, cam: Camera) {
        val size = cam.parameters.previewSize
        // The whole frame is the crop area: origin 0,0, full preview width and height, no
        // mirroring. Only the luminance bytes at the start of the frame are read, which is where
        // the default NV21 preview format stores them.
        val source = PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false)
        val text = try {
            reader.decodeWithState(BinaryBitmap(HybridBinarizer(source))).text
        } catch (e: ReaderException) {
            null
        } finally {
            reader.reset()
        }
        // Nothing arms the callback after a hit, so scanning pauses until handleResult either
        // finishes or asks for another frame.
        if (text == null) cam.setOneShotPreviewCallback(this) else handleResult(text)
    }

    /**
     * 处理识别结果
     */
    fun handleResult(text: String) {
        // The ToneGenerator is created at full volume (100) on the first beep, kept for later
        // scans, and released in onDestroy.
        if (config?.isPlayBeep == true) (toneGenerator ?: ToneGenerator(AudioManager.STREAM_MUSIC, 100).also { toneGenerator = it }).startTone(ToneGenerator.TONE_PROP_BEEP)
        when {
            type == "ONE_D" -> {
                setResult(Activity.RESULT_OK, Intent().putExtra("codeResult", text))
                finish()
            }
            text.startsWith("a_") -> {
                // Example: "a_12345" gives uid 12345 and opens that friend's profile; "a_x" gives
                // null, so scanning goes on with the next frame.
                val uid = text.substring(2).toLongOrNull()
                if (uid != null) {
                    startActivity<FriendInfoActivity>("uid" to uid, "type" to 0, "from" to 1)
                    finish()
                } else camera?.setOneShotPreviewCallback(this)
            }
            else -> codeModel.getScanCodeInfo(text) { ok, data ->
                if (ok) {
                    // The scan info returned by getScanCodeInfo goes to PaymentActivity under
                    // KEY_DATA, and the scanner then closes.
                    startActivity<PaymentActivity>(PaymentActivity.KEY_DATA to data)
                    finish()
                } else {
                    // 不是收款码：继续扫描
                    camera?.setOneShotPreviewCallback(this)
                }
            }
        }
    }
}
