/*
 * Saves a bitmap to a file in a chosen format.
 */
package com.talnevel.utilslib.tools;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class UImageUtils {

    /**
     * Writes the bitmap to filePath (its folder is made if missing); false when it could not.
     */
    public static boolean save(Bitmap src, String filePath, Bitmap.CompressFormat format) {
        if (src == null || src.isRecycled()) {
            return false;
        }
        File file = new File(filePath);
        File parent = file.getParentFile();
        // A missing parent folder that cannot be made fails the save before any file is opened.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            // Quality 100 is the highest; the result is compress's own success flag.
            return src.compress(format, 100, os);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // The stream is closed on every path; an error while closing is dropped.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
