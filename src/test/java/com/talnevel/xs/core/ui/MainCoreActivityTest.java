/*
 * Robolectric tests of the main screen, calling a StandInServer that is started once for the class
 * and stopped after it. They check that the page extra 0 to 3 and a tab click show the matching
 * single fragment, and that the web page's and web screen's WebEvent subscriptions end when their
 * activity is destroyed. They also check that home goods pictures load, that posting login_success
 * reloads the profile, and that a rejected token leads to LoginActivity. Each test calls
 * AccountSupport.login first, so a token, phone and user id are in place.
 */
package com.talnevel.xs.core.ui;

import static com.talnevel.xs.core.ui.AccountSupport.await;
import static com.talnevel.xs.core.ui.AccountSupport.login;
import static com.talnevel.xs.core.ui.AccountSupport.server;
import static com.talnevel.xs.core.ui.AccountSupport.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.EditText;
import com.talnevel.xs.R;
import com.talnevel.xs.core.config.AppConfig;
import com.talnevel.xs.core.eventbus.WebEvent;
import com.talnevel.xs.core.ui.im.ConversationFragment;
import com.talnevel.xs.core.ui.login.LoginActivity;
import com.talnevel.xs.core.ui.main.HomeFragment;
import com.talnevel.xs.core.ui.main.HomeWebFragment;
import com.talnevel.xs.core.ui.main.MineFragment;
import com.talnevel.xs.core.ui.mine.userinfo.ChangeUserNameActivity;
import com.talnevel.xs.core.ui.webview.CommonWebActivity;
import com.talnevel.xs.server.StandInServer;
import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** The main screen's four tabs, and a token the server no longer takes. */
@RunWith(RobolectricTestRunner.class)
public class MainCoreActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AccountSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Idles the main looper first so pending fragment transactions commit. It then returns the
     * class of the one added, non-hidden fragment; a second visible fragment fails the assertion,
     * and none gives null.
     */
    private static Class<?> shown(MainCoreActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        Class<?> shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden()) {
                assertEquals(null, shown);
                shown = f.getClass();
            }
        }
        return shown;
    }

    @Test
    public void eachPageExtraAndTabOpensItsPage() throws Exception {
        login();
        // Indexed by the page extra: 0 home, 1 web home, 2 conversations, 3 mine.
        Class<?>[] pages = {HomeFragment.class, HomeWebFragment.class, ConversationFragment.class, MineFragment.class};
        for (int page = 0; page < 4; page++) {
            MainCoreActivity main = Robolectric.buildActivity(MainCoreActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), MainCoreActivity.class).putExtra("page", page)).setup().get();
            assertEquals(pages[page], shown(main));
        }
        // Without the extra the home page is shown.
        MainCoreActivity main = Robolectric.buildActivity(MainCoreActivity.class).setup().get();
        assertEquals(HomeFragment.class, shown(main));
        main.findViewById(R.id.tv_tab_mine).performClick();
        assertEquals(MineFragment.class, shown(main));
        // The tab view is marked selected, as well as its fragment being shown.
        assertTrue(main.findViewById(R.id.tv_tab_mine).isSelected());
    }

    @Test
    public void theWebBridgeLeavesTheEventBusWithItsScreen() throws Exception {
        login();
        ActivityController<MainCoreActivity> main = Robolectric.buildActivity(MainCoreActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainCoreActivity.class).putExtra("page", 1)).setup();
        assertEquals(HomeWebFragment.class, shown(main.get()));
        // The web home page subscribes to WebEvent while its activity lives; destroying the
        // activity must unregister it.
        assertTrue(EventBus.getDefault().hasSubscriberForEvent(WebEvent.class));
        main.pause().stop().destroy();
        assertFalse(EventBus.getDefault().hasSubscriberForEvent(WebEvent.class));

        // a web screen destroyed without finishing, as on a rotation
        ActivityController<CommonWebActivity> web = Robolectric.buildActivity(CommonWebActivity.class,
                new Intent().putExtra(CommonWebActivity.KEY_COMMON_URL, "about:blank")).setup();
        // The web activity subscribes once created; destroy without finish must still unregister
        // it.
        assertTrue(EventBus.getDefault().hasSubscriberForEvent(WebEvent.class));
        web.pause().stop().destroy();
        assertFalse(EventBus.getDefault().hasSubscriberForEvent(WebEvent.class));
    }

    @Test
    public void theHomeTabShowsTheGoodsPictures() throws Exception {
        login();
        MainCoreActivity main = Robolectric.buildActivity(MainCoreActivity.class).setup().get();
        RecyclerView goods = main.findViewById(R.id.rv_home_bottom_goods);
        await(() -> {
            // Measured and laid out by hand at 720x2000 on each poll, so the list creates item
            // views for whatever the adapter holds by then.
            goods.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            goods.layout(0, 0, 720, 2000);
            // Passes once the first item's picture view has a drawable set.
            return goods.getChildCount() > 0 && ((ImageView) goods.getChildAt(0).findViewById(R.id.iv_bottom_goods_item)).getDrawable() != null;
        });
    }

    @Test
    public void theProfileIsLoadedAgainAfterARealNameStep() throws Exception {
        StandInServer.Account user = login();
        // The server's profile for the account gains a nickname, which the screen's first profile
        // load copies into AppConfig.
        user.info.addProperty("nickName", "小店");
        Robolectric.buildActivity(MainCoreActivity.class).setup();
        AccountSupport.await(() -> "小店".equals(AppConfig.INSTANCE.getNickName()));
        // The id number is added only after the first load, so only a second load can bring it in.
        user.info.addProperty("idNo", "110101199003070011");

        // Posting the plain string login_success on the default bus must make the screen fetch the
        // profile again.
        EventBus.getDefault().post("login_success");

        AccountSupport.await(() -> "110101199003070011".equals(AppConfig.INSTANCE.getIdNo()));
    }

    @Test
    public void aCallWithAnExpiredTokenLeadsBackToLogin() throws Exception {
        login();
        // Replaces the valid token with one the server does not know, so the next authenticated
        // call is rejected.
        AppConfig.INSTANCE.setAccessToken("expired-token");
        ChangeUserNameActivity name = Robolectric.buildActivity(ChangeUserNameActivity.class).setup().get();
        ((EditText) name.findViewById(R.id.et_change_user_name)).setText("abc");

        // Saving the new name makes the authenticated call.
        name.findViewById(R.id.tv_center_right_title).performClick();

        // Waits past other starts, such as the loading dialog, until LoginActivity starts;
        // otherwise fails, listing the starts seen.
        started(LoginActivity.class);
    }
}
