/*
 * The constructor is private, so Builder is the only way to get a ScanConfig. Each builder setter
 * writes straight into the one instance the builder holds, and build returns that instance. Fields
 * that were never set keep their defaults: QR_CODE as the type, 0 for the colours and the laser,
 * false for the beep and null for the prompt. Being Serializable is what lets the object go into
 * an Intent.
 */
package com.talnevel.zxing.client.android;

import java.io.Serializable;

/**
 * What the scan screen looks for and how it draws: passed to it as the extra "scan_config".
 */
public class ScanConfig implements Serializable {

    public enum ScanType {
        QR_CODE
    }

    /**
     * QR_CODE is the only ScanType constant, so apart from a null passed to setScanType this is
     * the only value the field can hold.
     */
    private ScanType scanType = ScanType.QR_CODE;
    private int cornerColor;
    private int maskColor;
    private int resultColor;
    private int laserResId;
    private boolean playBeep;
    private String promptText;

    private ScanConfig() {
    }

    public ScanType getScanType() {
        return scanType;
    }

    public int getCornerColor() {
        return cornerColor;
    }

    public int getMaskColor() {
        return maskColor;
    }

    public int getResultColor() {
        return resultColor;
    }

    /**
     * The scan line's drawable, 0 when none was set.
     */
    public int getLaserResId() {
        return laserResId;
    }

    public boolean isPlayBeep() {
        return playBeep;
    }

    public String getPromptText() {
        return promptText;
    }

    public static class Builder {

        /**
         * The instance is created with the builder, so build returns the same object every time,
         * and a setter called after build still changes it.
         */
        private final ScanConfig config = new ScanConfig();

        public Builder setScanType(ScanType scanType) {
            config.scanType = scanType;
            return this;
        }

        public Builder setCornerColor(int color) {
            config.cornerColor = color;
            return this;
        }

        public Builder setMaskColor(int color) {
            config.maskColor = color;
            return this;
        }

        public Builder setResultColor(int color) {
            config.resultColor = color;
            return this;
        }

        public Builder setLaserResId(int resId) {
            config.laserResId = resId;
            return this;
        }

        public Builder setPlayBeep(boolean playBeep) {
            config.playBeep = playBeep;
            return this;
        }

        public Builder setPromptText(String promptText) {
            config.promptText = promptText;
            return this;
        }

        public ScanConfig build() {
            return config;
        }
    }
}
