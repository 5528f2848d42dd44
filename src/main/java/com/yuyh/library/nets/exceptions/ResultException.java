package com.yuyh.library.nets.exceptions;

/**
 * Thrown by GsonResponseBodyConverter when the envelope's code is not a success code.
 */
public class ResultException extends RuntimeException {

    private final int errCode;

    public ResultException(int errCode, String msg) {
        super(msg);
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}
