/*
 * Walks the forgotten-password flow through real activities: login screen, the phone page of
 * ForgetPwdActivity, GetCodeActivity, then a second ForgetPwdActivity for the new password. Each
 * later screen is built from the intent the previous one started, and the test ends by checking
 * that MainCoreActivity opens and the server stored the new password.
 */
package com.talnevel.xs.core.ui.login.forget;

import static com.talnevel.xs.core.ui.AccountSupport.account;
import static com.talnevel.xs.core.ui.AccountSupport.newPhone;
import static com.talnevel.xs.core.ui.AccountSupport.server;
import static com.talnevel.xs.core.ui.AccountSupport.started;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import com.talnevel.xs.R;
import com.talnevel.xs.core.ui.AccountSupport;
import com.talnevel.xs.core.ui.MainCoreActivity;
import com.talnevel.xs.core.ui.login.GetCodeActivity;
import com.talnevel.xs.core.ui.login.LoginActivity;
import com.talnevel.xs.core.widget.view.VerificationCodeViewEx;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Forgotten password: phone, SMS code, new password, then the app logs in with it. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AccountSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aNewPasswordIsSetWithAnSmsCodeAndLogsIn() throws Exception {
        String phone = newPhone();
        // The old password is set so the check at the end shows the server really replaced it.
        account(phone, "old12345");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget_login).performClick();
        // Built from the intent the login screen started, so this first instance shows the phone
        // page.
        ForgetPwdActivity page1 = Robolectric.buildActivity(ForgetPwdActivity.class, started(ForgetPwdActivity.class)).setup().get();
        ((EditText) page1.findViewById(R.id.et_phone_login)).setText(phone);
        page1.findViewById(R.id.btn_next_forget_pwd).performClick();

        // The code typed is the one the server issued for this phone under the reset type;
        // entering it moves on to the password page.
        GetCodeActivity code = Robolectric.buildActivity(GetCodeActivity.class, started(GetCodeActivity.class)).setup().get();
        ((VerificationCodeViewEx) code.findViewById(R.id.verificationCodeViewEx)).getEt().setText(server.smsCode(phone, "100005"));

        // The same activity class again, now built from the intent GetCodeActivity started; both
        // fields must hold the same password for the change to go through.
        ForgetPwdActivity page2 = Robolectric.buildActivity(ForgetPwdActivity.class, started(ForgetPwdActivity.class)).setup().get();
        ((EditText) page2.findViewById(R.id.et1_forget_pwd)).setText("new12345");
        ((EditText) page2.findViewById(R.id.et2_forget_pwd)).setText("new12345");
        page2.findViewById(R.id.btn_complete_forget_pwd).performClick();

        started(MainCoreActivity.class);
        assertEquals("new12345", server.accounts.get(phone).pwd);
    }
}
