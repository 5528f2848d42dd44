/*
 * Declares the server's POST endpoints for Retrofit. Each method returns an RxJava 1 Observable
 * that sends its request only when subscribed, then emits one parsed response or an error. Three
 * request shapes appear: in @FormUrlEncoded calls, the @Field names become the form keys; in @Body
 * calls, the request object is serialized by the Retrofit converter in use; in @Multipart calls,
 * each map entry becomes one part. Paths have no leading slash, so each resolves against the full
 * base URL. Form values are all Strings, so callers format numbers, ids and amounts before
 * calling.
 */
package com.talnevel.xs.siliaonew.nets;

import com.talnevel.xs.core.bean.CreateGroupRequest;
import com.talnevel.xs.core.bean.CreateGroupResponse;
import com.talnevel.xs.siliaonew.bean.AcceptFriendRequest;
import com.talnevel.xs.siliaonew.bean.AddFriendRequest;
import com.talnevel.xs.siliaonew.bean.DeleteDialogueRequest;
import com.talnevel.xs.siliaonew.bean.DeleteFriendRequest;
import com.talnevel.xs.siliaonew.bean.DeleteRequestBean;
import com.talnevel.xs.siliaonew.bean.FriendRequestListRequest;
import com.talnevel.xs.siliaonew.bean.FriendRequestListRespone;
import com.talnevel.xs.siliaonew.bean.GetUserRequest;
import com.talnevel.xs.siliaonew.bean.MsgHistoryRequest;
import com.talnevel.xs.siliaonew.bean.SearchUserRequest;
import com.talnevel.xs.siliaonew.bean.SessionUnReadBean;
import com.talnevel.xs.siliaonew.bean.UpdateRemarkRequest;
import com.talnevel.xs.siliaonew.entities.ErrorEnvity;
import com.talnevel.xs.siliaonew.entities.GroupBean;
import com.talnevel.xs.siliaonew.entities.HttpMsgBean;
import com.talnevel.xs.siliaonew.entities.ImFriendEntivity;
import com.talnevel.xs.siliaonew.entities.ImGroupEntivity;
import com.talnevel.xs.siliaonew.entities.LoginEntivity;
import com.talnevel.xs.siliaonew.entities.NewsBean;
import com.talnevel.xs.siliaonew.entities.ReadyEntivity;
import com.talnevel.xs.siliaonew.entities.RedPacketHistoryEntivity;
import com.talnevel.xs.siliaonew.entities.RegisEntity;
import com.talnevel.xs.siliaonew.entities.SearchGroupEntity;
import com.talnevel.xs.siliaonew.entities.SearchUserEntity;
import com.talnevel.xs.siliaonew.entities.SqResult;
import com.talnevel.xs.siliaonew.entities.Sqtoken;
import com.talnevel.xs.siliaonew.entities.TransferViewEntivity;
import com.talnevel.xs.siliaonew.entities.TransfreCreateEntivity;
import com.talnevel.xs.siliaonew.entities.UpdateProfileEntivity;
import com.talnevel.xs.siliaonew.entities.ValidateEntivity;
import com.talnevel.xs.siliaonew.entities.VersionEntivity;
import com.talnevel.xs.siliaonew.entities.WalletDetailsEntity;
import com.talnevel.xs.siliaonew.entities.WxpayBean;
import com.talnevel.xs.siliaonew.entities.model.ImageItemEntity;
import com.yuyh.library.nets.entities.ResultEntity;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

import rx.Observable;

/**
 * The IM server's calls, reached through PGNets.getApi(). Paths are named after the methods.
 */
public interface PGApi {

    /**
     * Sends the phone number as mobile together with a signString from the caller, and parses the
     * reply into ValidateEntivity. getValidateNums posts the same two keys to its own path and
     * returns the body as a String.
     */
    @FormUrlEncoded
    @POST("getValidateNum")
    Observable<ValidateEntivity> getValidateNum(@Field("mobile") String mobile, @Field("signString") String signString);

    @FormUrlEncoded
    @POST("getValidateNums")
    Observable<String> getValidateNums(@Field("mobile") String mobile, @Field("signString") String signString);

