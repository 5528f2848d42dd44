/*
 * Three optional string fields, each defaulting to null, so any subset can be set.
 */
package com.talnevel.xs.core.bean

data class FaceRecognitionRequest(
    val idPicture: String? = null,//身份证人像面识别使用此字段
    val facePicture: String? = null,
    val isNew: String? = null
)
