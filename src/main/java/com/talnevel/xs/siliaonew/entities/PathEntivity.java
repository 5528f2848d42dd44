/*
 * Immutable pair of a video path and an image path, both set once by the constructor and only
 * readable afterwards.
 */
package com.talnevel.xs.siliaonew.entities;

public class PathEntivity {
    private String videoPath;
    private String imgPath;

    public PathEntivity(String videoPath, String imgPath) {
        this.videoPath = videoPath;
        this.imgPath = imgPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getImgPath() {
        return imgPath;
    }
}
