/*
 * Mutable holder of a file's name, size, url and a finished flag. The size is a string, not a
 * number, and the flag stays false until setFilished sets it.
 */
package com.talnevel.xs.siliaonew.entities;

public class FileMsgEntivity {
    private String fileName;
    private String fileSize;
    private String fileUrl;
    private boolean filished;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public boolean isFilished() {
        return filished;
    }

    public void setFilished(boolean filished) {
        this.filished = filished;
    }
}
