package com.talnevel.xs.core.bean

/**
 * 图片识别：type 为识别类型（"1" 银行卡），image 为图片的 base64
 */
data class RecognizePicRequest(val type: String?, val image: String?)
