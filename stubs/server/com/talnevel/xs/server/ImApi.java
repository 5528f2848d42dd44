package com.talnevel.xs.server;

import static com.talnevel.xs.server.StandInServer.GSON;
import static com.talnevel.xs.server.StandInServer.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.talnevel.xs.server.StandInServer.Account;
import com.talnevel.xs.server.StandInServer.Call;
import com.talnevel.xs.server.StandInServer.Fail;
import com.talnevel.xs.server.StandInServer.Group;
import com.talnevel.xs.server.StandInServer.Handler;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The messaging server's paths (PGApi, PGApiP, PGApiW, PGApiWP, and "upload" of HttpAssist) at the root of
 * the base URL, answered in the {code, info, data: "<JSON text>"} envelope from the state kept here and in
 * StandInServer: friends and friend requests, groups, the chat messages ChatRelay hands over, uploads,
 * circles, favourites and notices. Red packets and transfers move the wallet balance kept in the account
 * (no real money) and are delivered through ChatRelay; withdrawals and third-party pay, sign-in and
 * translation calls are plain stand-ins: they record and move no money.
 */
class ImApi {

    /** The key PGService signs mobile numbers with (AES/CBC, the key as IV). */
    private static final String SIGN_KEY = "YOUR_AES_KEY_16B";

    private final StandInServer s;
    /** Friend requests: id, userId (from), destId (to), source, requestContent, requestStatus (1 valid), auditStatus (1 pending, 2 added, 3 refused), requestTime. */
    private final List<JsonObject> requests = new ArrayList<>();
    /** Chat messages as kept by the relay; "_unread"/"_hidden" hold user ids and are stripped from replies. */
    private final List<JsonObject> messages = new ArrayList<>();
    /** Red packets, transfers, orders, circles, notices, favourites, feedback, keyed by id; "kind" tells them apart. */
    private final Map<String, JsonObject> records = new LinkedHashMap<>();
    /** "userId/kind/target" → value: remarks, top, black list, ignore and private settings. */
    private final Map<String, String> marks = new HashMap<>();
    /** Delivers the messages the server makes (red packets, transfers, receipts); set by ChatRelay. */
    ChatRelay relay;

