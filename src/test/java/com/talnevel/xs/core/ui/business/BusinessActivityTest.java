/*
 * Tests the merchant services home and the small-merchant opening path against the MerchantSupport
 * server, with PaySupport.AddressGeocoder installed as a shadow for every test. The first test
 * builds the home screen twice: before and after MerchantSupport.receive records a payment. It
 * expects the panel without access first, then the open panel with the day's total, count and a
 * service grid whose third item opens AnalysisActivity. The second test fills the server account's
 * real-name fields and AppConfig's status flags, then opens the small merchant screen, which
 * starts out incomplete. It completes the ID address on PersonalInfoActivity, resumes the small
 * screen to refresh it and uploads the application.
 */
package com.talnevel.xs.core.ui.business;

import static com.talnevel.xs.core.ui.MerchantSupport.await;
import static com.talnevel.xs.core.ui.MerchantSupport.nextStarted;
import static com.talnevel.xs.core.ui.MerchantSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.talnevel.xs.core.config.AppConfig;
import com.talnevel.xs.core.ui.code.PaySupport;
import com.talnevel.xs.core.ui.mine.address.AddressTest;
import com.talnevel.xs.core.ui.mine.auth.PersonalInfoActivity;
import com.talnevel.xs.server.StandInServer;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import com.talnevel.xs.R;
import com.talnevel.xs.core.ui.MerchantSupport;
import com.talnevel.xs.core.ui.analysis.AnalysisActivity;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Merchant services show the merchant's status (not open, or open with today's takings); a small merchant opens once the real-name address is complete. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaySupport.AddressGeocoder.class)
public class BusinessActivityTest {

    @BeforeClass
    public static void start() throws Exception {
        MerchantSupport.startServer();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Test
    public void statusFollowsTheMerchantApplication() throws Exception {
        MerchantSupport.login();
        // A fresh login with no payment taken yet makes the home screen show the no-access panel.
        BusinessActivity closed = Robolectric.buildActivity(BusinessActivity.class).setup().get();
        await(() -> closed.findViewById(R.id.ll_no_auth_business).isShown());

        MerchantSupport.receive(MerchantSupport.login(), "88.00");
        BusinessActivity open = Robolectric.buildActivity(BusinessActivity.class).setup().get();
        await(() -> open.findViewById(R.id.ll_auth_business).isShown());
        // The home screen shows the total with two decimals and a yuan suffix, unlike the analysis
        // screen's 88.0.
        await(() -> "88.00元".equals(((TextView) open.findViewById(R.id.tv_account)).getText().toString()));
        assertEquals("共1笔", ((TextView) open.findViewById(R.id.tv_count)).getText().toString());
        assertTrue(!open.findViewById(R.id.ll_no_auth_business).isShown());
        RecyclerView grid = open.findViewById(R.id.rv_no_auth_fragment_business);
        // The grid fills in after the data arrives, so the test waits until it is shown and holds
        // at least five items before it indexes into them.
        await(() -> grid.isShown() && grid.getChildCount() >= 5);
        View analysis = grid.getChildAt(2);
        assertEquals("经营分析", ((TextView) analysis.findViewById(R.id.tv_item_business_fragment)).getText().toString());
        analysis.performClick();
        // nextStarted polls, so the analysis screen may be started asynchronously after the tap.
        assertEquals(AnalysisActivity.class.getName(), nextStarted(open).getComponent().getClassName());
    }

    @Test
    public void smallMerchantOpensOnceTheRealNameAddressIsComplete() throws Exception {
        StandInServer.Account user = MerchantSupport.login();
        // Gives the account a debit card before the small merchant screen reads its state.
        PaySupport.debitCard(user);
        // Each pair is written into the server account's info JSON, so later calls return a
        // verified name and ID with both card photos and status 1; the address is still missing.
        for (String[] kv : new String[][]{{"realName", "张三"}, {"idNo", "110101199003078515"}, {"certStartTime", "2015-01-01"},
                {"certEndTime", "长期"}, {"frontOfIdCard", "f"}, {"backOfIdCard", "b"}, {"rnStatus", "1"}, {"idPicStatus", "1"}}) {
            user.info.addProperty(kv[0], kv[1]);
        }
        // AppConfig keeps its own copy of these flags, so it is set to match the account info.
        AppConfig.INSTANCE.setRnStatus("1");
        AppConfig.INSTANCE.setIdPicStatus("1");
        AppConfig.INSTANCE.setDepositCardStatus("1");
        AppConfig.INSTANCE.setShopName("小林便利店");
        // PaySupport.locate works with the geocoder shadow installed by @Config.
        PaySupport.locate();
        BusinessActivity home = Robolectric.buildActivity(BusinessActivity.class).setup().get();
        home.findViewById(R.id.btn_open_business).performClick();
        Intent smallIntent = nextStarted(home);
        // The controller is kept, not only the activity, so the screen can be paused and resumed
        // after the personal info screen closes.
        ActivityController<BusinessInfoSmallActivity> small = Robolectric.buildActivity(BusinessInfoSmallActivity.class, smallIntent).setup();
        // While the real-name info is incomplete, the upload button stays disabled.
        assertEquals("未完善", text(small.get(), R.id.tv_auth_business_info));
        assertFalse(small.get().findViewById(R.id.btn_upload_business).isEnabled());

        small.get().findViewById(R.id.rl_auth_business_info).performClick();
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class, nextStarted(small.get())).setup().get();
        await(() -> "张三".equals(text(info, R.id.et_id_name)));
        // AddressTest.pickRegion picks a region through the view with the given id.
        AddressTest.pickRegion(info, R.id.tv_id_region);
        ((TextView) info.findViewById(R.id.et_id_address)).setText("东华门街道1号");
        info.findViewById(R.id.btn_confirm).performClick();
        // The save is sent asynchronously, so the test waits for the screen to close.
        await(info::isFinishing);
        // The server account's rnStatus went from 1 to 2 when the completed info was saved.
        assertEquals("2", user.info.get("rnStatus").getAsString());

        // Pausing and resuming re-runs onResume, where the small merchant screen picks up the
        // completed info.
        small.pause().resume();
        assertEquals("已完善", text(small.get(), R.id.tv_auth_business_info));
        small.get().findViewById(R.id.btn_upload_business).performClick();
        await(small.get()::isFinishing);
        // After the upload, AppConfig holds shop status 3.
        assertEquals("3", AppConfig.INSTANCE.getShopStatus());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