    /**
     * Form keys come from the annotations, not from the parameter order, so swapping two String
     * arguments at a call site still compiles but sends each value under the other key.
     */
    @FormUrlEncoded
    @POST("register")
    Observable<RegisEntity> register(@Field("mobile") String mobile, @Field("password") String password, @Field("captcha") String captcha, @Field("nickName") String nickName, @Field("gender") String gender, @Field("birthday") String birthday, @Field("icon") String icon, @Field("deviceId") String deviceId, @Field("channel") String channel, @Field("refereeCode") String refereeCode);

    /**
     * devType and timestamp travel as Strings, so the caller converts them; the reply is parsed
     * into the field-less LoginEntivity.
     */
    @FormUrlEncoded
    @POST("doLogin")
    Observable<LoginEntivity> doLogin(@Field("mobile") String mobile, @Field("password") String password, @Field("devType") String devType, @Field("timestamp") String timestamp);

    @FormUrlEncoded
    @POST("updatePrivateSetting")
    Observable<ValidateEntivity> updatePrivateSetting(@Field("userId") String userId, @Field("settingType") String settingType, @Field("settingValue") String settingValue, @Field("extraValue") String extraValue);

    /**
     * Takes no arguments and sends an empty POST; the reply fills ReadyEntivity's user, friend,
     * group and H5urlBean lists.
     */
    @POST("ready")
    Observable<ReadyEntivity> ready();

    /**
     * Sends a SearchUserRequest object as the body and expects a list of ImFriendEntivity.
     */
    @POST("queryUser")
    Observable<List<ImFriendEntivity>> queryUser(@Body SearchUserRequest request);

    @POST("requestFriend")
    Observable<String> requestFriend(@Body AddFriendRequest request);

    @FormUrlEncoded
    @POST("queryGroup")
    Observable<SearchGroupEntity> queryGroup(@Field("userId") String userId, @Field("keyword") String keyword);

    /**
     * Form version of createGroup: members goes as a single String, so the caller joins the member
     * ids into one value.
     */
    @FormUrlEncoded
    @POST("createGroup")
    Observable<ImGroupEntivity> createGroup(@Field("userId") String userId, @Field("groupName") String groupName, @Field("members") String members, @Field("devType") String devType);

    /**
     * Overload that posts to the same createGroup path with a CreateGroupRequest body. Java picks
     * the overload from the argument types, and the two versions parse different response classes.
     */
    @POST("createGroup")
    Observable<CreateGroupResponse> createGroup(@Body CreateGroupRequest request);

    @FormUrlEncoded
    @POST("getGroupMember")
    Observable<SearchUserEntity> getGroupMember(@Field("userId") String userId, @Field("groupId") String groupId, @Field("version") String version);

    @FormUrlEncoded
    @POST("updateProfile")
    Observable<UpdateProfileEntivity> updateProfile(@Field("userId") String userId, @Field("nickName") String nickName, @Field("gender") String gender, @Field("birthday") String birthday, @Field("icon") String icon, @Field("remark") String remark, @Field("devType") String devType);

    @FormUrlEncoded
    @POST("setIgonre")
    Observable<ValidateEntivity> setIgonre(@Field("userId") String userId, @Field("targetId") String targetId, @Field("settingType") String settingType, @Field("settingValue") String settingValue);

    /**
     * acceptRequest, acceptRequest2 and rejectRequest take the same AcceptFriendRequest body but
     * post to different paths. acceptRequest parses an ImFriendEntivity, acceptRequest2 a
     * ResultEntity, and rejectRequest returns a String.
     */
    @POST("acceptRequest")
    Observable<ImFriendEntivity> acceptRequest(@Body AcceptFriendRequest request);

    @POST("acceptRequest2")
    Observable<ResultEntity> acceptRequest2(@Body AcceptFriendRequest request);

    @POST("rejectRequest")
    Observable<String> rejectRequest(@Body AcceptFriendRequest request);

    @FormUrlEncoded
    @POST("addGroupMember")
    Observable<ValidateEntivity> addGroupMember(@Field("userId") String userId, @Field("groupId") String groupId, @Field("members") String members, @Field("devType") String devType);

    @FormUrlEncoded
    @POST("updateHead")
    Observable<ValidateEntivity> updateHead(@Field("userId") String userId, @Field("avatar") String avatar, @Field("devType") String devType);

