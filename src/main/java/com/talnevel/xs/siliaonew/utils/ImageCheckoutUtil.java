/*
 * Two thin wrappers over Bitmap: its pixel size in bytes and full-size decoding of a file path.
 */
package com.talnevel.xs.siliaonew.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageCheckoutUtil {

    /**
     * Size of the bitmap's pixels in bytes.
     */
    public static int getImageSize(Bitmap bitmap) {
        return bitmap.getByteCount();
    }

    public static Bitmap getLoacalBitmap(String path) {
        // Returns null when the file is missing or cannot be decoded, as BitmapFactory.decodeFile
        // does.
        return BitmapFactory.decodeFile(path);
    }
}
