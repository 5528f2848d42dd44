/*
 * Declares form POST calls that PGNets turns into a Retrofit proxy; each method only builds a
 * request, which runs when its Observable is subscribed. Every method except uploadaddressbook
 * sends its arguments as @Field form values, and the keys must match what the server reads, so a
 * renamed key sends a different field. Retrofit leaves out a field whose argument is null. All
 * arguments are Strings, so amounts, coordinates and page numbers go over the wire exactly as the
 * caller formatted them.
 */
package com.talnevel.xs.siliaonew.nets;

import com.talnevel.xs.siliaonew.entities.CircleItemEntity;
import com.talnevel.xs.siliaonew.entities.Circlepreview;
import com.talnevel.xs.siliaonew.entities.ColactionEntity;
import com.talnevel.xs.siliaonew.entities.GetmoneyEntivity;
import com.talnevel.xs.siliaonew.entities.MyCircleItem;
import com.talnevel.xs.siliaonew.entities.NearbyEntivity;
import com.talnevel.xs.siliaonew.entities.PayTransferEntivity;
import com.talnevel.xs.siliaonew.entities.PayUrlInfoEntity;
import com.talnevel.xs.siliaonew.entities.PhpStatusEntivity;
import com.talnevel.xs.siliaonew.entities.RequestRefereeEntity;
import com.talnevel.xs.siliaonew.entities.SendCircleEntivity;
import com.talnevel.xs.siliaonew.entities.ValidateEntivity;
import com.talnevel.xs.siliaonew.entities.ValuePhoneUserEntivity;
import com.talnevel.xs.siliaonew.entities.YaoyiYao;
import com.talnevel.xs.siliaonew.entities.weixinBean;
import com.yuyh.library.nets.entities.ResultEntity;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The calls PGService sends through PGNets.getApiP(). Paths are named after the methods.
 */
public interface PGApiP {

    /**
     * Arguments map to fields by position, not by Java name: a caller that swaps amount and
     * currency sends each value under the other key.
     */
    @FormUrlEncoded
    @POST("getPaypalUrl")
    Observable<PayUrlInfoEntity> getPaypalUrl(@Field("userId") String userId, @Field("amount") String amount, @Field("ip") String ip, @Field("currency") String currency, @Field("desc") String desc);

    @FormUrlEncoded
    @POST("authcheck")
    Observable<PhpStatusEntivity> authcheck(@Field("userId") String userId);

    /**
     * All numbers travel as one phones form field, so a caller with several numbers must join them
     * into a single String before the call.
     */
    @FormUrlEncoded
    @POST("importPhone")
    Observable<ValuePhoneUserEntivity> importPhone(@Field("token") String token, @Field("phones") String phones);

    @FormUrlEncoded
    @POST("wxorders")
    Observable<weixinBean> wxorders(@Field("token") String token, @Field("ptype") String ptype, @Field("amount") String amount);

    @FormUrlEncoded
    @POST("setrefer")
    Observable<ValidateEntivity> setrefer(@Field("token") String token, @Field("invitation_code") String invitation_code);

    @FormUrlEncoded
    @POST("getrefer")
    Observable<RequestRefereeEntity> getrefer(@Field("token") String token);

    @FormUrlEncoded
    @POST("getcircle")
    Observable<MyCircleItem> getcircle(@Field("token") String token, @Field("memberId") String memberId);

    /**
     * Paging goes page first, then size, here and in getfriendcircle, but getcolaction takes
     * pageSize before pageIndex, so paging arguments cannot be passed in the same order to both.
     */
    @FormUrlEncoded
    @POST("getmycircle")
    Observable<MyCircleItem> getmycircle(@Field("token") String token, @Field("page") String page, @Field("size") String size);

    @FormUrlEncoded
    @POST("getfriendcircle")
    Observable<MyCircleItem> getfriendcircle(@Field("token") String token, @Field("page") String page, @Field("size") String size);

    /**
     * Eight fields in a fixed order; images, atUsers and extraInfo are each one String, so any
     * list has to be flattened by the caller.
     */
    @FormUrlEncoded
    @POST("postcircle")
    Observable<SendCircleEntivity> postcircle(@Field("memberId") String memberId, @Field("location") String location, @Field("article") String article, @Field("address") String address, @Field("images") String images, @Field("visibility") String visibility, @Field("atUsers") String atUsers, @Field("extraInfo") String extraInfo);

