/*
 * Turns a bitmap into JPEG bytes held in memory.
 */
package com.talnevel.bodychecklib.x.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BmpUtil {

    /**
     * The bitmap as JPEG bytes.
     */
    public static byte[] Bitmap2Bytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 keeps the most detail, at the cost of the largest output.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }
}
