package com.talnevel.xs.siliaonew;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnevel.xs.core.config.AppConfig;
import com.talnevel.xs.core.data.SpHelper;
import com.talnevel.xs.server.StandInServer;
import com.talnevel.xs.siliaonew.app.App;
import com.talnevel.xs.siliaonew.nets.PGService;
import com.talnevel.xs.siliaonew.utils.ToolsUtils;
import io.socket.client.IO;
import io.socket.client.Socket;
import java.net.URI;
import java.util.HashSet;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.robolectric.Robolectric;

/** The IM tests' shared setup: one stand-in for the sandbox, accounts, and login as the app's login stores it. */
public class ImSession {

    public static StandInServer server;

    /** Stops the stand-in after a test class, so the next class can start its own on the same port. */
    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    public static StandInServer server() throws Exception {
        if (server == null) {
            server = new StandInServer(URI.create(AppConfig.INSTANCE.getBASE_URL()).getPort()).start();
        }
        return server;
    }

    public static StandInServer.Account account(String phone, String nick) throws Exception {
        StandInServer.Account a = server().register(phone, "pwd123");
        a.info.addProperty("nickName", nick);
        return a;
    }

    /** Stores the login reply as LoginViewModel does and runs its readyIM; returns the screen ready opens. */
    public static Intent login(StandInServer.Account a) throws Exception {
        JsonObject t = server().issueToken(a);
        AppConfig.INSTANCE.setAccessToken(t.get("access_token").getAsString());
        SpHelper.INSTANCE.saveValue("token", AppConfig.INSTANCE.getAccessToken());
        SpHelper.INSTANCE.saveValue("imserver_url", t.get("imServerUrl").getAsString());
        SpHelper.INSTANCE.saveValue("im_token", t.get("uim_token").getAsString());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        App.getInstance().initSocket(SpHelper.INSTANCE.getString("imserver_url", ""), SpHelper.INSTANCE.getString("im_token", ""));
        ToolsUtils.ready(PGService.getInstance(), "", a.phone, a.pwd, host);
        await(() -> shadowOf(host).peekNextStartedActivity() != null && App.socket.connected());
        return shadowOf(host).getNextStartedActivity();
    }

    /** Another user's chat client, connected as App.initSocket connects. */
    public static Socket otherClient(StandInServer.Account a) throws Exception {
        JsonObject t = server().issueToken(a);
        Socket socket = IO.socket("http://" + t.get("imServerUrl").getAsString() + "?token="
                + t.get("uim_token").getAsString().split("\\|")[1] + "&device=1");
        socket.connect();
        await(socket::connected);
        return socket;
    }

    /** Another user's REST call to the messaging paths (the other side of a chat): the reply's data, or an error with its info. */
    public static JsonElement call(StandInServer.Account a, String path, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        Request request = new Request.Builder().url(server().baseUrl() + path).post(form.build())
                .header("Authorization", "Bearer " + server().issueToken(a).get("access_token").getAsString())
                .header("Connection", "close").build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject reply = JsonParser.parseString(response.body().string()).getAsJsonObject();
            if (reply.get("code").getAsInt() != 200) throw new AssertionError(reply.get("info").getAsString());
            return JsonParser.parseString(reply.get("data").getAsString());
        }
    }

    public static void befriend(StandInServer.Account a, StandInServer.Account b) throws Exception {
        server().friends.computeIfAbsent(a.id, k -> new HashSet<>()).add(b.id);
        server().friends.computeIfAbsent(b.id, k -> new HashSet<>()).add(a.id);
    }

    /** The row (direct child) of a list that shows this text, null if none. */
    public static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    public static boolean shows(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Idles the main looper until the condition holds (background calls and the socket run on real threads). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
