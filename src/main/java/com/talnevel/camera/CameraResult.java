package com.talnevel.camera;

import android.graphics.Bitmap;

/**
 * The last photo taken by AuthCameraActivity (or put here by a screen from the album), read by the
 * screen that opened it: the JPEG bytes, the decoded bitmap and the bytes in Base64.
 */
public class CameraResult {

    public static Bitmap bitmap;
    public static byte[] bytes;
    public static String base64;
}