    /**
     * setTop and cancleTop send the same three keys, userId, targetId and listType, to different
     * paths.
     */
    @FormUrlEncoded
    @POST("setTop")
    Observable<ValidateEntivity> setTop(@Field("userId") String userId, @Field("targetId") String targetId, @Field("listType") String listType);

    /**
     * setBlock names the target blackId, while removeBlack sends it as targetId; each key must
     * match exactly what its path reads.
     */
    @FormUrlEncoded
    @POST("setBlock")
    Observable<ValidateEntivity> setBlock(@Field("userId") String userId, @Field("blackId") String blackId);

    /**
     * The phone number goes under the key moblie here, not under mobile as in getValidateNum and
     * register.
     */
    @FormUrlEncoded
    @POST("findPwd")
    Observable<String> findPwd(@Field("moblie") String moblie, @Field("captcha") String captcha, @Field("password") String password);

    @FormUrlEncoded
    @POST("quitGroup")
    Observable<ValidateEntivity> quitGroup(@Field("userId") String userId, @Field("groupId") String groupId, @Field("devType") String devType);

    @POST("delFriend")
    Observable<String> delFriend(@Body DeleteFriendRequest request);

    @POST("updateRemark")
    Observable<String> updateRemark(@Body UpdateRemarkRequest body);

    @FormUrlEncoded
    @POST("removeBlack")
    Observable<ValidateEntivity> removeBlack(@Field("userId") String userId, @Field("targetId") String targetId);

    /**
     * amount, ptype, height and redPacketType are all sent as Strings, so the caller fixes their
     * number format before the call.
     */
    @FormUrlEncoded
    @POST("sendRedPacket")
    Observable<String> sendRedPacket(@Field("userId") String userId, @Field("target") String target, @Field("amount") String amount, @Field("blessing") String blessing, @Field("ptype") String ptype, @Field("height") String height, @Field("redPacketType") String redPacketType);

    /**
     * The history query travels inside the MsgHistoryRequest body; the reply is a list of
     * HttpMsgBean.
     */
    @POST("getMsgHistory")
    Observable<List<HttpMsgBean>> getMsgHistory(@Body MsgHistoryRequest request);

    /**
     * getRedPacketHistory and openRedPacket send the same userId and redPacketId keys; the first
     * parses a RedPacketHistoryEntivity, and the second returns the raw body String.
     */
    @FormUrlEncoded
    @POST("getRedPacketHistory")
    Observable<RedPacketHistoryEntivity> getRedPacketHistory(@Field("userId") String userId, @Field("redPacketId") String redPacketId);

    @FormUrlEncoded
    @POST("openRedPacket")
    Observable<String> openRedPacket(@Field("userId") String userId, @Field("redPacketId") String redPacketId);

    @FormUrlEncoded
    @POST("setPayPwd")
    Observable<ValidateEntivity> setPayPwd(@Field("userId") String userId, @Field("old_password") String old_password, @Field("payPassword") String payPassword);

    @FormUrlEncoded
    @POST("validatePayPwd")
    Observable<String> validatePayPwd(@Field("userId") String userId, @Field("payPassword") String payPassword);

    /**
     * Posts the pay password along with the target user, amount and transferId, and parses the
     * reply into TransfreCreateEntivity.
     */
    @FormUrlEncoded
    @POST("createTransfer")
    Observable<TransfreCreateEntivity> createTransfer(@Field("userId") String userId, @Field("toUserId") String toUserId, @Field("amount") String amount, @Field("transferId") String transferId, @Field("payPassword") String payPassword);

    /**
     * viewTransfer and confimTransfer send identical keys to different paths and both parse
     * TransferViewEntivity.
     */
    @FormUrlEncoded
    @POST("viewTransfer")
    Observable<TransferViewEntivity> viewTransfer(@Field("userId") String userId, @Field("transferId") String transferId);

    @FormUrlEncoded
    @POST("confimTransfer")
    Observable<TransferViewEntivity> confimTransfer(@Field("userId") String userId, @Field("transferId") String transferId);

    @POST("getUserById")
    Observable<ImFriendEntivity> getUserById(@Body GetUserRequest request);

