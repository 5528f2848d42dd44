package com.yuyh.library.nets.exceptions;

/**
 * The error handed to AbsAPICallback.onResultError: the server's result code (or the HTTP status,
 * or -1 when no answer came) and a message fit to show.
 */
public class ApiException extends Exception {

    private final int code;
    private final String displayMessage;

    public ApiException(Throwable cause, int code, String displayMessage) {
        super(displayMessage, cause);
        this.code = code;
        this.displayMessage = displayMessage;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }
}
