/*
 * Subclasses implement onNext and onResultError. onError sorts each failure three ways: a server
 * result code with the server's message, an HTTP status with a fixed network-error message, or -1
 * with a connection-failure message for anything else.
 */
package com.yuyh.library.nets.callbacks;

import com.yuyh.library.nets.exceptions.ApiException;
import com.yuyh.library.nets.exceptions.ResultException;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Subscriber for the messaging API: every failure reaches onResultError as an ApiException.
 */
public abstract class AbsAPICallback<T> extends Subscriber<T> {

    /**
     * Nothing happens when the stream ends normally.
     */
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ResultException) {
            onResultError(new ApiException(e, ((ResultException) e).getErrCode(), e.getMessage()));
        } else if (e instanceof HttpException) {
            onResultError(new ApiException(e, ((HttpException) e).code(), "网络错误"));
        } else {
            onResultError(new ApiException(e, -1, "网络连接失败"));
        }
    }

    protected abstract void onResultError(ApiException ex);
}
