/*
 * Checks how GsonResponseBodyConverter treats the wrapper that carries code, info and data. A body
 * with code 200 is unwrapped to its data. A body with code 204 makes convert throw, and
 * AbsAPICallback.onError turns that exception into an ApiException for onResultError. That
 * ApiException keeps the code and the info text.
 */
package com.yuyh.library.nets.converters;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.yuyh.library.nets.callbacks.AbsAPICallback;
import com.yuyh.library.nets.exceptions.ApiException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GsonResponseBodyConverterTest {

    /**
     * The raw Map.class target makes the converter yield maps.
     */
    private final GsonResponseBodyConverter<Map<String, Object>> converter =
            new GsonResponseBodyConverter<>(new Gson(), Map.class);

    private static ResponseBody body(String json) {
        return ResponseBody.create(MediaType.parse("application/json"), json);
    }

    @Test
    public void successUnwrapsData() throws Exception {
        // Only the data object comes back; code and info are dropped.
        Map<String, Object> data = converter.convert(body("{\"code\":200,\"info\":\"ok\",\"data\":{\"nickName\":\"a\"}}"));
        assertEquals("a", data.get("nickName"));
    }

    @Test
    public void errorCodeReachesCallback() {
        final List<ApiException> errors = new ArrayList<>();
        AbsAPICallback<Object> callback = new AbsAPICallback<Object>() {
            @Override
            public void onNext(Object o) {
            }

            @Override
            protected void onResultError(ApiException ex) {
                errors.add(ex);
            }
        };
        try {
            // The thrown exception is passed through onError just as a failed request would pass
            // it; onResultError records what onError hands on.
            converter.convert(body("{\"code\":204,\"info\":\"已是好友\"}"));
        } catch (Exception e) {
            callback.onError(e);
        }
        // If nothing reached onResultError, get(0) throws and the test fails.
        assertEquals(204, errors.get(0).getCode());
        assertEquals("已是好友", errors.get(0).getDisplayMessage());
    }
}
