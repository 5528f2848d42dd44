package com.talnevel.xs.core.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;
import com.google.gson.JsonObject;
import com.talnevel.xs.core.config.AppConfig;
import com.talnevel.xs.core.data.SpHelper;
import com.talnevel.xs.server.StandInServer;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import com.google.gson.JsonParser;
import com.squareup.picasso.PicassoProvider;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.net.URI;
import java.util.concurrent.Callable;

/** Shared setup of the merchant screens' tests: the stand-in, a logged-in account, waiting for background calls. */
public final class MerchantSupport {

    public static StandInServer server;
    private static int next;

    public static void startServer() throws Exception {
        server = new StandInServer(URI.create(AppConfig.INSTANCE.getBASE_URL()).getPort()).start();
    }

    /** Registers a new account and keeps its token as LoginViewModel does after a login. */
    public static StandInServer.Account login() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        String phone = String.format("1390%07d", ++next);
        StandInServer.Account a = server.register(phone, "abc12345");
        JsonObject t = server.issueToken(a);
        AppConfig.INSTANCE.release();
        AppConfig.INSTANCE.setAccessToken(t.get("access_token").getAsString());
        AppConfig.INSTANCE.setUserPhone(phone);
        SpHelper.INSTANCE.saveValue("token", AppConfig.INSTANCE.getAccessToken());
        SpHelper.INSTANCE.saveValue("user_phone", phone);
        return a;
    }

    /**
     * Makes the account a small merchant and has another customer pay it amount with a debit card,
     * through the stand-in's paths as the apps of both would call them.
     */
    public static void receive(StandInServer.Account merchant, String amount) throws Exception {
        merchant.info.addProperty("rnStatus", "1");
        String mt = server.issueToken(merchant).get("access_token").getAsString();
        post(mt, "agentMerchant/microMerchantVapply", StandInServer.obj("shopName", "小店"));
        String code = post(mt, "qrcode/generateqrcode", StandInServer.obj("tradeAmount", amount)).get("content").getAsString();
        StandInServer.Account payer = server.register(String.format("1370%07d", ++next), "abc12345");
        payer.info.addProperty("payPwd", "246810");
        String pt = server.issueToken(payer).get("access_token").getAsString();
        String card = post(pt, "wfbuserbindcards/insert", StandInServer.obj("cardNo", "6228480000000" + (100 + next), "mobile", payer.phone))
                .get("id").getAsString();
        post(pt, "pay/sendPaymentMsgCode", StandInServer.obj("bindCardId", card));
        post(pt, "pay/protocolPay", StandInServer.obj("qrcodeData", code, "paymentPasswd", "246810", "payerCardId", card,
                "paymentMsgCode", server.smsCode(payer.phone, "pay")));
    }

    public static JsonObject post(String token, String path, JsonObject body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        http.setRequestProperty("Authorization", "Bearer " + token);
        http.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        try (InputStreamReader in = new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8)) {
            JsonObject reply = JsonParser.parseReader(in).getAsJsonObject();
            if (reply.get("code").getAsInt() != 200) throw new AssertionError(path + ": " + reply);
            return reply.get("data").isJsonObject() ? reply.getAsJsonObject("data") : new JsonObject();
        }
    }

    /** Idles the main looper until the condition holds (background calls run on real threads). */
    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** The next screen started, past the loading dialog that apiCall opens. */
    public static Intent nextStarted(Activity activity) throws Exception {
        Intent[] found = new Intent[1];
        await(() -> {
            found[0] = shadowOf(activity).getNextStartedActivity();
            while (found[0] != null && found[0].getComponent() != null
                    && found[0].getComponent().getClassName().endsWith("UenDialogActivity")) {
                found[0] = shadowOf(activity).getNextStartedActivity();
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The text of the last toast (showToast shows it in its own TextView). */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView()).getText().toString();
    }
}
