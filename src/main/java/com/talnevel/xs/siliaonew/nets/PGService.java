/*
 * Wraps each remote call the client makes in an RxJava Observable, so screens call one method here
 * instead of the API interfaces directly. A single, lazily created instance holds the PGNets
 * object obtained in the constructor. Each method asks that object for one of its API interfaces
 * (getApi, getApiW, getApiP or getApiWP) and invokes the endpoint of the same or a similar name.
 * Arguments are passed through, sometimes reordered, or with fixed strings, the current user id
 * from App or the app version added. The result is subscribed on the IO scheduler and delivered on
 * the Android main thread, except in uplodImages. The two static helpers build the file bodies and
 * part-map keys that callers place into the maps given to the upload methods.
 */
package com.talnevel.xs.siliaonew.nets;

import com.talnevel.xs.core.bean.CreateGroupRequest;
import com.talnevel.xs.core.bean.CreateGroupResponse;
import com.talnevel.xs.siliaonew.app.App;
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
import com.talnevel.xs.siliaonew.entities.CircleItemEntity;
import com.talnevel.xs.siliaonew.entities.Circlepreview;
import com.talnevel.xs.siliaonew.entities.ColactionEntity;
import com.talnevel.xs.siliaonew.entities.ErrorEnvity;
import com.talnevel.xs.siliaonew.entities.FanYiBean;
import com.talnevel.xs.siliaonew.entities.GetmoneyEntivity;
import com.talnevel.xs.siliaonew.entities.GroupBean;
import com.talnevel.xs.siliaonew.entities.HttpMsgBean;
import com.talnevel.xs.siliaonew.entities.ImFriendEntivity;
import com.talnevel.xs.siliaonew.entities.ImGroupEntivity;
import com.talnevel.xs.siliaonew.entities.LoginEntivity;
import com.talnevel.xs.siliaonew.entities.MyCircleItem;
import com.talnevel.xs.siliaonew.entities.NearbyEntivity;
import com.talnevel.xs.siliaonew.entities.NewsBean;
import com.talnevel.xs.siliaonew.entities.PayTransferEntivity;
import com.talnevel.xs.siliaonew.entities.PayUrlInfoEntity;
import com.talnevel.xs.siliaonew.entities.PhpStatusEntivity;
import com.talnevel.xs.siliaonew.entities.ReadyEntivity;
import com.talnevel.xs.siliaonew.entities.RedPacketHistoryEntivity;
import com.talnevel.xs.siliaonew.entities.RegisEntity;
import com.talnevel.xs.siliaonew.entities.RequestRefereeEntity;
import com.talnevel.xs.siliaonew.entities.SearchGroupEntity;
import com.talnevel.xs.siliaonew.entities.SearchUserEntity;
import com.talnevel.xs.siliaonew.entities.SendCircleEntivity;
import com.talnevel.xs.siliaonew.entities.SqResult;
import com.talnevel.xs.siliaonew.entities.Sqtoken;
import com.talnevel.xs.siliaonew.entities.TransferViewEntivity;
import com.talnevel.xs.siliaonew.entities.TransfreCreateEntivity;
import com.talnevel.xs.siliaonew.entities.UpdateProfileEntivity;
import com.talnevel.xs.siliaonew.entities.ValidateEntivity;
import com.talnevel.xs.siliaonew.entities.ValuePhoneUserEntivity;
import com.talnevel.xs.siliaonew.entities.VersionEntivity;
import com.talnevel.xs.siliaonew.entities.WalletDetailsEntity;
import com.talnevel.xs.siliaonew.entities.WxpayBean;
import com.talnevel.xs.siliaonew.entities.YaoyiYao;
import com.talnevel.xs.siliaonew.entities.model.ImageItemEntity;
import com.talnevel.xs.siliaonew.entities.weixinBean;
import com.talnevel.xs.siliaonew.entities.weixinQRData;
import com.talnevel.xs.siliaonew.utils.AESCipher;
import com.talnevel.xs.siliaonew.utils.ToolsUtils;
import com.yuyh.library.nets.entities.ResultEntity;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * APIs由服务端提供
 */
public class PGService {


    /**
     * Created on the first getInstance call and returned by every later call, so all callers share
     * one PGService and therefore one PGNets reference.
     */
    private static PGService sInstance;
    /**
     * Set once in the constructor and never reassigned. Every request method reaches its API
     * interface through this object, so there is no per-call network setup here.
     */
    private PGNets mNet;

    /**
     * Private so the only way to get an instance is getInstance. The PGNets instance is fetched
     * here, at the moment the service is first created.
     */
    private PGService() {
        mNet = PGNets.getInstance();
    }

