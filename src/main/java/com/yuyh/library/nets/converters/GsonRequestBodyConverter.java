/*
 * Serialises an outgoing Retrofit request value to JSON, adds a random nonce and the current time
 * to it, and wraps the result as a UTF-8 JSON request body. The value must serialise to a JSON
 * object; an array or primitive fails JSONObject parsing and is reported as an IOException.
 */
package com.yuyh.library.nets.converters;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

public class GsonRequestBodyConverter<T> implements Converter<T, RequestBody> {

    private static final String TAG = "GsonResponseBodyConverter";
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Gson gson;
    private final TypeAdapter<T> adapter;
    private boolean encrypt = true;

    public GsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter, boolean encrypt) {
        this.gson = gson;
        this.adapter = adapter;
        this.encrypt = encrypt;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        String data = "";
        // value must be non-null, since its toString is called before serialisation.
        Log.d(TAG, "source data " + value.toString());
        try {
            Gson gson = new Gson();
            String sst = gson.toJson(value);
            Log.d(TAG, "source data json" + sst);
            JSONObject jsonObject = new JSONObject(sst);
            // transNonce is a fresh random UUID per call and transDate is epoch milliseconds as a
            // string, so two bodies built from equal values still differ.
            jsonObject.put("transNonce", UUID.randomUUID().toString());
            jsonObject.put("transDate", System.currentTimeMillis() + "");
            data = jsonObject.toString();
        } catch (JSONException e) {
            throw new IOException("Request value must serialise to a JSON object", e);
        }

        return RequestBody.create(MEDIA_TYPE, data);
    }
}
