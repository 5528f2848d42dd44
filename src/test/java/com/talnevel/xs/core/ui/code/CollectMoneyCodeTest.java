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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.talnevel.xs.R;
import com.talnevel.xs.core.ui.MerchantSupport;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The merchant's collection code, then one with an amount set on SetAmountActivity. */
@RunWith(RobolectricTestRunner.class)
public class CollectMoneyCodeTest {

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
        PaySupport.shop(MerchantSupport.login());
        CollectMoneyCodeActivity collect = Robolectric.buildActivity(CollectMoneyCodeActivity.class).setup().get();
        ImageView qr = collect.findViewById(R.id.iv_qr_Code);
        await(() -> qr.getDrawable() != null);

        collect.findViewById(R.id.label_set_amount).performClick();
        Intent setIntent = nextStarted(collect);
        assertEquals(SetAmountActivity.class.getName(), setIntent.getComponent().getClassName());
        SetAmountActivity set = Robolectric.buildActivity(SetAmountActivity.class, setIntent).setup().get();
        ((EditText) set.findViewById(R.id.et_amount)).setText("8.8");
        ((EditText) set.findViewById(R.id.et_reason)).setText("茶水");
        set.findViewById(R.id.btn_determine).performClick();
        await(set::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());

        qr.setImageDrawable(null);
        shadowOf(collect).receiveResult(setIntent, Activity.RESULT_OK, shadowOf(set).getResultIntent());
        await(() -> qr.getDrawable() != null);
        assertEquals("8.80", ((TextView) collect.findViewById(R.id.tv_amount)).getText().toString());
        assertEquals("茶水", ((TextView) collect.findViewById(R.id.tv_reason)).getText().toString());
        assertEquals("清除金额", ((TextView) collect.findViewById(R.id.label_set_amount)).getText().toString());
    }

    @Test
    public void aUserWhoIsNoMerchantGetsNoCode() throws Exception {
        MerchantSupport.login();
        CollectMoneyCodeActivity collect = Robolectric.buildActivity(CollectMoneyCodeActivity.class).setup().get();
        await(() -> "请先完成商户认证".equals(toast()));
        assertNull(((ImageView) collect.findViewById(R.id.iv_qr_Code)).getDrawable());
    }
}