    /**
     * Lazy initialization: the first call builds the service, and later calls return the stored
     * instance without touching PGNets again.
     */
    public static PGService getInstance() {
        if (sInstance == null) {
            sInstance = new PGService();
        }
        return sInstance;
    }

    private final int DEFAULT_SIZE = 15;

    //验证手机号是否已注册
    public Observable<ValidateEntivity> getValidateNum(String mobile) {

        // The key is a literal in the code, so every call encrypts with the same key. The mobile
        // number is sent twice: in plain form and as the AES output in signString.
        String appKey = "YOUR_AES_KEY_16B";
        try {
            // aesEncryptString declares the seven checked exceptions caught below. Any of them
            // skips the network call entirely, and no Observable is built.
            String signString = AESCipher.aesEncryptString(mobile, appKey);
            return mNet
                    .getApi()
                    .getValidateNum(mobile, signString)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        } catch (InvalidKeyException e) {
            // Every catch branch does the same thing: it prints the stack trace and falls through
            // to the null return at the end of the method.
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when encryption threw. The caller then receives null rather than an
        // Observable, so it has to test the result before subscribing.
        return null;
    }

    /**
     * Same encryption and fallback as getValidateNum, but it calls the getValidateNums endpoint
     * and hands back the response as a String rather than a ValidateEntivity.
     */
    public Observable<String> getValidateNums(String mobile) {

        String appKey = "YOUR_AES_KEY_16B";
        try {
            // Uses the same fixed key as getValidateNum, so both methods produce the same
            // signString for the same mobile.
            String signString = AESCipher.aesEncryptString(mobile, appKey);
            return mNet
                    .getApi()
                    .getValidateNums(mobile, signString)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // As in getValidateNum, this null is the only result when the cipher call throws.
        return null;
    }


    //注册
    public Observable<RegisEntity> register(String mobile, String password, String captcha, String nickName, String gender,
                                            String birthday, String icon, String deviceId, String channel, String refereeCode) {
        // All ten caller values are forwarded in their declared order, with nothing added or
        // defaulted. refereeCode goes last, exactly as received, even if it is empty.
        return mNet
                .getApi()
                .register(mobile, password, captcha, nickName, gender, birthday, icon, deviceId, channel,
                refereeCode
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //登陆
    public Observable<LoginEntivity> doLogin(String mobile, String password) {
        // Two values are added to the caller's credentials: the literal "1" and the current epoch
        // time in milliseconds turned into a decimal string. Because of the time value, two logins
        // with the same credentials never send identical arguments.
        return mNet
                .getApi()
                .doLogin(mobile, password, "1", System.currentTimeMillis() + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    //更新资料
    public Observable<ValidateEntivity> updatePrivateSetting(String userId, String settingType, String settingValue,
                                                             String extraValue) {
        // settingType, settingValue and extraValue are sent unchanged. Which setting is changed
        // depends entirely on the type string the caller chooses.
        return mNet
                .getApi()
                .updatePrivateSetting(userId, settingType, settingValue, extraValue)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Takes no input; the endpoint is called with no arguments, and the result is parsed into
     * ReadyEntivity.
     */
    public Observable<ReadyEntivity> ready() {
        return mNet
                .getApi()
                .ready()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //搜用户
    public Observable<List<ImFriendEntivity>> queryUser(SearchUserRequest request) {
        // The caller's SearchUserRequest is sent as is. The response is expected as a list of
        // friend entities, which may be empty when nothing matches.
        return mNet
                .getApi()
                .queryUser(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
* 添加好友（发送好友请求）
* */
    public Observable<String> requestFriend(AddFriendRequest request) {
        // The AddFriendRequest goes through unchanged, and the reply is delivered as a raw String
        // for the caller to interpret.
        return mNet
                .getApi()
                .requestFriend(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike searchgroup further down, this goes through getApi with the user id and keyword, and
     * yields a SearchGroupEntity.
     */
    public Observable<SearchGroupEntity> queryGroup(String userId, String keyword) {
        return mNet
                .getApi()
                .queryGroup(userId, keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //创建群

    public Observable<ImGroupEntivity> createGroup(String userId, String groupName, String members) {
        // The member list travels as one string built by the caller, and "1" is added as the
        // fourth argument. This overload returns ImGroupEntivity, while the request-object
        // overload below returns CreateGroupResponse.
        return mNet
                .getApi()
                .createGroup(userId, groupName, members, "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Overload that takes a prepared CreateGroupRequest from the core bean package. Nothing is
     * added to the request before it is sent.
     */
    public Observable<CreateGroupResponse> createGroup(CreateGroupRequest request) {
        return mNet
                .getApi()
                .createGroup(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
    public Observable<SearchUserEntity> getGroupMember(String userId, String groupId) {
        // The version string is read through ToolsUtils using the application context from App.
        // This happens synchronously when the method is called, before the Observable is built,
        // and the value is sent as the third argument.
        String version = ToolsUtils.getVersion(App.getInstance().getApplicationContext());
        return mNet
                .getApi()
                .getGroupMember(userId, groupId, version)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<UpdateProfileEntivity> updateProfile(String userId, String nickName, String gender,
                                            String birthday, String icon,String remark) {
        // Forwards the five profile fields plus remark, then adds "1" as the last argument.
        return mNet
                .getApi()
                .updateProfile(userId, nickName, gender, birthday, icon,remark,"1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    //免打扰设置
    public Observable<ValidateEntivity> setIgonre(String userId, String targetId, String settingType, String
            settingValue) {
        // The target and the setting pair are forwarded in order. No local state is changed here.
        return mNet
                .getApi()
                .setIgonre(userId, targetId, settingType, settingValue)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<ImFriendEntivity> acceptRequest(AcceptFriendRequest request) {
        // Sends the AcceptFriendRequest and expects the accepted friend back as an
        // ImFriendEntivity.
        return mNet
                .getApi()
                .acceptRequest(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ResultEntity> acceptRequest2(AcceptFriendRequest request) {
        // Takes the same request type as acceptRequest but calls a different endpoint, whose
        // result is a generic ResultEntity. Pick the method by the response shape the caller
        // needs.
        return mNet
                .getApi()
                .acceptRequest2(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<String> rejectRequest(AcceptFriendRequest request) {
        // Rejection reuses AcceptFriendRequest as its body, so the fields that identify a friend
        // request are the same for both outcomes.
        return mNet
                .getApi()
                .rejectRequest(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<ValidateEntivity> addGroupMember(String userId, String groupId,String members) {
        // Members are passed as one string, with "1" added after them, in the same pattern as the
        // createGroup overload that takes strings.
        return mNet
                .getApi()
                .addGroupMember(userId, groupId,members,"1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    //更新头像

    public Observable<ValidateEntivity> updateHead(String userId, String avatar) {
        // Adds "1" after the avatar value. The avatar string is forwarded as given and is not
        // uploaded here.
        return mNet
                .getApi()
                .updateHead(userId, avatar, "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /*
    * 设置置顶
    * */
    public Observable<ValidateEntivity> setTop(String userId, String targetId, String listType) {
        // listType is forwarded untouched; cancleTop takes the same three arguments for the
        // reverse operation.
        return mNet
                .getApi()
                .setTop(userId, targetId, listType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 拉黑
    * */
    public Observable<ValidateEntivity> setBlock(String userId, String blackId) {
        // Only the two ids are sent; removeBlack takes the same shape of arguments to undo this.
        return mNet
                .getApi()
                .setBlock(userId, blackId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 验证码重置密码
    * */
    public Observable<String> findPwd(String moblie, String captcha, String password) {
        // The parameter spelled moblie is forwarded first, then captcha and password, in the
        // declared order.
        return mNet
                .getApi()
                .findPwd(moblie, captcha, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 退群
    * */
    public Observable<ValidateEntivity> quitGroup(String userId, String groupId) {
        // Adds "1" as the third argument after the user and group ids.
        return mNet
                .getApi()
                .quitGroup(userId, groupId, "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /*
    * 删除好友
    * */
    public Observable<String> delFriend(DeleteFriendRequest request) {
        // Mutates the caller's request object: its devType is overwritten with "1" before sending.
        // The caller's instance keeps that value whether or not the request succeeds.
        request.setDevType("1");
        return mNet
                .getApi()
                .delFriend(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 更新备注
    * */
    public Observable<String> updateRemark(String userId, String targetId, String remark) {
        // Builds a new UpdateRemarkRequest from the three strings, with "1" as its fourth
        // constructor argument, so callers never handle the request type directly.
        return mNet
                .getApi()
                .updateRemark(new UpdateRemarkRequest(
                        userId, targetId, remark,
                        "1"
                ))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
   * 移出黑名单
   * */
    public Observable<ValidateEntivity> removeBlack(String userId, String targetId) {
        return mNet
                .getApi()
                .removeBlack(userId, targetId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /*
* 发送红包
* */
    public Observable<String> sendRedPacket(
            String userId, String target, String amount, String blessing, String ptype, String height, String
            redPacketType) {
        // All seven values, including the amount, are strings passed through in order. No amount
        // parsing or validation happens here.
        return mNet
                .getApi()
                .sendRedPacket(userId, target, amount, blessing, ptype, height, redPacketType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /*
    *
    * 获取消息记录
    * */
    public Observable<List<HttpMsgBean>> getMsgHistory(MsgHistoryRequest request) {
        // The history request is forwarded unchanged, and the reply is a list of HttpMsgBean,
        // possibly empty.
        return mNet
                .getApi()
                .getMsgHistory(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 获取红包记录
    * */
    public Observable<RedPacketHistoryEntivity> getRedPacketHistory(String redPacketId, String userId) {
        // The public signature takes redPacketId first, but the API receives userId first. Keep
        // this swap in mind when changing either signature.
        return mNet
                .getApi()
                .getRedPacketHistory(userId, redPacketId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 拆红包
    * */
    public Observable<String> openRedPacket(String redPacketId, String userId) {
        // Same argument swap as getRedPacketHistory: userId goes first to the API even though
        // callers pass redPacketId first.
        return mNet
                .getApi()
                .openRedPacket(userId, redPacketId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 设置支付密码
    * */
    public Observable<ValidateEntivity> setPayPwd(String userId, String old_password, String payPassword) {
        // Old and new pay passwords are forwarded as given, with no hashing here.
        return mNet
                .getApi()
                .setPayPwd(userId, old_password, payPassword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
* 验证支付密码
* */
    public Observable<String> validatePayPwd(String userId, String payPassword) {
        // Forwards the pay password as given and returns the raw String response.
        return mNet
                .getApi()
                .validatePayPwd(userId, payPassword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /*
* 创建转帐
* */
    public Observable<TransfreCreateEntivity> createTransfer(String userId, String toUserId, String amount, String
            transferId, String payPassword) {
        // The caller supplies transferId together with the pay password; this method adds nothing
        // and reorders nothing.
        return mNet
                .getApi()
                .createTransfer(userId, toUserId, amount, transferId, payPassword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /*
    * 查看转帐
    * */

    public Observable<TransferViewEntivity> viewTransfer(String userId, String transferId) {
        // Looking up a transfer and confirming it (confimTransfer) take the same two ids and yield
        // the same TransferViewEntivity type.
        return mNet
                .getApi()
                .viewTransfer(userId, transferId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 确认转帐
    * */

    public Observable<TransferViewEntivity> confimTransfer(String userId, String transferId) {
        // Same arguments as viewTransfer; only the endpoint differs.
        return mNet
                .getApi()
                .confimTransfer(userId, transferId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 获取用户信息
    * */
    public Observable<ImFriendEntivity> getUserById(GetUserRequest request) {
        // The GetUserRequest is sent as is, and one ImFriendEntivity comes back.
        return mNet
                .getApi()
                .getUserById(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    //取消置顶
    public Observable<ValidateEntivity> cancleTop(String userId, String targetId, String listType) {
        // Mirror of setTop with the same argument order: user, target, listType.
        return mNet
                .getApi()
                .cancleTop(userId, targetId, listType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ImGroupEntivity> getGroupById(String userId, String groupId) {
        // Fetches one group by id for the given user and parses it into ImGroupEntivity.
        return mNet
                .getApi()
                .getGroupById(userId, groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /*
* 获取余额
* */

    public Observable<String> getBalance(String userId) {
        // The balance comes back as a raw String; any number parsing is left to the caller.
        return mNet
                .getApi()
                .getBalance(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
* 钱包流水记录
* */

    public Observable<List<WalletDetailsEntity>> getWalletHistory(String userId) {
        // Returns the user's wallet entries as a list, which may be empty.
        return mNet
                .getApi()
                .getWalletHistory(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 修改群资料（群名称，群公告）
    * */
    public Observable<ValidateEntivity> updateGroup(String userId, String groupName, String notice) {
        // Only the user id, name and notice are sent, plus "1" as the fourth argument.
        return mNet
                .getApi()
                .updateGroup(userId, groupName, notice, "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
* 修改群成员备注
* */
    public Observable<ValidateEntivity> updateGroupMemberMark(String userId, String memberId, String remark) {
        // The member id and remark are forwarded in order after the user id.
        return mNet
                .getApi()
                .updateGroupMemberMark(userId, memberId, remark)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
* 找回支付密码
* */
    public Observable<ValidateEntivity> updateAuth(String userId, String type, String paypwd, String
            password, String confirm_password) {
        // All five values, including both password fields, go to the endpoint without local
        // comparison.
        return mNet
                .getApi()
                .updateAuth(userId, type, paypwd, password, confirm_password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /*
    * 百度翻译php
    * */
    public Observable<FanYiBean> getTextFanYi(String q, String from, String to, String appid, String salt, String
            sign) {
        // The only method that uses getApiW. The caller must already have computed salt and sign,
        // because nothing here derives them.
        return mNet
                .getApiW()
                .getTextFanYi(q, from, to, appid, salt, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 获取唯一连接
    * */
    public Observable<PayUrlInfoEntity> getPaypalUrl(String userId, String amount, String ip, String currency,
                                                     String desc) {
        // Routed through getApiP. The amount, ip, currency and description are passed as strings.
        return mNet
                .getApiP()
                .getPaypalUrl(userId, amount, ip, currency, desc)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 版本更新
    * */
    public Observable<VersionEntivity> getVersion() {
        // Takes no arguments; the version information comes entirely from the response.
        return mNet
                .getApi()
                .getVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<PhpStatusEntivity> authcheck(String userId) {
        // Routed through getApiP with only the user id.
        return mNet
                .getApiP()
                .authcheck(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<weixinBean> login(String appid, String nonceString) {
        // getApiWP is used only by this method and the next two, login, getAppList and
        // getPayCodeUrl.
        return mNet
                .getApiWP()
                .login(appid, nonceString)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<weixinBean> getAppList(String appid) {
        // Sends only the appid through getApiWP.
        return mNet
                .getApiWP()
                .getAppList(appid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<weixinQRData> getPayCodeUrl(String appid, String userId, String nonceString, String
            signString) {
        // nonceString and signString are produced by the caller and forwarded unchanged with appid
        // and userId.
        return mNet
                .getApiWP()
                .getPayCodeUrl(appid, userId, nonceString, signString)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
* 把用户名片导入peer
* */
    public Observable<ValuePhoneUserEntivity> importPhone(String phones, String token) {
        // The public order is phones then token, but the API receives token first.
        return mNet
                .getApiP()
                .importPhone(token, phones)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
* 下微信订单
* */
    public Observable<weixinBean> wxorders(String token, String ptype, String amount) {
        // Token first, then ptype and amount, all through getApiP.
        return mNet
                .getApiP()
                .wxorders(token, ptype, amount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
* 设置推荐人（邀请码）
* */
    public Observable<ValidateEntivity> setrefer(String token, String invitation_code) {
        // Forwards the token and invitation code in order.
        return mNet
                .getApiP()
                .setrefer(token, invitation_code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
* 获取memberId
* */
    public Observable<RequestRefereeEntity> getrefer(String token) {
        // Only the token is needed. The reply is a RequestRefereeEntity.
        return mNet
                .getApiP()
                .getrefer(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 获取朋友圈列表
    * */
    public Observable<MyCircleItem> getcircle(String token, String memberId) {
        // Token and memberId are forwarded as given.
        return mNet
                .getApiP()
                .getcircle(token, memberId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /*
    * 获取自己的圈子
    * */
    public Observable<MyCircleItem> getmycircle(String token, String page, String size) {
        // page and size are strings chosen by the caller; no default page size is filled in here.
        return mNet
                .getApiP()
                .getmycircle(token, page, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
* 获取好友的圈子
* */
    public Observable<MyCircleItem> getfriendcircle(String token, String page, String size) {
        // Same paging arguments as getmycircle, but it reads the friends' list instead of the
        // user's own.
        return mNet
                .getApiP()
                .getfriendcircle(token, page, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /*
* 发送朋友圈
* */
    public Observable<SendCircleEntivity> postcircle(String memberId, String article, String location,
                                                     String address, String images, String visibility, String
                                                             atUsers, String extraInfo) {
        // Reorders two arguments: callers pass article before location, but the API receives
        // location before article. The remaining six keep their order.
        return mNet
                .getApiP()
                .postcircle(memberId, location, article, address, images, visibility, atUsers, extraInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /*
    *
    * 发布评论或者回复，或回复
    * */
    public Observable<ValidateEntivity> getconmment(String moment_id, String memberId, String reply_id, String msg) {
        // Reorders all four arguments: the API gets reply_id, moment_id, msg, memberId, while
        // callers pass moment_id, memberId, reply_id, msg.
        return mNet
                .getApiP()
                .getconmment(reply_id, moment_id, msg, memberId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
* 发送点赞
* */
    public Observable<ValidateEntivity> getparise(String moment_id, String memberId) {
        // The API gets memberId first here, while delparise passes moment_id first. The two are
        // not symmetric, so check each call when editing.
        return mNet
                .getApiP()
                .getparise(memberId, moment_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /*
   * 取消点赞
   * */
    public Observable<ValidateEntivity> delparise(String moment_id, String memberId) {
        // Unlike getparise, moment_id stays first in the API call.
        return mNet
                .getApiP()
                .delparise(moment_id, memberId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 获取附近
    * */
    public Observable<NearbyEntivity> getnearby(String memberId, String longitude, String latitude, String distance) {
        // Coordinates and distance travel as strings exactly as the caller formatted them.
        return mNet
                .getApiP()
                .getnearby(memberId, longitude, latitude, distance)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 座标上传
    * */
    public Observable<ValidateEntivity> uplocation(String memberId, String longitude, String latitude) {
        // Same coordinate pair as getnearby, without a distance.
        return mNet
                .getApiP()
                .uplocation(memberId, longitude, latitude)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 摇一摇
    * */

    public Observable<YaoyiYao> yaoyiyao(String memberId, String longitude, String lation) {
        // The third parameter, lation, is forwarded in third position unchanged.
        return mNet
                .getApiP()
                .yaoyiyao(memberId, longitude, lation)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /*
    * 获取朋友圈详情
    * */

    public Observable<Circlepreview> getpreview(String memberId, String moment_id) {
        // memberId then moment_id, in the declared order.
        return mNet
                .getApiP()
                .getpreview(memberId, moment_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /*
* 获取直接支付的金额
* */
    public Observable<GetmoneyEntivity> getmoney(String memberId, String orderNo) {
        // Returns a GetmoneyEntivity for the order number; paymoney takes the same first two
        // arguments.
        return mNet
                .getApiP()
                .getmoney(memberId, orderNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
* 直接支付
* */

    public Observable<ValidateEntivity> paymoney(String memberId, String orderNo, String money, String password) {
        // Sends the money and password together with the order number, and does not re-check the
        // amount fetched by getmoney.
        return mNet
                .getApiP()
                .paymoney(memberId, orderNo, money, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
* 添加动态收藏
* */

    public Observable<ValidateEntivity> addcolaction(String memberId, String objectId, String type, String
            content, String type2, String extendContent) {
        // Reorders the six arguments: callers pass objectId, type, content, type2, extendContent,
        // but the API receives type, objectId, extendContent, content, type2 after memberId.
        return mNet
                .getApiP()
                .addcolaction(memberId, type, objectId, extendContent, content, type2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /*
* 获取动态收藏列表
* */

    public Observable<ColactionEntity> getcolaction(String memberId, String pageSize, String pageIndex, String type) {
        // pageSize comes before pageIndex in both the signature and the API call.
        return mNet
                .getApiP()
                .getcolaction(memberId, pageSize, pageIndex, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
* 删除动态收藏
* */

    public Observable<ValidateEntivity> deletelaction(String memberId, String colactionId) {
        // Removes one saved item by colactionId for the given member.
        return mNet
                .getApiP()
                .deletelaction(memberId, colactionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
     * 删除自己的圈子
     * */

    public Observable<ValidateEntivity> deletecircle(String memberId, String moment_id) {
        // memberId then moment_id, in the same order as getpreview.
        return mNet
                .getApiP()
                .deletecircle(memberId, moment_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
* 删除评论
* */

    public Observable<String> deletecomment(String memberId, String moment_id, String commentId) {
        // Identifies a comment by member, moment and comment id, and returns a raw String.
        return mNet
                .getApiP()
                .deletecomment(memberId, moment_id, commentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
* 获取单条朋友圈
* */
    public Observable<CircleItemEntity> getonecircle(String token, String m) {
        // The second parameter, m, is forwarded after the token as is.
        return mNet
                .getApiP()
                .getonecircle(token, m)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /*
* 转帐支付
* */
    public Observable<PayTransferEntivity> paytransfer(String token, String flowNo) {
        // Token and flowNo go through getApiP, and the result is a PayTransferEntivity.
        return mNet
                .getApiP()
                .paytransfer(token, flowNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /*
* 回复朋友圈提醒
* */

    public Observable<ValidateEntivity> setcircleback(String token, String noticeId) {
        // Forwards the notice id with the token.
        return mNet
                .getApiP()
                .setcircleback(token, noticeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
* 获取提醒数量
* */
    public Observable<String> getfriendcircleback(String token, String noticeId) {
        // Same arguments as setcircleback, but the count comes back as a raw String.
        return mNet
                .getApiP()
                .getfriendcircleback(token, noticeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public Observable<String> forgetPsw(String moblie, String password, String captcha, String password2) {
        // Reorders: callers pass moblie, password, captcha, password2, but the API receives
        // moblie, password2, password, captcha.
        return mNet
                .getApiP()
                .forgetPsw(moblie, password2, password, captcha)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
* 获取支付签名
* */
    public Observable<String> getpaySign(String token) {
        // The user id is not a parameter; it is read from App.getInstance().myUserId at call time,
        // so that field must be filled before this is used.
        return mNet
                .getApiP()
                .getpaySign(App.getInstance().myUserId, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /*
* 提现请求
* */
    public Observable<String> tixian(String userId, String paypwd, String cardNum, String cardName, String money) {
        // Back on getApi. The pay password and card data are forwarded as given.
        return mNet
                .getApi()
                .tixian(userId, paypwd, cardNum, cardName, money)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /*
* 查找群
* */

    public Observable<GroupBean> searchgroup(String keyword, String token) {
        // Keyword comes before token here, the reverse of most token-based calls, and the result
        // is a GroupBean.
        return mNet
                .getApi()
                .searchgroup(keyword, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /*
* 踢出群成员
* */

    public Observable<ValidateEntivity> tichugroup(String userId, String memberId, String groupId) {
        // Removes memberId from groupId, acting as userId.
        return mNet
                .getApi()
                .tichugroup(userId, memberId, groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /*
* 获取通知列表
* */
    public Observable<NewsBean> getTongzhi(String toMemberId, String fromMemberId) {
        // The receiving member id is passed first, then the sending member id.
        return mNet
                .getApi()
                .getTongzhi(toMemberId, fromMemberId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
        * 删除自己的评论
        * */
    public Observable<ResultEntity> deleteComment(String memberId, String replyId, String app) {
        // The third argument, app, is passed through as given by the caller.
        return mNet
                .getApi()
                .deleteComment(memberId, replyId, app)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
* 意见反馈
* */
    public Observable<ErrorEnvity> fankuiComment(String userId, String msg) {
        // Sends the user id and free-text message. The reply is parsed into ErrorEnvity.
        return mNet
                .getApi()
                .fankuiComment(userId, msg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /*
* 举报
* */

    public Observable<ErrorEnvity> jubaoCommit(String userId, String jubaoMsg) {
        // Same shape as fankuiComment but a different endpoint.
        return mNet
                .getApi()
                .jubaoCommit(userId, jubaoMsg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /*
* 删除会话
* */

    public Observable<ResultEntity> deleteHuihua(DeleteDialogueRequest request) {
        // Overwrites myUserId in the caller's request with the app's current user id, replacing
        // anything the caller set. The caller's object stays modified afterwards.
        request.setMyUserId(App.getInstance().myUserId);
        return mNet
                .getApi()
                .deleteHuihua(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /*
* 微信登录
* */
    public Observable<LoginEntivity> weixinlogin(String signString) {
        // Calls the weixinlogin endpoint. The similarly named weixinLogin below calls a different
        // API method, although both add "1" after the sign string.
        return mNet
                .getApi()
                .weixinlogin(signString, "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /*
* 微信支付
* */
    public Observable<WxpayBean> weixinPay(String amount) {
        // The user id is taken from App.getInstance().myUserId, so only the amount comes from the
        // caller.
        return mNet
                .getApi()
                .weixinPay(App.getInstance().myUserId, amount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }



    /*
* 微信登录
* */
    public Observable<LoginEntivity> weixinLogin(String signString) {
        // Differs from weixinlogin only in the case of the API method it calls; arguments and
        // result type are the same.
        return mNet
                .getApi()
                .weixinLogin(signString, "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
* 删除消息
* */
    public Observable<ResultEntity> deleteMsg(String userId, String msgId) {
        // Deletes a single message by id for the given user.
        return mNet
                .getApi()
                .deleteMsg(userId, msgId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
* 删除会话消息
* */

    public Observable<ResultEntity> deleteSession(String userId, String friendId, String type) {
        // The type string is forwarded as the third argument without interpretation.
        return mNet
                .getApi()
                .deleteSession(userId, friendId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /*
    * 全体禁言
    * */
    public Observable<ResultEntity> bannedGroup(String userId, String groupId, String type) {
        // type is forwarded as chosen by the caller; this method does not read or keep the
        // resulting state.
        return mNet
                .getApi()
                .bannedGroup(userId, groupId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
* 禁言群成员
* */
    public Observable<ResultEntity> bannedmember(String userId, String groupId, String memberId, String type) {
        // Adds memberId to the bannedGroup arguments so a single member is targeted.
        return mNet
                .getApi()
                .bannedmember(userId, groupId, memberId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
* 查看群成员
* */
    public Observable<ResultEntity> updateViewMember(String userId, String groupId, String type) {
        // Same argument shape as bannedGroup, with a different endpoint.
        return mNet
                .getApi()
                .updateViewMember(userId, groupId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 设置群成员权限
    * */
    public Observable<ResultEntity> updateMemberToAdmin(String userId, String groupId, String memberId, String type) {
        // Same shape as bannedmember: user, group, member, type.
        return mNet
                .getApi()
                .updateMemberToAdmin(userId, groupId, memberId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /*
* 获取授权码
*/

    public Observable<SqResult> authorizationcode(String appkey) {
        // First of three authorization calls: the code returned here is an input to accesstoken.
        return mNet
                .getApi()
                .authorizationcode(appkey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 获取授权令牌
    */
    public Observable<Sqtoken> accesstoken(String appkey, String authorizationcode, String type) {
        // Takes the appkey and the code from authorizationcode, plus a type string.
        return mNet
                .getApi()
                .accesstoken(appkey, authorizationcode, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
    * 授权令牌更新
    */
    public Observable<String> auth(String token, String token2) {
        // Forwards both token strings in order and returns a raw String.
        return mNet
                .getApi()
                .auth(token, token2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /*
    *解散群聊
    */
    public Observable<String> dismissgroup(String conversationId, String myUserId) {
        // conversationId first, then myUserId, as the caller passes them.
        return mNet
                .getApi()
                .dismissgroup(conversationId, myUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
 *群转让
 */
    public Observable<String> transfergroup(String conversationId, String myUserId, String memberId) {
        // Same leading arguments as dismissgroup, plus the member to receive the group.
        return mNet
                .getApi()
                .transfergroup(conversationId, myUserId, memberId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /*
* 单张图上传
* */


    public Observable<ImageItemEntity> uploadfile(Map<String, RequestBody> files) {
        // The map's keys are typically built with parseMapKey and its values with
        // parseRequestBody, so each entry carries a field name, a file name and file content.
        return mNet
                .getApi()
                .uploadfile(files)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /*
* 多张图片上传
* */

    public Observable<List<String>> uploadfiles(Map<String, RequestBody> files) {
        // Same part-map form as uploadfile, but the reply is a list of strings instead of one
        // ImageItemEntity.
        return mNet
                .getApi()
                .uploadfiles(files)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static RequestBody parseRequestBody(File file) {
        // Wraps the file in an OkHttp RequestBody with the multipart/form-data media type. The
        // body refers to the file, and its bytes are read when the request is written.
        return RequestBody.create(MediaType.parse("multipart/form-data"), file);
    }


    // 上传图片，调用方自行指定线程
    public Observable<List<String>> uplodImages(Map<String, RequestBody> imagePartList) {
        // The only method without subscribeOn or observeOn. The request runs on whatever scheduler
        // the caller arranges, so the caller must add threading itself.
        return mNet.getApi().uploadImages(imagePartList);
    }


    public static String parseMapKey(String name, String fileName) {
        // Example: name "file" and fileName "a.jpg" give file"; filename="a.jpg. When placed
        // inside a quoted name="..." disposition value, the inserted quote closes the name and
        // adds a filename attribute.
        return name + "\"; filename=\"" + fileName;
    }

    /*
* 上传通信录
* */
    public Observable<ResultEntity> uploadaddressbook(
            RequestBody requestBody
    ) {
        // The caller builds the whole RequestBody, and it is sent through getApiP as is.
        return mNet
                .getApiP()
                .uploadaddressbook(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }



    public Observable<List<FriendRequestListRespone>> getFriendRequestList(FriendRequestListRequest request){
        // The request is sent unchanged. A list of FriendRequestListRespone comes back, possibly
        // empty.
        return mNet.getApi()
                .getFriendRequestList(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<List<SessionUnReadBean>> getUnreadSession() {
        // Takes no arguments; unread sessions are returned as a list.
        return mNet.getApi()
                .getUnreadSession()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<String> deleteRequest(Long requestId){
        // Wraps requestId in a new DeleteRequestBean whose first constructor argument is the
        // literal 1. The Long is passed as received.
        return mNet.getApi()
                .deleteRequest(new DeleteRequestBean(1, requestId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


}
