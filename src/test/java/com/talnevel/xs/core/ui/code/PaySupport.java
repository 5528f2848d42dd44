package com.talnevel.xs.core.ui.code;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talnevel.xs.server.StandInServer;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import com.squareup.picasso.PicassoProvider;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import com.talnevel.xs.core.ui.MerchantSupport;

/** Shared setup of the pay tests: accounts made through the stand-in's own paths, a location fix, the number pads. */
public final class PaySupport {

    private static int next;

    /** Calls a stand-in path as account a and gives the reply's data (of a list, the last entry). */
    public static JsonObject post(StandInServer.Account a, String path, JsonObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(MerchantSupport.server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.setRequestProperty("Authorization", "Bearer " + MerchantSupport.server.issueToken(a).get("access_token").getAsString());
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        JsonObject reply = StandInServer.GSON.fromJson(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8), JsonObject.class);
        if (reply.get("code").getAsInt() != 200) throw new AssertionError(path + ": " + reply);
        JsonElement data = reply.get("data");
        return data.isJsonArray() ? data.getAsJsonArray().get(data.getAsJsonArray().size() - 1).getAsJsonObject() : data.isJsonObject() ? data.getAsJsonObject() : null;
    }

    /** A new account that has passed real-name and the micro-merchant application. */
    public static StandInServer.Account merchant() throws Exception {
        return shop(MerchantSupport.server.register(String.format("1370%07d", ++next), "abc12345"));
    }

    /** Makes a pass real-name and the micro-merchant application. */
    public static StandInServer.Account shop(StandInServer.Account a) throws Exception {
        a.info.addProperty("rnStatus", "1");
        post(a, "agentMerchant/microMerchantVapply", StandInServer.obj("shopName", "小林便利店"));
        return a;
    }

    /** A collection code of payee, as the stand-in issues it. */
    public static String code(StandInServer.Account payee, String amount, String info) throws Exception {
        return post(payee, "qrcode/generateqrcode", StandInServer.obj("tradeAmount", amount, "tradeInfo", info)).get("content").getAsString();
    }

    /** Binds a debit card (signed at once) to a; gives its id. */
    public static String debitCard(StandInServer.Account a) throws Exception {
        return post(a, "wfbuserbindcards/insert", StandInServer.obj("cardNo", "6222020000000000" + a.id % 1000, "mobile", a.phone)).get("id").getAsString();
    }

    /** payer pays amount to a code of payee with a debit card through the stand-in's paths; gives the trade number. */
    public static String paid(StandInServer.Account payer, StandInServer.Account payee, String amount) throws Exception {
        payer.info.addProperty("payPwd", "135790");
        String card = debitCard(payer);
        post(payer, "pay/sendPaymentMsgCode", StandInServer.obj("bindCardId", card));
        return post(payer, "pay/protocolPay", StandInServer.obj("qrcodeData", code(payee, amount, "午餐"), "tradeInfo", "午餐", "paymentPasswd", "135790",
                "payerCardId", card, "paymentMsgCode", MerchantSupport.server.smsCode(payer.phone, "pay"))).get("outTradeNo").getAsString();
    }

    /** Picasso takes its context from its ContentProvider, which Robolectric does not install from the manifest. */
    public static void picasso() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Grants the location permission and gives the platform a last known fix with an address. */
    public static void locate() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(113.93);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("广东省");
        address.setLocality("深圳市");
        address.setSubLocality("南山区");
        address.setAddressLine(0, "广东省深圳市南山区科技园");
        AddressGeocoder.found = Collections.singletonList(address);
    }

    /** Robolectric's Geocoder shadow keeps its address per instance; this one gives the address set in locate(). */
    @Implements(Geocoder.class)
    public static class AddressGeocoder {
        static List<Address> found = Collections.emptyList();

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            return found;
        }
    }

    /** Waits for a dialog showing the view id and gives it. */
    public static Dialog dialogWith(int id) throws Exception {
        Dialog[] found = new Dialog[1];
        MerchantSupport.await(() -> (found[0] = ShadowDialog.getLatestDialog()) != null && found[0].isShowing() && found[0].findViewById(id) != null);
        return found[0];
    }

    /** Presses the keys of a MyNumPan (its keys are tagged with the digit they type). */
    public static void type(View pan, String digits) {
        for (char d : digits.toCharArray()) pan.findViewWithTag(String.valueOf(d)).performClick();
    }
}
