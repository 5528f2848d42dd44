/*
 * Sets the pay password on PayPasswordActivity by typing it on two number pads and checks the
 * payPwd the server stores. ChangePayPwdActivity then checks the old password and opens
 * PayPasswordActivity in change mode to set a new one. The second test shows a mismatch, a
 * too-simple password and a wrong old password each being refused. A fresh login comes before each
 * test, against a server started once for the class.
 */
package com.talnevel.xs.core.ui.password;

import static com.talnevel.xs.core.ui.MerchantSupport.await;
import static com.talnevel.xs.core.ui.MerchantSupport.nextStarted;
import static com.talnevel.xs.core.ui.MerchantSupport.server;
import static com.talnevel.xs.core.ui.MerchantSupport.toast;
import static com.talnevel.xs.core.ui.code.PaySupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.talnevel.xs.R;
import com.talnevel.xs.core.ui.MerchantSupport;
import com.talnevel.xs.server.StandInServer;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Set the payment password (twice on the number pads), then change it after checking the old one. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {

    private StandInServer.Account user;

    @BeforeClass
    public static void start() throws Exception {
        MerchantSupport.startServer();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Before
    public void login() {
        user = MerchantSupport.login();
    }

    /**
     * A null intent opens first-time setting; pwd goes on the first pad and confirm on the second,
     * using PaySupport.type.
     */
    private static PayPasswordActivity enter(Intent intent, String pwd, String confirm) {
        PayPasswordActivity set = Robolectric.buildActivity(PayPasswordActivity.class, intent).setup().get();
        type(set.findViewById(R.id.num_pan), pwd);
        type(set.findViewById(R.id.num_pan_2), confirm);
        return set;
    }

    @Test
    public void setThenChangeThePayPassword() throws Exception {
        PayPasswordActivity set = enter(null, "135790", "135790");
        await(set::isFinishing);
        assertEquals("135790", user.info.get("payPwd").getAsString());

        ChangePayPwdActivity change = Robolectric.buildActivity(ChangePayPwdActivity.class).setup().get();
        type(change.findViewById(R.id.num_pan), "135790");
        // The correct old password starts PayPasswordActivity with extra class = "change"; passing
        // that intent on keeps the screen in change mode.
        Intent next = nextStarted(change);
        assertEquals(PayPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("change", next.getStringExtra("class"));
        PayPasswordActivity again = enter(next, "246801", "246801");
        await(again::isFinishing);
        assertEquals("246801", user.info.get("payPwd").getAsString());
    }

    @Test
    public void mismatchedOrSimplePasswordsAndAWrongOldOneAreRefused() throws Exception {
        PayPasswordActivity set = enter(null, "135790", "135791");
        // Idling lets the posted toast appear before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("两次密码输入不相同", toast());
        // "111111" is refused as 密码设置过于简单 even though both entries match; neither attempt stores
        // payPwd.
        set = enter(null, "111111", "111111");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("密码设置过于简单", toast());
        assertFalse(set.isFinishing());
        assertFalse(user.info.has("payPwd"));

        // The old password is set on the server directly, so the change screen has something to
        // check against.
        user.info.addProperty("payPwd", "135790");
        ChangePayPwdActivity change = Robolectric.buildActivity(ChangePayPwdActivity.class).setup().get();
        type(change.findViewById(R.id.num_pan), "135791");
        await(() -> "支付密码错误".equals(toast()));
        // Drains every started intent until null; each one must be UenDialogActivity, so no
        // PayPasswordActivity opens after a wrong old password.
        for (Intent i; (i = shadowOf(change).getNextStartedActivity()) != null; ) {
            assertEquals("com.talnevel.xs.core.widget.UenDialogActivity", i.getComponent().getClassName());
        }
    }
}
