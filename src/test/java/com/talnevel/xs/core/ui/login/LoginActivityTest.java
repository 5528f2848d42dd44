/*
 * Drives the login, SMS-code login and register screens under Robolectric, with the shared
 * AccountSupport helpers starting a local HTTP server once per class and stopping it after the
 * last test. Each test makes a fresh phone number with newPhone so accounts never collide, seeds
 * that account on the server, then clicks through real activities. After each click it checks
 * which activity the app launched, using started, and what the app wrote to AppConfig and
 * SpHelper. A screen reached by an intent is rebuilt from that intent, so each step of a
 * multi-screen flow runs in its own activity instance that has the extras the previous step put
 * there.
 */
package com.talnevel.xs.core.ui.login;

import static com.talnevel.xs.core.ui.AccountSupport.account;
import static com.talnevel.xs.core.ui.AccountSupport.await;
import static com.talnevel.xs.core.ui.AccountSupport.newPhone;
import static com.talnevel.xs.core.ui.AccountSupport.server;
import static com.talnevel.xs.core.ui.AccountSupport.started;
import static com.talnevel.xs.core.ui.AccountSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import com.talnevel.xs.R;
import com.talnevel.xs.core.config.AppConfig;
import com.talnevel.xs.core.data.SpHelper;
import com.talnevel.xs.core.ui.AccountSupport;
import com.talnevel.xs.core.ui.MainCoreActivity;
import com.talnevel.xs.core.widget.UenDialogActivity;
import com.talnevel.xs.core.widget.view.VerificationCodeViewEx;
import com.talnevel.xs.server.StandInServer;
import java.util.ArrayList;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Login, SMS-code login and register, from the login screen on, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AccountSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Builds a LoginActivity in its default password mode, fills phone and password, and taps
     * login; callers read the outcome afterwards through started or toast.
     */
    private static LoginActivity login(String phone, String pwd) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone_login)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd_or_code_login)).setText(pwd);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /**
     * Builds GetCodeActivity from the intent that launched it, so it gets the phone and mode
     * extras. Only text is typed into the code view's inner EditText and no button is pressed, so
     * the callers' next checks rely on a complete code submitting by itself.
     */
    private static void enterCode(Intent getCode, String code) {
        GetCodeActivity screen = Robolectric.buildActivity(GetCodeActivity.class, getCode).setup().get();
        ((VerificationCodeViewEx) screen.findViewById(R.id.verificationCodeViewEx)).getEt().setText(code);
    }

    @Test
    public void passwordLoginOpensTheMainScreenAndKeepsTheToken() throws Exception {
        String phone = newPhone();
        // Unlike the bare server.register in the first-login test, an account set up this way lets
        // login go straight to MainCoreActivity.
        account(phone, "abc12345");

        login(phone, "abc12345");

        started(MainCoreActivity.class);
        // The token must be non-empty in memory and equal to the copy persisted under "token", so
        // a restart could reuse it.
        assertFalse(AppConfig.INSTANCE.getAccessToken().isEmpty());
        assertEquals(AppConfig.INSTANCE.getAccessToken(), SpHelper.INSTANCE.getString("token", ""));
        assertEquals(phone, SpHelper.INSTANCE.getString("user_phone", ""));
    }

    @Test
    public void afterLoginTheLoadingScreenIsClosedAndTheMineTabShowsTheName() throws Exception {
        String phone = newPhone();
        // The nickname is put on the server's account info before login, so the user info fetched
        // after login carries it.
        account(phone, "abc12345").info.addProperty("nickName", "小店");

        login(phone, "abc12345");

        Intent opened = started(MainCoreActivity.class);
        // Joins the intents that AccountSupport already took (passed) with those still queued on
        // the application, so no start of UenDialogActivity is missed.
        List<Intent> all = new ArrayList<>(AccountSupport.passed);
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) all.add(i);
        int showing = 0;
        // A UenDialogActivity start without the ACTION extra counts +1 and one with it counts -1;
        // one show then one close gives 0, while a show left unclosed gives 1 and fails the next
        // line.
        for (Intent i : all) if (i.getComponent().getClassName().equals(UenDialogActivity.class.getName())) showing += i.hasExtra(UenDialogActivity.ACTION) ? -1 : 1;
        assertEquals(0, showing);
        // Built from the exact intent login started, so any extras it carries reach the main
        // screen.
        ActivityController<MainCoreActivity> screen = Robolectric.buildActivity(MainCoreActivity.class, opened).setup();
        MainCoreActivity main = screen.get();
        // The nickname arrives from a later asynchronous request; waiting for AppConfig to hold it
        // keeps the tab from binding an older value.
        await(() -> "小店".equals(AppConfig.INSTANCE.getNickName()));
        main.findViewById(R.id.tv_tab_mine).performClick();
        // Runs the tab switch and the fragment's binding queued on the main looper before the name
        // view is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("小店", ((TextView) main.findViewById(R.id.tv_user_name_mine)).getText().toString());
        screen.pause().stop().destroy();
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        String phone = newPhone();
        account(phone, "abc12345");

        login(phone, "wrong999");

        // The expected text is the message in the server's error response; await polls because the
        // login request completes asynchronously.
        await(() -> "账号或密码错误".equals(toast()));
    }

    @Test
    public void aFirstLoginOnThisDeviceAsksForAnSmsCheck() throws Exception {
        String phone = newPhone();
        // Registered without the extra setup account does, so this login is routed to
        // CheckLoginActivity, which must receive the same phone as its "phone" extra.
        server.register(phone, "abc12345");

        login(phone, "abc12345");

        assertEquals(phone, started(CheckLoginActivity.class).getStringExtra("phone"));
    }

    @Test
    public void smsCodeLoginOpensTheMainScreen() throws Exception {
        String phone = newPhone();
        server.register(phone, "abc12345");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switches the screen to SMS-code mode; the password field stays empty and the login
        // button then requests a code and opens GetCodeActivity instead of logging in.
        login.findViewById(R.id.tv_switch_login_type).performClick();
        ((EditText) login.findViewById(R.id.et_phone_login)).setText(phone);
        login.findViewById(R.id.btn_login).performClick();

        Intent getCode = started(GetCodeActivity.class);
        // server.smsCode returns the code the server issued for this phone under that type; the
        // type must match what this login path requested, or the lookup finds nothing.
        enterCode(getCode, server.smsCode(phone, "100003"));

        started(MainCoreActivity.class);
        assertEquals(AppConfig.INSTANCE.getAccessToken(), SpHelper.INSTANCE.getString("token", ""));
    }

    @Test
    public void registerWithAnSmsCodeCreatesTheAccountAndLogsIn() throws Exception {
        String phone = newPhone();
        // AppConfig.INSTANCE outlives each test, so a token left by an earlier test is cleared to
        // run registration with none.
        AppConfig.INSTANCE.setAccessToken("");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_to_register_login).performClick();
        // The first RegisterActivity only takes the phone; a second instance is built below from
        // the intent GetCodeActivity starts after the code is accepted.
        RegisterActivity step1 = Robolectric.buildActivity(RegisterActivity.class, started(RegisterActivity.class)).setup().get();
        ((EditText) step1.findViewById(R.id.et_phone_login)).setText(phone);
        step1.findViewById(R.id.btn_upload_register).performClick();

        enterCode(started(GetCodeActivity.class), server.smsCode(phone, "100001"));

        RegisterActivity step2 = Robolectric.buildActivity(RegisterActivity.class, started(RegisterActivity.class)).setup().get();
        ((EditText) step2.findViewById(R.id.et_nickname)).setText("小店");
        ((EditText) step2.findViewById(R.id.et_pwd1_register)).setText("pwd12345");
        ((EditText) step2.findViewById(R.id.et_pwd2_register)).setText("pwd12345");
        // the avatar, picked from the album, is uploaded before any token exists
        shadowOf(RuntimeEnvironment.application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Taps the avatar row, picks the dialog's takePicture entry, then answers the activity
        // that entry started with RESULT_OK and the URI of head.jpg, as if the user had chosen
        // that picture.
        step2.findViewById(R.id.ll_head_portrait).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.takePicture).performClick();
        shadowOf(step2).receiveResult(shadowOf(step2).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(AccountSupport.picture("head.jpg")));
        // The "upload picture" hint hides once the upload finishes; submitting earlier would
        // register without a head URL.
        await(() -> !step2.findViewById(R.id.tv_Upload_picture).isShown());
        step2.findViewById(R.id.btn_upload_register).performClick();

        started(MainCoreActivity.class);
        // Checks the server's own record: the chosen password, the nickname, and a head URL that
        // points at this server, proving the upload went there.
        StandInServer.Account a = server.accounts.get(phone);
        assertEquals("pwd12345", a.pwd);
        assertEquals("小店", a.info.get("nickName").getAsString());
        assertTrue(a.info.get("headUrl").getAsString().startsWith(server.baseUrl()));
        assertTrue(SpHelper.INSTANCE.getString("token", "").length() > 0);
    }
}
