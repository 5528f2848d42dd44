/*
 * Turns a camera picture into QR text. onCreate asks the camera app for a picture.
 * onActivityResult takes the returned thumbnail and passes it to decode(), and the decoded text
 * goes back under "destid" with RESULT_SCAN. A picture without a readable code only shows a toast,
 * and a cancelled capture finishes without setting a result.
 */
package com.talnevel.xs.siliaonew.uis.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

/**
 * Scans a code: asks the camera app for a picture and reads the QR code in it with ZXing. The
 * text goes back under "destid" with result code 0x100; a picture without a code gives a toast.
 */
public class CommonScanActivity extends Activity {

    /**
     * 0x100 is 256, the result code callers compare against.
     */
    public static final int RESULT_SCAN = 0x100;
    private static final int REQUEST_PICTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start, so a recreated activity does not launch the camera a second time.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PICTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without EXTRA_OUTPUT the camera app returns a small Bitmap in the "data" extra; a
        // missing intent or extras leaves bitmap null.
        Bitmap bitmap = data != null && data.getExtras() != null ? (Bitmap) data.getExtras().get("data") : null;
        if (resultCode == RESULT_OK && bitmap != null) {
            String text = decode(bitmap);
            if (text != null) {
                setResult(RESULT_SCAN, new Intent().putExtra("destid", text));
            } else {
                Toast.makeText(this, "无法识别的二维码", Toast.LENGTH_SHORT).show();
            }
        }
        // Reached on every path, so the screen closes once the camera returns.
        finish();
    }

    static String decode(Bitmap bitmap) {
        // One ARGB int per pixel, e.g. 640 by 480 gives 307200 ints.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        } catch (Exception e) {
            // Any failure, including no code found, yields null.
            return null;
        }
    }
}
