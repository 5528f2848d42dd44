/*
 * Exposes the app's remote calls as suspend functions on a single class. Each one forwards one
 * request to an API object obtained from the ApiRepository base class and returns its
 * CommonResponseV1 reply unchanged. Most methods go through getUenApi(), while queryFlashSaleInfo,
 * queryRecommendGoods and getIntegral go through getUenGoodsApi(). The class declares no fields
 * and keeps no state between calls, so the shown code imposes no call order, and every method
 * fetches its API object again on each call. Only sendVerCode and login build a request body
 * themselves. Every other method passes its argument straight through, and since nothing here
 * catches exceptions, any failure thrown by an API call reaches the calling coroutine.
 */
package com.talnevel.xs.core.data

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
import com.talnevel.xs.core.bean.QueryIntegralRequest
import com.talnevel.xs.core.bean.QueryIntegralResponse
import com.talnevel.xs.core.bean.QuickPayConfirmBean
import com.talnevel.xs.core.bean.RecognizePicRequest
import com.talnevel.xs.core.bean.RecognizePicResponse
import com.talnevel.xs.core.bean.RecommendGoodsResponse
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
import com.talnevel.xs.core.bean.WithDrawPreRequest
import com.talnevel.xs.core.bean.WithDrawPreResponse
import com.talnevel.xs.core.net.ApiRepository
import com.talnevel.xs.siliaonew.entities.RegisEntity

/**
 * Has no constructor parameters and declares no properties of its own, so everything a call uses
 * comes from its arguments or from the base class accessors.
 */
class RepoRepository : ApiRepository() {

    /**
     * 获取验证码
     */
    suspend fun sendVerCode(phone: String, type: String): CommonResponseV1<CommonBlankRequest> {
        // Wraps the two strings positionally as RequestSendVerCodeBean(phone, type). Both are
        // String, so swapped arguments at a call site still compile and send the wrong values.
        return getUenApi().sendVerCode(RequestSendVerCodeBean(phone, type))
    }

    /**
     * 登录接口
     */
    suspend fun login(
        phone: String,
        pwd: String,
        code: String
    ): CommonResponseV1<LoginResultBean> {
        // Packs the strings into RequestLoginBean in the order phone, pwd, code. All three share
        // one type, so a misordered call compiles silently. The reply type matches refreshToekn,
        // so both results can feed the same handler.
        return getUenApi().login(RequestLoginBean(phone, pwd, code))
    }

    /**
     * 注册接口
     */
    suspend fun register(data: RequestRegisterBean): CommonResponseV1<out RegisEntity> {
        // The out projection lets the reply be read as RegisEntity. The caller can read data from
        // it but cannot put a RegisEntity back into the response's type parameter.
        return getUenApi().register(data)
    }

    /**
     * 刷新token
     */
    suspend fun refreshToekn(refreshTokenRequest: RefreshTokenRequest): CommonResponseV1<LoginResultBean> {
        // Forwards the caller-built request to refreshToken unchanged. Every field that request
        // needs must already be filled in before this is called.
        return getUenApi().refreshToken(refreshTokenRequest)
    }

    /**
     * 获取银行卡信息
     */
    suspend fun getBankCardInfo(id: String): CommonResponseV1<BankCardInfoResponse> {
        // The id String reaches queryCardInfo without any check, so an empty or blank id is passed
        // on as is.
        return getUenApi().queryCardInfo(id)
    }

    /**
     * 获取银行卡列表
     */
    suspend fun getBankCardList(): CommonResponseV1<out List<BankCardInfoResponse>> {
        // Yields the same element type as getPayWay, so code that handles BankCardInfoResponse can
        // serve both lists.
        return getUenApi().getBankCardList()
    }

    /**
     * 绑定银行卡
     */
    suspend fun addBankCard(addBankCardRequest: AddBankCardRequest): CommonResponseV1<CardSigningBean> {
        // Returns CardSigningBean, the same type cardAuth returns, so adding a card and
        // authenticating one end in one result shape.
        return getUenApi().addBankCard(addBankCardRequest)
    }

    /**
     * Returns RecognizePicResponse, the type getCardInfo also returns from a card number, so
     * picture recognition and number lookup give the caller one result shape.
     */
    suspend fun bankCardRecognition(picRequest: RecognizePicRequest): CommonResponseV1<RecognizePicResponse> {
        return getUenApi().bankCardRecognition(picRequest)
    }

    /**
     * 解绑银行卡
     */
    suspend fun unBindCard(data: UnBindCardBean): CommonResponseV1<CommonBlankRequest> {
        return getUenApi().unBindCard(data)
    }

