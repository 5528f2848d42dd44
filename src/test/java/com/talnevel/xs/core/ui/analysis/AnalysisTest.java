/*
 * Checks the trade analysis screen against payments taken through MerchantSupport, whose static
 * server is started once for the class and stopped afterwards. The first test records one payment,
 * then reads the day, week and month views in turn. Before each switch it blanks the income text,
 * so that await can only pass once the new view has loaded its own figure. The second test opens
 * the date picker dialog, walks the two NumberPicker wheels back one day and expects that day's
 * empty figures and an hourly line of 25 points. Every check goes through text(), which reads the
 * displayed string of a TextView by id.
 */
package com.talnevel.xs.core.ui.analysis;

import static com.talnevel.xs.core.ui.MerchantSupport.await;
import static com.talnevel.xs.core.ui.MerchantSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;
import com.talnevel.xs.core.widget.graph.LineGraph;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.shadows.ShadowDialog;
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

/** Trade analysis: today's payment counts in the day, week and month figures, and not in an earlier day's. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisTest {

    /**
     * Sets the static server imported from MerchantSupport, which stop() shuts down after the last
     * test.
     */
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
        // login() returns the account used for this test, and receive records an 88.00 payment to
        // it.
        MerchantSupport.receive(MerchantSupport.login(), "88.00");
        AnalysisActivity activity = Robolectric.buildActivity(AnalysisActivity.class).setup().get();
        // Built with the same yyyy.MM.dd pattern the date picker label uses for a day.
        String today = new SimpleDateFormat("yyyy.MM.dd").format(new Date());
        // The screen shows 88.00 as 88.0, so the awaited string has one decimal; the 76.78 in the
        // other test keeps both.
        await(() -> "88.0".equals(text(activity, R.id.tv_income_analysis)));
        // The count view shows the number of payments in the day, one here.
        assertEquals("1", text(activity, R.id.tv_income_count_analysis));
        assertEquals(today, text(activity, R.id.tv_date_picker));
        assertEquals("比前一日", text(activity, R.id.tv_desc_compare_last_analysis));

        ((TextView) activity.findViewById(R.id.tv_income_analysis)).setText("");
        // The income text was blanked just before, so the await below cannot pass on the day
        // view's figure, which is the same 88.0.
        activity.findViewById(R.id.tv_week_analysis).performClick();
        await(() -> "88.0".equals(text(activity, R.id.tv_income_analysis)));
        assertEquals("比上一周", text(activity, R.id.tv_desc_compare_last_analysis));
        // A week is shown as a range, so its label holds a dash where a day's does not.
        assertTrue(text(activity, R.id.tv_date_picker).contains("-"));

        ((TextView) activity.findViewById(R.id.tv_income_analysis)).setText("");
        activity.findViewById(R.id.tv_month_analysis).performClick();
        await(() -> "88.0".equals(text(activity, R.id.tv_income_analysis)));
        // The month label is the first seven characters of the day label, the yyyy.MM part.
        assertEquals(today.substring(0, 7), text(activity, R.id.tv_date_picker));
    }

    @Test
    public void anEarlierDayShowsItsOwnTakingsByTheHour() throws Exception {
        MerchantSupport.receive(MerchantSupport.login(), "76.78");
        AnalysisActivity activity = Robolectric.buildActivity(AnalysisActivity.class).setup().get();
        // Waiting for today's own figure first means the later 0.0 comes from the picked day and
        // not from a screen that has not loaded yet.
        await(() -> "76.78".equals(text(activity, R.id.tv_income_analysis)));
        // Tapping the time bar opens the picker dialog; its decor view is searched below for the
        // wheels and the confirm button.
        activity.findViewById(R.id.ll_time_picker_analysis).performClick();
        ViewGroup root = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = new ArrayList<>();
        // Collected depth-first in child order, so index 0 is the first wheel in the layout and
        // index 1 the second, which the steps below rely on.
        wheels(root, wheels);
        // the day before today: the previous entry of the month wheel, or the last day of the month before
        if (wheels.get(1).getValue() > 0) wheels.get(1).setValue(wheels.get(1).getValue() - 1);
        else {
            // Reached only when the day wheel is at its first entry: the other wheel steps back
            // one month, and because NumberPicker.setValue does not call the change listener, the
            // listener is called by hand so the day wheel is refilled for that month.
            wheels.get(0).setValue(wheels.get(0).getValue() - 1);
            shadowOf(wheels.get(0)).getOnValueChangeListener().onValueChange(wheels.get(0), 0, wheels.get(0).getValue());
            // After the refill, getMaxValue is the last day of the earlier month, so picking it
            // lands on the day before today.
            wheels.get(1).setValue(wheels.get(1).getMaxValue());
        }
        ArrayList<View> submit = new ArrayList<>();
        // The confirm button is found by its label, since its id is not used here.
        root.findViewsWithText(submit, "确定", View.FIND_VIEWS_WITH_TEXT);
        submit.get(0).performClick();
        // No payment was recorded on the earlier day, so its income is the zero figure 0.0.
        await(() -> "0.0".equals(text(activity, R.id.tv_income_analysis)));
        // 86400000 ms is 24 hours, so this formats yesterday's date in the label's pattern.
        assertEquals(new SimpleDateFormat("yyyy.MM.dd").format(new Date(System.currentTimeMillis() - 86400000L)), text(activity, R.id.tv_date_picker));
        // The day view draws its trend by the hour, and the test expects 25 points on that line.
        assertEquals(25, ((LineGraph) activity.findViewById(R.id.dsr_trend_line)).getLine().getPoints().size());
    }

    /**
     * Recurses into every ViewGroup, so wheels nested at any depth are found, in the order they
     * appear in the tree.
     */
    private static void wheels(ViewGroup g, List<NumberPicker> out) {
        for (int i = 0; i < g.getChildCount(); i++) {
            if (g.getChildAt(i) instanceof NumberPicker) out.add((NumberPicker) g.getChildAt(i));
            else if (g.getChildAt(i) instanceof ViewGroup) wheels((ViewGroup) g.getChildAt(i), out);
        }
    }

    /**
     * Throws ClassCastException if the id is not a TextView and NullPointerException if the id is
     * not in the layout, either of which fails the test.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
