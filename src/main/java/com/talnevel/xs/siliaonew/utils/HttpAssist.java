/*
 * Sends files to the server's upload endpoint and downloads files into FileSaveUtil.file_dir, all
 * through one shared OkHttp client. uploadFile and upload both build a multipart form with each
 * file under the field "file" and hand it to post, which returns the body text or null; upload
 * then parses that text with Gson. Every call is a blocking execute(), so callers have to run
 * these methods off the Android main thread.
 */
package com.talnevel.xs.siliaonew.utils;

import com.google.gson.Gson;
import com.talnevel.xs.core.config.AppConfig;
import com.talnevel.xs.siliaonew.entities.ImageEntity;
import com.talnevel.xs.siliaonew.entities.model.FileProEtivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Chat file transfer with the server of AppConfig.BASE_URL: "upload" takes multipart files and
 * answers {"data":[url, ...]}; downloads go to FileSaveUtil.file_dir.
 */
public class HttpAssist {

    /**
     * One client shares its connection pool and threads across every call in this class.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Uploads one file and returns the server's answer, or null when it failed. With progress
     * set, a FileProEtivity for msgId at 100 is posted when the upload is done.
     */
    public static String uploadFile(File file, String msgId, boolean progress) {
        String answer = post(new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), okhttp3.RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build());
        // The 100 event is posted once, and only after a non-null answer; nothing is posted on
        // failure.
        if (progress && answer != null) {
            EventBus.getDefault().post(new FileProEtivity(msgId, String.valueOf(file.length()), 100));
        }
        return answer;
    }

    public static ImageEntity upload(List<File> files) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (File file : files) {
            builder.addFormDataPart("file", file.getName(), okhttp3.RequestBody.create(MediaType.parse("image/*"), file));
        }
        // When post returns null, Gson.fromJson(String) returns null, so upload gives null on
        // failure; a body that is not valid JSON throws JsonSyntaxException instead.
        return new Gson().fromJson(post(builder.build()), ImageEntity.class);
    }

    /**
     * Downloads url into FileSaveUtil.file_dir and returns the local path, or null on failure.
     */
    public static String fileDown(String url, int type, String msgId) {
        File dir = new File(FileSaveUtil.file_dir);
        // If the folder cannot be made, the FileOutputStream below throws FileNotFoundException,
        // an IOException, and the method returns null.
        dir.mkdirs();
        // The local name is the text after the last '/', so a url ending in "/a/b.pdf" is saved as
        // file_dir + "b.pdf", the same name ToolsUtils.isExsite checks; a later download with that
        // name overwrites it.
        File file = new File(dir, url.substring(url.lastIndexOf('/') + 1));
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                return null;
            }
            // Copies in 8 KB chunks; both streams are closed before the path is returned, and an
            // IOException mid-copy goes to the catch and returns null.
            try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String post(MultipartBody body) {
        Request request = new Request.Builder().url(AppConfig.INSTANCE.getBASE_URL() + "upload").post(body).build();
        try (Response response = client.newCall(request).execute()) {
            // string() reads the whole body into memory; a non-2xx status is treated the same as a
            // network failure.
            return response.isSuccessful() ? response.body().string() : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
