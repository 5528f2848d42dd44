package com.talnevel.utilslib.tools;

import android.content.Context;

import java.io.File;

public class UFileUtil {

    /**
     * The app's own folder on external storage, or its internal files folder when there is none.
     */
    public static String getAppExternalDirectory(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    public static boolean isDir(String path) {
        return path != null && new File(path).isDirectory();
    }

    /**
     * Deletes everything inside the folder, keeping the folder itself.
     */
    public static boolean deleteFilesInDir(String path) {
        File[] files = new File(path).listFiles();
        if (files == null) {
            return false;
        }
        boolean ok = true;
        for (File f : files) {
            if (f.isDirectory()) {
                ok &= deleteFilesInDir(f.getPath());
            }
            ok &= f.delete();
        }
        return ok;
    }
}
