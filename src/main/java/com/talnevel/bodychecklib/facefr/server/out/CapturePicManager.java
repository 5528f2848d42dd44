package com.talnevel.bodychecklib.facefr.server.out;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;

/**
 * Takes the face photo: the first photo of the liveness check.
 */
public class CapturePicManager extends LivenessHost implements ManagerBaseInterface {

    private ServeOutCallBack callBack;

    public CapturePicManager(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void setOutCallBack(ServeOutCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * The photo is taken as soon as a face is seen, so there is no button to show.
     */
    @Override
    public void setBtn(boolean show) {
    }

    @Override
    public Bitmap getFacePhoto() {
        return photo();
    }

    @Override
    public void onSdkSuccess() {
        if (callBack != null) {
            callBack.BestFaceNoticed(0);
        }
    }

    @Override
    public void onSdkError(int code) {
        back();
    }

    @Override
    public void onCameraError() {
        back();
    }

    @Override
    public void onNoPermission() {
        back();
    }

    private void back() {
        if (callBack != null) {
            callBack.onBack();
        }
    }
}
