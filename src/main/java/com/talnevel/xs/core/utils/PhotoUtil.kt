/*
 * Builds the system gallery and camera intents and starts them for a result from an Activity or a
 * Fragment. The caller's onActivityResult receives the outcome under the given requestCode.
 */
package com.talnevel.xs.core.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.support.v4.app.Fragment

/**
 * 调用系统相机 / 相册
 */
object PhotoUtil {

    /**
     * 系统相册选图，结果的 data.data 为图片 Uri
     */
    fun takePhotoWithSystemIntent(activity: Activity, requestCode: Int) {
        activity.startActivityForResult(albumIntent(), requestCode)
    }

    /**
     * 系统相机拍照，照片写入 uri
     */
    fun takePhotoWithSystemIntent(activity: Activity, uri: Uri, requestCode: Int) {
        // With EXTRA_OUTPUT set, the camera writes the photo to uri, and the returned Intent may
        // carry no data.
        activity.startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri), requestCode)
    }

    fun pickPhotoWithSystemIntent(fragment: Fragment, requestCode: Int) {
        // Starting from the Fragment delivers the result to the Fragment's onActivityResult.
        fragment.startActivityForResult(albumIntent(), requestCode)
    }

    private fun albumIntent() = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*")
}
