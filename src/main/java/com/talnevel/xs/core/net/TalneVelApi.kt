/*
 * Declares the Retrofit service through which the app reaches its backend: sign-in and
 * registration, SMS codes, contact import and friend suggestions, group chat management,
 * addresses, device binding, merchant onboarding, bills, balance and withdrawal, bank cards,
 * payment and QR codes. Every method is a suspend function, so callers must invoke it from a
 * coroutine. Every method returns CommonResponseV1 around a payload type, with CommonBlankRequest
 * as the payload type wherever no specific data comes back. Inputs travel as a @Body object, a
 * @Path segment or a @Query parameter, and Retrofit builds each request from these annotations
 * alone. Related endpoints reuse request types, for example GroupInfoRequest for the nine
 * mobile/chat group calls, BillListRequest for the three bill queries, PayRequest for
 * protocolPayApply and pay, and WithDrawPreRequest for withdrawPre and withdraw.
 */
package com.talnevel.xs.core.net

import com.talnevel.xs.core.bean.ActivityRedPocketBean
import com.talnevel.xs.core.bean.AddBankCardRequest
import com.talnevel.xs.core.bean.AuthVerifyJoinVapplyBean
import com.talnevel.xs.core.bean.AuthVerifyJoinVapplyRequest
import com.talnevel.xs.core.bean.BalanceResponse
import com.talnevel.xs.core.bean.BankCardInfoResponse
import com.talnevel.xs.core.bean.BillListRequest
import com.talnevel.xs.core.bean.BillListResponse
import com.talnevel.xs.core.bean.BillResponse
import com.talnevel.xs.core.bean.BusinessHomeInfo
import com.talnevel.xs.core.bean.CardAuthRequest
import com.talnevel.xs.core.bean.CardNoBean
import com.talnevel.xs.core.bean.CardSigningBean
import com.talnevel.xs.core.bean.CheckAppBean
import com.talnevel.xs.core.bean.CheckAppRequest
import com.talnevel.xs.core.bean.CheckBindBean
import com.talnevel.xs.core.bean.CheckVerCodeRequest
import com.talnevel.xs.core.bean.CollectMoneyRequest
import com.talnevel.xs.core.bean.CollectMoneyResponse
import com.talnevel.xs.core.bean.CommonBlankRequest
import com.talnevel.xs.core.bean.CommonRequestForList
import com.talnevel.xs.core.bean.CommonResponseV1
import com.talnevel.xs.core.bean.ConfirmSigningBean
import com.talnevel.xs.core.bean.ConfirmSigningRequest
import com.talnevel.xs.core.bean.ContactResponse
import com.talnevel.xs.core.bean.DeductionsOrderBean
import com.talnevel.xs.core.bean.FaceRecognitionRequest
import com.talnevel.xs.core.bean.FetchBean
import com.talnevel.xs.core.bean.FindFriendResponse
import com.talnevel.xs.core.bean.ForgetPwdRequest
import com.talnevel.xs.core.bean.GroupInfoRequest
import com.talnevel.xs.core.bean.GroupInfoResponse
import com.talnevel.xs.core.bean.GroupUserInfo
import com.talnevel.xs.core.bean.IdentityBean
import com.talnevel.xs.core.bean.IdentityResponse
import com.talnevel.xs.core.bean.InfoAuthBean
import com.talnevel.xs.core.bean.InfoAuthRequest
import com.talnevel.xs.core.bean.InviteMobileRequest
import com.talnevel.xs.core.bean.LoginResultBean
import com.talnevel.xs.core.bean.MCCInfoList
import com.talnevel.xs.core.bean.MerchantImageUrl
import com.talnevel.xs.core.bean.MerchantInfoRequest
import com.talnevel.xs.core.bean.MerchantInfoResponse
import com.talnevel.xs.core.bean.MerchantInfoSmallRequest
import com.talnevel.xs.core.bean.MerchantInfoStatusResponse
import com.talnevel.xs.core.bean.ModifyMerchantInfoRequest
import com.talnevel.xs.core.bean.OpenPayeeCodeBean
import com.talnevel.xs.core.bean.PayPasswordBean
import com.talnevel.xs.core.bean.PayRequest
import com.talnevel.xs.core.bean.PayResponse
import com.talnevel.xs.core.bean.PayVerificationCodeRequest
import com.talnevel.xs.core.bean.PayWayBean
import com.talnevel.xs.core.bean.PaymentUsersBean
import com.talnevel.xs.core.bean.PicCheckBean
import com.talnevel.xs.core.bean.ProtocolPayApplyBean
import com.talnevel.xs.core.bean.ProvinceBean
import com.talnevel.xs.core.bean.QuickPayConfirmBean
import com.talnevel.xs.core.bean.RecognizePicRequest
import com.talnevel.xs.core.bean.RecognizePicResponse
import com.talnevel.xs.core.bean.RefreshTokenRequest
import com.talnevel.xs.core.bean.RemoveFindFriend
import com.talnevel.xs.core.bean.RequestLoginBean
import com.talnevel.xs.core.bean.RequestRegisterBean
import com.talnevel.xs.core.bean.RequestSendVerCodeBean
import com.talnevel.xs.core.bean.ScanCodeResponse
import com.talnevel.xs.core.bean.SettingToolListRequest
import com.talnevel.xs.core.bean.SettingToolStatusRequest
import com.talnevel.xs.core.bean.SigningBean
import com.talnevel.xs.core.bean.SigningRequest
import com.talnevel.xs.core.bean.SupportBankResponse
import com.talnevel.xs.core.bean.TerminalBindListResponse
import com.talnevel.xs.core.bean.TerminalBindRequest
import com.talnevel.xs.core.bean.TerminalToolsListResponse
import com.talnevel.xs.core.bean.TradeQueryBean
import com.talnevel.xs.core.bean.TradeQueryRequest
import com.talnevel.xs.core.bean.TradeStatisticsRequest
import com.talnevel.xs.core.bean.TradeStatisticsResponse
import com.talnevel.xs.core.bean.UnBindCardBean
import com.talnevel.xs.core.bean.UpdateHeadRequest
import com.talnevel.xs.core.bean.UpdateProfileRequest
import com.talnevel.xs.core.bean.UpdateProfileSingeNameRequest
import com.talnevel.xs.core.bean.UserAddressBean
import com.talnevel.xs.core.bean.UserInfoResponse
import com.talnevel.xs.core.bean.UserRealNameBean
import com.talnevel.xs.core.bean.ValidatePayPwdRequest
import com.talnevel.xs.core.bean.VersionInfo
import com.talnevel.xs.core.bean.WithDrawPreRequest
import com.talnevel.xs.core.bean.WithDrawPreResponse
import com.talnevel.xs.siliaonew.entities.RegisEntity
import com.yuyh.library.utils.encrypt.ParamNotEncrypt

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface TalneVelApi {


    /**
     * app 用户登录
     */
    @POST("mobile/chat/doLogin")
    suspend fun login(@Body body: RequestLoginBean): CommonResponseV1<LoginResultBean>

    /**
     * 获取验证码
     */
    @POST("mobile/chat/sendValidatorCodeSms")
    suspend fun sendVerCode(@Body body: RequestSendVerCodeBean): CommonResponseV1<CommonBlankRequest>

    /**
     * 注册
     */
    @POST("mobile/chat/register")
    suspend fun register(@Body body: RequestRegisterBean): CommonResponseV1<out RegisEntity>

    @ParamNotEncrypt
    @POST("appAuth/addRnImage")
    suspend fun identity(@Body body: IdentityBean): CommonResponseV1<IdentityResponse>

    //银行卡识别
    @ParamNotEncrypt
    @POST("appAuth/bankCardRecognition")
    suspend fun bankCardRecognition(@Body picRequest: RecognizePicRequest): CommonResponseV1<RecognizePicResponse>

    /**
     * 营业执照识别
     */
    @ParamNotEncrypt
    @POST("appAuth/busLicenseRecognition")
    suspend fun busLicenseRecognition(@Body body: IdentityBean): CommonResponseV1<MerchantInfoRequest>

    @POST("mobile/chat/updateAuth")
    suspend fun infoAuth(@Body body: InfoAuthRequest): CommonResponseV1<InfoAuthBean>

    /**
     * Posts the same InfoAuthRequest as infoAuth, but to a separate endpoint. Its payload type is
     * CommonBlankRequest, the type this interface uses wherever no specific data comes back, as in
     * sendVerCode, forgetPassword and addAddress, so callers can only act on the CommonResponseV1
     * wrapper itself. As with every suspend call here, a transport failure or a non-2xx status
     * reaches the caller as an exception instead of a response object, so a try/catch or an
     * equivalent coroutine handler is needed around it.
     */
    @POST("mobile/chat/authIdCardPic")
    suspend fun authIdCardPic(@Body body: InfoAuthRequest): CommonResponseV1<CommonBlankRequest>

    /**
     * 商家认证上传信息
     */
    @POST("appAuth/rnInformationVerifyJoinVapply")
    suspend fun authVerifyJoinVapply(@Body body: AuthVerifyJoinVapplyRequest): CommonResponseV1<AuthVerifyJoinVapplyBean>

    /**
     * 导入手机通讯录
     */
    @POST("mobile/spider/deliverPhoneBook")
    suspend fun deliverPhoneBook(@Body contacts: CommonRequestForList): CommonResponseV1<String>

    /**
     * 查询通讯录好友
     */
    @POST("mobile/spider/queryPhoneBookFriend")
    suspend fun queryPhoneBookFriend(): CommonResponseV1<List<ContactResponse>>

    /**
     * 发现好友
     */
    @POST("mobile/spider/findFriend")
    suspend fun findFriend(): CommonResponseV1<List<FindFriendResponse>>

    /**
     * 消除推荐
     */
    @POST("mobile/spider/removeFindFriend")
    suspend fun removeFindFriend(@Body body: RemoveFindFriend): CommonResponseV1<Boolean>

    /*
     * 刷新token
     * */
    @POST("mobile/chat/refreshToken")
    suspend fun refreshToken(@Body refreshTokenRequest: RefreshTokenRequest): CommonResponseV1<LoginResultBean>

    /*
    * 忘记密码
    * */
    @POST("mobile/chat/forgetPassword")
    suspend fun forgetPassword(@Body body: ForgetPwdRequest): CommonResponseV1<CommonBlankRequest>

    /*
    * 修改登录密码
    * */
    @POST("mobile/chat/updateProfile")
    suspend fun updateProfile(@Body body: UpdateProfileRequest): CommonResponseV1<CommonBlankRequest>

    /*
   * 修改名称
   * */
    @POST("mobile/chat/updateProfile")
    suspend fun updateProfileName(@Body body: UpdateProfileSingeNameRequest): CommonResponseV1<CommonBlankRequest>

    /*
* 修改头像
* */
    @POST("mobile/chat/updateHead")
    suspend fun updateHead(@Body body: UpdateHeadRequest): CommonResponseV1<String>

    /*
     * 邀请好友(群发短信)
     * */
    @POST("mobile/spider/sendMsgInviteFriend")
    suspend fun sendMsgInviteFriend(@Body inviteMobileRequest: InviteMobileRequest): CommonResponseV1<String>

    /*
     * 获取邀请内容
     * */
    @POST("mobile/spider/fetchMsgTemplate")
    suspend fun fetchMsgTemplate(@Body inviteMobileRequest: InviteMobileRequest): CommonResponseV1<String>

    /*
     * 校验验证码
     * */
    @POST("mobile/chat/checkValidatorCode")
    suspend fun checkVerCode(@Body body: CheckVerCodeRequest): CommonResponseV1<CommonBlankRequest>

    /*
    * 收发历史
    * */
    @POST("wfbuserbill/queryBill")
    suspend fun queryBill(@Body body: BillListRequest): CommonResponseV1<List<BillResponse>>

    /*
    * 账单详情
    * */
    @POST("wfbuserbill/queryBillDetail")
    suspend fun queryBillDetail(@Body body: BillListRequest): CommonResponseV1<BillResponse>

    /*
* 收款历史
* */
    @POST("wfbuserbill/queryPayeeBill")
    suspend fun queryPayeeBill(@Body body: BillListRequest): CommonResponseV1<BillListResponse>

    /*
     * 获取个人详情信息
     * */
    @GET("mobile/chat/fetch")
    suspend fun getUserInfo(): CommonResponseV1<UserInfoResponse>

    /*
     * 刷新个人详情信息
     * */
    @GET("mobile/chat/fetch")
    suspend fun fetch(): CommonResponseV1<FetchBean>

    /*
     * 获取实名信息
     * */
    @POST("mobile/chat/getUserRealNameInfo")
    suspend fun getUserRealNameInfo(): CommonResponseV1<UserRealNameBean>

    /*
     * 编辑群公告
     * */
    @POST("mobile/chat/editGroupNotice")
    suspend fun editGroupNotice(@Body body: GroupInfoRequest): CommonResponseV1<CommonBlankRequest>

    /*
  * 修改群组信息
  * */
    @POST("mobile/chat/updateGroup")
    suspend fun updateGroup(@Body body: GroupInfoRequest): CommonResponseV1<String>

    /*
    * 批量删除群组成员
    * */
    @POST("mobile/chat/batchRemoveFromGroup")
    suspend fun batchRemoveFromGroup(@Body body: GroupInfoRequest): CommonResponseV1<String>

    /*
     * 修改群组成员标记
     * */
    @POST("mobile/chat/updateGroupMemberMark")
    suspend fun updateGroupMemberMark(@Body body: GroupInfoRequest): CommonResponseV1<String>

    /*
     * 根据群组编号查询群组
     * */
    @POST("mobile/chat/getGroupById")
    suspend fun getGroupById(@Body body: GroupInfoRequest): CommonResponseV1<GroupInfoResponse>

    /*
     * 根据群组编号查询群组成员
     * */
    @POST("mobile/chat/getGroupMember")
    suspend fun getGroupMember(@Body body: GroupInfoRequest): CommonResponseV1<List<GroupUserInfo>>

    /*
* 退出群
* */
    @POST("mobile/chat/quitGroup")
    suspend fun quitGroup(@Body body: GroupInfoRequest): CommonResponseV1<String>

    /*
  * 移除群成员
  * */
    @POST("mobile/chat/removeFromGroup")
    suspend fun removeFromGroup(@Body body: GroupInfoRequest): CommonResponseV1<String>

    /*
* 修改群公告
* */
    @POST("mobile/chat/updateGroupTip")
    suspend fun updateGroupTip(@Body body: GroupInfoRequest): CommonResponseV1<String>

    /*
     * 地址列表
     * */
    @POST("useraddress/addressList")
    suspend fun getUserAddress(): CommonResponseV1<List<UserAddressBean>>

    /*
* 添加地址
* */
    @POST("useraddress/insert")
    suspend fun addAddress(@Body body: UserAddressBean): CommonResponseV1<CommonBlankRequest>

    /*
* 修改地址
* */
    @POST("useraddress/updateAddress")
    suspend fun updateAddress(@Body body: UserAddressBean): CommonResponseV1<CommonBlankRequest>

    /*
* 删除地址
* */
    @GET("useraddress/deleteAddress/{id}")
    suspend fun removeAddress(@Path("id") id: String): CommonResponseV1<CommonBlankRequest>

    /*
     * 查询设备绑定状态
     * */
    @GET("merDevice/checkBind")
    suspend fun checkBind(@Query("deviceNo") deviceNo: String): CommonResponseV1<CheckBindBean>

    /*
    * 绑定设备
    * */
    @POST("merDevice/devBind")
    suspend fun devBind(@Body body: TerminalBindRequest): CommonResponseV1<CommonBlankRequest>

    /*
     * 设备管理列表
     * */
    @POST("merDevice/devBindRecQuery")
    suspend fun devBindRecQuery(): CommonResponseV1<List<TerminalBindListResponse>>

    /*
     * 获取营业信息
     * */
    @GET("agentMerchant/detailInfo")
    suspend fun getMerchantInfo(): CommonResponseV1<MerchantInfoResponse>

    /*
     * 修改营业信息
     * */
    @POST("agentMerchant/modifyMerchantInfo")
    suspend fun modifyMerchantInfo(@Body body: ModifyMerchantInfoRequest): CommonResponseV1<CommonBlankRequest>

    /*
     * 获取省信息
     * */
    @POST("city/getProvince")
    suspend fun getProvinceInfo(@Body body: ProvinceBean): CommonResponseV1<List<ProvinceBean>>

    /*
  * 获取MCC信息
  * */
    @GET("agentMerchant/mccCodeInfo")
    suspend fun getMccInfo(): CommonResponseV1<MCCInfoList>

    /*
     * 保存完善商户基本信息
     * */
    @POST("agentMerchant/perfectMerchantBusInfo")
    suspend fun merchantInfo(@Body body: MerchantInfoRequest): CommonResponseV1<MerchantInfoStatusResponse>

    /**
     * 提交小微商户信息
     */
    @POST("agentMerchant/microMerchantVapply")
    suspend fun merchantInfoSmall(@Body body: MerchantInfoSmallRequest): CommonResponseV1<MerchantInfoStatusResponse>

    /*
   * 获取图片
   * */
    @GET("agentMerchant/imageInfo")
    suspend fun getMerchantImageInfo(@Query("imageType") imageType: String): CommonResponseV1<MerchantImageUrl>

    /*
    * 获取图片审核状态
    * */
    @GET("agentMerchant/picCheckStatus")
    suspend fun getPicCheckStatus(): CommonResponseV1<PicCheckBean>

    /*
    * 账户可用余额
    * */
    @POST("withdraw/userBalance")
    suspend fun getBalance(): CommonResponseV1<BalanceResponse>

    /*
* 点位费信息
* */
    @GET("actredpacket/getActivityAmount")
    suspend fun getActivityAmount(): CommonResponseV1<ActivityRedPocketBean>

    /*
    * 协议支付
    * */
    @POST("pay/protocolPay")
    suspend fun pay(@Body body: PayRequest): CommonResponseV1<PayResponse>

    /*
     * 获取验证码
     * */
    @POST("pay/sendPaymentMsgCode")
    suspend fun getPayVerificationCode(@Body body: PayVerificationCodeRequest): CommonResponseV1<CommonBlankRequest>

    /*
     * 申请受理
     * */
    @POST("pay/protocolPayApply")
    suspend fun protocolPayApply(@Body body: PayRequest): CommonResponseV1<ProtocolPayApplyBean>
    /*
     * 快捷支付-确认
     * */
    @POST("pay/quickPayConfirm")
    suspend fun quickPayConfirm(@Body body: QuickPayConfirmBean): CommonResponseV1<CommonBlankRequest>

    /*
     * 银行卡列表
     * */
    @POST("wfbuserbindcards/cardList")
    suspend fun getBankCardList(): CommonResponseV1<List<BankCardInfoResponse>>

    /*
     * 获取支持银行列表
     * */
    @GET("wfbuserbindcards/quickPaySupportBanks")
    suspend fun getSupportBank(): CommonResponseV1<List<SupportBankResponse>>

    /*
     * 设置支付密码
     * */
    @POST("mobile/pay/setPayPwd")
    suspend fun payPassword(@Body body: PayPasswordBean): CommonResponseV1<CommonBlankRequest>

    /*
     * 验证支付密码
     * */
    @POST("mobile/pay/validatePayPwd")
    suspend fun validatePayPwd(@Body body: ValidatePayPwdRequest): CommonResponseV1<String>

    /*
     * 立即提现请求
     * */
    @POST("withdraw/withdrawPre")
    suspend fun withdrawPre(@Body body: WithDrawPreRequest): CommonResponseV1<WithDrawPreResponse>

    /*
 * 立即提现
 * */
    @POST("withdraw/withdraw")
    suspend fun withdraw(@Body body: WithDrawPreRequest): CommonResponseV1<CommonBlankRequest>

    /*
* 保存常用指令
* */
    @POST("merDeviceRelate/settingBind")
    suspend fun settingBind(@Body body: SettingToolStatusRequest): CommonResponseV1<ConfirmSigningBean>

    /*
* 设置收款工具列表查询
* */
    @POST("merDeviceRelate/settingQuery")
    suspend fun settingQuery(@Body body: SettingToolListRequest): CommonResponseV1<List<TerminalToolsListResponse>>

    /*
* 切换开启/关闭指纹
* */
    @GET("mobile/pay/fingerprintStatus/{fingerprintStatus}")
    suspend fun fingerprintStatus(@Path("fingerprintStatus") fingerprintStatus: String): CommonResponseV1<CommonBlankRequest>

    /*
* 商家获取收款码列表
* */
    @POST("qrcode/paymentUsers")
    suspend fun getPaymentUsers(): CommonResponseV1<PaymentUsersBean>

    /*
* 商家生成收款码
* */
    @POST("qrcode/generateqrcode")
    suspend fun getCollectMoneyCode(@Body body: CollectMoneyRequest): CommonResponseV1<CollectMoneyResponse>

    /*
* 新商户秘书界面
* */
    @GET("wfbuserbill/newMercHomePage/{type}")
    suspend fun mercHomePage(@Path("type") type: String): CommonResponseV1<BusinessHomeInfo>

    /*
* 商户流水
* */
    @POST("merchant/tradeStatistics")
    suspend fun getTradeStatistics(@Body body: TradeStatisticsRequest): CommonResponseV1<TradeStatisticsResponse>

    /*
* 二维码信息查询
* */
    @GET("qrcode/shopShortInfo/{data}")
    suspend fun getScanCodeInfo(@Path("data") data: String): CommonResponseV1<ScanCodeResponse>

    /*
*获取签约短信
* */
    @POST("wfbuserbindcards/fetchSignByBankCode")
    suspend fun fetchSignByBankCode(@Body body: SigningRequest): CommonResponseV1<SigningBean>

    /*
* 确认签约
* */
    @POST("wfbuserbindcards/protocolConfirm")
    suspend fun protocolConfirm(@Body body: ConfirmSigningRequest): CommonResponseV1<ConfirmSigningBean>

    /*
* 解绑银行卡
* */
    @POST("wfbuserbindcards/updateCards")
    suspend fun unBindCard(@Body body: UnBindCardBean): CommonResponseV1<CommonBlankRequest>

    /*
* 银行信息查询
* */
    @GET("wfbuserbindcards/{id}")
    suspend fun queryCardInfo(@Path("id") id: String): CommonResponseV1<BankCardInfoResponse>

    /*
* APP端版本/强制升级
* */
    @POST("version/updatePhoneVersion")
    suspend fun updatePhoneVersion(@Query("version") version: String): CommonResponseV1<VersionInfo>

    /*
* 绑定银行卡
* */
    @POST("wfbuserbindcards/insert")
    suspend fun addBankCard(@Body body: AddBankCardRequest): CommonResponseV1<CardSigningBean>

    /*
* 银行卡号识别
* */
    @POST("appAuth/fetchMainBank")
    suspend fun getCardInfo(@Body picRequest: CardNoBean): CommonResponseV1<RecognizePicResponse>

    /*
* 扣款顺序/设置主卡
* */
    @POST("wfbuserbindcards/payTypeArrange")
    suspend fun deductionsOrder(@Body body: DeductionsOrderBean): CommonResponseV1<CommonBlankRequest>

    /*
*  获取单个银行卡的支付方式
* */
    @POST("wfbuserbindcards/payTypeList")
    suspend fun getPayWay(@Body body: PayWayBean): CommonResponseV1<List<BankCardInfoResponse>>

    /*
*  绑卡认证
* */
    @POST("wfbuserbindcards/bindCardCertification")
    suspend fun cardAuth(@Body body: CardAuthRequest): CommonResponseV1<CardSigningBean>

    /*
* 交易查询
* */
    @POST("pay/tradeQuery")
    suspend fun tradeQuery(@Body body: TradeQueryRequest): CommonResponseV1<TradeQueryBean>

    @POST("appAuth/faceRecognition")
    suspend fun faceRecognition(@Body body: FaceRecognitionRequest): CommonResponseV1<CommonBlankRequest>

    /**
     * Posts to wfbuserbindcards/update using the registration types: the body is
     * RequestRegisterBean, the type register sends, and the payload is RegisEntity. Here the
     * payload is declared invariantly, while register declares CommonResponseV1<out RegisEntity>.
     * This result can therefore be assigned to a CommonResponseV1<RegisEntity> variable, but
     * register's result cannot. The endpoint is distinct from wfbuserbindcards/updateCards, used
     * by unBindCard, and from wfbuserbindcards/payTypeArrange, used by deductionsOrder, so each of
     * these three card calls reaches a different endpoint with a different body type.
     */
    @POST("wfbuserbindcards/update")
    suspend fun bankCardSort(@Body body: RequestRegisterBean): CommonResponseV1<RegisEntity>

    /**
     * Issues a GET to qrcode/openPayeeCode with no parameters and returns an OpenPayeeCodeBean.
     * The method adds nothing to the URL or body, so it builds the same request on every call. It
     * sits under qrcode/ with getPaymentUsers and getCollectMoneyCode, but unlike those two POST
     * calls it is a GET. Unlike getScanCodeInfo, it takes no path segment.
     */
    @GET("qrcode/openPayeeCode")
    suspend fun openPayeeCode(): CommonResponseV1<OpenPayeeCodeBean>

    @POST("iosonlinecontrol/getCheckStatus")
    suspend fun getCheckStatus(@Body body: CheckAppRequest): CommonResponseV1<CheckAppBean>

}
