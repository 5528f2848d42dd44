package com.talnevel.bodychecklib.facefr.server.in;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

/**
 * What one face check collected, shared between its screens and the one that started it: the best
 * face photo, the pictures of the liveness check, whether it passed, and its data in Base64.
 */
public class CollectInfoInstance {

    private static CollectInfoInstance instance;

    private byte[] selBuffer;
    private List<Bitmap> bodyBmps;
    private boolean bodySuccess;
    private boolean isgetData;
    private String strPhotoBase64;

    /**
     * The collector, or null before getInstance(Context) made it.
     */
    public static CollectInfoInstance getInstance() {
        return instance;
    }

    public static synchronized CollectInfoInstance getInstance(Context context) {
        if (instance == null) {
            instance = new CollectInfoInstance();
        }
        return instance;
    }

    public void setSelBuffer(byte[] selBuffer) {
        this.selBuffer = selBuffer;
    }

    public void setBodyBmps(List<Bitmap> bodyBmps) {
        this.bodyBmps = bodyBmps;
    }

    public boolean isBodySuccess() {
        return bodySuccess;
    }

    public void setBodySuccess(boolean bodySuccess) {
        this.bodySuccess = bodySuccess;
    }

    public void setIsgetData(boolean isgetData) {
        this.isgetData = isgetData;
    }

    public String getStrPhotoBase64() {
        return strPhotoBase64;
    }

    public void setStrPhotoBase64(String strPhotoBase64) {
        this.strPhotoBase64 = strPhotoBase64;
    }
}
