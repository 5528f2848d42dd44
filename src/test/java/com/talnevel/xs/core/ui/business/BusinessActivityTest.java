package com.talnevel.xs.core.ui.business;

import static com.talnevel.xs.core.ui.MerchantSupport.await;
import static com.talnevel.xs.core.ui.MerchantSupport.nextStarted;
import static com.talnevel.xs.core.ui.MerchantSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.talnevel.xs.R;
import com.talnevel.xs.core.ui.MerchantSupport;
import com.talnevel.xs.core.ui.analysis.AnalysisActivity;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Merchant services show the merchant's status: not open, or open with today's takings. */
@RunWith(RobolectricTestRunner.class)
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
        BusinessActivity closed = Robolectric.buildActivity(BusinessActivity.class).setup().get();
        await(() -> closed.findViewById(R.id.ll_no_auth_business).isShown());

        MerchantSupport.receive(MerchantSupport.login(), "88.00");
        BusinessActivity open = Robolectric.buildActivity(BusinessActivity.class).setup().get();
        await(() -> open.findViewById(R.id.ll_auth_business).isShown());
        await(() -> "88.00元".equals(((TextView) open.findViewById(R.id.tv_account)).getText().toString()));
        assertEquals("共1笔", ((TextView) open.findViewById(R.id.tv_count)).getText().toString());
        assertTrue(!open.findViewById(R.id.ll_no_auth_business).isShown());
        RecyclerView grid = open.findViewById(R.id.rv_no_auth_fragment_business);
        await(() -> grid.isShown() && grid.getChildCount() >= 5);
        View analysis = grid.getChildAt(2);
        assertEquals("经营分析", ((TextView) analysis.findViewById(R.id.tv_item_business_fragment)).getText().toString());
        analysis.performClick();
        assertEquals(AnalysisActivity.class.getName(), nextStarted(open).getComponent().getClassName());
    }
}
