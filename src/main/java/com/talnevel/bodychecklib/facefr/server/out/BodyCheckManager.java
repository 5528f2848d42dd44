package com.talnevel.bodychecklib.facefr.server.out;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;

import java.util.ArrayList;
import java.util.List;

/**
 * The liveness check. It is the silent kind: the user is asked for no actions, so the action
 * settings (type, count, difficulty, tick sound) change nothing.
 */
public class BodyCheckManager extends LivenessHost implements BodyCheckBaseInterface {

    private BodyServerOutCallBack callBack;
    private int pictureNum = 1;

    public BodyCheckManager(FragmentActivity activity) {
        super(activity);
    }

    /**
     * How many pictures getBmpList gives at most.
     */
    @Override
    public void setPictureNum(int num) {
        pictureNum = num;
    }

    @Override
    public void setActType(int type) {
    }

    @Override
    public void setActCount(int count) {
    }

    @Override
    public void setActDifficult(int difficult) {
    }

    @Override
    public void isOpenTick(boolean open) {
    }

    @Override
    public void setOutCallBack(BodyServerOutCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public List<Bitmap> getBmpList() {
        List<Bitmap> list = new ArrayList<>();
        Bitmap photo = photo();
        if (photo != null && pictureNum > 0) {
            list.add(photo);
        }
        return list;
    }

    /**
     * The check's photo in Base64, or null when there is none.
     */
    @Override
    public String getPackagedData() {
        byte[] data = imageData();
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    @Override
    public void onSdkSuccess() {
        if (callBack != null) {
            callBack.detectionOk(true);
        }
    }

    @Override
    public void onSdkError(int code) {
        if (callBack == null) {
            return;
        }
        if (code == ERROR_TIMEOUT) {
            callBack.overTime();
        } else if (code == ERROR_NOT_LIVE) {
            callBack.detectionOk(false);
        } else {
            callBack.onBack();
        }
    }

    @Override
    public void onCameraError() {
        if (callBack != null) {
            callBack.onBack();
        }
    }

    @Override
    public void onNoPermission() {
        if (callBack != null) {
            callBack.onBack();
        }
    }
}
