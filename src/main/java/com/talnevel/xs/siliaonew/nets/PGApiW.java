package com.talnevel.xs.siliaonew.nets;

import com.talnevel.xs.siliaonew.entities.FanYiBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The translation call PGService sends through PGNets.getApiW(). Paths are named after the methods.
 */
public interface PGApiW {

    @FormUrlEncoded
    @POST("getTextFanYi")
    Observable<FanYiBean> getTextFanYi(@Field("q") String q, @Field("from") String from, @Field("to") String to, @Field("appid") String appid, @Field("salt") String salt, @Field("sign") String sign);
}
