// Stand-in for org.webrtc.CameraEnumerationAndroid (libjingle): names the front camera from the platform's camera
// list, in the library's form ("Camera <index>, Facing front, Orientation <degrees>"); null when there is none.
package org.webrtc;

import android.hardware.Camera;

public class CameraEnumerationAndroid {
    public static String getNameOfFrontFacingDevice() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return "Camera " + i + ", Facing front, Orientation " + info.orientation;
            }
        }
        return null;
    }
}