    /**
     * 查询账单（付款账单&收款账单）
     */
    suspend fun queryPayeeBill(billListRequest: BillListRequest): CommonResponseV1<BillListResponse> {
        return getUenApi().queryPayeeBill(billListRequest)
    }

    /**
     * 查询账单（付款账单&收款账单）
     */
    suspend fun queryBill(billListRequest: BillListRequest): CommonResponseV1<out List<BillResponse>> {

        // Takes the same BillListRequest as queryPayeeBill and queryBillDetail. The three differ
        // only in the endpoint called and the reply: a BillListResponse, a list of BillResponse,
        // or a single BillResponse.
        return getUenApi().queryBill(billListRequest)
    }

    /**
     * 查询账单详情（付款账单&收款账单）
     */
    suspend fun queryBillDetail(billListRequest: BillListRequest): CommonResponseV1<BillResponse> {
        return getUenApi().queryBillDetail(billListRequest)
    }

    /**
     * 获取收款二维码
     */
    suspend fun getCollectMoneyCode(data: CollectMoneyRequest): CommonResponseV1<CollectMoneyResponse> {
        return getUenApi().getCollectMoneyCode(data)
    }

    /**
     * 获取余额
     */
    suspend fun getBalance(): CommonResponseV1<BalanceResponse> {
        return getUenApi().getBalance()
    }

    /**
     * 获取扫一扫信息
     */
    suspend fun getScanCodeInfo(data: String): CommonResponseV1<ScanCodeResponse> {
        // The scanned content goes through as a raw String, with no parsing or validation here.
        return getUenApi().getScanCodeInfo(data)
    }

    /**
     * 提现前预备
     */
    suspend fun withdrawPre(request: WithDrawPreRequest): CommonResponseV1<WithDrawPreResponse> {
        return getUenApi().withdrawPre(request)
    }

    /**
     * 获取支付验证码
     */
    suspend fun getPayVerificationCode(data: PayVerificationCodeRequest): CommonResponseV1<CommonBlankRequest> {
        // Only the request object is forwarded. Any coupling between this code and a later pay or
        // withdraw call is left to the caller.
        return getUenApi().getPayVerificationCode(data)
    }

    /**
     * Accepts the same WithDrawPreRequest type as withdrawPre, so one object can serve both calls.
     * Nothing here enforces calling withdrawPre first.
     */
    suspend fun withdraw(request: WithDrawPreRequest): CommonResponseV1<CommonBlankRequest> {
        return getUenApi().withdraw(request)
    }

    /**
     * 支付
     */
    suspend fun pay(data: PayRequest): CommonResponseV1<PayResponse> {
        // Returns PayResponse. protocolPayApply takes the same PayRequest type but returns
        // ProtocolPayApplyBean, so one request shape serves both endpoints.
        return getUenApi().pay(data)
    }

    /**
     * 商家首页信息
     */
    suspend fun mercHomePage(type: String): CommonResponseV1<BusinessHomeInfo> {
        // The type String is forwarded unchanged to mercHomePage.
        return getUenApi().mercHomePage(type)
    }

    suspend fun getUserInfo(): CommonResponseV1<UserInfoResponse> {
        return getUenApi().getUserInfo()
    }

    /**
     * The PayWayBean argument goes through unchanged, and the reply uses the card type from
     * getBankCardList.
     */
    suspend fun getPayWay(request: PayWayBean): CommonResponseV1<out List<BankCardInfoResponse>> {
        return getUenApi().getPayWay(request)
    }

    suspend fun getUserAddress(): CommonResponseV1<out List<UserAddressBean>> {
        return getUenApi().getUserAddress()
    }

    /**
     * Takes and returns ProvinceBean, so an element of one reply can be sent back as the next
     * request.
     */
    suspend fun getProvinceInfo(request: ProvinceBean): CommonResponseV1<out List<ProvinceBean>> {
        return getUenApi().getProvinceInfo(request)
    }

    /**
     * addAddress and updateAddress take the whole UserAddressBean, while removeAddress needs only
     * an id String.
     */
    suspend fun addAddress(request: UserAddressBean): CommonResponseV1<CommonBlankRequest> {
        return getUenApi().addAddress(request)
    }

    suspend fun updateAddress(request: UserAddressBean): CommonResponseV1<CommonBlankRequest> {
        return getUenApi().updateAddress(request)
    }

    suspend fun removeAddress(id: String): CommonResponseV1<CommonBlankRequest> {
        return getUenApi().removeAddress(id)
    }

