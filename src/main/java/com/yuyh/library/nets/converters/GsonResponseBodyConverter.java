/*
 * Turns a Retrofit response body into T, using substring checks on the raw text to choose how to
 * read it. Bodies containing trans_result, or orderBy without code, are parsed straight into the
 * target type. Others are read as a ResultEntity envelope whose data and code decide whether to
 * return parsed data, a fixed string or null, or to throw ResultException. The body text is read
 * once and the body is closed in finally on every path, and logi splits long output into chunks.
 */
package com.yuyh.library.nets.converters;

import android.util.Log;

import com.google.gson.Gson;
import com.yuyh.library.nets.entities.ResultEntity;
import com.yuyh.library.nets.exceptions.ResultException;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    private static final String TAG = "GsonResponseBodyConverter";
    private final Gson gson;
    private final Type adapter;

    public GsonResponseBodyConverter(Gson gson, Type type) {
        this.gson = gson;
        this.adapter = type;
    }

    @Override
    public T convert(ResponseBody body) throws IOException {
        //注意，获取body String值的方法只能调用一次，否则会报错
        String finalValue = body.string();
        logi(TAG, "source data " + finalValue);
        try {
            // Checks run in order on the raw text, so a body containing trans_result wins even if
            // it also matches a later pattern.
            if (finalValue.contains("trans_result")) {
                return gson.fromJson(finalValue, adapter);
            } else if (finalValue.contains("\"data\":[{") && finalValue.contains("app_id")) {
                throw new ResultException(0, finalValue);
            } else if (finalValue.contains("orderBy") && !finalValue.contains("code")) {
                return gson.fromJson(finalValue, adapter);
            } else {
                // Gson yields null for an empty body, which the check below turns into an
                // IOException.
                ResultEntity resultEntity = gson.fromJson(finalValue, ResultEntity.class);
                if (resultEntity == null)
                    throw new IOException("empty response body");
                logi("info", "请求成功返回数据==" + resultEntity.getData());
                // These two fixed data strings are returned as the result itself through an
                // unchecked cast; they are tested before the code, so they win whatever the code
                // is.
                if (resultEntity.getData() != null && resultEntity.getData().equals("发送成功")) {
                    return (T) "发送成功";
                } else if (resultEntity.getData() != null && resultEntity.getData().equals("设置完成")) {
                    Log.i("===", "convert: ===");
                    return (T) "设置完成";
                } else if (resultEntity.getCode() == 200) {
                    if (resultEntity.getData() != null)
                        return gson.fromJson(resultEntity.getData(), adapter);
                    else
                        return null;
                } else if (resultEntity.getCode() == 0) {
                    if (resultEntity.getData() != null)
                        try {
                            return gson.fromJson(resultEntity.getData(), adapter);
                        } catch (Exception e) {
                            // unparseable data for code 0 is treated as no data
                            return null;
                        }
                    else
                        return null;
                } else if (resultEntity.getCode() == 1) {
                    if (resultEntity.getData() != null)
                        return gson.fromJson(resultEntity.getData(), adapter);
                    else
                        return null;
                } else if (resultEntity.getCode() == 2) {
                    // Codes 2, -1, 3 and 7 carry the whole body text in the exception; any other
                    // code carries only the info field.
                    throw new ResultException(resultEntity.getCode(), finalValue);
                } else if (resultEntity.getCode() == -1) {
                    throw new ResultException(resultEntity.getCode(), finalValue);
                } else if (resultEntity.getCode() == 3) {
                    throw new ResultException(resultEntity.getCode(), finalValue);
                } else if (resultEntity.getCode() == 7) {
                    throw new ResultException(resultEntity.getCode(), finalValue);
                } else {
                    throw new ResultException(resultEntity.getCode(), resultEntity.getInfo());
                }
            }
        } finally {
            body.close();
        }
    }

    public void logi(String key, String content) {
        // Each chunk holds at most 2001 minus the tag length; with tag "info" (4 chars) that is
        // 1997, so a 5000-char message logs as 1997, 1997 and 1006 characters.
        int captureSize = 2001 - key.length();
        //如果一条日志的长度大于最大值
        while (content.length() > captureSize) {
            Log.i(key, content.substring(0, captureSize));
            content = content.substring(captureSize);
        }
        //输出剩余日志
        Log.i(key, content);
    }
}