    @FormUrlEncoded
    @POST("cancleTop")
    Observable<ValidateEntivity> cancleTop(@Field("userId") String userId, @Field("targetId") String targetId, @Field("listType") String listType);

    @FormUrlEncoded
    @POST("getGroupById")
    Observable<ImGroupEntivity> getGroupById(@Field("userId") String userId, @Field("groupId") String groupId);

    /**
     * The balance comes back as a raw String body, so any number parsing happens at the caller.
     */
    @FormUrlEncoded
    @POST("getBalance")
    Observable<String> getBalance(@Field("userId") String userId);

    @FormUrlEncoded
    @POST("getWalletHistory")
    Observable<List<WalletDetailsEntity>> getWalletHistory(@Field("userId") String userId);

    @FormUrlEncoded
    @POST("updateGroup")
    Observable<ValidateEntivity> updateGroup(@Field("userId") String userId, @Field("groupName") String groupName, @Field("notice") String notice, @Field("devType") String devType);

    @FormUrlEncoded
    @POST("updateGroupMemberMark")
    Observable<ValidateEntivity> updateGroupMemberMark(@Field("userId") String userId, @Field("memberId") String memberId, @Field("remark") String remark);

    @FormUrlEncoded
    @POST("updateAuth")
    Observable<ValidateEntivity> updateAuth(@Field("userId") String userId, @Field("type") String type, @Field("paypwd") String paypwd, @Field("password") String password, @Field("confirm_password") String confirm_password);

    @POST("getVersion")
    Observable<VersionEntivity> getVersion();

    /**
     * Posts userId, paypwd, card number, card name and money, all as Strings, and returns the raw
     * body.
     */
    @FormUrlEncoded
    @POST("tixian")
    Observable<String> tixian(@Field("userId") String userId, @Field("paypwd") String paypwd, @Field("cardNum") String cardNum, @Field("cardName") String cardName, @Field("money") String money);

    /**
     * queryGroup sends userId and keyword and parses SearchGroupEntity; searchgroup instead sends
     * keyword with a token and parses GroupBean.
     */
    @FormUrlEncoded
    @POST("searchgroup")
    Observable<GroupBean> searchgroup(@Field("keyword") String keyword, @Field("token") String token);

    /**
     * Takes three ids: the acting userId, the memberId and the groupId.
     */
    @FormUrlEncoded
    @POST("tichugroup")
    Observable<ValidateEntivity> tichugroup(@Field("userId") String userId, @Field("memberId") String memberId, @Field("groupId") String groupId);

    @FormUrlEncoded
    @POST("getTongzhi")
    Observable<NewsBean> getTongzhi(@Field("toMemberId") String toMemberId, @Field("fromMemberId") String fromMemberId);

    /**
     * Form keys are memberId, replyId and app. The reply parses as ResultEntity, as do the replies
     * of deleteMsg, deleteSession and the banned and update group calls.
     */
    @FormUrlEncoded
    @POST("deleteComment")
    Observable<ResultEntity> deleteComment(@Field("memberId") String memberId, @Field("replyId") String replyId, @Field("app") String app);

    @FormUrlEncoded
    @POST("fankuiComment")
    Observable<ErrorEnvity> fankuiComment(@Field("userId") String userId, @Field("msg") String msg);

    @FormUrlEncoded
    @POST("jubaoCommit")
    Observable<ErrorEnvity> jubaoCommit(@Field("userId") String userId, @Field("jubaoMsg") String jubaoMsg);

    /**
     * The DeleteDialogueRequest body carries the parameters here, unlike the form-based
     * deleteSession.
     */
    @POST("deleteHuihua")
    Observable<ResultEntity> deleteHuihua(@Body DeleteDialogueRequest request);

    /**
     * weixinlogin and weixinLogin send the same keys to paths that differ only in letter case; URL
     * paths are case-sensitive, so the two can reach different handlers.
     */
    @FormUrlEncoded
    @POST("weixinlogin")
    Observable<LoginEntivity> weixinlogin(@Field("signString") String signString, @Field("devType") String devType);

    @FormUrlEncoded
    @POST("weixinPay")
    Observable<WxpayBean> weixinPay(@Field("userId") String userId, @Field("amount") String amount);

