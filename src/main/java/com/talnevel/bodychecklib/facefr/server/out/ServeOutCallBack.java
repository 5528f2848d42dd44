package com.talnevel.bodychecklib.facefr.server.out;

/**
 * What the face photo capture reports to its screen.
 */
public interface ServeOutCallBack {

    /**
     * A face photo was taken; CapturePicManager.getFacePhoto() gives it.
     */
    void BestFaceNoticed(int i);

    void onBack();
}
