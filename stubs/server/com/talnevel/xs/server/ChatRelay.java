package com.talnevel.xs.server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.JsonObject;
import com.talnevel.xs.server.StandInServer.Account;
import io.netty.channel.ChannelFuture;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the messaging server's chat socket: a netty-socketio server on 127.0.0.1 (a free port) that
 * lets in the clients whose ?token= is an IM token the server issued, relays each "chat" to the connected
 * clients of its destination (fromType 1: the user destId; fromType 2: the other members of group destId, each
 * getting it with the group as fromId and itself as destId),
 * has ImApi keep it for the history, and acknowledges the sender with the message as relayed. A call request
 * (messageType 42 voice, 44 video) reaches the callee with destId = the caller, the side to answer. "echo" is
 * answered with its own data. The messages ImApi makes (red packets, transfers, receipts) go out the same way;
 * push sends the server's own messages (group created, notices) to a user.
 */
class ChatRelay {

    private final StandInServer s;
    private final SocketIOServer io;
    private final ImApi im;
    /** user id → the user's connected clients */
    private final Map<Long, Set<SocketIOClient>> online = new ConcurrentHashMap<>();
    int port;

    ChatRelay(StandInServer server, ImApi im) {
        s = server;
        this.im = im;
        im.relay = this;
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(0);
        config.setAuthorizationListener(d -> s.imTokens.containsKey(String.valueOf(d.getSingleUrlParam("token"))));
        io = new SocketIOServer(config);
        io.addConnectListener(c -> clients(user(c).id).add(c));
        io.addDisconnectListener(c -> clients(user(c).id).remove(c));
        io.addEventListener("chat", Map.class, (c, data, ack) -> {
            @SuppressWarnings("unchecked") Map<String, Object> m = data;
            Account from = user(c);
            m.put("fromId", from.id);
            m.put("sendTime", System.currentTimeMillis());
            List<Long> to;
            synchronized (s) {
                to = im.keep(from, StandInServer.GSON.toJsonTree(m).getAsJsonObject(), id -> !clients(id).isEmpty());
            }
            if (to == null) return;
            boolean group = Integer.valueOf(2).equals(m.get("fromType"));
            for (long id : to) {
                Map<String, Object> out = m;
                if (group) {
                    // a member gets a group message from the group (fromId) to itself (destId), as the app stores it
                    out = new HashMap<>(m);
                    out.put("fromId", m.get("destId"));
                    out.put("destId", id);
                } else if (Integer.valueOf(42).equals(m.get("messageType")) || Integer.valueOf(44).equals(m.get("messageType"))) {
                    out = new HashMap<>(m);
                    out.put("destId", from.id);
                }
                for (SocketIOClient d : clients(id)) d.sendEvent("chat", out);
            }
            if (ack.isAckRequested()) ack.sendAckData(m);
        });
        io.addEventListener("echo", Object.class, (c, data, ack) -> ack.sendAckData(data));
    }

    /** Keeps a one-to-one message that ImApi makes (under the server's lock) and sends it to its destination's clients. */
    void send(Account from, Map<String, Object> m) {
        List<Long> to = im.keep(from, StandInServer.GSON.toJsonTree(m).getAsJsonObject(), id -> !clients(id).isEmpty());
        if (to == null) return;
        for (long id : to) for (SocketIOClient d : clients(id)) d.sendEvent("chat", m);
    }

    void push(long userId, JsonObject message) {
        Map<?, ?> m = StandInServer.GSON.fromJson(message, Map.class);
        for (SocketIOClient d : clients(userId)) d.sendEvent("chat", m);
    }

    /** The payee's collection notice (67, read by MessageNotificationActivity) and voice reminder (66) of a paid bill. */
    void paid(JsonObject bill) {
        long payee = bill.get("_payee").getAsLong();
        String amount = bill.get("payeeAmount").getAsString();
        JsonObject ext = StandInServer.obj("type", "1", "tradeNo", bill.get("tradeNo"), "amount", amount);
        JsonObject notice = StandInServer.obj("type", "T001", "title", "收款通知", "summary", "收款成功", "content", amount,
                "sendTime", System.currentTimeMillis(), "extJson", StandInServer.GSON.toJson(ext));
        push(payee, system(payee, 67, StandInServer.GSON.toJson(notice)));
        push(payee, system(payee, 66, StandInServer.GSON.toJson(StandInServer.obj("type", "1", "status", "1", "content", "收款到账" + amount + "元"))));
    }

    private JsonObject system(long to, int type, String content) {
        return StandInServer.obj("fromId", 0, "destId", to, "fromType", 3, "fromName", "系统通知", "messageType", type,
                "content", content, "msgId", UUID.randomUUID().toString(), "sendTime", System.currentTimeMillis());
    }

    void start() {
        ChannelFuture f = (ChannelFuture) io.startAsync().syncUninterruptibly();
        port = ((InetSocketAddress) f.channel().localAddress()).getPort();
    }

    void stop() {
        io.stop();
    }

    private Account user(SocketIOClient c) {
        return s.imTokens.get(c.getHandshakeData().getSingleUrlParam("token"));
    }

    private Set<SocketIOClient> clients(long id) {
        return online.computeIfAbsent(id, k -> Collections.newSetFromMap(new ConcurrentHashMap<>()));
    }
}
