/*
 * Fixes the external-storage folders for chat voice and files and offers two small helpers;
 * HttpAssist.fileDown and ToolsUtils.isExsite both name files under file_dir.
 */
package com.talnevel.xs.siliaonew.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

/**
 * Where the chat keeps its voice recordings and downloaded files.
 */
public class FileSaveUtil {

    /**
     * Evaluated once at class load; each path ends with a slash so file names can be appended
     * directly.
     */
    public static final String SD_CARD_PATH = Environment.getExternalStorageDirectory().getPath() + "/xs/";
    public static final String voice_dir = SD_CARD_PATH + "voice/";
    public static final String file_dir = SD_CARD_PATH + "file/";

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    /**
     * Delegates to ToolsUtils.getRealFilePath.
     */
    public static String getPath(Context context, Uri uri) {
        return ToolsUtils.getRealFilePath(context, uri);
    }
}
