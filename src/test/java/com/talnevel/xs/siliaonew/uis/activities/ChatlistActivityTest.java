package com.talnevel.xs.siliaonew.uis.activities;

import static com.talnevel.xs.siliaonew.ImSession.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import com.talnevel.xs.R;
import com.talnevel.xs.server.StandInServer.Account;
import com.talnevel.xs.siliaonew.ImSession;
import com.talnevel.xs.siliaonew.entities.ImMessage;
import com.talnevel.xs.siliaonew.entities.MessageEntivity;
import io.socket.client.Socket;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatlistActivityTest {

    @AfterClass
    public static void stopServer() {
        ImSession.stop();
    }

    @Test
    public void aTextGoesThroughTheRelayAndTheAnswerIsShown() throws Exception {
        Account me = ImSession.account("13900000301", "老王"), other = ImSession.account("13900000302", "老李");
        ImSession.befriend(me, other);
        ImSession.login(me);
        Socket client = ImSession.otherClient(other);
        BlockingQueue<JSONObject> received = new ArrayBlockingQueue<>(5);
        client.on("chat", args -> received.add((JSONObject) args[0]));

        ChatlistActivity chat = Robolectric.buildActivity(ChatlistActivity.class, new Intent().putExtra("destid", other.id)).setup().get();
        assertTrue(ImSession.shows(chat.getWindow().getDecorView(), "老李"));
        EditText input = chat.findViewById(R.id.mess_et);
        input.setText("晚上吃什么");
        chat.findViewById(R.id.send_btn).performClick();

        JSONObject got = received.poll(10, TimeUnit.SECONDS);
        assertEquals(me.id, got.getLong("fromId"));
        assertTrue(got.getString("content").contains("晚上吃什么"));
        String key = me.id + "_" + other.id;
        await(() -> ImMessage.find(ImMessage.class, "uniqueness=?", key).size() == 1);

        client.emit("chat", new JSONObject().put("destId", me.id).put("fromType", 1).put("messageType", 2)
                .put("content", "吃面").put("msgId", "r1").put("fromName", "老李"));
        await(() -> ImSession.shows(chat.findViewById(R.id.pulltolist), "吃面"));
        List<MessageEntivity> rows = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=?", "" + me.id, "" + other.id);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).getContent().contains("吃面"));
        client.close();
    }
}
