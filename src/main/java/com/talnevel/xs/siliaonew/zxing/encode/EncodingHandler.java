/*
 * create2Code (a square QR code) and createBarCode (Code 128) both go through createCode.
 * createCode has ZXing's MultiFormatWriter build a module matrix, then copies the matrix pixel by
 * pixel into a new ARGB_8888 bitmap. Encoding failures reach the caller as WriterException.
 */
package com.talnevel.xs.siliaonew.zxing.encode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

/**
 * Draws QR codes and bar codes with ZXing: black modules on white.
 */
public class EncodingHandler {

    public static Bitmap create2Code(String str, int widthAndHeight) throws WriterException {
        return createCode(str, BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight);
    }

    public static Bitmap createBarCode(String str, int width, int height) throws WriterException {
        return createCode(str, BarcodeFormat.CODE_128, width, height);
    }

    public static Bitmap createCode(String str, BarcodeFormat format, int width, int height) throws WriterException {
        Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
        // UTF-8 lets non-ASCII text be encoded, and a margin of 1 leaves only a thin quiet zone
        // around the code.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 1);
        // H survives the logo that QrCodeGenerator.createCodeWithLogo draws over the centre.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        BitMatrix matrix = new MultiFormatWriter().encode(str, format, width, height, hints);
        // The bitmap takes the matrix's size, which can differ from the width and height that were
        // asked for.
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Pixels are stored row by row: (x, y) sits at y * w + x, which matches the stride
                // w given to setPixels.
                pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
