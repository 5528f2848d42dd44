/*
 * Changes the nickname and email from UserInfoActivity against a StandInServer that AccountSupport
 * starts once for the class, and checks what the server's account holds. A freshly built
 * UserInfoActivity must show the saved values. A malformed email must be refused on the screen.
 * Each test logs in for itself through AccountSupport.login.
 */
package com.talnevel.xs.core.ui.mine.userinfo;

import static com.talnevel.xs.core.ui.AccountSupport.await;
import static com.talnevel.xs.core.ui.AccountSupport.login;
import static com.talnevel.xs.core.ui.AccountSupport.server;
import static com.talnevel.xs.core.ui.AccountSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;
import com.talnevel.xs.R;
import com.talnevel.xs.core.ui.AccountSupport;
import com.talnevel.xs.server.StandInServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Nickname and email, changed from the user info screen. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AccountSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void nicknameAndEmailAreSavedAndShown() throws Exception {
        StandInServer.Account a = login();
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();

        info.findViewById(R.id.rl_nick_name).performClick();
        // started(Class) gives the intent the info screen launched for that class; building from
        // it keeps its extras.
        ChangeUserNameActivity name = Robolectric.buildActivity(ChangeUserNameActivity.class, started(ChangeUserNameActivity.class)).setup().get();
        ((EditText) name.findViewById(R.id.et_change_user_name)).setText("小王");
        // The save action is the right-hand text of the title bar.
        name.findViewById(R.id.tv_center_right_title).performClick();
        // The edit screen finishes only after the save returns; the server then holds nickName 小王.
        await(name::isFinishing);
        assertEquals("小王", a.info.get("nickName").getAsString());

        info.findViewById(R.id.relEmail).performClick();
        EmailActivity email = Robolectric.buildActivity(EmailActivity.class, started(EmailActivity.class)).setup().get();
        ((EditText) email.findViewById(R.id.et_change_user_email)).setText("wang@example.com");
        email.findViewById(R.id.btnCommit).performClick();
        await(email::isFinishing);
        assertEquals("wang@example.com", a.info.get("email").getAsString());

        // A new UserInfoActivity instance shows that the values come from saved state, not from
        // views left over from the first instance.
        UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals("小王", ((TextView) again.findViewById(R.id.tv_nick_name_user_info)).getText().toString());
        assertEquals("wang@example.com", ((TextView) again.findViewById(R.id.tv_email_user_info)).getText().toString());
    }

    @Test
    public void aMalformedEmailIsRefusedOnTheScreen() throws Exception {
        StandInServer.Account a = login();
        // Built without an intent, straight from the email screen.
        EmailActivity email = Robolectric.buildActivity(EmailActivity.class).setup().get();
        ((EditText) email.findViewById(R.id.et_change_user_email)).setText("wang@");

        email.findViewById(R.id.btnCommit).performClick();

        // "wang@" has no domain after the @; the error appears in tvToast on the screen, the
        // screen stays open and no email is stored on the server.
        assertEquals("输入错误", ((TextView) email.findViewById(R.id.tvToast)).getText().toString());
        assertFalse(email.isFinishing());
        assertTrue(!a.info.has("email"));
    }
}
