package com.talnevel.xs.core.ui.im;

import static com.talnevel.xs.siliaonew.ImSession.await;
import static com.talnevel.xs.siliaonew.ImSession.row;
import static com.talnevel.xs.siliaonew.ImSession.shows;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.talnevel.xs.R;
import com.talnevel.xs.core.ui.MainCoreActivity;
import com.talnevel.xs.core.ui.MerchantSupport;
import com.talnevel.xs.core.ui.bill.BillDetailActivity;
import com.talnevel.xs.core.ui.code.PaySupport;
import com.talnevel.xs.server.StandInServer.Account;
import com.talnevel.xs.siliaonew.ImSession;
import com.talnevel.xs.siliaonew.entities.ImMessage;
import com.talnevel.xs.siliaonew.uis.activities.AddToGroupActivity;
import com.talnevel.xs.siliaonew.uis.activities.ChatlistActivity;
import com.talnevel.xs.siliaonew.uis.activities.MessageNotificationActivity;
import io.socket.client.Socket;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ConversationFragmentTest {

    @AfterClass
    public static void stopServer() {
        ImSession.stop();
    }

    @Test
    public void theMessageTabShowsTheLastMessageAndTheUnreadCount() throws Exception {
        Account me = ImSession.account("13900000601", "阿明"), other = ImSession.account("13900000602", "阿芳");
        // The two accounts become friends before the chat, and other's messages then arrive on
        // me's conversation row.
        ImSession.befriend(me, other);
        Intent main = ImSession.login(me);
        // A socket logged in as the other account, used to send chat events to me.
        Socket client = ImSession.otherClient(other);
        // the message tab, as the extra "page" selects it (the home tab's pictures need Picasso's provider), is open as they arrive
        MainCoreActivity home = Robolectric.buildActivity(MainCoreActivity.class, main.putExtra("page", 2)).setup().get();
        RecyclerView list = home.findViewById(R.id.rv_conversation);
        for (String text : new String[]{"在吗", "明天见"}) {
            // Each event is a text chat to me by id; msgId reuses the text, so the two messages
            // stay distinct.
            client.emit("chat", new JSONObject().put("destId", me.id).put("fromType", 1).put("messageType", 2)
                    .put("content", text).put("msgId", text).put("fromName", "阿芳"));
            int stored = text.equals("在吗") ? 1 : 2;
            // The store keys this conversation as my id, an underscore and the other's id; waiting
            // for 1 and then 2 stored messages keeps the two sends in order.
            await(() -> ImMessage.find(ImMessage.class, "uniqueness=?", me.id + "_" + other.id).size() == stored);
        }
        await(() -> row(list, "阿芳") != null && shows(row(list, "阿芳"), "明天见"));
        View conversation = row(list, "阿芳");
        // Both unread messages are counted on the row, which shows the later text.
        assertEquals("2", ((android.widget.TextView) conversation.findViewById(R.id.tv_num_conversation)).getText().toString());

        conversation.performClick();
        Intent chat = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(ChatlistActivity.class.getName(), chat.getComponent().getClassName());
        // The chat screen gets the other account's id under destid.
        assertEquals(other.id, chat.getLongExtra("destid", 0));
        client.close();
    }

    @Test
    public void theMessageTabOpensTheAddressBookAndGroupCreation() throws Exception {
        Intent main = ImSession.login(ImSession.account("13900000603", "阿强"));
        MainCoreActivity home = Robolectric.buildActivity(MainCoreActivity.class, main.putExtra("page", 2)).setup().get();
        home.findViewById(R.id.tv_address_book_conversation).performClick();
        // Neither screen is built; only the class each tap starts is checked.
        assertEquals(AddressBookActivity.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.tv_create_group_conversation).performClick();
        assertEquals(AddToGroupActivity.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPaymentsNoticeShowsAsTheNoticesRowAndOpensItsDetail() throws Exception {
        Account me = ImSession.account("13900000604", "小林"), payer = ImSession.account("13900000605", "顾客");
        Intent main = ImSession.login(me);
        // The pay helpers go through MerchantSupport.server, so it is pointed at the IM server,
        // making the payment happen where the notice is sent from.
        MerchantSupport.server = ImSession.server;
        MainCoreActivity home = Robolectric.buildActivity(MainCoreActivity.class, main.putExtra("page", 2)).setup().get();
        // shop makes me a merchant, and paid pays 12.50 to my code and returns the trade number
        // the notice must link to.
        String tradeNo = PaySupport.paid(payer, PaySupport.shop(me), "12.50");
        // The notice is stored as one message for my id with from_type 3.
        await(() -> ImMessage.find(ImMessage.class, "destid=? and from_type=3", me.id + "").size() == 1);

        RecyclerView list = home.findViewById(R.id.rv_conversation);
        await(() -> row(list, "系统通知") != null);
        // The system-notice row shows the "收款通知" title.
        assertEquals(true, shows(row(list, "系统通知"), "收款通知"));
        row(list, "系统通知").performClick();
        Intent notices = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(MessageNotificationActivity.class.getName(), notices.getComponent().getClassName());
        MessageNotificationActivity screen = Robolectric.buildActivity(MessageNotificationActivity.class, notices).setup().get();
        RecyclerView rows = screen.findViewById(R.id.rv_list);
        await(() -> row(rows, "收款成功") != null);
        row(rows, "收款成功").performClick();
        Intent detail = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(BillDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Opening the notice leads to the bill detail for the same trade number that the payment
        // returned.
        assertEquals(tradeNo, detail.getStringExtra("tradeNo"));
    }
}
