package com.talnevel.xs.core.ui.code;

import static com.talnevel.xs.core.ui.MerchantSupport.await;
import static com.talnevel.xs.core.ui.MerchantSupport.nextStarted;
import static com.talnevel.xs.core.ui.MerchantSupport.server;
import static com.talnevel.xs.core.ui.MerchantSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.talnevel.xs.R;
import com.talnevel.xs.core.config.AppConfig;
import com.talnevel.xs.core.ui.MerchantSupport;
import com.talnevel.xs.server.StandInServer;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The merchant's collection code, then one with an amount set on SetAmountActivity, read back from the screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollectMoneyCodeTest {

    /**
     * Started once; both tests log in on this same server.
     */
    @BeforeClass
    public static void start() throws Exception {
        MerchantSupport.startServer();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Test
    public void showCodeThenSetAnAmount() throws Exception {
        // shop() gives the logged-in account real-name status and a micro-merchant application, so
        // the code screen has a shop to show.
        PaySupport.shop(MerchantSupport.login());
        CollectMoneyCodeActivity collect = Robolectric.buildActivity(CollectMoneyCodeActivity.class).setup().get();
        ImageView qr = collect.findViewById(R.id.iv_qr_Code);
        // The image is set once the server replies, so the test waits for a drawable.
        await(() -> qr.getDrawable() != null);

        collect.findViewById(R.id.label_set_amount).performClick();
        Intent setIntent = nextStarted(collect);
        assertEquals(SetAmountActivity.class.getName(), setIntent.getComponent().getClassName());
        SetAmountActivity set = Robolectric.buildActivity(SetAmountActivity.class, setIntent).setup().get();
        ((EditText) set.findViewById(R.id.et_amount)).setText("8.8");
        ((EditText) set.findViewById(R.id.et_reason)).setText("茶水");
        // The amount is typed as 8.8; the screen returns it in its result intent, and the code
        // screen later shows it as 8.80.
        set.findViewById(R.id.btn_determine).performClick();
        await(set::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());

        // Cleared so the await below can pass only once the code for the new amount is drawn, not
        // on the old image.
        qr.setImageDrawable(null);
        // The set-amount screen's result intent is relayed unchanged, carrying amount and reason.
        shadowOf(collect).receiveResult(setIntent, Activity.RESULT_OK, shadowOf(set).getResultIntent());
        await(() -> qr.getDrawable() != null);
        assertEquals("8.80", ((TextView) collect.findViewById(R.id.tv_amount)).getText().toString());
        assertEquals("茶水", ((TextView) collect.findViewById(R.id.tv_reason)).getText().toString());
        // With an amount set, the same label now offers to clear it.
        assertEquals("清除金额", ((TextView) collect.findViewById(R.id.label_set_amount)).getText().toString());

        // the code under the logo scans as the stand-in's code for that amount
        Bitmap shown = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[shown.getWidth() * shown.getHeight()];
        // Reads every pixel row by row, with the width as stride, into the ARGB array that
        // RGBLuminanceSource takes.
        shown.getPixels(pixels, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
        // HybridBinarizer turns luminance into black and white; decode throws if it finds no QR
        // code, failing the test.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(shown.getWidth(), shown.getHeight(), pixels)))).getText();
        // The decoded text is the code's key; the short-info path resolves it with the app's
        // current access token.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "qrcode/shopShortInfo/" + text).openConnection();
        c.setRequestProperty("Authorization", "Bearer " + AppConfig.INSTANCE.getAccessToken());
        JsonObject code = StandInServer.GSON.fromJson(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8), JsonObject.class)
                .getAsJsonObject("data");
        // The server keeps the amount as entered, 8.8, not the 8.80 the screen shows, and both
        // fields are joined to check them in one assertion.
        assertEquals("8.8 茶水", code.get("tradeAmount").getAsString() + " " + code.get("tradeInfo").getAsString());
    }

    @Test
    public void aUserWhoIsNoMerchantGetsNoCode() throws Exception {
        // Logged in without shop(), so the account has no merchant application.
        MerchantSupport.login();
        CollectMoneyCodeActivity collect = Robolectric.buildActivity(CollectMoneyCodeActivity.class).setup().get();
        await(() -> "请先完成商户认证".equals(toast()));
        // Besides the toast, the image is never set.
        assertNull(((ImageView) collect.findViewById(R.id.iv_qr_Code)).getDrawable());
    }
}
