// Stand-in for the Rongxin silent liveness SDK (com.rongxin), a camera face check that can't be had here.
package com.rongxin;

/** The JPEG of the face the last check passed. */
public class SilentLivenessImageHolder {
    private static byte[] imageData;

    public static byte[] getImageData() {
        return imageData;
    }

    static void setImageData(byte[] data) {
        imageData = data;
    }
}
