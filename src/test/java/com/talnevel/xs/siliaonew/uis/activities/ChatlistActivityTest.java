/*
 * Exercises the one-to-one chat screen against the shared server. The app is logged in as one
 * user, while a second account either sends over its own chat socket or calls REST paths through
 * ImSession.call. What the app sends is read from that socket through small queues, what it
 * receives is awaited as rows in the chat's ListView, and stored messages are checked in the
 * ImMessage and MessageEntivity tables. Screens the chat starts, dialogs and popup menus are
 * driven by hand from Robolectric's recorded Intents and shadows, and results are fed back with
 * receiveResult; final balances come from the server's getBalance replies.
 */
package com.talnevel.xs.siliaonew.uis.activities;

import static com.talnevel.xs.siliaonew.ImSession.await;
import static com.talnevel.xs.siliaonew.ImSession.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.talnevel.xs.R;
import com.talnevel.xs.server.StandInServer.Account;
import com.talnevel.xs.siliaonew.ImSession;
import com.talnevel.xs.siliaonew.entities.ImMessage;
import com.talnevel.xs.siliaonew.entities.MessageEntivity;
import io.socket.client.Socket;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * NATIVE graphics mode runs real Bitmap drawing and compression, which the picture test uses to
 * write its PNG.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatlistActivityTest {

    /**
     * Every test of the class shares one server, and each test uses its own pair of phone numbers.
     */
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
        // Holds at most 5 messages; add throws once the queue is full, which is enough for a test
        // that expects one.
        BlockingQueue<JSONObject> received = new ArrayBlockingQueue<>(5);
        // The listener runs on the socket's thread, and the queue carries each message over to the
        // test thread.
        client.on("chat", args -> received.add((JSONObject) args[0]));

        ChatlistActivity chat = Robolectric.buildActivity(ChatlistActivity.class, new Intent().putExtra("destid", other.id)).setup().get();
        // The friend's nickname must show somewhere in the window.
        assertTrue(ImSession.shows(chat.getWindow().getDecorView(), "老李"));
        EditText input = chat.findViewById(R.id.mess_et);
        input.setText("晚上吃什么");
        chat.findViewById(R.id.send_btn).performClick();

        // Waits up to 10 s for the relayed message; on a timeout poll returns null.
        JSONObject got = received.poll(10, TimeUnit.SECONDS);
        assertEquals(me.id, got.getLong("fromId"));
        assertTrue(got.getString("content").contains("晚上吃什么"));
        // ImMessage rows are keyed by my id, an underscore and the friend's id, e.g. "13_14" for
        // ids 13 and 14.
        String key = me.id + "_" + other.id;
        // The message is stored from a background thread, hence the await until exactly one row
        // exists.
        await(() -> ImMessage.find(ImMessage.class, "uniqueness=?", key).size() == 1);

        // The friend's answer goes to me as messageType 2 with its own msgId.
        client.emit("chat", new JSONObject().put("destId", me.id).put("fromType", 1).put("messageType", 2)
                .put("content", "吃面").put("msgId", "r1").put("fromName", "老李"));
        // shows() is true once any visible TextView under the list holds the text.
        await(() -> ImSession.shows(chat.findViewById(R.id.pulltolist), "吃面"));
        // The answer is stored as one row under fromid me and destid the friend.
        List<MessageEntivity> rows = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=?", "" + me.id, "" + other.id);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0).getContent().contains("吃面"));
        // reopened from the store: the answer on the other's side, mine on my side
        ListView list = open(other).findViewById(R.id.pulltolist);
        // the stored page is read on a worker thread and put in front of the list on the UI thread
        await(() -> row(list, "吃面") != null && row(list, "晚上吃什么") != null);
        // Received rows carry the friend's avatar view and sent rows carry mine, which tells the
        // two sides apart.
        assertNotNull(row(list, "吃面").findViewById(R.id.tb_other_user_icon));
        assertNotNull(row(list, "晚上吃什么").findViewById(R.id.tb_my_user_icon));
        client.close();
    }

    /**
     * Long-pressing a message opens a popup whose third item reads 删除 for a received message and
     * 撤回 for my own; copy fills the clipboard, and the delete item removes the row.
     */
    @Test
    public void aLongPressOpensTheMenuWhoseCopyAndDeleteWork() throws Exception {
        Account me = ImSession.account("13900000311", "老周"), other = ImSession.account("13900000312", "老吴");
        ImSession.befriend(me, other);
        ImSession.login(me);
        Socket client = ImSession.otherClient(other);
        ChatlistActivity chat = open(other);
        ListView list = chat.findViewById(R.id.pulltolist);
        client.emit("chat", new JSONObject().put("destId", me.id).put("fromType", 1).put("messageType", 2)
                .put("content", "明天见").put("msgId", "r2").put("fromName", "老吴"));
        await(() -> row(list, "明天见") != null);

        // The long click goes to the TextView that text() finds, not to the row.
        text(list, "明天见").performLongClick();
        // The chat keeps its latest popup in the field popupMenu, so the field is read again after
        // each long press.
        PopupMenu menu = ReflectionHelpers.getField(chat, "popupMenu");
        assertEquals("删除", menu.getMenu().getItem(2).getTitle().toString());
        menu.getMenu().performIdentifierAction(R.id.copy, 0);
        assertEquals("明天见", chat.getSystemService(ClipboardManager.class).getText().toString());

        ((EditText) chat.findViewById(R.id.mess_et)).setText("好的");
        chat.findViewById(R.id.send_btn).performClick();
        // The received and the sent message count under the same key, so a count of 2 means mine
        // was stored too.
        await(() -> row(list, "好的") != null && ImMessage.find(ImMessage.class, "uniqueness=?", me.id + "_" + other.id).size() == 2);
        text(list, "好的").performLongClick();
        assertEquals("撤回", ((PopupMenu) ReflectionHelpers.getField(chat, "popupMenu")).getMenu().getItem(2).getTitle().toString());

        text(list, "明天见").performLongClick();
        ((PopupMenu) ReflectionHelpers.getField(chat, "popupMenu")).getMenu().performIdentifierAction(R.id.search_group, 0);
        // The item with id search_group is the one that deletes here: the row leaves the list.
        await(() -> row(list, "明天见") == null);
        client.close();
    }

    @Test
    public void redPacketsArriveOpenOnceAndMoveBothBalances() throws Exception {
        Account me = ImSession.account("13900000321", "小红"), other = ImSession.account("13900000322", "小明");
        ImSession.befriend(me, other);
        // The friend starts with 100.00.
        other.info.addProperty("balance", "100.00");
        ImSession.login(me);
        BlockingQueue<JSONObject> received = listen(ImSession.otherClient(other));
        // sent while the chat is closed: there once it opens
        ImSession.call(other, "sendRedPacket", "target", "" + me.id, "amount", "5", "blessing", "拿去买糖", "ptype", "1",
                "height", "1", "redPacketType", "1");
        // The packet is stored before the chat opens, so the chat shows it from the store and not
        // from a live message.
        await(() -> ImMessage.find(ImMessage.class, "uniqueness=?", me.id + "_" + other.id).size() == 1);
        ChatlistActivity chat = open(other);
        ListView list = chat.findViewById(R.id.pulltolist);

        panel(chat, R.id.red_packet);
        Intent form = shadowOf(chat).getNextStartedActivity();
        // The form is built from the Intent that the panel entry started.
        SendOrdinaryRedPacket send = Robolectric.buildActivity(SendOrdinaryRedPacket.class, form).setup().get();
        send.findViewById(R.id.btn_commit).performClick();
        // Committing with no amount stops at this toast.
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        ((EditText) send.findViewById(R.id.et_first)).setText("1");
        send.findViewById(R.id.btn_commit).performClick();
        await(send::isFinishing);
        // The form's result is handed back by hand with request code 10, because Robolectric
        // records it but does not deliver it.
        shadowOf(chat).receiveResult(form, 10, shadowOf(send).getResultIntent());
        JSONObject got = received.poll(10, TimeUnit.SECONDS);
        // My packet reaches the friend's socket as type 17, from me.
        assertEquals(17, got.getInt("messageType"));
        assertEquals(me.id, got.getLong("fromId"));

        await(() -> row(list, "拿去买糖") != null);
        assertNotNull(row(list, "拿去买糖").findViewById(R.id.tb_other_user_icon));
        row(list, "拿去买糖").findViewById(R.id.relative_redpacket).performClick();
        // The dialog shows only after the looper runs, hence the await.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View open = dialog.findViewById(R.id.img_red_open);
        int[] at = new int[2];
        open.getLocationInWindow(at);
        // The open button's bottom edge, its window y plus its height, must lie inside the
        // dialog's window, e.g. 300 + 80 ≤ 400.
        assertTrue(at[1] + open.getHeight() <= dialog.getWindow().getDecorView().getHeight());
        open.performClick();
        // Opening leads to the details screen; details() takes one started Intent off the list per
        // call.
        await(() -> details(chat));
        // The friend is told with a 19.
        assertEquals(19, received.poll(10, TimeUnit.SECONDS).getInt("messageType"));
        row(list, "拿去买糖").findViewById(R.id.relative_redpacket).performClick();
        await(() -> details(chat));
        // The second tap goes straight to the details: the latest dialog is still the same one,
        // and it is not shown again.
        assertTrue(ShadowDialog.getLatestDialog() == dialog && !dialog.isShowing());
        assertEquals("4.00", ImSession.call(me, "getBalance").getAsString());
        assertEquals("95.00", ImSession.call(other, "getBalance").getAsString());
    }

    /**
     * A transfer from the friend appears as a 私聊转账 row; confirming it on the receive screen marks
     * the row 已收钱 and sends the friend a receipt.
     */
    @Test
    public void aTransferArrivesIsReceivedAndTheSenderGetsTheReceipt() throws Exception {
        Account me = ImSession.account("13900000331", "阿强"), other = ImSession.account("13900000332", "阿珍");
        ImSession.befriend(me, other);
        // The friend's pay password matches the one that createTransfer sends below.
        other.info.addProperty("payPwd", "888888");
        other.info.addProperty("balance", "50.00");
        ImSession.login(me);
        BlockingQueue<JSONObject> received = listen(ImSession.otherClient(other));
        ChatlistActivity chat = open(other);
        ListView list = chat.findViewById(R.id.pulltolist);

        // Sent through REST while the chat is open, so the row arrives live.
        ImSession.call(other, "createTransfer", "toUserId", "" + me.id, "amount", "20", "transferId", "", "payPassword", "888888");
        await(() -> row(list, "私聊转账") != null);
        row(list, "私聊转账").findViewById(R.id.relative_transfer).performClick();
        Intent open = shadowOf(chat).getNextStartedActivity();
        AffirmReceiveTransferActivity affirm = Robolectric.buildActivity(AffirmReceiveTransferActivity.class, open).setup().get();
        // The amount is shown with two decimals, so 20 reads ¥20.00 above 待收款.
        await(() -> ImSession.shows(affirm.getWindow().getDecorView(), "¥20.00\n待收款"));
        affirm.findViewById(R.id.btn_commit).performClick();
        await(affirm::isFinishing);
        // As with the red packet, the receive screen's result is delivered to the chat by hand.
        shadowOf(chat).receiveResult(open, 10, shadowOf(affirm).getResultIntent());
        await(() -> row(list, "已收钱") != null);

        JSONObject receipt = received.poll(10, TimeUnit.SECONDS);
        // The receipt reaches the friend as type 20, from me.
        assertEquals(20, receipt.getInt("messageType"));
        assertEquals(me.id, receipt.getLong("fromId"));
        assertEquals("20.00", ImSession.call(me, "getBalance").getAsString());
        assertEquals("30.00", ImSession.call(other, "getBalance").getAsString());
    }

    /**
     * A burn-after-reading picture picked through the image picker goes out as type 46 with an
     * uploaded URL as content; when the friend sends it back, pressing it shows it in the full
     * view.
     */
    @Test
    public void aBurnAfterReadingPictureIsUploadedAndShownOnTheOtherSide() throws Exception {
        // External storage points into a fresh temporary directory under the usual emulated path.
        Path storage = Files.createDirectories(Files.createTempDirectory("xs").resolve("storage/emulated/0"));
        ShadowEnvironment.setExternalStorageDirectory(storage);
        Account me = ImSession.account("13900000341", "小林"), other = ImSession.account("13900000342", "小杨");
        ImSession.befriend(me, other);
        ImSession.login(me);
        Socket client = ImSession.otherClient(other);
        BlockingQueue<JSONObject> received = listen(client);
        ChatlistActivity chat = open(other);
        File picture = new File(chat.getCacheDir(), "photo.png");
        // A 200 × 100 red PNG written to the cache gives the picker a real file to upload.
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        panel(chat, R.id.read_delete);
        // The panel entry starts the picker, and its result is supplied with one ImageItem.
        Intent pick = shadowOf(chat).getNextStartedActivity();
        ImageItem item = new ImageItem();
        item.path = picture.getPath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        shadowOf(chat).receiveResult(pick, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        // Waits until the socket has delivered the message, so the poll below cannot return null.
        await(() -> !received.isEmpty());
        JSONObject got = received.poll();
        assertEquals(46, got.getInt("messageType"));
        // The content is a URL on the server, so the picture was uploaded there before the message
        // was sent.
        assertTrue(got.getString("content").startsWith(ImSession.server.baseUrl()));

        // the other side sends it back: shown as a received burn-after-read picture, held to view
        client.emit("chat", new JSONObject().put("destId", me.id).put("fromType", 1).put("messageType", 46)
                .put("content", got.getString("content")).put("msgId", "b1").put("fromName", "小杨"));
        ListView list = chat.findViewById(R.id.pulltolist);
        // The last row must be a received one, marked by the friend's avatar; more than one row
        // means my own message is listed too.
        await(() -> list.getChildCount() > 1 && list.getChildAt(list.getChildCount() - 1).findViewById(R.id.tb_other_user_icon) != null);
        View image = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.image_message);
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, at (1, 1), and that press alone must bring up the full view.
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ImageView shown = chat.findViewById(R.id.imgdelete);
        assertTrue(shown.isShown());
        // The picture is loaded after the view shows, so its drawable is awaited.
        await(() -> shown.getDrawable() != null);
        client.close();
    }

    /**
     * Two received files are each asked about on the first tap, downloaded on 确定, and then opened
     * with ACTION_VIEW; the second is tried in a freshly opened chat.
     */
    @Test
    public void aReceivedFileIsDownloadedOnTapThenOpensLiveAndAfterReopening() throws Exception {
        Account me = ImSession.account("13900000351", "小吕"), other = ImSession.account("13900000352", "小高");
        ImSession.befriend(me, other);
        ImSession.login(me);
        Socket client = ImSession.otherClient(other);
        ChatlistActivity chat = open(other);
        ListView list = chat.findViewById(R.id.pulltolist);
        for (String id : new String[]{"351", "352"}) {
            // Each file's body is stored on the server under "f" plus its id, which its fileUrl
            // points at.
            ImSession.server.putFile("f" + id, "合计 30 元".getBytes("UTF-8"));
            // as the sender's chat sends it: marked finished once its upload succeeded
            client.emit("chat", new JSONObject().put("destId", me.id).put("fromType", 1).put("messageType", 4).put("msgId", "f" + id)
                    .put("content", new JSONObject().put("fileName", "对账单_" + id + ".txt").put("fileSize", "13B")
                            .put("fileUrl", ImSession.server.baseUrl() + "files/f" + id).put("filished", true).toString()));
            await(() -> row(list, "对账单_" + id + ".txt") != null);
        }
        // live: the tap asks, 确定 downloads, the next tap opens the file
        download(chat, "351");
        // reopened: the other file still asks first
        download(open(other), "352");
        client.close();
    }

    /**
     * The panel's AA entry starts SendAAActivity.
     */
    @Test
    public void theAaEntryOfThePanelOpensTheAaForm() throws Exception {
        Account me = ImSession.account("13900000361", "小郑"), other = ImSession.account("13900000362", "小冯");
        ImSession.befriend(me, other);
        ImSession.login(me);
        ChatlistActivity chat = open(other);
        // Drains the Intents started while the chat opened, so the next one read is the panel's.
        while (shadowOf(chat).getNextStartedActivity() != null) { }

        panel(chat, R.id.aa_collection);
        assertTrue(ImSession.shows(chat.findViewById(R.id.aa_collection), "AA收款"));
        Intent form = shadowOf(chat).getNextStartedActivity();
        assertNotNull(form);
        assertEquals(SendAAActivity.class.getName(), form.getComponent().getClassName());
    }

    /**
     * Taps a file row, confirms the 下载提示 dialog, waits for 已下载, then taps again and expects an
     * ACTION_VIEW Intent for the downloaded file.
     */
    private static void download(ChatlistActivity chat, String id) throws Exception {
        ListView list = chat.findViewById(R.id.pulltolist);
        String name = "对账单_" + id + ".txt";
        await(() -> row(list, name) != null);
        row(list, name).findViewById(R.id.relative_file).performClick();
        // The latest dialog is the one that the tap just showed.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing() && ImSession.shows(ask.getWindow().getDecorView(), "下载提示"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> ImSession.shows(row(list, name), "已下载"));
        // Empties the started list so the Intent read next comes from the second tap.
        while (shadowOf(chat).getNextStartedActivity() != null) { }
        row(list, name).findViewById(R.id.relative_file).performClick();
        Intent view = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The local path ends with the URL's last segment, e.g. /f351 for id 351.
        assertTrue(view.getData().getPath().endsWith("/f" + id));
    }

    /**
     * setup() runs the chat's create, start and resume, with the friend's id as destid.
     */
    private static ChatlistActivity open(Account friend) {
        return Robolectric.buildActivity(ChatlistActivity.class, new Intent().putExtra("destid", friend.id)).setup().get();
    }

    /** Opens the chat's extension panel and taps one of its buttons. */
    private static void panel(ChatlistActivity chat, int button) {
        chat.findViewById(R.id.mess_iv).performClick();
        // 200 ms of looper time lets the panel's posted work run so the button is laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // A zero width would mean the button was never laid out.
        assertTrue(chat.findViewById(button).getWidth() > 0);
        chat.findViewById(button).performClick();
    }

    /**
     * Queues each chat message this socket receives, at most 5.
     */
    private static BlockingQueue<JSONObject> listen(Socket client) {
        BlockingQueue<JSONObject> received = new ArrayBlockingQueue<>(5);
        client.on("chat", args -> received.add((JSONObject) args[0]));
        return received;
    }

    /** Whether the chat has just started the red packet's details. */
    private static boolean details(ChatlistActivity chat) {
        // Takes the next started Intent off the list; false when there is none or when it is not
        // the details screen.
        Intent next = shadowOf(chat).getNextStartedActivity();
        return next != null && next.getComponent() != null && RedPackageDetailsActivity.class.getName().equals(next.getComponent().getClassName());
    }

    /** The shown text view with this text. */
    private static TextView text(View v, String text) {
        // Depth-first: the node itself, then its children in order; the first shown match wins,
        // and the result is null if there is none.
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = text(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }
}

