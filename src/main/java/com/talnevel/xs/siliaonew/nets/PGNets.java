/*
 * Builds one Retrofit instance on the first getInstance call and creates the four API proxies from
 * it once. Every later request therefore reuses the same OkHttp client, header interceptor and
 * converters, and the getters hand out those same proxies each time.
 */
package com.talnevel.xs.siliaonew.nets;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnevel.xs.core.config.AppConfig;
import com.yuyh.library.nets.converters.GsonRequestBodyConverter;
import com.yuyh.library.nets.converters.GsonResponseBodyConverter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * Holds the Retrofit interfaces PGService calls. All four reach the server named by the same
 * setting as AppConfig.BASE_URL with the core's bearer token; replies are unwrapped by the yuyh Gson
 * converters.
 */
public class PGNets {

    /**
     * Null until the first getInstance call; nothing resets it, so the proxies and the base URL
     * they were built with last for the whole process.
     */
    private static PGNets sInstance;

    private final PGApi mApi;
    private final PGApiP mApiP;
    private final PGApiW mApiW;
    private final PGApiWP mApiWP;

    private PGNets() {
        final Gson gson = new Gson();
        // BASE_URL is read only here, so a value changed after the singleton exists does not reach
        // these proxies.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConfig.INSTANCE.getBASE_URL())
                .client(new OkHttpClient.Builder().addInterceptor(chain -> {
                    // The same bearer token the core calls carry tells the server who asks.
                    Request.Builder builder = chain.request().newBuilder();
                    // The token is read on every request, so a token set or cleared after the
                    // singleton exists applies to the next call. An empty token sends the request
                    // with no Authorization header.
                    if (!AppConfig.INSTANCE.getAccessToken().isEmpty()) {
                        builder.addHeader("Authorization", "Bearer " + AppConfig.INSTANCE.getAccessToken());
                    }
                    return chain.proceed(builder.build());
                }).build())
                .addConverterFactory(new Converter.Factory() {
                    @Override
                    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                                            Retrofit retrofit) {
                        return new GsonResponseBodyConverter<>(gson, type);
                    }

                    @Override
                    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
                        // Form @Field values never reach this converter, because Retrofit turns
                        // them into strings separately.
                        return new GsonRequestBodyConverter<>(gson, gson.getAdapter(TypeToken.get(type)), false);
                    }
                })
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        // Retrofit checks a method's annotations on its first call, not here, so a badly annotated
        // method fails only when it is first used.
        mApi = retrofit.create(PGApi.class);
        mApiP = retrofit.create(PGApiP.class);
        mApiW = retrofit.create(PGApiW.class);
        mApiWP = retrofit.create(PGApiWP.class);
    }

    public static PGNets getInstance() {
        if (sInstance == null) {
            sInstance = new PGNets();
        }
        return sInstance;
    }

    public PGApi getApi() {
        return mApi;
    }

    public PGApiP getApiP() {
        return mApiP;
    }

    public PGApiW getApiW() {
        return mApiW;
    }

    public PGApiWP getApiWP() {
        return mApiWP;
    }
}