    /**
     * IdentityBean is also the input type of busLicenseRecognition.
     */
    suspend fun identity(request: IdentityBean): CommonResponseV1<IdentityResponse> {
        return getUenApi().identity(request)
    }

    suspend fun getSupportBank(): CommonResponseV1<out List<SupportBankResponse>> {
        return getUenApi().getSupportBank()
    }

    /**
     * checkVerCode and forgetPassword are separate calls. Any link between them exists only
     * through what the caller puts in each request.
     */
    suspend fun checkVerCode(request: CheckVerCodeRequest): CommonResponseV1<CommonBlankRequest> {
        return getUenApi().checkVerCode(request)
    }

    suspend fun forgetPassword(request: ForgetPwdRequest): CommonResponseV1<CommonBlankRequest> {
        return getUenApi().forgetPassword(request)
    }

    /**
     * 扣款订单
     */
    suspend fun deductionsOrder(request: DeductionsOrderBean): CommonResponseV1<CommonBlankRequest> {
        return getUenApi().deductionsOrder(request)
    }

    /**
     * 设置支付密码
     */
    suspend fun payPassword(data: PayPasswordBean): CommonResponseV1<CommonBlankRequest> {
        return getUenApi().payPassword(data)
    }

    /**
     * The card number arrives wrapped in CardNoBean and is forwarded without local checks.
     */
    suspend fun getCardInfo(data: CardNoBean): CommonResponseV1<RecognizePicResponse> {
        return getUenApi().getCardInfo(data)
    }

    /**
     * 获取当前用户账户的状态
     */
    suspend fun getPaymentUsers(): CommonResponseV1<PaymentUsersBean> {
        // Takes no argument, so which account is reported depends on the API object alone.
        return getUenApi().getPaymentUsers()
    }

    /**
     * 获取交易统计
     */
    suspend fun getTradeStatistics(request: TradeStatisticsRequest): CommonResponseV1<TradeStatisticsResponse> {
        return getUenApi().getTradeStatistics(request)
    }

    /**
     * 提交商户信息
     */
    suspend fun merchantInfo(request: MerchantInfoRequest): CommonResponseV1<MerchantInfoStatusResponse> {
        return getUenApi().merchantInfo(request)
    }
/**
 * 提交小微商户信息
 */
suspend fun merchantInfoSmall(request: MerchantInfoSmallRequest): CommonResponseV1<MerchantInfoStatusResponse> {
    // merchantInfoSmall and merchantInfo both reply with MerchantInfoStatusResponse, so one status
    // handler can follow either submission.
    return getUenApi().merchantInfoSmall(request)
}
    /**
     * 获取证件照信息
     */
    suspend fun getMerchantImageInfo(request: String):
            CommonResponseV1<MerchantImageUrl> {
        // The argument is a plain String forwarded as is.
        return getUenApi().getMerchantImageInfo(request)
    }

    /**
     * 信息认证
     */
    suspend fun infoAuth(request: InfoAuthRequest): CommonResponseV1<InfoAuthBean> {
        // InfoAuthRequest is shared with authIdCardPic, which returns only a blank body.
        return getUenApi().infoAuth(request)
    }

    /**
     * 银行卡认证
     */
    suspend fun cardAuth(request: CardAuthRequest): CommonResponseV1<CardSigningBean> {
        return getUenApi().cardAuth(request)
    }

    /**
     * 人脸识别
     */
    suspend fun faceRecognition(request: FaceRecognitionRequest): CommonResponseV1<CommonBlankRequest> {
        // Only success or failure is reported, because the data type is CommonBlankRequest.
        return getUenApi().faceRecognition(request)
    }

    /**
     * 获取mcc码列表
     */
    suspend fun getMccInfo(): CommonResponseV1<MCCInfoList> {
        return getUenApi().getMccInfo()
    }

    /**
     * 获取进件申请信息
     */
    suspend fun getMerchantInfo(): CommonResponseV1<MerchantInfoResponse> {
        return getUenApi().getMerchantInfo()
    }

    /**
     * 验证支付密码
     */
    suspend fun validatePayPwd(request: ValidatePayPwdRequest): CommonResponseV1<String> {
        // Unlike most calls here, the data type is a bare String.
        return getUenApi().validatePayPwd(request)
    }

    /**
     * 获取签约短信验证码
     */
    suspend fun fetchSignByBankCode(request: SigningRequest): CommonResponseV1<SigningBean> {
        // Returns SigningBean. The matching confirm call, protocolConfirm, takes its own
        // ConfirmSigningRequest, which the caller must build.
        return getUenApi().fetchSignByBankCode(request)
    }