    @FormUrlEncoded
    @POST("getconmment")
    Observable<ValidateEntivity> getconmment(@Field("reply_id") String reply_id, @Field("moment_id") String moment_id, @Field("msg") String msg, @Field("memberId") String memberId);

    @FormUrlEncoded
    @POST("getparise")
    Observable<ValidateEntivity> getparise(@Field("memberId") String memberId, @Field("moment_id") String moment_id);

    /**
     * moment_id comes before memberId here while getparise takes memberId first, so the two calls
     * must not be fed the same argument order.
     */
    @FormUrlEncoded
    @POST("delparise")
    Observable<ValidateEntivity> delparise(@Field("moment_id") String moment_id, @Field("memberId") String memberId);

    @FormUrlEncoded
    @POST("getnearby")
    Observable<NearbyEntivity> getnearby(@Field("memberId") String memberId, @Field("longitude") String longitude, @Field("latitude") String latitude, @Field("distance") String distance);

    @FormUrlEncoded
    @POST("uplocation")
    Observable<ValidateEntivity> uplocation(@Field("memberId") String memberId, @Field("longitude") String longitude, @Field("latitude") String latitude);

    @FormUrlEncoded
    @POST("yaoyiyao")
    Observable<YaoyiYao> yaoyiyao(@Field("memberId") String memberId, @Field("longitude") String longitude, @Field("lation") String lation);

    @FormUrlEncoded
    @POST("getpreview")
    Observable<Circlepreview> getpreview(@Field("memberId") String memberId, @Field("moment_id") String moment_id);

    @FormUrlEncoded
    @POST("getmoney")
    Observable<GetmoneyEntivity> getmoney(@Field("memberId") String memberId, @Field("orderNo") String orderNo);

    @FormUrlEncoded
    @POST("paymoney")
    Observable<ValidateEntivity> paymoney(@Field("memberId") String memberId, @Field("orderNo") String orderNo, @Field("money") String money, @Field("password") String password);

    @FormUrlEncoded
    @POST("addcolaction")
    Observable<ValidateEntivity> addcolaction(@Field("memberId") String memberId, @Field("type") String type, @Field("objectId") String objectId, @Field("extendContent") String extendContent, @Field("content") String content, @Field("type2") String type2);

    @FormUrlEncoded
    @POST("getcolaction")
    Observable<ColactionEntity> getcolaction(@Field("memberId") String memberId, @Field("pageSize") String pageSize, @Field("pageIndex") String pageIndex, @Field("type") String type);

    @FormUrlEncoded
    @POST("deletelaction")
    Observable<ValidateEntivity> deletelaction(@Field("memberId") String memberId, @Field("colactionId") String colactionId);

    @FormUrlEncoded
    @POST("deletecircle")
    Observable<ValidateEntivity> deletecircle(@Field("memberId") String memberId, @Field("moment_id") String moment_id);

    /**
     * A String reply is still decoded by the single converter factory in PGNets, which hands every
     * reply type to a GsonResponseBodyConverter.
     */
    @FormUrlEncoded
    @POST("deletecomment")
    Observable<String> deletecomment(@Field("memberId") String memberId, @Field("moment_id") String moment_id, @Field("commentId") String commentId);

    @FormUrlEncoded
    @POST("getonecircle")
    Observable<CircleItemEntity> getonecircle(@Field("token") String token, @Field("m") String m);

    @FormUrlEncoded
    @POST("paytransfer")
    Observable<PayTransferEntivity> paytransfer(@Field("token") String token, @Field("flowNo") String flowNo);

    @FormUrlEncoded
    @POST("setcircleback")
    Observable<ValidateEntivity> setcircleback(@Field("token") String token, @Field("noticeId") String noticeId);

    @FormUrlEncoded
    @POST("getfriendcircleback")
    Observable<String> getfriendcircleback(@Field("token") String token, @Field("noticeId") String noticeId);

    @FormUrlEncoded
    @POST("forgetPsw")
    Observable<String> forgetPsw(@Field("moblie") String moblie, @Field("password2") String password2, @Field("password") String password, @Field("captcha") String captcha);

    @FormUrlEncoded
    @POST("getpaySign")
    Observable<String> getpaySign(@Field("userId") String userId, @Field("token") String token);

    @POST("uploadaddressbook")
    Observable<ResultEntity> uploadaddressbook(@Body RequestBody requestBody);
}
