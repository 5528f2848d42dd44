/*
 * Tests the first page of ForgetPwdActivity against its own StandInServer, listening on the port
 * taken from AppConfig's base URL so the app's requests reach it. One test checks that tapping
 * get-code makes the server issue a reset code for the phone; the other checks that the disabled
 * countdown text on that button is the same after the activity is recreated.
 */
package com.talnevel.xs.core.ui.login.forget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import com.talnevel.xs.R;
import com.talnevel.xs.core.config.AppConfig;
import com.talnevel.xs.server.StandInServer;
import java.net.URI;
import java.time.Duration;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Forgotten password, first page: "获取验证码" asks the backend for a reset code (type 100005). */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdCodeTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The app sends its requests to BASE_URL, so the server must listen on that URL's port or
        // no call would arrive.
        server = new StandInServer(URI.create(AppConfig.INSTANCE.getBASE_URL()).getPort()).start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void getCodeSendsAResetCode() throws Exception {
        server.register("13800138000", "abc12345");
        ForgetPwdActivity activity = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        // Lets the setup work posted to the main looper finish before the phone is typed.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.et_phone_login)).setText("13800138000");

        activity.findViewById(R.id.tv_get_code).performClick();

        // Polls up to 100 rounds of 50 ms, about five seconds, idling the looper so the request's
        // callback can run; it stops as soon as the server holds a code.
        for (int i = 0; i < 100 && server.smsCode("13800138000", "100005") == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull(server.smsCode("13800138000", "100005"));
    }

    // A rotation during the countdown keeps "获取验证码" locked, showing the seconds left.
    @Test
    public void countdownSurvivesRotation() throws Exception {
        server.register("13800138000", "abc12345");
        ActivityController<ForgetPwdActivity> controller = Robolectric.buildActivity(ForgetPwdActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) controller.get().findViewById(R.id.et_phone_login)).setText("13800138000");

        controller.get().findViewById(R.id.tv_get_code).performClick();

        // Loops until the button is disabled, at most 100 rounds; each idleFor also moves the
        // clock one second, so the countdown may already have ticked and the captured text is
        // whatever second it shows then.
        for (int i = 0; i < 100 && controller.get().findViewById(R.id.tv_get_code).isEnabled(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
        TextView before = controller.get().findViewById(R.id.tv_get_code);
        assertFalse(before.isEnabled());
        String seconds = before.getText().toString();

        // Destroys the activity and builds a new one as a configuration change would, so the views
        // below belong to the new instance.
        controller.recreate();
        // A plain idle runs pending tasks without moving the clock, so no tick separates the two
        // readings and the text must match exactly.
        shadowOf(Looper.getMainLooper()).idle();

        TextView after = controller.get().findViewById(R.id.tv_get_code);
        assertFalse(after.isEnabled());
        assertEquals(seconds, after.getText().toString());
    }
}