    /**
     * 校验签约验证码
     */
    suspend fun protocolConfirm(request: ConfirmSigningRequest): CommonResponseV1<ConfirmSigningBean> {
        return getUenApi().protocolConfirm(request)
    }

    /**
     * The status value is a String passed through without checks.
     */
    suspend fun fingerprintStatus(fingerprintStatus: String): CommonResponseV1<CommonBlankRequest> {
        return getUenApi().fingerprintStatus(fingerprintStatus)
    }

    suspend fun openPayeeCode(): CommonResponseV1<OpenPayeeCodeBean> {
        return getUenApi().openPayeeCode()
    }

    /**
     * Goes through getUenGoodsApi rather than getUenApi, and sends an empty CommonBlankRequest
     * body supplied by the caller.
     */
    suspend fun queryFlashSaleInfo(body: CommonBlankRequest): CommonResponseV1<RecommendGoodsResponse> {
        return getUenGoodsApi().queryFlashSaleInfo(body)
    }

    /**
     * Uses the same goods API, body type and reply type as queryFlashSaleInfo. Only the endpoint
     * differs.
     */
    suspend fun queryRecommendGoods(body: CommonBlankRequest): CommonResponseV1<RecommendGoodsResponse> {
        return getUenGoodsApi().queryRecommendGoods(body)
    }

    suspend fun findFriend(): CommonResponseV1<out List<FindFriendResponse>> {
        return getUenApi().findFriend()
    }

    suspend fun queryPhoneBookFriend(): CommonResponseV1<out List<ContactResponse>> {
        return getUenApi().queryPhoneBookFriend()
    }

    /**
     * The contact list must already be wrapped in CommonRequestForList. No conversion happens
     * here.
     */
    suspend fun deliverPhoneBook(contacts: CommonRequestForList): CommonResponseV1<String> {
        return getUenApi().deliverPhoneBook(contacts)
    }

    /**
     * The reply data is a String, unlike updateProfile, which returns a blank body.
     */
    suspend fun updateHead(body: UpdateHeadRequest): CommonResponseV1<String> {
        return getUenApi().updateHead(body)
    }

    suspend fun updateProfile(body: UpdateProfileRequest): CommonResponseV1<CommonBlankRequest> {
        return getUenApi().updateProfile(body)
    }

    suspend fun updateProfileName(body: UpdateProfileSingeNameRequest): CommonResponseV1<CommonBlankRequest> {
        return getUenApi().updateProfileName(body)
    }

    suspend fun authVerifyJoinVapply(body: AuthVerifyJoinVapplyRequest): CommonResponseV1<AuthVerifyJoinVapplyBean> {
        return getUenApi().authVerifyJoinVapply(body)
    }

    suspend fun protocolPayApply(body: PayRequest): CommonResponseV1<ProtocolPayApplyBean> {
        return getUenApi().protocolPayApply(body)
    }

    suspend fun quickPayConfirm(body: QuickPayConfirmBean): CommonResponseV1<CommonBlankRequest> {
        return getUenApi().quickPayConfirm(body)
    }

    suspend fun modifyMerchantInfo(body: ModifyMerchantInfoRequest): CommonResponseV1<CommonBlankRequest> {
        return getUenApi().modifyMerchantInfo(body)
    }

    /**
     * This is the only method here whose data type is Boolean.
     */
    suspend fun removeFindFriend(removeFindFriend: RemoveFindFriend): CommonResponseV1<Boolean> {
        return getUenApi().removeFindFriend(removeFindFriend)
    }

    suspend fun tradeQuery(body: TradeQueryRequest): CommonResponseV1<TradeQueryBean> {
        return getUenApi().tradeQuery(body)
    }

    /**
     * Reuses InfoAuthRequest from infoAuth but gets a blank body rather than InfoAuthBean.
     */
    suspend fun authIdCardPic(body: InfoAuthRequest): CommonResponseV1<CommonBlankRequest> {
        return getUenApi().authIdCardPic(body)
    }

    suspend fun getUserRealNameInfo(): CommonResponseV1<UserRealNameBean> {
        return getUenApi().getUserRealNameInfo()
    }

    /**
     * Returns a MerchantInfoRequest, the type merchantInfo accepts, so a recognized result can be
     * passed on to merchantInfo.
     */
    suspend fun busLicenseRecognition(body: IdentityBean): CommonResponseV1<MerchantInfoRequest> {
        return getUenApi().busLicenseRecognition(body)
    }

    /**
     * The repository name differs from the endpoint it calls, which is devBind. Search for devBind
     * when tracing this call.
     */
    suspend fun getTerminalBind(body: TerminalBindRequest): CommonResponseV1<CommonBlankRequest> {
        return getUenApi().devBind(body)
    }

