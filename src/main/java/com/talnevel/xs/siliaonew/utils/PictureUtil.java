/*
 * Prepares pictures for sending in three separate steps: decoding a downsampled bitmap, turning it
 * upright from the EXIF orientation of the file, and writing it out as JPEG. The steps take a path
 * and a bitmap in turn, so they can be chained as getSmallBitmap, then reviewPicRotate with the
 * same path, then bitmapToFileJPG.
 */
package com.talnevel.xs.siliaonew.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureUtil {

    /**
     * The picture scaled down to fit about 480x800.
     */
    public static Bitmap getSmallBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This first pass only fills outWidth and outHeight and allocates no pixels; if the file
        // can't be read they stay negative, the loop is skipped and the second decode returns
        // null.
        BitmapFactory.decodeFile(filePath, options);
        int inSampleSize = 1;
        // Doubles inSampleSize while one more halving would still leave height at least 800 or
        // width at least 480. For 3000x4000: 4000/2 = 2000 gives 2, 4000/4 = 1000 gives 4, then
        // 4000/8 = 500 and 3000/8 = 375 stop, so the photo decodes at 750x1000.
        while (options.outHeight / (inSampleSize * 2) >= 800 || options.outWidth / (inSampleSize * 2) >= 480) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Turns the bitmap upright by the rotation the file's EXIF data records.
     */
    public static Bitmap reviewPicRotate(Bitmap bitmap, String path) {
        int degree = 0;
        try {
            // Any orientation other than 90, 180 or 270, including flips or a missing tag, leaves
            // degree 0, and a failed EXIF read leaves it 0 too.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // With no rotation the same bitmap object is returned, not a copy.
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // createBitmap returns a new rotated bitmap; the true flag filters pixels during the
        // transform, and the input bitmap is left as is.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Writes the bitmap as JPEG to path; null when it cannot be written.
     */
    public static File bitmapToFileJPG(Bitmap bitmap, String path) {
        File file = new File(path);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG quality is 80 of 100; a missing directory makes FileOutputStream throw
            // FileNotFoundException, which returns null.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
