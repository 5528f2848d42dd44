package com.talnevel.xs.server;

import static com.talnevel.xs.server.StandInServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talnevel.xs.server.StandInServer.Account;
import com.talnevel.xs.server.StandInServer.Call;
import com.talnevel.xs.server.StandInServer.Fail;
import com.talnevel.xs.server.StandInServer.Group;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The paths of the core app's TalneVelApi and UenGoodsApi, answered from the request and the state
 * kept here (cards, bills, addresses, terminals, merchants, collection codes, contacts). Sign-in,
 * payment, OCR and face checks are plain stand-ins: a payment records a bill and moves no money, OCR
 * keeps the picture and recognises nothing it cannot read (a licence's JPEG comment lines it reads).
 */
class CoreApi {

    private static final String[][] BANKS = {
            // bankCode, bankName, parentBankNo, card number prefix, card type
            {"ICBC", "中国工商银行", "102100099996", "622202", "DC"},
            {"CCB", "中国建设银行", "105100000017", "621700", "DC"},
            {"ABC", "中国农业银行", "103100000026", "622848", "DC"},
            {"CMB", "招商银行", "308584000013", "622575", "CC"},
    };
    private static final String[][] REGIONS = {
            // code, name, parentCode
            {"110000", "北京市", ""}, {"110100", "北京市", "110000"}, {"110101", "东城区", "110100"}, {"110105", "朝阳区", "110100"},
            {"310000", "上海市", ""}, {"310100", "上海市", "310000"}, {"310101", "黄浦区", "310100"}, {"310115", "浦东新区", "310100"},
            {"440000", "广东省", ""}, {"440100", "广州市", "440000"}, {"440106", "天河区", "440100"},
            {"440300", "深圳市", "440000"}, {"440305", "南山区", "440300"},
    };
    private static final String[][] MCC = {
            // code, name, parentCode: a category's code is its path, so a child's parentCode is the path of its parent
            {"1_54", "零售", "1"}, {"1_54_01", "综合零售", "1_54"}, {"5411", "超市", "1_54_01"}, {"5499", "便利店", "1_54_01"},
            {"1_54_02", "医药零售", "1_54"}, {"5912", "药店", "1_54_02"},
            {"1_58", "餐饮", "1"}, {"1_58_01", "餐饮服务", "1_58"}, {"5812", "餐馆", "1_58_01"}, {"5814", "快餐店", "1_58_01"},
            {"1_72", "生活服务", "1"}, {"1_72_01", "个人服务", "1_72"}, {"7230", "美容美发", "1_72_01"},
    };
    private static final String[][] GOODS = {
            // goodsId, goodName, goodPrice, originalPrice, list
            {"1", "精选大米5kg", "39.90", "49.90", "flash"}, {"2", "食用油5L", "59.00", "69.00", "flash"},
            {"3", "收款音箱", "99.00", "129.00", "recommend"}, {"4", "扫码盒子", "199.00", "259.00", "recommend"},
    };

    /** The withdrawal fee in percent of the amount, as the withdrawal screen shows it. */
    private static final String FEE_RATE = "0.1";

    private final StandInServer s;
    private final Map<Long, List<JsonObject>> addresses = new HashMap<>(), cards = new HashMap<>(),
            devices = new HashMap<>(), contacts = new HashMap<>();
    private final Map<Long, JsonObject> merchants = new HashMap<>();
    private final Map<Long, Set<Long>> hiddenFriends = new HashMap<>();
    private final Map<String, JsonObject> qrcodes = new HashMap<>();
    /** Every bill; "_payer"/"_payee" hold the user ids, stripped from replies. */
    private final List<JsonObject> bills = new ArrayList<>();
    private final Map<String, String> toolStates = new HashMap<>();

    CoreApi(StandInServer server) {
        s = server;
        // a plain picture of one colour for each of the goods
        for (int i = 0; i < GOODS.length; i++) s.putFile("goods" + GOODS[i][0], picture(java.awt.Color.HSBtoRGB(i / (float) GOODS.length, 0.5f, 0.9f)));
        // accounts and codes
        s.route("POST", "mobile/chat/sendValidatorCodeSms", true, this::sendCode);
        s.route("POST", "mobile/chat/register", true, this::register);
        s.route("POST", "mobile/chat/doLogin", true, this::login);
        s.route("POST", "mobile/chat/refreshToken", true, c -> s.refresh(c.need("refreshToken")));
        s.route("POST", "mobile/chat/checkValidatorCode", true, c -> {
            s.checkSms(c.need("phoneNumber"), c.need("type"), c.str("msgCode"), false);
            return null;
        });
        s.route("POST", "mobile/chat/forgetPassword", true, c -> {
            Account a = s.account(c.need("phoneNumber"));
            s.checkSms(a.phone, "100005", c.str("msgCode"), true);
            a.pwd = c.need("newPassword");
            return null;
        });
        s.route("POST", "iosonlinecontrol/getCheckStatus", true, c -> obj("checkStatus", "1"));
        s.route("POST", "version/updatePhoneVersion", true, c -> obj("version", c.need("version")));
        // profile and authentication
        s.route("GET", "mobile/chat/fetch", false, this::fetch);
        s.route("POST", "mobile/chat/updateProfile", false, c -> {
            copy(c.body, c.user.info, "city", "district", "name", "email", "nickName", "province", "sign", "sex");
            return null;
        });
        s.route("POST", "mobile/chat/updateHead", false, c -> {
            String url = c.need("headUrl");
            c.user.info.addProperty("headUrl", url.startsWith("http") ? url : s.saveFile(url));
            return c.user.info.get("headUrl");
        });
        s.route("POST", "mobile/chat/getUserRealNameInfo", false, c -> realName(c.user.info));
        s.route("POST", "mobile/chat/updateAuth", false, c -> {
            copy(c.body, c.user.info, "frontOfIdCard", "backOfIdCard", "realName", "idNo", "certStartTime", "certEndTime",
                    "certAddress", "province", "city", "district");
            if (!has(c.user.info, "realName") || !has(c.user.info, "idNo")) throw new Fail("请填写姓名和身份证号");
            return obj("rnStatus", realNamed(c.user.info));
        });
        s.route("POST", "mobile/chat/authIdCardPic", false, c -> {
            copy(c.body, c.user.info, "frontOfIdCard", "backOfIdCard", "realName", "idNo");
            if (!has(c.user.info, "frontOfIdCard") || !has(c.user.info, "backOfIdCard")) throw new Fail("请上传身份证正反面照片");
            c.user.info.addProperty("idPicStatus", "1");
            return null;
        });
        s.route("POST", "appAuth/addRnImage", false, c -> obj("fileType", c.str("fileType"), "cardUrl", s.saveFile(c.need("photos"))));
        s.route("POST", "appAuth/bankCardRecognition", false, c -> {
            // reads only the "卡号:…" line of the picture's JPEG comment; without it no number is recognised
            String cardNo = jpegText(c.need("image")).get("卡号");
            JsonObject card = cardNo == null ? new JsonObject() : bank(cardNo.replace(" ", ""));
            card.addProperty("cardUrl", s.saveFile(c.need("image")));
            return card;
        });
        s.route("POST", "appAuth/busLicenseRecognition", false, c -> {
            // reads only the text the picture carries (its JPEG comment, "名称:…" lines); nothing else is recognised
            Map<String, String> text = jpegText(c.need("photos"));
            return obj("busLicPicUrl", s.saveFile(c.need("photos")), "shopId", 0, "busLicName", text.get("名称"),
                    "busLicNum", text.get("统一社会信用代码"), "operationAddrInfo", text.get("住所"),
                    "busLicValidationStart", text.get("成立日期"), "busLicValidation", text.get("营业期限"));
        });
        s.route("POST", "appAuth/fetchMainBank", false, c -> {
            JsonObject card = bank(c.need("cardNo").replace(" ", ""));
            card.addProperty("mobile", c.user.phone);
            return card;
        });
        s.route("POST", "appAuth/faceRecognition", false, c -> {
            if (c.str("facePicture") == null && c.str("idPicture") == null) throw new Fail("未检测到人脸");
            c.user.info.addProperty("fcStatus", "1");
            return null;
        });
        s.route("POST", "appAuth/rnInformationVerifyJoinVapply", false, c -> {
            copy(c.body, c.user.info, "frontOfIdCard", "backOfIdCard", "idNo", "certStartTime", "certEndTime", "certAddress");
            c.user.info.add("realName", c.body.get("name"));
            c.user.info.add("province", c.body.get("operationAddrProvince"));
            c.user.info.add("city", c.body.get("operationAddrCity"));
            c.user.info.add("district", c.body.get("operationAddrRegion"));
            realNamed(c.user.info);
            JsonObject card = addCard(c.user, c.body);
            return obj("applyResult", "认证成功", "applyStatus", "3", "id", card.get("id"), "signFlag", "1".equals(str(card, "signed")) ? "0" : "1");
        });
        // contacts
        s.route("POST", "mobile/spider/deliverPhoneBook", false, c -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : c.body.getAsJsonArray("data")) list.add(e.getAsJsonObject());
            contacts.put(c.user.id, list);
            return "已导入" + list.size() + "位联系人";
        });
        s.route("POST", "mobile/spider/queryPhoneBookFriend", false, this::phoneBook);
        s.route("POST", "mobile/spider/findFriend", false, this::findFriend);
        s.route("POST", "mobile/spider/removeFindFriend", false, c -> {
            hiddenFriends.computeIfAbsent(c.user.id, k -> new HashSet<>()).add(Long.parseLong(c.need("friendId")));
            return true;
        });
        s.route("POST", "mobile/spider/fetchMsgTemplate", false, c -> template(c));
        s.route("POST", "mobile/spider/sendMsgInviteFriend", false, c -> {
            s.sendSms(c.need("mobile"), "invite");
            return template(c);
        });
        // groups
        s.route("POST", "mobile/chat/getGroupById", false, c -> groupInfo(group(c), c.user));
        s.route("POST", "mobile/chat/getGroupMember", false, c -> members(group(c)));
        s.route("POST", "mobile/chat/quitGroup", false, c -> quit(group(c), c.user.id));
        s.route("POST", "mobile/chat/removeFromGroup", false, c -> {
            Group g = owned(c);
            return quit(g, Long.parseLong(c.str("memberIds") != null ? c.str("memberIds") : c.need("userId")));
        });
        s.route("POST", "mobile/chat/batchRemoveFromGroup", false, c -> {
            Group g = owned(c);
            for (String id : c.need("memberIds").split(",")) quit(g, Long.parseLong(id.trim()));
            return "移除成功";
        });
        s.route("POST", "mobile/chat/updateGroup", false, c -> {
            Group g = group(c);
            if (c.str("name") != null) g.info.addProperty("name", c.str("name"));
            if (c.str("memberId") != null) {
                long to = Long.parseLong(c.str("memberId"));
                if (g.ownerId != c.user.id || !g.members.containsKey(to)) throw new Fail("只有群主可以移交群主");
                g.ownerId = to;
            }
            return "修改成功";
        });
        s.route("POST", "mobile/chat/updateGroupMemberMark", false, c -> {
            group(c).members.put(c.user.id, c.str("markName"));
            return "修改成功";
        });
        s.route("POST", "mobile/chat/updateGroupTip", false, c -> {
            group(c).info.addProperty("receiveTip" + c.user.id, c.need("receiveTip"));
            return "修改成功";
        });
        s.route("POST", "mobile/chat/editGroupNotice", false, c -> {
            Group g = owned(c);
            g.info.addProperty("noticeContent", c.str("noticeContent"));
            g.info.addProperty("noticeCreaterId", String.valueOf(c.user.id));
            g.info.addProperty("noticeCreateTime", String.valueOf(System.currentTimeMillis()));
            return null;
        });
        // addresses and regions
        s.route("POST", "useraddress/addressList", false, c -> list(addresses, c.user));
        s.route("POST", "useraddress/insert", false, c -> {
            JsonObject a = address(new JsonObject(), c);
            a.addProperty("id", String.valueOf(s.newId()));
            a.addProperty("userId", c.user.id);
            list(addresses, c.user).add(a);
            return null;
        });
        s.route("POST", "useraddress/updateAddress", false, c -> {
            address(find(list(addresses, c.user), "id", c.need("id"), "地址不存在"), c);
            return null;
        });
        s.route("GET", "useraddress/deleteAddress/*", false, c -> {
            list(addresses, c.user).remove(find(list(addresses, c.user), "id", c.segment, "地址不存在"));
            return null;
        });
        s.route("POST", "city/getProvince", false, c -> {
            String parent = c.str("parentCode") == null || "0".equals(c.str("parentCode")) ? "" : c.str("parentCode");
            JsonArray out = new JsonArray();
            for (String[] r : REGIONS) {
                if (r[2].equals(parent)) {
                    out.add(obj("code", r[0], "name", r[1], "parentCode", r[2], "lvl", String.valueOf(level(r[0]))));
                }
            }
            return out;
        });
        // bank cards and pay password
        s.route("POST", "wfbuserbindcards/cardList", false, c -> strip(list(cards, c.user)));
        s.route("GET", "wfbuserbindcards/quickPaySupportBanks", false, c -> {
            JsonArray out = new JsonArray();
            for (String[] b : BANKS) out.add(obj("bankName", b[1], "bankIcon", s.baseUrl() + "files/" + b[0]));
            return out;
        });
        s.route("GET", "wfbuserbindcards/*", false, c -> strip(card(c.user, c.segment)));
        s.route("POST", "wfbuserbindcards/insert", false, c -> obj("id", addCard(c.user, c.body).get("id")));
        s.route("POST", "wfbuserbindcards/bindCardCertification", false, c -> {
            s.checkSms(c.need("mobile"), "100008", c.str("msgCode"), true);
            return obj("id", addCard(c.user, c.body).get("id"));
        });
        s.route("POST", "wfbuserbindcards/fetchSignByBankCode", false, c -> obj("code", "CC".equals(c.str("cardType")) ? "1" : "0"));
        s.route("POST", "wfbuserbindcards/protocolConfirm", false, c -> {
            JsonObject card = card(c.user, c.need("id"));
            s.checkSms(card.get("mobile").getAsString(), "sign", c.str("verifyCode"), true);
            card.addProperty("signed", "1");
            return obj("rspCod", "00", "rspMsg", "签约成功");
        });
        s.route("POST", "wfbuserbindcards/updateCards", false, c -> {
            checkPayPwd(c.user, c.str("pwd"));
            list(cards, c.user).remove(card(c.user, c.need("id")));
            return null;
        });
        s.route("POST", "wfbuserbindcards/payTypeArrange", false, c -> {
            for (JsonElement e : c.body.getAsJsonArray("details")) {
                JsonObject d = e.getAsJsonObject();
                card(c.user, d.get("bindCardId").getAsString()).add("sort", d.get("sort"));
            }
            list(cards, c.user).sort((a, b) -> Integer.compare(a.get("sort").getAsInt(), b.get("sort").getAsInt()));
            return null;
        });
        s.route("POST", "wfbuserbindcards/payTypeList", false, this::payWays);
        s.route("POST", "wfbuserbindcards/update", false, c -> {
            if (!c.user.pwd.equals(c.str("pwd"))) throw new Fail("登录密码错误");
            return obj("userId", c.user.id, "mobile", c.user.phone, "nickName", c.user.info.get("nickName"));
        });
        s.route("POST", "mobile/pay/setPayPwd", false, c -> {
            // a set password changes after an SMS code (forgotten) or a check of the old one (change)
            if (has(c.user.info, "payPwd") && !blank(c.str("validateNum"))) s.checkSms(c.user.phone, "100007", c.str("validateNum"), true);
            else if (has(c.user.info, "payPwd") && c.user.info.remove("payPwdChecked") == null) throw new Fail("请先验证原支付密码");
            if (!c.need("pwd").matches("\\d{6}")) throw new Fail("支付密码须为6位数字");
            c.user.info.addProperty("payPwd", c.need("pwd"));
            c.user.info.add("fingerprintPwd", c.body.get("fingerprintPwd"));
            return null;
        });
        s.route("POST", "mobile/pay/validatePayPwd", false, c -> {
            checkPayPwd(c.user, c.str("payPwd"));
            c.user.info.addProperty("payPwdChecked", true);
            return "验证成功";
        });
        s.route("GET", "mobile/pay/fingerprintStatus/*", false, c -> {
            c.user.info.addProperty("fingerprintStatus", c.segment);
            return null;
        });
        // collection codes, payments, bills, balance
        s.route("POST", "qrcode/generateqrcode", false, this::collectCode);
        s.route("GET", "qrcode/openPayeeCode", false, c -> {
            return with(withdrawInfo(c.user, balance(c.user)), "rspCod", shop(c.user) ? "00" : "01",
                    "rspMsg", shop(c.user) ? "已开通" : "请先完成商户认证");
        });
        s.route("GET", "qrcode/shopShortInfo/*", false, c -> {
            JsonObject q = qrcodes.get(c.segment);
            if (q == null) throw new Fail("无效的二维码");
            Account payee = s.accountById(q.get("payee").getAsLong());
            return obj("tradeType", q.get("amount").isJsonNull() ? "no_amount" : "set_amount", "payeeUserImg", payee.info.get("headUrl"), "payeeName", shopName(payee),
                    "payeeNickName", payee.info.get("nickName"), "payeeUserId", String.valueOf(payee.id), "codeDesc", "收款码",
                    "tradeAmount", q.get("amount"), "tradeInfo", q.get("info"), "qrcodeData", c.segment);
        });
        s.route("POST", "qrcode/paymentUsers", false, c -> {
            JsonArray out = new JsonArray();
            for (JsonObject b : bills) {
                if (b.get("_payee").getAsLong() == c.user.id && today().equals(b.get("tradeDate").getAsString().substring(0, 10))) {
                    out.add(obj("userName", b.get("payerName"), "payInfo", "付款" + b.get("tradeAmount").getAsString() + "元"));
                }
            }
            return obj("details", out);
        });
        s.route("POST", "pay/sendPaymentMsgCode", false, c -> {
            s.sendSms(payCard(c.user, c.need("bindCardId")).get("mobile").getAsString(), "pay");
            return null;
        });
        s.route("POST", "pay/protocolPay", false, c -> {
            JsonObject bill = pay(c, true);
            return obj("outTradeNo", bill.get("tradeNo"), "signType", "MD5", "returnInfo", "支付成功",
                    "cardNo", bill.get("cardNo"), "payWayType", "03");
        });
        s.route("POST", "pay/protocolPayApply", false, c -> {
            JsonObject bill = pay(c, false);
            return obj("rspCod", "00", "outTradeNo", bill.get("tradeNo"));
        });
        s.route("POST", "pay/quickPayConfirm", false, c -> {
            JsonObject bill = find(bills, "tradeNo", c.need("outTradeNo"), "订单不存在");
            if (bill.get("_payer").getAsLong() != c.user.id || !"I".equals(bill.get("tradeStatus").getAsString())) throw new Fail("订单状态不正确");
            s.checkSms(bill.get("_mobile").getAsString(), "pay", c.str("smsCode"), true);
            bill.addProperty("tradeStatus", "S");
            bill.addProperty("finishTime", now());
            s.relay.paid(bill);
            return null;
        });
        s.route("POST", "pay/tradeQuery", false, c -> obj("tradeStatus", bill(c.user, c.need("tradeNo")).get("tradeStatus")));
        s.route("POST", "wfbuserbill/queryBill", false, c -> page(c, withMonths(bills(c))));
        s.route("POST", "wfbuserbill/queryBillDetail", false, c -> view(bill(c.user, c.need("tradeNo")), c.user));
        s.route("POST", "wfbuserbill/queryPayeeBill", false, c -> {
            List<JsonObject> in = new ArrayList<>();
            for (JsonObject b : bills(c)) if ("1".equals(b.get("type").getAsString())) in.add(b);
            BigDecimal sum = BigDecimal.ZERO;
            for (JsonObject b : in) if ("S".equals(str(b, "tradeStatus"))) sum = sum.add(amount(b.get("tradeAmount").getAsString()));
            return obj("billDetail", page(c, in), "payeeAmount", money(sum), "payeeTotal", String.valueOf(in.size()),
                    "payerAmount", money(sum), "tradeFee", "0.00", "rspCod", "00", "rspMsg", "查询成功");
        });
        s.route("GET", "wfbuserbill/newMercHomePage/*", false, c -> {
            String day = "2".equals(c.segment) ? day(-1) : today();
            BigDecimal sum = BigDecimal.ZERO;
            int count = 0;
            for (JsonObject b : received(c.user)) {
                if (b.get("tradeDate").getAsString().startsWith(day)) {
                    sum = sum.add(amount(b.get("tradeAmount").getAsString()));
                    count++;
                }
            }
            return obj("blance", money(balance(c.user)), "totalAmount", money(sum), "shopName", shopName(c.user),
                    "applyStatus", shopStatus(c.user), "totalCount", String.valueOf(count), "payeeStatus", shop(c.user) ? "1" : "0");
        });
        s.route("POST", "merchant/tradeStatistics", false, this::statistics);
        s.route("POST", "withdraw/userBalance", false, c -> obj("balance", money(balance(c.user)), "dailyExtractMaxAmount", "50000.00",
                "singleExtractMaxAmount", "20000.00", "withdrawFeeRate", FEE_RATE));
        s.route("POST", "withdraw/withdrawPre", false, c -> withdrawInfo(c.user, amount(c.need("amount"))));
        s.route("POST", "withdraw/withdraw", false, c -> {
            checkPayPwd(c.user, c.str("walletPayPwd"));
            BigDecimal amount = amount(c.need("amount"));
            if (amount.signum() <= 0 || amount.compareTo(balance(c.user)) > 0) throw new Fail("可提现余额不足");
            JsonObject card = card(c.user, c.need("cardId"));
            JsonObject b = newBill(c.user.id, 0, amount, "提现", card);
            b.addProperty("type", "4");
            b.add("tradeFee", withdrawInfo(c.user, amount).get("withdrawFee"));
            b.addProperty("payStatus", "1");
            return null;
        });
        s.route("GET", "actredpacket/getActivityAmount", false, c -> obj("inviteSwitch", "1", "inviteLowAmount", "1.00",
                "inviteHighAmount", "10.00", "newpersonSwitch", "1", "newpersonLowAmount", "1.00", "newpersonHighAmount", "5.00",
                "promotionSwitch", "0", "promotionLowAmount", "0.00", "promotionHighAmount", "0.00",
                "successAmount", money(BigDecimal.ZERO), "tobeSuccessAmount", money(BigDecimal.ZERO)));
        // merchants and terminals
        s.route("GET", "agentMerchant/mccCodeInfo", false, c -> {
            JsonArray out = new JsonArray();
            for (String[] m : MCC) out.add(obj("code", m[0], "name", m[1], "parentCode", m[2]));
            return obj("mccInfos", out);
        });
        s.route("GET", "agentMerchant/detailInfo", false, c -> {
            JsonObject m = merchant(c.user).deepCopy();
            m.addProperty("applyStatus", shopStatus(c.user));
            return m;
        });
        s.route("POST", "agentMerchant/perfectMerchantBusInfo", false, c -> merchantApply(c, "UPDATE".equals(c.str("submitType")) ? null : "1",
                "shopName", "busLicName", "busLicNum", "busLicPicUrl", "shopHeaderPicUrl", "busLicValidation", "busLicValidationStart",
                "email", "licRange", "mccCode", "operationAddrProvince", "operationAddrCity", "operationAddrRegion", "operationAddrInfo"));
        s.route("POST", "agentMerchant/microMerchantVapply", false, c -> merchantApply(c, "3", "shopName", "shopHeaderPicUrl"));
        s.route("POST", "agentMerchant/modifyMerchantInfo", false, c -> {
            copy(c.body, merchant(c.user), "shopName", "shopHeaderPicUrl", "cashierDeskPicUrl", "handheldIDCardPicUrl");
            if (c.str("shopHeaderPicUrl") != null || c.str("cashierDeskPicUrl") != null || c.str("handheldIDCardPicUrl") != null) {
                merchant(c.user).addProperty("picCheckStatus", "1");
            }
            return null;
        });
        s.route("GET", "agentMerchant/imageInfo", false, c -> {
            String field = "10".equals(c.need("imageType")) ? "shopHeaderPicUrl" : "busLicPicUrl";
            return obj("rspCod", "00", "rspMsg", "查询成功", "imageUrl", merchant(c.user).get(field));
        });
        s.route("GET", "agentMerchant/picCheckStatus", false, c -> obj("picCheckStatus",
                has(merchant(c.user), "picCheckStatus") ? merchant(c.user).get("picCheckStatus") : json("0"), "checkRefuseMessage", null));
        s.route("GET", "merDevice/checkBind", false, c -> {
            Account owner = deviceOwner(c.need("deviceNo"));
            return obj("qrCodeUrl", s.baseUrl() + "qrcode/shopShortInfo/" + c.need("deviceNo"), "isbind", owner != null,
                    "submsg", owner == null ? "设备未绑定" : owner == c.user ? "设备已绑定到您的账户" : "设备已被其他商户绑定");
        });
        s.route("POST", "merDevice/devBind", false, c -> {
            String no = c.need("devNo");
            if (deviceOwner(no) != null) throw new Fail("该设备已被绑定");
            String type = no.substring(0, 1).toUpperCase();
            list(devices, c.user).add(obj("devNo", no, "deviceTypeCode", type, "deviceTypeName", deviceName(type),
                    "terminalName", c.str("terminalName"), "devBindTime", now(), "devStatus", "正常", "termType", "0",
                    "devPicUrl", s.baseUrl() + "files/" + type));
            return null;
        });
        s.route("POST", "merDevice/devBindRecQuery", false, c -> {
            JsonArray out = new JsonArray();
            for (JsonObject d : list(devices, c.user)) {
                BigDecimal sum = BigDecimal.ZERO;
                int n = 0;
                for (JsonObject b : received(c.user)) {
                    if (d.get("devNo").getAsString().equals(str(b, "tradeSrc")) && b.get("tradeDate").getAsString().startsWith(today())) {
                        sum = sum.add(amount(b.get("tradeAmount").getAsString()));
                        n++;
                    }
                }
                JsonObject r = d.deepCopy();
                r.addProperty("dailyTotalTradeCnt", String.valueOf(n));
                r.addProperty("dailyTotalAmount", money(sum));
                out.add(r);
            }
            return out;
        });
        s.route("POST", "merDeviceRelate/settingQuery", false, c -> {
            String devNo = c.need("devNo");
            JsonArray out = new JsonArray();
            for (JsonObject d : list(devices, c.user)) {
                String no = d.get("devNo").getAsString();
                if (no.equals(devNo) || c.str("termType") != null && !c.str("termType").equals(str(d, "termType"))) continue;
                String state = toolStates.get(devNo + "/" + no);
                out.add(obj("deviceTypeName", d.get("deviceTypeName"), "deviceTypeCode", d.get("deviceTypeCode"), "devNo", no,
                        "devTypeCode", d.get("deviceTypeCode"), "devTypeName", d.get("deviceTypeName"), "termType", d.get("termType"),
                        "orgId", String.valueOf(c.user.id), "state", state == null ? "0" : state));
            }
            return out;
        });
        s.route("POST", "merDeviceRelate/settingBind", false, c -> {
            toolStates.put(c.need("recDevNo") + "/" + c.need("repDevNo"), c.need("state"));
            return obj("rspCod", "00", "rspMsg", "设置成功");
        });
        // goods host
        s.route("POST", "homeGoods/queryFlashSaleInfo", true, c -> goods("flash", "限时秒杀"));
        s.route("POST", "homeGoods/queryRecommendGoods", true, c -> goods("recommend", "为你推荐"));
        s.route("POST", "homeGoods/queryMemberScoreInfo", true, c -> {
            Account a = c.user != null ? c.user : s.accountById(Long.parseLong(c.need("memberId")));
            if (a == null) throw new Fail("会员不存在");
            return obj("memberId", String.valueOf(a.id), "availableScore", String.valueOf(received(a).size() * 10));
        });
    }

    // ---- accounts

    private Object sendCode(Call c) throws Fail {
        String phone = c.need("phoneNumber"), type = c.need("type");
        if (!phone.matches("1\\d{10}")) throw new Fail("手机号格式不正确");
        boolean known = s.accounts.containsKey(phone);
        if ("100001".equals(type) && known) throw new Fail("该手机号已注册");
        if (("100003".equals(type) || "100005".equals(type)) && !known) throw new Fail("该手机号未注册");
        s.sendSms(phone, type);
        return null;
    }

    private Object register(Call c) throws Fail {
        String phone = c.need("mobile");
        if (s.accounts.containsKey(phone)) throw new Fail("该手机号已注册");
        String pwd = c.need("pwd");
        s.checkSms(phone, "100001", c.str("validateNum"), true);
        Account a = s.register(phone, pwd);
        String nick = c.str("nickName");
        a.info.addProperty("nickName", nick == null || nick.isEmpty() ? "用户" + phone.substring(7) : nick);
        a.info.addProperty("headUrl", c.str("headUrl"));
        if (c.str("macAddr") != null) a.devices.add(c.str("macAddr"));
        return obj("userId", a.id, "mobile", phone, "nickName", a.info.get("nickName"), "headUrl", a.info.get("headUrl"));
    }

    private Object login(Call c) throws Fail {
        Account a = s.account(c.need("username"));
        String code = c.str("code"), device = c.str("macAddr");
        if (code != null && !code.isEmpty()) {
            s.checkSms(a.phone, "100003", code, true);
            if (device != null && !a.devices.contains(device)) a.devices.add(device);
        } else {
            if (!a.pwd.equals(c.str("password"))) throw new Fail("账号或密码错误");
            if (device != null && !a.devices.contains(device)) throw new Fail(1, "当前设备首次登录，请进行短信验证");
        }
        return s.issueToken(a);
    }

    private Object fetch(Call c) {
        Account a = c.user;
        JsonObject i = a.info;
        String rn = str(i, "rnStatus", "0"), idPic = str(i, "idPicStatus", "0"), fc = str(i, "fcStatus", "0");
        String deposit = "0";
        for (JsonObject card : list(cards, a)) if ("DC".equals(str(card, "cardType"))) deposit = "1";
        String auth = "0".equals(rn) ? "0" : !"1".equals(idPic) ? "1" : !"1".equals(fc) ? "2" : "3";
        return obj("userId", String.valueOf(a.id), "mobile", a.phone, "nickName", i.get("nickName"), "headUrl", i.get("headUrl"),
                "isPayPwd", has(i, "payPwd") ? "1" : "0", "fingerprintPwd", i.get("fingerprintPwd"),
                "fingerprintStatus", str(i, "fingerprintStatus", "0"), "shopStatus", shopStatus(a), "shopName", shopName(a),
                "shopType", merchant(a).get("shopType"), "isauth", auth, "rnStatus", rn, "idPicStatus", idPic, "fcStatus", fc,
                "depositCardStatus", deposit, "idNo", i.get("idNo"), "cardCount", String.valueOf(list(cards, a).size()),
                "baseUser", obj("userId", String.valueOf(a.id), "mobile", a.phone, "userReallyName", i.get("realName"), "email", i.get("email"),
                        "nickName", i.get("nickName"), "headUrl", i.get("headUrl"), "sex", i.get("sex")),
                "permissions", new JsonArray(), "roles", new JsonArray());
    }

    /** Records the real-name state from what the user gave: "1" named, "2" with the address complete; both ID photos mark idPicStatus. */
    private static String realNamed(JsonObject i) {
        boolean address = has(i, "province") && has(i, "city") && has(i, "district") && has(i, "certAddress");
        i.addProperty("rnStatus", address ? "2" : "1");
        if (has(i, "frontOfIdCard") && has(i, "backOfIdCard")) i.addProperty("idPicStatus", "1");
        return i.get("rnStatus").getAsString();
    }

    /** The "name:value" lines of a base64 JPEG's comment segments; empty when it has none. */
    private static Map<String, String> jpegText(String base64) {
        Map<String, String> out = new HashMap<>();
        byte[] b;
        try {
            b = java.util.Base64.getMimeDecoder().decode(base64.substring(base64.indexOf(',') + 1));
        } catch (IllegalArgumentException e) {
            return out;
        }
        for (int i = 2; i + 4 <= b.length && (b[i] & 0xFF) == 0xFF && (b[i + 1] & 0xFF) != 0xDA; ) {
            int len = ((b[i + 2] & 0xFF) << 8) | (b[i + 3] & 0xFF);
            if ((b[i + 1] & 0xFF) == 0xFE && i + 2 + len <= b.length) {
                for (String line : new String(b, i + 4, len - 2, java.nio.charset.StandardCharsets.UTF_8).split("\n")) {
                    String[] kv = line.split("[:：]", 2);
                    if (kv.length == 2) out.put(kv[0].trim(), kv[1].trim());
                }
            }
            i += 2 + len;
        }
        return out;
    }

    private JsonObject realName(JsonObject i) {
        return obj("realName", i.get("realName"), "idNo", i.get("idNo"), "certStartTime", i.get("certStartTime"),
                "certEndTime", i.get("certEndTime"), "certAddress", i.get("certAddress"), "frontOfIdCard", i.get("frontOfIdCard"),
                "backOfIdCard", i.get("backOfIdCard"), "province", i.get("province"), "provinceName", region(str(i, "province")),
                "city", i.get("city"), "cityName", region(str(i, "city")), "district", i.get("district"),
                "districtName", region(str(i, "district")), "rnStatus", str(i, "rnStatus", "0"));
    }

    // ---- contacts

    private Object phoneBook(Call c) {
        JsonArray out = new JsonArray();
        for (JsonObject contact : list(contacts, c.user)) {
            for (JsonElement p : contact.getAsJsonArray("phones")) {
                String phone = p.getAsString().replaceAll("[^0-9]", "");
                Account a = s.accounts.get(phone);
                out.add(obj("contactName", contact.get("contactName"), "phoneNumber", phone, "encPhoneNumber", mask(phone),
                        "isFriend", a != null && friends(c.user.id).contains(a.id) ? 1 : 0, "userId", a == null ? 0 : a.id,
                        "nickName", a == null ? null : a.info.get("nickName"), "headUrl", a == null ? null : a.info.get("headUrl"),
                        "updateTime", System.currentTimeMillis()));
            }
        }
        return out;
    }

    private Object findFriend(Call c) {
        JsonArray out = new JsonArray();
        Set<Long> hidden = hiddenFriends.getOrDefault(c.user.id, new HashSet<>());
        for (JsonObject contact : list(contacts, c.user)) {
            for (JsonElement p : contact.getAsJsonArray("phones")) {
                Account a = s.accounts.get(p.getAsString().replaceAll("[^0-9]", ""));
                if (a == null || a == c.user || hidden.contains(a.id) || friends(c.user.id).contains(a.id)) continue;
                JsonObject i = a.info;
                out.add(obj("friendId", a.id, "friendType", 1, "mobile", a.phone, "nickName", i.get("nickName"),
                        "headUrl", i.get("headUrl"), "remark", contact.get("contactName"), "sex", i.get("sex"),
                        "province", i.get("province"), "city", i.get("city")));
            }
        }
        return out;
    }

    private Set<Long> friends(long id) {
        return s.friends.getOrDefault(id, new HashSet<>());
    }

    private String template(Call c) throws Fail {
        return str(c.user.info, "nickName", c.user.phone) + "邀请您(" + c.need("mobile") + ")加入新闪，注册即可收款和聊天。";
    }

    // ---- groups

    private Group group(Call c) throws Fail {
        Group g = s.groups.get(Long.parseLong(c.need("groupId")));
        if (g == null) throw new Fail("群组不存在");
        if (!g.members.containsKey(c.user.id)) throw new Fail("您不在该群组中");
        return g;
    }

    private Group owned(Call c) throws Fail {
        Group g = group(c);
        if (g.ownerId != c.user.id) throw new Fail("只有群主可以操作");
        return g;
    }

    private JsonObject groupInfo(Group g, Account me) {
        JsonObject r = g.info.deepCopy();
        r.addProperty("groupId", String.valueOf(g.id));
        r.addProperty("createrId", String.valueOf(g.ownerId));
        r.addProperty("receiveTip", str(g.info, "receiveTip" + me.id, "1"));
        return r;
    }

    private JsonArray members(Group g) {
        JsonArray out = new JsonArray();
        for (Map.Entry<Long, String> m : g.members.entrySet()) {
            Account a = s.accountById(m.getKey());
            JsonObject i = a == null ? new JsonObject() : a.info;
            out.add(obj("userId", m.getKey(), "name", i.get("nickName"), "nickName", i.get("nickName"), "headUrl", i.get("headUrl"),
                    "markName", m.getValue() == null ? "" : m.getValue(), "role", m.getKey() == g.ownerId ? 1 : "1".equals(str(g.info, "admin" + m.getKey())) ? 2 : 3,
                    "sign", i.get("sign"), "province", i.get("province"), "city", i.get("city"), "district", i.get("district")));
        }
        return out;
    }

    private String quit(Group g, long id) throws Fail {
        if (!g.members.containsKey(id)) throw new Fail("该用户不在群组中");
        // BYE_GROUP (9) from the group to each member, the one who leaves as destId: it drops the group there, the others note it
        Account a = s.accountById(id);
        String who = StandInServer.GSON.toJson(obj("id", id, "userId", id, "name", a == null ? null : a.info.get("nickName")));
        for (long to : g.members.keySet()) {
            s.push(to, obj("fromId", g.id, "destId", id, "fromType", 2, "messageType", 9, "content", who,
                    "msgId", String.valueOf(s.newId()), "sendTime", System.currentTimeMillis()));
        }
        g.members.remove(id);
        if (g.members.isEmpty()) s.groups.remove(g.id);
        else if (g.ownerId == id) g.ownerId = g.members.keySet().iterator().next();
        return "操作成功";
    }

    // ---- addresses and regions

    private JsonObject address(JsonObject a, Call c) throws Fail {
        copy(c.body, a, "address", "addressLabel", "consignee", "mobile", "province", "city", "county", "town");
        if (!has(a, "consignee") || !has(a, "mobile") || !has(a, "address")) throw new Fail("请填写收货人、手机号和详细地址");
        // a sort marks the default address: there is one at most
        a.add("sort", c.body.get("sort"));
        if (has(a, "sort")) for (JsonObject o : list(addresses, c.user)) if (o != a) o.add("sort", null);
        a.addProperty("provinceName", region(str(a, "province")));
        a.addProperty("cityName", region(str(a, "city")));
        a.addProperty("countyName", region(str(a, "county")));
        a.addProperty("encMobile", mask(str(a, "mobile")));
        a.addProperty("encConsignee", str(a, "consignee").substring(0, 1) + "*");
        return a;
    }

    private static String region(String code) {
        for (String[] r : REGIONS) if (r[0].equals(code)) return r[1];
        return null;
    }

    private static int level(String code) {
        return code.endsWith("0000") ? 1 : code.endsWith("00") ? 2 : 3;
    }

    // ---- cards

    private JsonObject bank(String cardNo) throws Fail {
        if (!cardNo.matches("\\d{16,19}")) throw new Fail("卡号格式不正确");
        for (String[] b : BANKS) {
            if (cardNo.startsWith(b[3])) {
                return obj("cardNo", cardNo, "bankCode", b[0], "bankName", b[1], "bankNo", b[2], "parentBankNo", b[2], "cardType", b[4]);
            }
        }
        throw new Fail("暂不支持该银行卡");
    }

    private JsonObject addCard(Account a, JsonObject req) throws Fail {
        JsonObject card = bank(req.get("cardNo").getAsString().replace(" ", ""));
        copy(req, card, "mobile", "cardExp", "cardCvv", "cardUrl");
        if (!has(card, "mobile")) throw new Fail("请填写银行预留手机号");
        for (JsonObject old : list(cards, a)) if (old.get("cardNo").equals(card.get("cardNo"))) throw new Fail("该银行卡已绑定");
        card.addProperty("id", (int) s.newId());
        card.addProperty("sort", list(cards, a).size() + 1);
        card.addProperty("savePath", s.baseUrl() + "files/" + card.get("bankCode").getAsString());
        card.addProperty("enableUsed", "1");
        card.addProperty("isSupportProtocol", "1");
        boolean sign = "CC".equals(card.get("cardType").getAsString());
        card.addProperty("perQuota", sign ? "20000.00" : "50000.00");
        card.addProperty("dailyQuota", sign ? "50000.00" : "200000.00");
        card.addProperty("monthlyQuota", sign ? "200000.00" : "1000000.00");
        card.addProperty("signed", sign ? "0" : "1");
        if (sign) s.sendSms(card.get("mobile").getAsString(), "sign");
        list(cards, a).add(card);
        return card;
    }

    private JsonObject card(Account a, String id) throws Fail {
        return find(list(cards, a), "id", id, "银行卡不存在");
    }

    /** A card to pay with, or the balance under id 0. */
    private JsonObject payCard(Account a, String id) throws Fail {
        if ("0".equals(id)) return obj("id", 0, "bankName", "零钱", "mobile", a.phone, "cardNo", null);
        JsonObject card = card(a, id);
        if (!"1".equals(str(card, "signed"))) throw new Fail("该银行卡尚未签约");
        return card;
    }

    private Object payWays(Call c) {
        BigDecimal amount = c.str("payAmount") == null ? BigDecimal.ZERO : amount(c.str("payAmount"));
        BigDecimal balance = balance(c.user);
        JsonArray out = new JsonArray();
        boolean enough = balance.compareTo(amount) >= 0;
        String finger = "1".equals(str(c.user.info, "fingerprintStatus")) ? "1" : "0";
        out.add(obj("id", 0, "bankName", "零钱", "aviBalance", money(balance), "enableUsed", enough ? "1" : "0",
                "disableDesc", enough ? null : "零钱余额不足", "enableFinger", finger, "addEnable", "1"));
        for (JsonObject card : list(cards, c.user)) {
            JsonObject r = strip(card).getAsJsonObject();
            boolean ok = "1".equals(str(card, "signed"));
            r.addProperty("enableUsed", ok ? "1" : "0");
            r.addProperty("disableDesc", ok ? null : "该银行卡尚未签约");
            r.addProperty("enableProtocol", str(card, "isSupportProtocol"));
            r.addProperty("enableFinger", finger);
            out.add(r);
        }
        return out;
    }

    private void checkPayPwd(Account a, String pwd) throws Fail {
        if (!has(a.info, "payPwd")) throw new Fail("请先设置支付密码");
        if (!a.info.get("payPwd").getAsString().equals(pwd)) throw new Fail("支付密码错误");
    }

    // ---- codes, payments, bills

    private Object collectCode(Call c) {
        if (!shop(c.user)) return obj("rspCod", "01", "rspMsg", "请先完成商户认证", "applyStatus", shopStatus(c.user));
        String code = "XS" + s.newId();
        qrcodes.put(code, obj("payee", c.user.id, "amount", c.str("tradeAmount"), "info", c.str("tradeInfo")));
        return with(withdrawInfo(c.user, balance(c.user)), "content", code, "rspCod", "00", "rspMsg", "生成成功",
                "applyStatus", shopStatus(c.user), "alipayOpenStatus", "0", "weixinOpenStatus", "0");
    }

    /** Records the bill of a payment to the owner of qrcodeData; direct pays at once, else it waits for quickPayConfirm. */
    private JsonObject pay(Call c, boolean direct) throws Fail {
        JsonObject q = qrcodes.get(c.need("qrcodeData"));
        if (q == null) throw new Fail("无效的二维码");
        Account payee = s.accountById(q.get("payee").getAsLong());
        if (payee == c.user) throw new Fail("不能向自己付款");
        BigDecimal amount = amount(q.get("amount").isJsonNull() ? c.need("tradeAmount") : q.get("amount").getAsString());
        if (amount.signum() <= 0) throw new Fail("请输入正确的金额");
        checkPayPwd(c.user, c.str("paymentPasswd"));
        JsonObject card = payCard(c.user, c.need("payerCardId"));
        if (direct && card.get("id").getAsInt() != 0 && blank(c.str("paymentMsgCode"))) throw new Fail(3014, "请输入短信验证码");
        if (direct && card.get("id").getAsInt() != 0) s.checkSms(card.get("mobile").getAsString(), "pay", c.str("paymentMsgCode"), true);
        if (card.get("id").getAsInt() == 0 && amount.compareTo(balance(c.user)) > 0) throw new Fail("零钱余额不足");
        JsonObject b = newBill(c.user.id, payee.id, amount, c.str("tradeInfo") != null ? c.str("tradeInfo") : "扫码付款", card);
        b.addProperty("shopName", shopName(payee));
        b.addProperty("payerName", str(c.user.info, "nickName", c.user.phone));
        b.addProperty("tradeSrc", c.str("tradeSrc"));
        b.addProperty("oriTradeNo", c.str("bizTradeNo"));
        b.addProperty("_mobile", card.get("mobile").getAsString());
        if (!direct && card.get("id").getAsInt() != 0) {
            b.addProperty("tradeStatus", "I");
            b.add("finishTime", null);
            s.sendSms(card.get("mobile").getAsString(), "pay");
        } else {
            s.relay.paid(b);
        }
        return b;
    }

    private JsonObject newBill(long payer, long payee, BigDecimal amount, String subject, JsonObject card) {
        JsonObject b = obj("_payer", payer, "_payee", payee, "tradeNo", "T" + s.newId(), "tradeAmount", money(amount),
                "tradeActualAmount", money(amount), "payeeAmount", money(amount), "payerAmount", money(amount), "tradeFee", "0.00",
                "tradeDate", now(), "finishTime", now(), "tradeStatus", "S", "payStatus", "1",
                "tradeType", "0", "tradeSubject", subject, "payTool", card.get("id").getAsInt() == 0 ? "1" : "3",
                "bankName", card.get("bankName"), "cardNo", card.get("cardNo"), "_card", card.get("id"));
        bills.add(b);
        return b;
    }

    private JsonObject bill(Account a, String tradeNo) throws Fail {
        JsonObject b = find(bills, "tradeNo", tradeNo, "账单不存在");
        if (b.get("_payer").getAsLong() != a.id && b.get("_payee").getAsLong() != a.id) throw new Fail("账单不存在");
        return b;
    }

    /** A bill as the user sees it: type 1 received, 2 paid, 4 withdrawn. */
    private JsonObject view(JsonObject b, Account a) {
        JsonObject r = strip(b).getAsJsonObject();
        if (!r.has("type")) r.addProperty("type", b.get("_payee").getAsLong() == a.id ? "1" : "2");
        return r;
    }

    /** The user's successful-or-pending bills matching the BillListRequest filters, newest first. */
    private List<JsonObject> bills(Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (int i = bills.size() - 1; i >= 0; i--) {
            JsonObject b = bills.get(i);
            if (b.get("_payer").getAsLong() != c.user.id && b.get("_payee").getAsLong() != c.user.id) continue;
            JsonObject v = view(b, c.user);
            BigDecimal amount = amount(v.get("tradeAmount").getAsString());
            String date = v.get("tradeDate").getAsString().replaceAll("\\D", "");
            if (!match(c.str("type"), str(v, "type")) || !match(c.str("tradeType"), str(v, "tradeType"))
                    || !match(c.str("tradeSrc"), str(v, "tradeSrc")) || !blank(c.str("month")) && !date.startsWith(c.str("month"))
                    || !blank(c.str("tradeDateStart")) && date.compareTo(c.str("tradeDateStart").replaceAll("\\D", "")) < 0
                    || !blank(c.str("tradeDateEnd")) && date.compareTo(c.str("tradeDateEnd").replaceAll("\\D", "")) > 0
                    || !blank(c.str("tradeAmountStart")) && amount.compareTo(amount(c.str("tradeAmountStart"))) < 0
                    || !blank(c.str("tradeAmountEnd")) && amount.compareTo(amount(c.str("tradeAmountEnd"))) > 0) continue;
            out.add(v);
        }
        return out;
    }

    /** The bills with a month row (month, the month's paid and received sums) before each month's first bill. */
    private static List<JsonObject> withMonths(List<JsonObject> bills) {
        List<JsonObject> out = new ArrayList<>();
        Map<String, BigDecimal[]> sums = new HashMap<>();
        for (JsonObject b : bills) {
            String month = b.get("tradeDate").getAsString().replace("-", "").substring(0, 6);
            BigDecimal[] sum = sums.get(month);
            if (sum == null) {
                sums.put(month, sum = new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO});
                out.add(obj("month", month));
            }
            sum["1".equals(str(b, "type")) ? 1 : 0] = sum["1".equals(str(b, "type")) ? 1 : 0].add(amount(b.get("tradeAmount").getAsString()));
            sum[2] = sum[2].add(amount(b.get("tradeFee").getAsString()));
            out.add(b);
        }
        for (JsonObject row : out) {
            if (!row.has("month")) continue;
            BigDecimal[] sum = sums.get(row.get("month").getAsString());
            row.addProperty("payerAmount", money(sum[0]));
            row.addProperty("payeeAmount", money(sum[1]));
            row.addProperty("tradeFee", money(sum[2]));
        }
        return out;
    }

    private static JsonArray page(Call c, List<JsonObject> list) {
        int page = Math.max(1, parse(c.str("page"), 1)), rows = parse(c.str("rows"), 0);
        JsonArray out = new JsonArray();
        int from = rows <= 0 ? 0 : (page - 1) * rows, to = rows <= 0 ? list.size() : Math.min(list.size(), from + rows);
        for (int i = from; i < to; i++) out.add(list.get(i));
        return out;
    }

    private List<JsonObject> received(Account a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : bills) if (b.get("_payee").getAsLong() == a.id && "S".equals(str(b, "tradeStatus"))) out.add(b);
        return out;
    }

    /** Received money less money paid from the balance and withdrawn; nothing real moves. */
    private BigDecimal balance(Account a) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject b : bills) {
            if (!"S".equals(str(b, "tradeStatus"))) continue;
            BigDecimal v = amount(b.get("tradeAmount").getAsString());
            if (b.get("_payee").getAsLong() == a.id) sum = sum.add(v);
            if (b.get("_payer").getAsLong() == a.id && (b.get("_card").getAsInt() == 0 || "4".equals(str(b, "type")))) sum = sum.subtract(v);
        }
        return sum;
    }

    private JsonObject withdrawInfo(Account a, BigDecimal amount) {
        BigDecimal fee = amount.multiply(new BigDecimal(FEE_RATE)).movePointLeft(2).setScale(2, RoundingMode.UP);
        JsonObject card = null;
        for (JsonObject c : list(cards, a)) if (card == null && "DC".equals(str(c, "cardType"))) card = c;
        return obj("balance", money(balance(a)), "realWithdrawAmount", money(amount.subtract(fee)), "withdrawFee", money(fee),
                "deductFeeType", "0", "bindCardId", card == null ? null : card.get("id"),
                "bindCardInfo", card == null ? null : card.get("bankName").getAsString() + "(" + tail(str(card, "cardNo")) + ")");
    }

    private Object statistics(Call c) throws Fail {
        String type = c.need("type");
        String start = c.str("startDate"), end = c.str("endDate"), query = blank(c.str("queryDate")) ? today() : c.str("queryDate");
        if (blank(start) || blank(end)) {
            // the day and month views send only queryDate: that day, or the whole month it falls in
            start = "M".equals(type) ? query.substring(0, 8) + "01" : "W".equals(type) ? day(query, -6) : query.substring(0, 10);
            end = "M".equals(type) ? day(day(start, 31).substring(0, 8) + "01", -1) : query.substring(0, 10);
        }
        boolean hours = "D".equals(type);
        long days = (date(end).getTime() - date(start).getTime()) / 86400000L + 1;
        String prevStart = "M".equals(type) ? day(start, -1).substring(0, 8) + "01" : fmt(new Date(date(start).getTime() - days * 86400000L), "yyyy-MM-dd");
        String prevEnd = day(start, -1);
        Map<String, BigDecimal> points = new java.util.TreeMap<>();
        BigDecimal sum = BigDecimal.ZERO, prev = BigDecimal.ZERO;
        int count = 0, prevCount = 0;
        if (hours) for (int h = 0; h < 24; h++) points.put(String.format("%02d", h), BigDecimal.ZERO);
        else for (String d = start; d.compareTo(end) <= 0; d = day(d, 1)) points.put(d, BigDecimal.ZERO);
        for (JsonObject b : received(c.user)) {
            String d = b.get("tradeDate").getAsString().substring(0, 10);
            BigDecimal v = amount(b.get("tradeAmount").getAsString());
            if (d.compareTo(start) >= 0 && d.compareTo(end) <= 0) {
                sum = sum.add(v);
                count++;
                String p = hours ? b.get("tradeDate").getAsString().substring(11, 13) : d;
                points.put(p, points.get(p).add(v));
            } else if (d.compareTo(prevStart) >= 0 && d.compareTo(prevEnd) <= 0) {
                prev = prev.add(v);
                prevCount++;
            }
        }
        JsonArray list = new JsonArray(), vertical = new JsonArray();
        BigDecimal max = BigDecimal.ZERO;
        for (Map.Entry<String, BigDecimal> p : points.entrySet()) {
            list.add(obj("time", p.getKey(), "tradeAmt", p.getValue().doubleValue()));
            max = max.max(p.getValue());
        }
        for (int i = 0; i <= 4; i++) vertical.add(money(max.multiply(new BigDecimal(i)).divide(new BigDecimal(4), 2, RoundingMode.UP)));
        return obj("tradeSumAmt", sum.doubleValue(), "tradeSumCount", count, "compareLastAmt", sum.subtract(prev).doubleValue(),
                "compareLastCount", count - prevCount, "vertical", vertical, "list", list);
    }

    // ---- merchants and terminals

    private JsonObject merchant(Account a) {
        return merchants.computeIfAbsent(a.id, k -> new JsonObject());
    }

    private String shopStatus(Account a) {
        return str(merchant(a), "shopStatus", "-1");
    }

    private boolean shop(Account a) {
        return "1".equals(shopStatus(a)) || "3".equals(shopStatus(a));
    }

    private String shopName(Account a) {
        return str(merchant(a), "shopName", str(a.info, "nickName", a.phone));
    }

    private Object merchantApply(Call c, String status, String... fields) throws Fail {
        if ("0".equals(str(c.user.info, "rnStatus", "0"))) throw new Fail("请先完成实名认证");
        JsonObject m = merchant(c.user);
        copy(c.body, m, fields);
        if (!has(m, "shopName")) throw new Fail("请填写商户名称");
        for (String[] mcc : MCC) if (mcc[0].equals(str(m, "mccCode"))) m.addProperty("mccName", mcc[1]);
        for (String f : new String[]{"operationAddrProvince", "operationAddrCity", "operationAddrRegion"}) {
            m.addProperty(f + "Name", region(str(m, f)));
        }
        // an update (status null) keeps the fields and leaves the merchant's state as it was
        if (status == null) return obj("rspCod", "00", "rspMsg", "提交成功", "applyStatus", shopStatus(c.user), "applyResult", "已保存");
        m.addProperty("shopStatus", status);
        m.addProperty("shopType", "1".equals(status) ? "1" : "2");
        m.addProperty("applyResult", "审核通过");
        m.addProperty("picCheckStatus", "2");
        return obj("rspCod", "00", "rspMsg", "提交成功", "applyStatus", status, "applyResult", "审核通过");
    }

    private Account deviceOwner(String devNo) {
        for (Map.Entry<Long, List<JsonObject>> e : devices.entrySet()) {
            for (JsonObject d : e.getValue()) if (d.get("devNo").getAsString().equals(devNo)) return s.accountById(e.getKey());
        }
        return null;
    }

    private static String deviceName(String code) {
        switch (code) {
            case "S": return "SPOS设备";
            case "P": return "POS设备";
            case "H": return "收款盒子";
            case "T": return "收款贝";
            default: return "单码";
        }
    }

    private JsonObject goods(String list, String name) {
        JsonArray infos = new JsonArray();
        for (String[] g : GOODS) {
            if (g[4].equals(list)) {
                infos.add(obj("goodsId", g[0], "goodName", g[1], "goodPrice", g[2], "originalPrice", g[3],
                        "indexPicUrl", s.baseUrl() + "files/goods" + g[0], "paymentMethod", "1", "useScoreLimit", "0"));
            }
        }
        return obj("id", "flash".equals(list) ? 1 : 2, "sort", 1, "name", name, "type", list, "url", s.baseUrl() + "homeGoods", "infos", infos);
    }

    // ---- helpers

    /** A 200x200 PNG of one colour. */
    private static byte[] picture(int rgb) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(200, 200, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 200; x++) for (int y = 0; y < 200; y++) img.setRGB(x, y, rgb);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static JsonObject with(JsonObject base, Object... kv) {
        for (Map.Entry<String, JsonElement> e : obj(kv).entrySet()) base.add(e.getKey(), e.getValue());
        return base;
    }

    private static List<JsonObject> list(Map<Long, List<JsonObject>> map, Account a) {
        return map.computeIfAbsent(a.id, k -> new ArrayList<>());
    }

    private static JsonObject find(List<JsonObject> list, String field, String value, String missing) throws Fail {
        for (JsonObject o : list) if (o.has(field) && o.get(field).getAsString().equals(value)) return o;
        throw new Fail(missing);
    }

    /** A reply copy without the "_" fields kept for the server itself. */
    private static JsonElement strip(Object o) {
        if (o instanceof List) {
            JsonArray a = new JsonArray();
            for (Object e : (List<?>) o) a.add(strip(e));
            return a;
        }
        JsonObject r = ((JsonObject) o).deepCopy();
        for (String k : new ArrayList<>(r.keySet())) if (k.startsWith("_") || k.equals("cardCvv")) r.remove(k);
        return r;
    }

    private static void copy(JsonObject from, JsonObject to, String... fields) {
        for (String f : fields) if (from.has(f) && !from.get(f).isJsonNull()) to.add(f, from.get(f));
    }

    private static boolean has(JsonObject o, String f) {
        return o.has(f) && !o.get(f).isJsonNull() && !o.get(f).getAsString().isEmpty();
    }

    private static String str(JsonObject o, String f) {
        return str(o, f, null);
    }

    private static String str(JsonObject o, String f, String def) {
        return has(o, f) ? o.get(f).getAsString() : def;
    }

    private static JsonElement json(String v) {
        return StandInServer.json(v);
    }

    private static boolean blank(String v) {
        return v == null || v.trim().isEmpty();
    }

    private static boolean match(String filter, String value) {
        return blank(filter) || filter.equals(value);
    }

    private static int parse(String v, int def) {
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static BigDecimal amount(String v) {
        try {
            return new BigDecimal(v.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String mask(String phone) {
        return phone == null || phone.length() < 11 ? phone : phone.substring(0, 3) + "****" + phone.substring(7);
    }

    private static String tail(String cardNo) {
        return cardNo == null ? "" : cardNo.substring(Math.max(0, cardNo.length() - 4));
    }

    private static String fmt(Date d, String pattern) {
        return new SimpleDateFormat(pattern).format(d);
    }

    private static String now() {
        return fmt(new Date(), "yyyy-MM-dd HH:mm:ss");
    }

    private static String today() {
        return fmt(new Date(), "yyyy-MM-dd");
    }

    private static String day(int offset) {
        return day(today(), offset);
    }

    private static String day(String from, int offset) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date(from));
        cal.add(Calendar.DATE, offset);
        return fmt(cal.getTime(), "yyyy-MM-dd");
    }

    private static Date date(String v) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(v.length() > 10 ? v.substring(0, 10) : v);
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException("日期格式不正确: " + v);
        }
    }
}
