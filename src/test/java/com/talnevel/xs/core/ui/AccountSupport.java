package com.talnevel.xs.core.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;
import com.talnevel.xs.core.config.AppConfig;
import com.talnevel.xs.core.data.SpHelper;
import com.talnevel.xs.core.utils.DeviceUtils;
import com.talnevel.xs.server.StandInServer;
import com.talnevel.xs.siliaonew.app.App;
import com.squareup.picasso.PicassoProvider;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Shared setup of the account screens' tests: the stand-in, accounts, waiting for background calls. */
public final class AccountSupport {

    public static StandInServer server;
    private static int next;

    public static void startServer() throws Exception {
        server = new StandInServer(URI.create(AppConfig.INSTANCE.getBASE_URL()).getPort()).start();
    }

    public static String newPhone() {
        return String.format("1370%07d", ++next);
    }

    /** An account already known on this device, so a password login needs no SMS check. */
    public static StandInServer.Account account(String phone, String pwd) {
        StandInServer.Account a = server.register(phone, pwd);
        a.devices.add(DeviceUtils.INSTANCE.getAndroidID(RuntimeEnvironment.getApplication()));
        return a;
    }

    /** A new account with its token kept, and its id known to IM, as the login and IM ready steps leave them. */
    public static StandInServer.Account login() {
        String phone = newPhone();
        StandInServer.Account a = account(phone, "abc12345");
        Robolectric.setupContentProvider(PicassoProvider.class);
        AppConfig.INSTANCE.release();
        AppConfig.INSTANCE.setAccessToken(server.issueToken(a).get("access_token").getAsString());
        AppConfig.INSTANCE.setUserPhone(phone);
        SpHelper.INSTANCE.saveValue("token", AppConfig.INSTANCE.getAccessToken());
        SpHelper.INSTANCE.saveValue("user_phone", phone);
        App.getInstance().myUserId = String.valueOf(a.id);
        return a;
    }

    /** Idles the main looper until the condition holds (background calls run on real threads; the clock moves, so delayed steps such as Picasso's batches run). */
    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.call()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /** The starts that the last {@link #started} passed over. */
    public static final List<Intent> passed = new ArrayList<>();

    /** The next start of the given screen; other starts (the loading dialog) are passed over. */
    public static Intent started(Class<?> screen) throws Exception {
        List<String> others = new ArrayList<>();
        passed.clear();
        Intent[] found = new Intent[1];
        try {
            await(() -> {
                for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                    if (screen.getName().equals(i.getComponent().getClassName())) return (found[0] = i) != null;
                    others.add(i.getComponent().getShortClassName());
                    passed.add(i);
                }
                return false;
            });
        } catch (AssertionError e) {
            throw new AssertionError(screen.getSimpleName() + " not started; started: " + others);
        }
        return found[0];
    }

    /** Text of the last toast shown (CustomToast puts it in a TextView). */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView()).getText().toString();
    }

    /** A picture as the album or camera hands it back: a small JPEG in the cache, as a file Uri. */
    public static Uri picture(String name) throws Exception {
        Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF66AA33);
        File f = new File(RuntimeEnvironment.application.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(f);
    }
}