    @FormUrlEncoded
    @POST("weixinLogin")
    Observable<LoginEntivity> weixinLogin(@Field("signString") String signString, @Field("devType") String devType);

    @FormUrlEncoded
    @POST("deleteMsg")
    Observable<ResultEntity> deleteMsg(@Field("userId") String userId, @Field("msgId") String msgId);

    @FormUrlEncoded
    @POST("deleteSession")
    Observable<ResultEntity> deleteSession(@Field("userId") String userId, @Field("friendId") String friendId, @Field("type") String type);

    /**
     * bannedGroup, bannedmember, updateViewMember and updateMemberToAdmin each post userId,
     * groupId and a type String; bannedmember and updateMemberToAdmin add memberId.
     */
    @FormUrlEncoded
    @POST("bannedGroup")
    Observable<ResultEntity> bannedGroup(@Field("userId") String userId, @Field("groupId") String groupId, @Field("type") String type);

    @FormUrlEncoded
    @POST("bannedmember")
    Observable<ResultEntity> bannedmember(@Field("userId") String userId, @Field("groupId") String groupId, @Field("memberId") String memberId, @Field("type") String type);

    @FormUrlEncoded
    @POST("updateViewMember")
    Observable<ResultEntity> updateViewMember(@Field("userId") String userId, @Field("groupId") String groupId, @Field("type") String type);

    @FormUrlEncoded
    @POST("updateMemberToAdmin")
    Observable<ResultEntity> updateMemberToAdmin(@Field("userId") String userId, @Field("groupId") String groupId, @Field("memberId") String memberId, @Field("type") String type);

    /**
     * authorizationcode takes appkey alone and parses SqResult. accesstoken posts appkey, a type,
     * and a value under the key authorizationcode, the same name as that path.
     */
    @FormUrlEncoded
    @POST("authorizationcode")
    Observable<SqResult> authorizationcode(@Field("appkey") String appkey);

    @FormUrlEncoded
    @POST("accesstoken")
    Observable<Sqtoken> accesstoken(@Field("appkey") String appkey, @Field("authorizationcode") String authorizationcode, @Field("type") String type);

    /**
     * Sends two token strings and returns the raw body.
     */
    @FormUrlEncoded
    @POST("auth")
    Observable<String> auth(@Field("token") String token, @Field("token2") String token2);

    /**
     * dismissgroup and transfergroup identify the group as conversationId and the acting user as
     * myUserId; transfergroup also sends memberId.
     */
    @FormUrlEncoded
    @POST("dismissgroup")
    Observable<String> dismissgroup(@Field("conversationId") String conversationId, @Field("myUserId") String myUserId);

    @FormUrlEncoded
    @POST("transfergroup")
    Observable<String> transfergroup(@Field("conversationId") String conversationId, @Field("myUserId") String myUserId, @Field("memberId") String memberId);

    /**
     * Each map entry becomes one multipart part, named by its key, with the RequestBody as its
     * content. uploadfile parses an ImageItemEntity, while uploadfiles and uploadImages return a
     * list of Strings.
     */
    @Multipart
    @POST("uploadfile")
    Observable<ImageItemEntity> uploadfile(@PartMap Map<String, RequestBody> files);

    @Multipart
    @POST("uploadfiles")
    Observable<List<String>> uploadfiles(@PartMap Map<String, RequestBody> files);

    @Multipart
    @POST("uploadImages")
    Observable<List<String>> uploadImages(@PartMap Map<String, RequestBody> imagePartList);

    /**
     * Body call with a FriendRequestListRequest; each list item is a FriendRequestListRespone.
     */
    @POST("getFriendRequestList")
    Observable<List<FriendRequestListRespone>> getFriendRequestList(@Body FriendRequestListRequest request);

    /**
     * Like ready, takes nothing and sends an empty POST; the reply is a list of SessionUnReadBean.
     */
    @POST("getUnreadSession")
    Observable<List<SessionUnReadBean>> getUnreadSession();

    /**
     * deleteRequest, delFriend and updateRemark send body objects and return the raw reply as a
     * String.
     */
    @POST("deleteRequest")
    Observable<String> deleteRequest(@Body DeleteRequestBean body);
}
