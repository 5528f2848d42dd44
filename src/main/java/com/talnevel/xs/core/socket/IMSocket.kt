/*
 * Sends ImMessage objects on the app socket's chat event and retries until the server
 * acknowledges. The background and foreground helpers build fromType 5 messages with messageType 1
 * or 2 and pass them to sendMessage. sendMessage stamps the device type, sender id and msgId, then
 * runs the retry loop in a coroutine.
 */
package com.talnevel.xs.core.socket

import com.talnevel.xs.core.UenApp
import com.talnevel.xs.core.utils.KLog
import com.talnevel.xs.core.utils.ext.asyncRequestWithOutLoading
import com.talnevel.xs.core.utils.ext.isLogin
import com.talnevel.xs.siliaonew.app.App
import com.talnevel.xs.siliaonew.entities.ImMessage
import com.talnevel.xs.siliaonew.utils.IMMessageToJson
import com.yuyh.library.utils.Utils
import io.socket.client.Ack
import kotlinx.coroutines.delay
import java.util.concurrent.atomic.AtomicBoolean

/**
 * desc   : socket 适配器
 */
object IMSocket {
    /**
     * socket 消息发送重试次数
     */
    const val SOCKET_RETRY_TIME = 10
    /**
     * socket 消息发送重试间隔
     */
    const val SOCKET_SEND_TIME = 3000L

    const val TAG = "IMSocket"

    /**
     * send a message fromType = 5 messageType = 1 告诉服务器退到了后台
     */
    fun sendBackgroundMessage() {
        val message = ImMessage().apply {
            this.fromType = 5
            this.messageType = 1
        }
        sendMessage(message)
    }

    /**
     * send a message fromType = 5 messageType = 2 告诉服务器退到了前台
     */
    fun sendForegroundMessage() {
        val message = ImMessage().apply {
            this.fromType = 5
            this.messageType = 2
        }
        sendMessage(message)
    }

    /**
     * send a ImMessage
     */
    fun sendMessage(imMessage: ImMessage) {
        // When isLogin() is false the message is dropped without any report.
        if (isLogin()) {
            imMessage.devType = 1
            imMessage.fromid = App.getInstance().myUserId?.toLong()
            imMessage.msgId = Utils.getUDID(UenApp.application)
            var retryTime = 0
            // The Ack callback sets this flag, and the loop checks it before each attempt. An ack
            // that arrives late still lets the next re-emit of the same message and msgId go out.
            val isArgs = AtomicBoolean(false)
            asyncRequestWithOutLoading {
                while (!isArgs.get() && retryTime < SOCKET_RETRY_TIME) {
                    retryTime++
                    KLog.d(TAG, "sendMessage $imMessage")
                    try {
                        val msgInfo = IMMessageToJson.changeJSONObject(imMessage)
                        App.socket.emit("chat", msgInfo, Ack { args ->
                            KLog.d(TAG, "sendMessage call args $args")
                            isArgs.set(true)
                        })
                    } catch (e: Exception) {
                        KLog.e(e.toString())
                    }
                    // The wait also follows the last attempt. With no ack, up to 10 emits are made
                    // 3000 ms apart, so the loop ends after about 30 seconds.
                    delay(SOCKET_SEND_TIME)
                }
            }
        }
    }
}
