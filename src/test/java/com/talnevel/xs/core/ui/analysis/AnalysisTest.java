package com.talnevel.xs.core.ui.analysis;

import static com.talnevel.xs.core.ui.MerchantSupport.await;
import static com.talnevel.xs.core.ui.MerchantSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;
import com.talnevel.xs.R;
import com.talnevel.xs.core.ui.MerchantSupport;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Trade analysis: today's payment counts in the day, week and month figures. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisTest {

    @BeforeClass
    public static void start() throws Exception {
        MerchantSupport.startServer();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Test
    public void dayWeekAndMonthShowTheTakings() throws Exception {
        MerchantSupport.receive(MerchantSupport.login(), "88.00");
        AnalysisActivity activity = Robolectric.buildActivity(AnalysisActivity.class).setup().get();
        String today = new SimpleDateFormat("yyyy.MM.dd").format(new Date());
        await(() -> "88.0".equals(text(activity, R.id.tv_income_analysis)));
        assertEquals("1", text(activity, R.id.tv_income_count_analysis));
        assertEquals(today, text(activity, R.id.tv_date_picker));

        ((TextView) activity.findViewById(R.id.tv_income_analysis)).setText("");
        activity.findViewById(R.id.tv_week_analysis).performClick();
        await(() -> "88.0".equals(text(activity, R.id.tv_income_analysis)));
        assertEquals("比上一周", text(activity, R.id.tv_desc_compare_last_analysis));
        assertTrue(text(activity, R.id.tv_date_picker).contains("-"));

        ((TextView) activity.findViewById(R.id.tv_income_analysis)).setText("");
        activity.findViewById(R.id.tv_month_analysis).performClick();
        await(() -> "88.0".equals(text(activity, R.id.tv_income_analysis)));
        assertEquals(today.substring(0, 7), text(activity, R.id.tv_date_picker));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