    ImApi(StandInServer server) {
        s = server;
        // accounts
        on("getValidateNum", true, c -> {
            String mobile = signed(c);
            if (s.accounts.containsKey(mobile)) throw new Fail("该手机号已注册");
            s.sendSms(mobile, "im");
            return obj("info", "验证码已发送");
        });
        on("getValidateNums", true, c -> {
            s.sendSms(signed(c), "im");
            return "发送成功";
        });
        on("register", true, c -> {
            String mobile = c.need("mobile");
            if (s.accounts.containsKey(mobile)) throw new Fail("该手机号已注册");
            s.checkSms(mobile, "im", c.str("captcha"), true);
            Account a = s.register(mobile, c.need("password"));
            String nick = c.str("nickName");
            a.info.addProperty("nickName", nick == null || nick.isEmpty() ? "用户" + mobile.substring(Math.max(0, mobile.length() - 4)) : nick);
            a.info.addProperty("sex", c.str("gender"));
            a.info.addProperty("birthday", c.str("birthday"));
            a.info.addProperty("headUrl", c.str("icon"));
            a.info.addProperty("refereeCode", c.str("refereeCode"));
            if (c.str("deviceId") != null) a.devices.add(c.str("deviceId"));
            return profile(a);
        });
        on("doLogin", true, c -> {
            Account a = s.account(c.need("mobile"));
            if (!a.pwd.equals(c.str("password"))) throw new Fail("账号或密码错误");
            JsonObject r = s.issueToken(a);
            r.addProperty("userId", a.id);
            return r;
        });
        on("findPwd", true, c -> newPwd(c, c.need("password")));
        on("forgetPsw", true, c -> {
            if (!c.need("password").equals(c.str("password2"))) throw new Fail("两次输入的密码不一致");
            return newPwd(c, c.need("password"));
        });
        on("weixinlogin", true, c -> wxLogin(c));
        on("weixinLogin", true, c -> wxLogin(c));
        on("updateProfile", false, c -> {
            JsonObject i = c.user.info;
            put(i, "nickName", c.str("nickName"));
            put(i, "sex", c.str("gender"));
            put(i, "birthday", c.str("birthday"));
            put(i, "sign", c.str("remark"));
            if (c.str("icon") != null) i.addProperty("headUrl", file(c.str("icon")));
            return profile(c.user);
        });
        on("updateHead", false, c -> {
            c.user.info.addProperty("headUrl", file(c.need("avatar")));
            return obj("info", c.user.info.get("headUrl"));
        });
        on("updatePrivateSetting", false, c -> {
            marks.put(c.user.id + "/setting/" + c.need("settingType"), c.str("settingValue"));
            return obj("info", "设置成功");
        });
        on("ready", false, c -> {
            JsonArray friends = new JsonArray(), groups = new JsonArray();
            for (long id : friends(c.user.id)) {
                Account a = s.accountById(id);
                if (a != null) friends.add(user(c.user, a));
            }
            for (Group g : s.groups.values()) if (g.members.containsKey(c.user.id)) groups.add(group(g, c.user));
            return obj("userInfo", obj("id", c.user.id, "userId", c.user.id, "name", c.user.info.get("nickName"),
                    "headUrl", c.user.info.get("headUrl")), "friendsInfo", friends, "groupsInfo", groups, "h5UrlInfo", new JsonArray());
        });
        on("getVersion", true, c -> new JsonObject());
        // friends
        on("queryUser", false, c -> {
            String key = c.need("mobile");
            JsonArray out = new JsonArray();
            for (Account a : s.accounts.values()) {
                if (a.phone.equals(key) || str(a.info, "nickName").contains(key)) out.add(user(c.user, a));
            }
            return out;
        });
        on("getUserById", false, c -> user(c.user, account(c.need("destId"))));
        on("requestFriend", false, c -> {
            Account to = account(c.need("destId"));
            if (to.id == c.user.id) throw new Fail("不能添加自己为好友");
            if (friends(c.user.id).contains(to.id)) throw new Fail("你们已经是好友了");
            requests.removeIf(r -> r.get("userId").getAsLong() == c.user.id && r.get("destId").getAsLong() == to.id
                    && r.get("auditStatus").getAsInt() == 1);
            requests.add(0, obj("id", s.newId(), "userId", c.user.id, "destId", to.id, "source", parse(c.str("source"), 0),
                    "requestContent", "我是" + str(c.user.info, "nickName"), "requestStatus", 1, "auditStatus", 1,
                    "requestTime", System.currentTimeMillis()));
            return "发送成功";
        });
        on("getFriendRequestList", false, c -> {
            JsonArray out = new JsonArray();
            int size = parse(c.str("size"), 100);
            for (JsonObject r : requests) {
                if (r.get("destId").getAsLong() != c.user.id || out.size() >= size) continue;
                Account from = s.accountById(r.get("userId").getAsLong());
                JsonObject o = r.deepCopy();
                o.add("nickName", from == null ? null : from.info.get("nickName"));
                o.add("headUrl", from == null ? null : from.info.get("headUrl"));
                out.add(o);
            }
            return out;
        });
        on("acceptRequest", false, c -> accept(c));
        on("acceptRequest2", false, c -> {
            accept(c);
            return obj("code", 200, "info", "添加成功");
        });
        on("rejectRequest", false, c -> {
            request(c.user, c.need("destid")).addProperty("auditStatus", 3);
            return "已拒绝";
        });
        on("deleteRequest", false, c -> {
            long id = Long.parseLong(c.need("id"));
            if (!requests.removeIf(r -> r.get("id").getAsLong() == id && r.get("destId").getAsLong() == c.user.id)) {
                throw new Fail("该申请不存在");
            }
            return "删除成功";
        });
        on("delFriend", false, c -> {
            Account a = account(c.need("destId"));
            if (!friends(c.user.id).remove(a.id)) throw new Fail("对方不是你的好友");
            friends(a.id).remove(c.user.id);
            return "删除成功";
        });
        on("updateRemark", false, c -> {
            Account a = account(c.need("destId"));
            marks.put(c.user.id + "/remark/" + a.id, c.str("remark"));
            return "修改成功";
        });
        on("setTop", false, c -> mark(c, "top/" + c.str("listType"), "targetId", "1"));
        on("cancleTop", false, c -> mark(c, "top/" + c.str("listType"), "targetId", null));
        on("setBlock", false, c -> mark(c, "black", "blackId", "1"));
        on("removeBlack", false, c -> mark(c, "black", "targetId", null));
        on("setIgonre", false, c -> mark(c, "ignore/" + c.str("settingType"), "targetId", c.str("settingValue")));
        on("importPhone", false, c -> {
            JsonArray out = new JsonArray();
            for (String p : c.need("phones").split(",")) {
                String phone = p.replaceAll("[^0-9]", "");
                if (!phone.isEmpty()) out.add(obj("phone", phone, "isHave", s.accounts.containsKey(phone) ? "1" : "0"));
            }
            return obj("info", out);
        });
        // groups
        on("createGroup", false, c -> {
            String ids = c.str("ids") != null ? c.str("ids") : c.str("members");
            Group g = new Group(s.newId(), c.user.id);
            g.members.put(c.user.id, null);
            for (String id : ids == null ? new String[0] : ids.split(",")) {
                if (!id.trim().isEmpty()) g.members.put(account(id.trim()).id, null);
            }
            if (g.members.size() < 2) throw new Fail("请选择群成员");
            String name = c.str("name") != null ? c.str("name") : c.str("groupName");
            g.info.addProperty("name", name == null || name.isEmpty() ? "群聊(" + g.members.size() + ")" : name);
            g.info.addProperty("createTime", System.currentTimeMillis());
            s.groups.put(g.id, g);
            pulled(g, c.user, g.members.keySet());
            return group(g, c.user);
        });
        on("getGroupById", false, c -> group(member(c, "groupId"), c.user));
        on("getGroupMember", false, c -> {
            Group g = member(c, "groupId");
            JsonArray out = new JsonArray();
            for (Map.Entry<Long, String> m : g.members.entrySet()) {
                Account a = s.accountById(m.getKey());
                if (a == null) continue;
                JsonObject u = user(c.user, a);
                u.addProperty("belongGroupId", String.valueOf(g.id));
                u.addProperty("uid", String.valueOf(a.id));
                u.addProperty("markName", m.getValue());
                u.addProperty("role", role(g, a.id));
                out.add(u);
            }
            return obj("version", String.valueOf(out.size()), "list", out);
        });
        on("queryGroup", false, c -> obj("list", groups(c, c.user.id)));
        on("searchgroup", false, c -> obj("list", groups(c, null)));
        on("addGroupMember", false, c -> {
            Group g = member(c, "groupId");
            Set<Long> added = new HashSet<>();
            for (String id : c.need("members").split(",")) if (g.members.putIfAbsent(account(id.trim()).id, null) == null) added.add(account(id.trim()).id);
            pulled(g, c.user, added);
            return obj("info", "邀请成功");
        });
        // updateGroup and updateGroupMemberMark name the group in the userId field: they carry no groupId.
        on("updateGroup", false, c -> {
            Group g = member(c, "userId");
            put(g.info, "name", c.str("groupName"));
            put(g.info, "notice", c.str("notice"));
            return obj("info", "修改成功");
        });
        on("updateGroupMemberMark", false, c -> {
            Group g = member(c, "userId");
            long id = account(c.need("memberId")).id;
            if (id != c.user.id && role(g, c.user.id) == 0) throw new Fail("只有群主或管理员可以修改");
            if (!g.members.containsKey(id)) throw new Fail("该用户不在群组中");
            g.members.put(id, c.str("remark"));
            return obj("info", "修改成功");
        });
        on("quitGroup", false, c -> obj("info", leave(member(c, "groupId"), c.user.id)));
        on("tichugroup", false, c -> obj("info", leave(managed(c, "groupId"), account(c.need("memberId")).id)));
        on("dismissgroup", false, c -> {
            Group g = owned(c, "conversationId");
            s.groups.remove(g.id);
            return "群已解散";
        });
        on("transfergroup", false, c -> {
            Group g = owned(c, "conversationId");
            long to = account(c.need("memberId")).id;
            if (!g.members.containsKey(to)) throw new Fail("该用户不在群组中");
            g.ownerId = to;
            return "转让成功";
        });
        on("bannedGroup", false, c -> flag(managed(c, "groupId"), "isBanned", c));
        on("updateViewMember", false, c -> flag(managed(c, "groupId"), "isViewFriend", c));
        on("bannedmember", false, c -> flag(managed(c, "groupId"), "banned" + account(c.need("memberId")).id, c));
        on("updateMemberToAdmin", false, c -> flag(owned(c, "groupId"), "admin" + account(c.need("memberId")).id, c));
        // messages and uploads
        on("getMsgHistory", false, c -> {
            boolean group = "2".equals(c.str("destType"));
            long dest = Long.parseLong(c.need("destId")), before = parse(c.str("id"), Long.MAX_VALUE);
            if (before <= 0) before = Long.MAX_VALUE;
            if (group) member(c, "destId");
            int size = parse(c.str("size"), 15);
            JsonArray out = new JsonArray();
            for (int i = messages.size() - 1; i >= 0 && out.size() < size; i--) {
                JsonObject m = messages.get(i);
                if (!session(m, c.user.id, dest, group) || m.get("id").getAsLong() >= before || has(m, "_hidden", c.user.id)) continue;
                remove(m.getAsJsonArray("_unread"), c.user.id);
                out.add(strip(m));
            }
            return out;
        });
        on("getUnreadSession", false, c -> {
            Map<String, JsonObject> sessions = new LinkedHashMap<>();
            for (JsonObject m : messages) {
                if (!has(m, "_unread", c.user.id) || has(m, "_hidden", c.user.id)) continue;
                boolean group = m.get("fromType").getAsInt() == 2;
                long other = group ? m.get("destId").getAsLong() : m.get("fromId").getAsLong();
                JsonObject row = sessions.computeIfAbsent(other + "/" + group, k -> obj("destId", other, "destType", group ? 2 : 1, "count", 0));
                row.addProperty("count", row.get("count").getAsInt() + 1);
                row.add("lastMsg", strip(m));
            }
            return new ArrayList<>(sessions.values());
        });
        on("deleteMsg", false, c -> {
            String msgId = c.need("msgId");
            for (JsonObject m : messages) if (msgId.equals(str(m, "msgId")) && session(m, c.user.id)) m.getAsJsonArray("_hidden").add(c.user.id);
            return obj("code", 200, "info", "删除成功");
        });
        on("deleteSession", false, c -> hide(c, "friendId", "type"));
        on("deleteHuihua", false, c -> hide(c, "destId", "destType"));
        on("uploadfile", false, c -> obj("url", uploads(c).get(0)));
        on("uploadfiles", true, this::uploads);
        on("uploadImages", false, this::uploads);
        s.route("POST", "upload", true, c -> raw(obj("data", GSON.toJsonTree(uploads(c)))));
        // red packets, transfers, wallet (the balance in the account moves, no real money)
        on("sendRedPacket", false, c -> {
            BigDecimal amount = amount(c.need("amount"));
            String target = c.need("target");
            int count = Math.max(1, parse(c.str("height"), 1));
            if ("2".equals(c.str("ptype"))) member(c, "target");
            else account(target);
            JsonObject r = record("redPacket", c.user, "target", target, "amount", amount.toPlainString(), "count", count,
                    "blessing", c.str("blessing"), "ptype", c.str("ptype"), "redPacketType", c.str("redPacketType"),
                    "opened", new JsonArray());
            move(c.user, amount.negate());
            if (!"2".equals(c.str("ptype"))) push(c.user, account(target).id, 17, obj("redPacketId", str(r, "id"), "msg", c.str("blessing")));
            return r.get("id").getAsString();
        });
        on("openRedPacket", false, c -> {
            JsonObject r = record(c.need("redPacketId"), "redPacket");
            JsonArray opened = r.getAsJsonArray("opened");
            String refused = refusal(r, c.user);
            if (refused != null) throw new Fail(refused);
            int count = r.get("count").getAsInt();
            BigDecimal left = new BigDecimal(str(r, "amount"));
            for (JsonElement o : opened) left = left.subtract(new BigDecimal(o.getAsJsonObject().get("amount").getAsString()));
            BigDecimal share = opened.size() == count - 1 ? left : left.divide(BigDecimal.valueOf(count - opened.size()), 2, RoundingMode.DOWN);
            opened.add(obj("userId", c.user.id, "name", c.user.info.get("nickName"), "headUrl", c.user.info.get("headUrl"),
                    "amount", share.toPlainString(), "time", System.currentTimeMillis()));
            move(c.user, share);
            // the owner of a one-to-one packet learns it was taken (type 19)
            if (!"2".equals(str(r, "ptype")) && opened.size() == count)
                push(c.user, r.get("userId").getAsLong(), 19, obj("redPacketId", str(r, "id")));
            return share.toPlainString();
        });
        on("getRedPacketHistory", false, c -> {
            JsonObject r = record(c.need("redPacketId"), "redPacket");
            Account from = s.accountById(r.get("userId").getAsLong());
            JsonObject p = strip(r);
            // the app's form: "1" while this user can open it, "2" once taken or used up
            p.addProperty("status", refusal(r, c.user) == null ? "1" : "2");
            p.add("headUrl", from == null ? null : from.info.get("headUrl"));
            p.add("redPacketContent", r.get("blessing"));
            return obj("redPacket", p, "list", r.get("opened"));
        });
        on("setPayPwd", false, c -> {
            String old = str(c.user.info, "payPwd");
            if (!old.isEmpty() && !old.equals(c.str("old_password"))) throw new Fail("原支付密码错误");
            c.user.info.addProperty("payPwd", c.need("payPassword"));
            return obj("info", "设置成功");
        });
        on("validatePayPwd", false, c -> {
            payPwd(c.user, c.str("payPassword"));
            return "验证成功";
        });
        on("updateAuth", false, c -> {
            if (!c.need("password").equals(c.str("confirm_password"))) throw new Fail("两次输入的密码不一致");
            if (!c.user.pwd.equals(c.str("paypwd"))) throw new Fail("登录密码错误");
            c.user.info.addProperty("payPwd", c.need("password"));
            return obj("info", "设置成功");
        });
        on("createTransfer", false, c -> {
            Account to = account(c.need("toUserId"));
            payPwd(c.user, c.str("payPassword"));
            String id = c.str("transferId") == null || c.str("transferId").isEmpty() ? null : c.str("transferId");
            if (id != null && records.containsKey(id)) throw new Fail("转账已存在");
            JsonObject r = record("transfer", c.user, "toUserId", to.id, "amount", amount(c.need("amount")).toPlainString(),
                    "status", "0", "msg", "待收款");
            if (id != null) {
                records.remove(str(r, "id"));
                r.addProperty("id", id);
                records.put(id, r);
            }
            move(c.user, new BigDecimal(str(r, "amount")).negate());
            push(c.user, to.id, 18, obj("transId", str(r, "id"), "msg", str(r, "msg"), "amount", str(r, "amount")));
            return strip(r);
        });
        on("viewTransfer", false, c -> strip(transfer(c, c.need("transferId"))));
        on("paytransfer", false, c -> strip(transfer(c, c.need("flowNo"))));
        on("confimTransfer", false, c -> {
            JsonObject r = transfer(c, c.need("transferId"));
            if (r.get("toUserId").getAsLong() != c.user.id) throw new Fail("只有收款人可以确认收款");
            if (!"0".equals(str(r, "status"))) throw new Fail("该转账已收款");
            r.addProperty("status", "1");
            r.addProperty("msg", "已收款");
            move(c.user, new BigDecimal(str(r, "amount")));
            push(c.user, r.get("userId").getAsLong(), 20, obj("transId", str(r, "id"), "msg", str(r, "msg"), "amount", str(r, "amount")));
            return strip(r);
        });
        on("getBalance", false, c -> balance(c.user).toPlainString());
        on("getWalletHistory", false, c -> {
            JsonArray out = new JsonArray();
            for (JsonObject r : records.values()) {
                String kind = str(r, "kind");
                if (!kind.equals("redPacket") && !kind.equals("transfer") && !kind.equals("withdraw") && !kind.equals("order")) continue;
                boolean mine = r.get("userId").getAsLong() == c.user.id || String.valueOf(c.user.id).equals(str(r, "toUserId"));
                for (JsonElement o : r.has("opened") ? r.getAsJsonArray("opened") : new JsonArray()) {
                    mine |= o.getAsJsonObject().get("userId").getAsLong() == c.user.id;
                }
                if (mine) out.add(strip(r));
            }
            return out;
        });
        on("tixian", false, c -> {
            payPwd(c.user, c.str("paypwd"));
            record("withdraw", c.user, "cardNum", c.need("cardNum"), "cardName", c.str("cardName"),
                    "amount", amount(c.need("money")).toPlainString(), "status", "0");
            return "提现申请已提交";
        });
        on("weixinPay", false, c -> order(c, "weixin", c.need("amount")));
        on("wxorders", false, c -> order(c, "weixin" + c.str("ptype"), c.need("amount")));
        on("getPaypalUrl", false, c -> order(c, "paypal " + c.str("currency"), c.need("amount")));
        on("getmoney", false, c -> strip(record(c.need("orderNo"), "order")));
        on("paymoney", false, c -> {
            JsonObject r = record(c.need("orderNo"), "order");
            payPwd(c.user, c.str("password"));
            if (amount(c.need("money")).compareTo(new BigDecimal(str(r, "amount"))) != 0) throw new Fail("金额不符");
            if (!"0".equals(str(r, "status"))) throw new Fail("订单已支付");
            r.addProperty("status", "1");
            r.addProperty("payerId", c.user.id);
            return obj("info", "支付成功");
        });
        on("getpaySign", false, c -> str(record("paySign", c.user), "id"));
        on("authcheck", false, c -> obj("status", str(c.user.info, "rnStatus").isEmpty() ? "0" : str(c.user.info, "rnStatus")));
        on("setrefer", false, c -> {
            Account a = account(c.need("invitation_code"));
            if (a.id == c.user.id) throw new Fail("不能填写自己的邀请码");
            c.user.info.addProperty("refereeCode", String.valueOf(a.id));
            return obj("info", "设置成功");
        });
        on("getrefer", false, c -> obj("invitation_code", String.valueOf(c.user.id), "refereeCode", c.user.info.get("refereeCode")));
        // third-party authorization, pay-code and translation stand-ins
        on("authorizationcode", false, c -> obj("code", str(record("authCode", c.user, "appkey", c.need("appkey")), "id")));
        on("accesstoken", false, c -> {
            JsonObject code = record(c.need("authorizationcode"), "authCode");
            if (!c.need("appkey").equals(str(code, "appkey"))) throw new Fail("授权码无效");
            records.remove(str(code, "id"));
            return obj("token", str(record("authToken", c.user, "appkey", c.str("appkey"), "type", c.str("type")), "id"));
        });
        on("auth", false, c -> {
            record(c.need("token"), "authToken");
            return "授权成功";
        });
        on("login", true, c -> obj("appid", c.need("appid"), "token", str(record("authToken", c.user, "appkey", c.str("appid")), "id")));
        on("getAppList", true, c -> {
            JsonArray out = new JsonArray();
            for (JsonObject r : records.values()) {
                if ("authToken".equals(str(r, "kind")) && c.need("appid").equals(str(r, "appkey"))) out.add(strip(r));
            }
            return obj("list", out);
        });
        on("getPayCodeUrl", true, c -> {
            Account a = account(c.need("userId"));
            return obj("payCodeUrl", s.baseUrl() + "paycode/" + a.id + "?nonce=" + c.str("nonceString"));
        });
        s.route("POST", "getTextFanYi", true, c -> raw(obj("from", c.str("from"), "to", c.str("to"),
                "trans_result", GSON.toJsonTree(new JsonObject[]{obj("src", c.need("q"), "dst", c.need("q"))}))));
        // circles, notices, favourites, places
        on("postcircle", false, c -> record("circle", c.user, "nickName", c.user.info.get("nickName"), "headUrl", c.user.info.get("headUrl"),
                "article", c.str("article"), "location", c.str("location"), "address", c.str("address"), "images", c.str("images"),
                "album", c.str("images"), "visibility", c.str("visibility"), "atUsers", c.str("atUsers"), "extraInfo", c.str("extraInfo"),
                "comments", new JsonArray(), "praises", new JsonArray()));
        on("getmycircle", false, c -> obj("list", page(c, circles(c.user, m -> m == c.user.id))));
        on("getfriendcircle", false, c -> obj("list", page(c, circles(c.user, m -> m == c.user.id || friends(c.user.id).contains(m)))));
        on("getcircle", false, c -> {
            long who = account(c.need("memberId")).id;
            return obj("list", circles(c.user, m -> m == who));
        });
        on("getonecircle", false, c -> strip(circle(c.user, c.need("m"))));
        on("getpreview", false, c -> strip(circle(c.user, c.need("moment_id"))));
        on("deletecircle", false, c -> {
            JsonObject r = circle(c.user, c.need("moment_id"));
            if (r.get("userId").getAsLong() != c.user.id) throw new Fail("只能删除自己的动态");
            records.remove(str(r, "id"));
            return obj("info", "删除成功");
        });
        on("getconmment", false, c -> {
            JsonObject r = circle(c.user, c.need("moment_id"));
            JsonObject cm = obj("id", String.valueOf(s.newId()), "memberId", c.user.id, "nickName", c.user.info.get("nickName"),
                    "replyId", c.str("reply_id"), "msg", c.need("msg"), "time", System.currentTimeMillis());
            r.getAsJsonArray("comments").add(cm);
            notice(c.user, r, "comment", c.str("msg"));
            return obj("info", "评论成功");
        });
        on("deletecomment", false, c -> {
            JsonArray comments = circle(c.user, c.need("moment_id")).getAsJsonArray("comments");
            String id = c.need("commentId");
            for (int i = 0; i < comments.size(); i++) {
                JsonObject cm = comments.get(i).getAsJsonObject();
                if (id.equals(str(cm, "id")) && cm.get("memberId").getAsLong() == c.user.id) {
                    comments.remove(i);
                    return "删除成功";
                }
            }
            throw new Fail("评论不存在");
        });
        on("getparise", false, c -> {
            JsonObject r = circle(c.user, c.need("moment_id"));
            if (has(r, "praises", c.user.id)) throw new Fail("已经赞过了");
            r.getAsJsonArray("praises").add(c.user.id);
            notice(c.user, r, "praise", null);
            return obj("info", "点赞成功");
        });
        on("delparise", false, c -> {
            if (!remove(circle(c.user, c.need("moment_id")).getAsJsonArray("praises"), c.user.id)) throw new Fail("还没有赞过");
            return obj("info", "已取消");
        });
        on("getTongzhi", false, c -> {
            JsonArray out = new JsonArray();
            for (JsonObject r : records.values()) {
                if ("notice".equals(str(r, "kind")) && str(r, "toMemberId").equals(String.valueOf(c.user.id))
                        && (c.str("fromMemberId") == null || c.str("fromMemberId").isEmpty() || c.str("fromMemberId").equals(str(r, "userId")))) {
                    out.add(strip(r));
                }
            }
            return obj("list", out);
        });
        on("setcircleback", false, c -> {
            notice(c, c.need("noticeId")).addProperty("read", "1");
            return obj("info", "设置成功");
        });
        on("getfriendcircleback", false, c -> str(notice(c, c.need("noticeId")), "read").isEmpty() ? "0" : "1");
        on("deleteComment", false, c -> {
            records.remove(str(notice(c, c.need("replyId")), "id"));
            return obj("code", 200, "info", "删除成功");
        });
        on("addcolaction", false, c -> {
            record("colaction", c.user, "type", c.str("type"), "objectId", c.str("objectId"), "extendContent", c.str("extendContent"),
                    "content", c.str("content"), "type2", c.str("type2"));
            return obj("info", "收藏成功");
        });
        on("getcolaction", false, c -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject r : records.values()) {
                if ("colaction".equals(str(r, "kind")) && r.get("userId").getAsLong() == c.user.id
                        && (c.str("type") == null || c.str("type").isEmpty() || c.str("type").equals(str(r, "type")))) mine.add(0, strip(r));
            }
            int size = parse(c.str("pageSize"), 20), from = (Math.max(1, parse(c.str("pageIndex"), 1)) - 1) * size;
            return obj("list", GSON.toJsonTree(mine.subList(Math.min(from, mine.size()), Math.min(from + size, mine.size()))));
        });
        on("deletelaction", false, c -> {
            JsonObject r = record(c.need("colactionId"), "colaction");
            if (r.get("userId").getAsLong() != c.user.id) throw new Fail("收藏不存在");
            records.remove(str(r, "id"));
            return obj("info", "删除成功");
        });
        on("uplocation", false, c -> {
            place(c.user, c.need("longitude"), c.need("latitude"));
            return obj("info", "上传成功");
        });
        on("getnearby", false, c -> {
            place(c.user, c.need("longitude"), c.need("latitude"));
            double km = c.str("distance") == null ? 5 : Double.parseDouble(c.str("distance"));
            JsonArray out = new JsonArray();
            for (Account a : s.accounts.values()) {
                if (a.id != c.user.id && a.info.has("longitude") && distance(c.user, a) <= km) {
                    JsonObject u = user(c.user, a);
                    u.add("longitude", a.info.get("longitude"));
                    u.add("latitude", a.info.get("latitude"));
                    u.addProperty("distance", String.format("%.2f", distance(c.user, a)));
                    out.add(u);
                }
            }
            return obj("list", out);
        });
        on("yaoyiyao", false, c -> {
            place(c.user, c.need("longitude"), c.need("lation"));
            long now = System.currentTimeMillis();
            c.user.info.addProperty("shakeTime", now);
            Account best = null;
            for (Account a : s.accounts.values()) {
                if (a.id == c.user.id || !a.info.has("shakeTime") || now - a.info.get("shakeTime").getAsLong() > 60000) continue;
                if (best == null || distance(c.user, a) < distance(c.user, best)) best = a;
            }
            if (best == null) throw new Fail("暂时没有摇到人，请再试一次");
            JsonObject u = user(c.user, best);
            u.addProperty("distance", String.format("%.2f", distance(c.user, best)));
            return u;
        });
        on("fankuiComment", false, c -> {
            record("feedback", c.user, "msg", c.need("msg"));
            return obj("info", "感谢您的反馈");
        });
        on("jubaoCommit", false, c -> {
            record("report", c.user, "msg", c.need("jubaoMsg"));
            return obj("info", "举报已提交");
        });
        on("uploadaddressbook", false, c -> {
            record("addressBook", c.user, "book", c.body);
            return obj("code", 200, "info", "上传成功");
        });
    }

    /**
     * Keeps a chat message from the socket (fromId set to the sender) and gives the ids of the users it goes
     * to: the destination user (fromType 1) or the group's other members (fromType 2); null when the sender may
     * not send there. Recipients without a connected client keep it unread. Other fromTypes tell the server
     * the client's state: they are neither kept nor relayed. Called under the server's lock, like the paths.
     */
    List<Long> keep(Account from, JsonObject m, Predicate<Long> online) {
        int fromType = m.has("fromType") ? m.get("fromType").getAsInt() : 0;
        if (fromType != 1 && fromType != 2) return new ArrayList<>();
        if (!m.has("destId")) return null;
        long dest = m.get("destId").getAsLong();
        List<Long> to = new ArrayList<>();
        if (fromType == 2) {
            Group g = s.groups.get(dest);
            if (g == null || !g.members.containsKey(from.id)) return null;
            for (long id : g.members.keySet()) if (id != from.id) to.add(id);
        } else {
            if (s.accountById(dest) == null || "1".equals(marks.get(dest + "/black/" + from.id))) return null;
            to.add(dest);
        }
        JsonObject kept = m.deepCopy();
        kept.addProperty("id", String.valueOf(s.newId()));
        JsonArray unread = new JsonArray();
        for (long id : to) if (!online.test(id)) unread.add(id);
        kept.add("_unread", unread);
        kept.add("_hidden", new JsonArray());
        messages.add(kept);
        return to;
    }

    /** Adds a path whose reply goes in the messaging envelope {code, info, data: "<JSON text>"}. */
    private void on(String path, boolean open, Handler h) {
        s.route("POST", path, open, c -> {
            JsonObject r;
            try {
                Object data = h.handle(c);
                r = obj("code", 200, "info", "成功", "data", data == null ? null : GSON.toJson(StandInServer.json(data)));
            } catch (Fail f) {
                r = obj("code", f.code, "info", f.getMessage(), "data", null);
            }
            return raw(r);
        });
    }

    private static byte[] raw(JsonObject o) {
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    // ---- accounts and friends

    /** The mobile field, once its signString (AES of the number with SIGN_KEY) is checked. */
    private static String signed(Call c) throws Fail {
        String mobile = c.need("mobile");
        try {
            byte[] key = SIGN_KEY.getBytes(StandardCharsets.UTF_8);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
            if (mobile.equals(new String(cipher.doFinal(Base64.getDecoder().decode(c.need("signString"))), StandardCharsets.UTF_8))) {
                return mobile;
            }
        } catch (Exception e) {
            // a sign that does not decrypt is refused below
        }
        throw new Fail("签名错误");
    }

    private Object newPwd(Call c, String pwd) throws Fail {
        Account a = s.account(c.need("moblie"));
        s.checkSms(a.phone, "im", c.str("captcha"), true);
        a.pwd = pwd;
        return "修改成功";
    }

    /** WeChat sign-in stand-in: no WeChat account can be checked here, so none signs in. */
    private static Object wxLogin(Call c) throws Fail {
        c.need("signString");
        throw new Fail("微信登录不可用，请使用手机号登录");
    }

    private static JsonObject profile(Account a) {
        JsonObject i = a.info;
        return obj("userId", a.id, "mobile", a.phone, "nickName", i.get("nickName"), "headUrl", i.get("headUrl"), "sex", i.get("sex"),
                "birthday", i.get("birthday"), "sign", i.get("sign"));
    }

    /** A user as the app's ImFriendEntivity reads it, with me's remark and black-list mark. */
    private JsonObject user(Account me, Account a) {
        JsonObject i = a.info;
        String remark = marks.get(me.id + "/remark/" + a.id);
        return obj("id", a.id, "userId", a.id, "name", i.get("nickName"), "nickName", i.get("nickName"), "remark", remark,
                "headUrl", i.get("headUrl"), "mobile", a.phone, "realName", i.get("realName"), "sex", i.get("sex"),
                "sign", i.get("sign"), "province", i.get("province"), "city", i.get("city"),
                "isFriend", friends(me.id).contains(a.id) ? "1" : "0", "isBlack", marks.containsKey(me.id + "/black/" + a.id) ? "1" : "0",
                "auditStatus", audit(me.id, a.id));
    }

    /** The audit status of the latest friend request between the two (0: none). */
    private int audit(long one, long other) {
        for (JsonObject r : requests) {
            long from = r.get("userId").getAsLong(), to = r.get("destId").getAsLong();
            if (from == one && to == other || from == other && to == one) return r.get("auditStatus").getAsInt();
        }
        return 0;
    }

    private Account account(String id) throws Fail {
        Account a;
        try {
            a = s.accountById(Long.parseLong(id));
        } catch (NumberFormatException e) {
            a = null;
        }
        if (a == null) throw new Fail("用户不存在");
        return a;
    }

    private Set<Long> friends(long id) {
        return s.friends.computeIfAbsent(id, k -> new HashSet<>());
    }

    /** The open request from `from` to me. */
    private JsonObject request(Account me, String from) throws Fail {
        for (JsonObject r : requests) {
            if (r.get("destId").getAsLong() == me.id && String.valueOf(r.get("userId").getAsLong()).equals(from)
                    && r.get("auditStatus").getAsInt() == 1) return r;
        }
        throw new Fail("好友申请不存在或已处理");
    }

    private JsonObject accept(Call c) throws Fail {
        JsonObject r = request(c.user, c.need("destid"));
        Account a = account(c.need("destid"));
        r.addProperty("auditStatus", 2);
        friends(c.user.id).add(a.id);
        friends(a.id).add(c.user.id);
        if (c.str("remark") != null) marks.put(c.user.id + "/remark/" + a.id, c.str("remark"));
        // the request's greeting becomes the requester's first message: the new friend gets it, and the
        // requester's own copy (a text to someone else, ServiceDataAnalyse case 2) adds the friend to its contacts
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("fromId", a.id);
        m.put("destId", c.user.id);
        m.put("fromType", 1);
        m.put("messageType", 2);
        m.put("content", str(r, "requestContent"));
        m.put("msgId", UUID.randomUUID().toString());
        m.put("sendTime", System.currentTimeMillis());
        m.put("fromName", str(a.info, "nickName"));
        relay.send(a, m);
        s.push(a.id, GSON.toJsonTree(m).getAsJsonObject());
        return user(c.user, a);
    }

    /** Sets (value) or clears (null) a mark of the caller on the user named by the field. */
    private Object mark(Call c, String kind, String field, String value) throws Fail {
        String target = c.need(field);
        if (value == null) marks.remove(c.user.id + "/" + kind + "/" + target);
        else marks.put(c.user.id + "/" + kind + "/" + target, value);
        return obj("info", "设置成功");
    }

    // ---- groups

    private JsonObject group(Group g, Account me) {
        JsonObject r = g.info.deepCopy();
        r.addProperty("id", g.id);
        r.addProperty("groupId", g.id);
        r.addProperty("createrId", g.ownerId);
        if (!r.has("headUrl")) r.addProperty("headUrl", "");
        r.addProperty("markName", g.members.get(me.id));
        r.addProperty("role", role(g, me.id));
        r.addProperty("isTop", marks.containsKey(me.id + "/top/2/" + g.id) ? 1 : 0);
        r.addProperty("memberCount", g.members.size());
        return r;
    }

    /** 1 owner, 2 admin, 0 member. */
    private static int role(Group g, long id) {
        return g.ownerId == id ? 1 : "1".equals(str(g.info, "admin" + id)) ? 2 : 0;
    }

    private Group member(Call c, String field) throws Fail {
        Group g;
        try {
            g = s.groups.get(Long.parseLong(c.need(field)));
        } catch (NumberFormatException e) {
            g = null;
        }
        if (g == null) throw new Fail("群组不存在");
        if (!g.members.containsKey(c.user.id)) throw new Fail("您不在该群组中");
        return g;
    }

    private Group managed(Call c, String field) throws Fail {
        Group g = member(c, field);
        if (role(g, c.user.id) == 0) throw new Fail("只有群主或管理员可以操作");
        return g;
    }

    /** Tells each user pulled into the group (type 26: from the one who pulled, to self when it is the same user). */
    private void pulled(Group g, Account by, Set<Long> ids) {
        for (long id : ids) {
            s.push(id, obj("fromId", by.id, "destId", id, "fromType", 2, "fromName", str(by.info, "nickName"), "messageType", 26,
                    "content", GSON.toJson(group(g, s.accountById(id))), "msgId", UUID.randomUUID().toString(), "sendTime", System.currentTimeMillis()));
        }
    }

    private Group owned(Call c, String field) throws Fail {
        Group g = member(c, field);
        if (g.ownerId != c.user.id) throw new Fail("只有群主可以操作");
        return g;
    }

    private Object flag(Group g, String name, Call c) throws Fail {
        g.info.addProperty(name, c.need("type"));
        return obj("code", 200, "info", "设置成功");
    }

    private String leave(Group g, long id) throws Fail {
        if (!g.members.containsKey(id)) throw new Fail("该用户不在群组中");
        g.members.remove(id);
        if (g.members.isEmpty()) s.groups.remove(g.id);
        else if (g.ownerId == id) g.ownerId = g.members.keySet().iterator().next();
        return "操作成功";
    }

    /** Groups whose name holds the keyword; only those of `memberId` when given. */
    private JsonArray groups(Call c, Long memberId) {
        String key = c.str("keyword") == null ? "" : c.str("keyword");
        JsonArray out = new JsonArray();
        for (Group g : s.groups.values()) {
            if ((memberId == null || g.members.containsKey(memberId)) && (str(g.info, "name").contains(key) || String.valueOf(g.id).equals(key))) {
                out.add(group(g, c.user));
            }
        }
        return out;
    }

    // ---- messages and uploads

    private static boolean session(JsonObject m, long me, long other, boolean group) {
        long from = m.get("fromId").getAsLong(), dest = m.get("destId").getAsLong();
        if (group) return m.get("fromType").getAsInt() == 2 && dest == other;
        return m.get("fromType").getAsInt() == 1 && (from == me && dest == other || from == other && dest == me);
    }

    /** Whether me took part in the message (a group message: me is in the group). */
    private boolean session(JsonObject m, long me) {
        if (m.get("fromType").getAsInt() == 2) {
            Group g = s.groups.get(m.get("destId").getAsLong());
            return g != null && g.members.containsKey(me);
        }
        return m.get("fromId").getAsLong() == me || m.get("destId").getAsLong() == me;
    }

    private Object hide(Call c, String destField, String typeField) throws Fail {
        boolean group = "2".equals(c.str(typeField));
        long other = Long.parseLong(c.need(destField));
        for (JsonObject m : messages) if (session(m, c.user.id, other, group)) m.getAsJsonArray("_hidden").add(c.user.id);
        return obj("code", 200, "info", "删除成功");
    }

    /** Keeps every part of a multipart body and gives the URLs they are served at. */
    private List<String> uploads(Call c) throws Fail {
        int b = c.contentType.indexOf("boundary=");
        if (b < 0) throw new Fail("没有上传文件");
        String boundary = "--" + c.contentType.substring(b + 9).replace("\"", "").split(";")[0];
        String body = new String(c.raw, StandardCharsets.ISO_8859_1);
        List<String> urls = new ArrayList<>();
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int start = part.indexOf("\r\n\r\n");
            if (start < 0) continue;
            String data = part.substring(start + 4, Math.max(start + 4, part.length() - 2));
            urls.add(s.saveFile(Base64.getEncoder().encodeToString(data.getBytes(StandardCharsets.ISO_8859_1))));
        }
        if (urls.isEmpty()) throw new Fail("没有上传文件");
        return urls;
    }

    /** A picture given as a URL stays; one given as base64 is kept and served. */
    private String file(String v) {
        return v.startsWith("http") ? v : s.saveFile(v);
    }

    // ---- records: red packets, transfers, orders, circles, notices, favourites

    private JsonObject record(String kind, Account owner, Object... kv) {
        JsonObject r = obj(kv);
        String id = String.valueOf(s.newId());
        r.addProperty("id", id);
        r.addProperty("kind", kind);
        r.addProperty("userId", owner == null ? 0 : owner.id);
        r.addProperty("time", System.currentTimeMillis());
        records.put(id, r);
        return r;
    }

    private JsonObject record(String id, String kind) throws Fail {
        JsonObject r = records.get(id);
        if (r == null || !kind.equals(str(r, "kind"))) throw new Fail("记录不存在");
        return r;
    }

    /** Why this user may not open the packet, null when it may. */
    private String refusal(JsonObject r, Account a) {
        JsonArray opened = r.getAsJsonArray("opened");
        boolean group = "2".equals(str(r, "ptype"));
        if (group ? !s.groups.containsKey(Long.parseLong(str(r, "target"))) || !s.groups.get(Long.parseLong(str(r, "target"))).members.containsKey(a.id)
                : !str(r, "target").equals(String.valueOf(a.id))) return "这个红包不是发给你的";
        for (JsonElement o : opened) if (o.getAsJsonObject().get("userId").getAsLong() == a.id) return "你已经领过这个红包了";
        if (opened.size() >= r.get("count").getAsInt()) return "红包已被领完";
        return null;
    }

    /** The wallet balance kept in the account's info ("balance"), 0.00 until money moves. */
    private static BigDecimal balance(Account a) {
        return new BigDecimal(str(a.info, "balance").isEmpty() ? "0.00" : str(a.info, "balance"));
    }

    private static void move(Account a, BigDecimal amount) {
        a.info.addProperty("balance", balance(a).add(amount).toPlainString());
    }

    /** A one-to-one chat message of this type from `from` to user `to`, kept and sent as the relay sends one. */
    private void push(Account from, long to, int messageType, JsonObject content) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("fromId", from.id);
        m.put("destId", to);
        m.put("fromType", 1);
        m.put("messageType", messageType);
        m.put("content", GSON.toJson(content));
        m.put("msgId", UUID.randomUUID().toString());
        m.put("sendTime", System.currentTimeMillis());
        m.put("fromName", str(from.info, "nickName"));
        m.put("imageIconUrl", str(from.info, "headUrl"));
        relay.send(from, m);
    }

    private JsonObject transfer(Call c, String id) throws Fail {
        JsonObject r = record(id, "transfer");
        if (r.get("userId").getAsLong() != c.user.id && r.get("toUserId").getAsLong() != c.user.id) throw new Fail("记录不存在");
        return r;
    }

    private JsonObject order(Call c, String channel, String amount) throws Fail {
        JsonObject r = record("order", c.user, "channel", channel, "amount", amount(amount).toPlainString(), "status", "0");
        r.add("orderNo", r.get("id"));
        return strip(r);
    }

    private List<JsonObject> circles(Account me, Predicate<Long> author) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : records.values()) {
            if ("circle".equals(str(r, "kind")) && author.test(r.get("userId").getAsLong()) && visible(me, r)) out.add(0, strip(r));
        }
        return out;
    }

    /** Circles are seen by their author and the author's friends ("1" in visibility: the author alone). */
    private boolean visible(Account me, JsonObject r) {
        long author = r.get("userId").getAsLong();
        return author == me.id || !"1".equals(str(r, "visibility")) && friends(author).contains(me.id);
    }

    private JsonObject circle(Account me, String id) throws Fail {
        JsonObject r = record(id, "circle");
        if (!visible(me, r)) throw new Fail("动态不存在");
        return r;
    }

    private void notice(Account from, JsonObject circle, String type, String msg) {
        if (circle.get("userId").getAsLong() == from.id) return;
        record("notice", from, "toMemberId", str(circle, "userId"), "momentId", str(circle, "id"), "type", type, "msg", msg,
                "nickName", from.info.get("nickName"), "headUrl", from.info.get("headUrl"));
    }

    private JsonObject notice(Call c, String id) throws Fail {
        JsonObject r = record(id, "notice");
        if (!str(r, "toMemberId").equals(String.valueOf(c.user.id))) throw new Fail("通知不存在");
        return r;
    }

    private static JsonArray page(Call c, List<JsonObject> list) {
        int size = parse(c.str("size"), 10), from = (Math.max(1, parse(c.str("page"), 1)) - 1) * size;
        return GSON.toJsonTree(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()))).getAsJsonArray();
    }

    private static void place(Account a, String longitude, String latitude) throws Fail {
        try {
            a.info.addProperty("longitude", Double.parseDouble(longitude));
            a.info.addProperty("latitude", Double.parseDouble(latitude));
        } catch (NumberFormatException e) {
            throw new Fail("位置无效");
        }
    }

    /** Great-circle distance in km. */
    private static double distance(Account a, Account b) {
        double la1 = Math.toRadians(a.info.get("latitude").getAsDouble()), la2 = Math.toRadians(b.info.get("latitude").getAsDouble());
        double dLo = Math.toRadians(b.info.get("longitude").getAsDouble() - a.info.get("longitude").getAsDouble());
        double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLo / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    // ---- small helpers

    private static void payPwd(Account a, String pwd) throws Fail {
        if (!a.info.has("payPwd") || a.info.get("payPwd").isJsonNull()) throw new Fail("请先设置支付密码");
        if (!a.info.get("payPwd").getAsString().equals(pwd)) throw new Fail("支付密码错误");
    }

    private static BigDecimal amount(String v) throws Fail {
        try {
            BigDecimal d = new BigDecimal(v.trim()).setScale(2, RoundingMode.HALF_UP);
            if (d.signum() > 0) return d;
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new Fail("金额无效");
    }

    private static JsonObject strip(JsonObject o) {
        JsonObject r = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) if (!e.getKey().startsWith("_")) r.add(e.getKey(), e.getValue());
        return r;
    }

    private static boolean has(JsonObject o, String array, long id) {
        return o.getAsJsonArray(array).contains(new JsonPrimitive(id));
    }

    private static boolean remove(JsonArray a, long id) {
        return a.remove(new JsonPrimitive(id));
    }

    private static void put(JsonObject o, String name, String v) {
        if (v != null) o.addProperty(name, v);
    }

    private static String str(JsonObject o, String f) {
        JsonElement e = o.get(f);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int parse(String v, int def) {
        return (int) parse(v, (long) def);
    }

    private static long parse(String v, long def) {
        try {
            return Long.parseLong(v.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }
}
