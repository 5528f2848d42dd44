/*
 * Shrinks image bytes to a kilobyte limit, either directly or inside an RxJava Observable that
 * does the work only when subscribed, optionally ending in Base64.
 */
package com.talnevel.utilslib.image.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

/**
 * Compresses an image to JPEG of at most maxKb kilobytes: lowers the quality first, then the size.
 */
public class RxCompress {

    private static final RxCompress INSTANCE = new RxCompress();

    public static RxCompress get() {
        return INSTANCE;
    }

    public Observable<byte[]> toBytes(final byte[] image, final int maxKb) {
        return Observable.fromCallable(new Callable<byte[]>() {
            @Override
            public byte[] call() {
                return compress(image, maxKb);
            }
        });
    }

    public Observable<String> toBase64Str(final byte[] image, final int maxKb) {
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() {
                return byteToBase64(compress(image, maxKb));
            }
        });
    }

    /**
     * Null or empty input yields an empty string rather than an error.
     */
    public static String byteToBase64(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    static byte[] compress(byte[] image, int maxKb) {
        // Multiplying as long avoids int overflow for large limits; 200 KB gives 204800 bytes.
        long max = maxKb * 1024L;
        // Data already within the limit is returned unchanged, without being decoded or
        // re-encoded.
        if (image.length <= max) {
            return image;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
        // Undecodable bytes throw, which reaches a subscriber as onError.
        if (bitmap == null) {
            throw new IllegalArgumentException("not an image");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (true) {
            // Tries qualities 90, 80 and so on down to 10 at the current size before shrinking.
            for (int quality = 90; quality >= 10; quality -= 10) {
                out.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                if (out.size() <= max) {
                    return out.toByteArray();
                }
            }
            // Each round scales both sides to 70%: 1000×800 becomes 700×560, then 490×392.
            int w = (int) (bitmap.getWidth() * 0.7f);
            int h = (int) (bitmap.getHeight() * 0.7f);
            if (w < 1 || h < 1) {
                // Once a side would fall below one pixel, the last quality-10 attempt is returned
                // even if it is still over the limit.
                return out.toByteArray();
            }
            bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
        }
    }
}