    /**
     * Delegates to settingQuery, so the method name and the endpoint name differ.
     */
    suspend fun getTerminalToolList(body: SettingToolListRequest): CommonResponseV1<out List<TerminalToolsListResponse>> {
        return getUenApi().settingQuery(body)
    }

    /**
     * Delegates to settingBind, and the reply reuses ConfirmSigningBean from protocolConfirm.
     */
    suspend fun settingTerminalToolStatus(body: SettingToolStatusRequest): CommonResponseV1<ConfirmSigningBean> {
        return getUenApi().settingBind(body)
    }

    /**
     * Takes no argument and delegates to devBindRecQuery.
     */
    suspend fun getTerminalList(): CommonResponseV1<out List<TerminalBindListResponse>> {
        return getUenApi().devBindRecQuery()
    }

    /**
     * One of three calls routed through getUenGoodsApi, here to queryMemberScoreInfo.
     */
    suspend fun getIntegral(body: QueryIntegralRequest): CommonResponseV1<QueryIntegralResponse> {
        return getUenGoodsApi().queryMemberScoreInfo(body)
    }

    /**
     * sendMsgInviteFriend and fetchMsgTemplate take the same InviteMobileRequest and both reply
     * with a String.
     */
    suspend fun sendMsgInviteFriend(inviteMobileRequest: InviteMobileRequest): CommonResponseV1<String> {
        return getUenApi().sendMsgInviteFriend(inviteMobileRequest)
    }

    suspend fun fetchMsgTemplate(inviteMobileRequest: InviteMobileRequest): CommonResponseV1<String> {
        return getUenApi().fetchMsgTemplate(inviteMobileRequest)
    }

    /**
     * The device number String goes through without checks.
     */
    suspend fun checkBind(deviceNo: String): CommonResponseV1<CheckBindBean> {
        return getUenApi().checkBind(deviceNo)
    }

    /**
     * GroupInfoRequest is the input for all nine group methods from here through removeFromGroup.
     * Each call reads whichever of its fields that endpoint needs.
     */
    suspend fun getGroupById(body: GroupInfoRequest): CommonResponseV1<GroupInfoResponse> {
        return getUenApi().getGroupById(body)
    }

    /**
     * The list is out-projected, so callers can read GroupUserInfo elements but cannot add to it
     * through this type.
     */
    suspend fun getGroupMember(body: GroupInfoRequest): CommonResponseV1<out List<GroupUserInfo>> {
        return getUenApi().getGroupMember(body)
    }

    suspend fun quitGroup(body: GroupInfoRequest): CommonResponseV1<String> {
        return getUenApi().quitGroup(body)
    }

    suspend fun updateGroup(body: GroupInfoRequest): CommonResponseV1<String> {
        return getUenApi().updateGroup(body)
    }

    suspend fun updateGroupMemberMark(body: GroupInfoRequest): CommonResponseV1<String> {
        return getUenApi().updateGroupMemberMark(body)
    }

    suspend fun updateGroupTip(body: GroupInfoRequest): CommonResponseV1<String> {
        return getUenApi().updateGroupTip(body)
    }

    /**
     * Among the group calls from quitGroup onward, only editGroupNotice returns a blank body; the
     * others return a String.
     */
    suspend fun editGroupNotice(body: GroupInfoRequest): CommonResponseV1<CommonBlankRequest> {
        return getUenApi().editGroupNotice(body)
    }

    /**
     * batchRemoveFromGroup and removeFromGroup take the same request type and are told apart only
     * by endpoint.
     */
    suspend fun batchRemoveFromGroup(body: GroupInfoRequest): CommonResponseV1<String> {
        return getUenApi().batchRemoveFromGroup(body)
    }

    suspend fun removeFromGroup(body: GroupInfoRequest): CommonResponseV1<String> {
        return getUenApi().removeFromGroup(body)
    }

    /**
     * The CheckAppRequest goes through unchanged, and CheckAppBean comes back.
     */
    suspend fun getCheckStatus(body: CheckAppRequest): CommonResponseV1<CheckAppBean> {
        return getUenApi().getCheckStatus(body)
    }

    /**
     * Takes no argument, like getActivityAmount below.
     */
    suspend fun getPicCheckStatus(): CommonResponseV1<PicCheckBean> {
        return getUenApi().getPicCheckStatus()
    }

    /**
     * Takes no argument and returns ActivityRedPocketBean data from the main API.
     */
    suspend fun getActivityAmount(): CommonResponseV1<ActivityRedPocketBean> {
        return getUenApi().getActivityAmount()
    }
}
