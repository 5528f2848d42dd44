package com.talnevel.xs.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.Test;

public class ChatRelayTest {

    /** Connects the way App.initSocket does, with the IM token and host that login hands out. */
    private static Socket connect(StandInServer server, StandInServer.Account a, CountDownLatch connected) throws Exception {
        JsonObject login = server.issueToken(a);
        String imToken = login.get("uim_token").getAsString();
        Socket socket = IO.socket("http://" + login.get("imServerUrl").getAsString() + "?token=" + imToken.split("\\|")[1] + "&device=1");
        socket.on(Socket.EVENT_CONNECT, args -> connected.countDown());
        return socket;
    }

    @Test
    public void chatReachesTheDestinationAndIsAcked() throws Exception {
        StandInServer server = new StandInServer(0).start();
        Socket alice = null, bob = null;
        try {
            StandInServer.Account a = server.register("13800000001", "pwd"), b = server.register("13800000002", "pwd");
            CountDownLatch connected = new CountDownLatch(2);
            alice = connect(server, a, connected);
            bob = connect(server, b, connected);
            BlockingQueue<Object> received = new ArrayBlockingQueue<>(1), acked = new ArrayBlockingQueue<>(1);
            bob.on("chat", args -> received.add(args[0]));
            alice.connect();
            bob.connect();
            assertTrue(connected.await(10, TimeUnit.SECONDS));

            JSONObject msg = new JSONObject().put("destId", b.id).put("fromType", 1).put("messageType", 2)
                    .put("content", "hello").put("msgId", "m1");
            alice.emit("chat", msg, (Ack) args -> acked.add(args[0]));

            JSONObject got = new JSONObject(received.poll(10, TimeUnit.SECONDS).toString());
            assertEquals("hello", got.getString("content"));
            assertEquals(a.id, got.getLong("fromId"));
            assertEquals("m1", new JSONObject(acked.poll(10, TimeUnit.SECONDS).toString()).getString("msgId"));
        } finally {
            if (alice != null) alice.close();
            if (bob != null) bob.close();
            server.stop();
        }
    }
}
