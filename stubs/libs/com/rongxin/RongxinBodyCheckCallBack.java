// Stand-in for the Rongxin silent liveness SDK (com.rongxin), a camera face check that can't be had here.
package com.rongxin;

public interface RongxinBodyCheckCallBack {
    void onSdkSuccess();

    void onSdkError(int code);

    void onCameraError();

    void onNoPermission();

    void onActivityOnPause();
}
