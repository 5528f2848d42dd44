/*
 * Declares three form POSTs that each carry an appid field. login and getAppList decode into
 * weixinBean and getPayCodeUrl into weixinQRData, and each request goes out only when its
 * Observable is subscribed.
 */
package com.talnevel.xs.siliaonew.nets;

import com.talnevel.xs.siliaonew.entities.weixinBean;
import com.talnevel.xs.siliaonew.entities.weixinQRData;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The pay-code calls PGService sends through PGNets.getApiWP(). Paths are named after the methods.
 */
public interface PGApiWP {

    @FormUrlEncoded
    @POST("login")
    Observable<weixinBean> login(@Field("appid") String appid, @Field("nonceString") String nonceString);

    @FormUrlEncoded
    @POST("getAppList")
    Observable<weixinBean> getAppList(@Field("appid") String appid);

    /**
     * The four values are sent in this order by position; the caller supplies nonceString and
     * signString ready-made.
     */
    @FormUrlEncoded
    @POST("getPayCodeUrl")
    Observable<weixinQRData> getPayCodeUrl(@Field("appid") String appid, @Field("userId") String userId, @Field("nonceString") String nonceString, @Field("signString") String signString);
}
