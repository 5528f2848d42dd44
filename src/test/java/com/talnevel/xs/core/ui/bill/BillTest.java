/*
 * Tests the bill list and its screens against the MerchantSupport server, which is started once
 * for the class; before each test PaySupport.picasso() sets up image loading. Most tests first
 * record a 12.34 payment from the logged-in payer to PaySupport.merchant(). They then wait for a
 * bill row through billRow, which forces a layout of the RecyclerView so that its rows exist. The
 * tests cover the detail screen, the today and yesterday filters, the custom search's amount check
 * and returned filters, and the type picker keeping only a confirmed choice. Screens opened from
 * the list are built from the intents the list started, and results are fed back with
 * receiveResult.
 */
package com.talnevel.xs.core.ui.bill;

import static com.talnevel.xs.core.ui.MerchantSupport.await;
import static com.talnevel.xs.core.ui.MerchantSupport.nextStarted;
import static com.talnevel.xs.core.ui.MerchantSupport.server;
import static com.talnevel.xs.core.ui.MerchantSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.talnevel.xs.R;
import com.talnevel.xs.core.ui.MerchantSupport;
import com.talnevel.xs.core.ui.code.PaySupport;
import com.talnevel.xs.server.StandInServer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The bill list shows a payment the stand-in recorded, its detail, the day filters, and the custom search's filters. */
@RunWith(RobolectricTestRunner.class)
public class BillTest {

    @BeforeClass
    public static void start() throws Exception {
        MerchantSupport.startServer();
    }

    @Before
    public void images() {
        // Runs before every test, not once per class, so each test starts with the same image
        // setup.
        PaySupport.picasso();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /** The first bill row of the list (section rows have no amount), or null. */
    private static View billRow(RecyclerView list) {
        // the list sits in the refresh layout stand-in: lay it out at screen size to get its rows
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        // Without a layout pass the RecyclerView attaches no children, so the loop below would see
        // none; only rows that fit in the 1280 px height are checked.
        list.layout(0, 0, 720, 1280);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The first attached child that has an amount view is a bill row; section rows come
            // before it and are skipped.
            if (list.getChildAt(i).findViewById(R.id.tv_trade_amount) != null) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void listShowsThePaymentAndItsDetail() throws Exception {
        StandInServer.Account payer = MerchantSupport.login();
        // paid returns the trade number of the new payment, which the detail screen must show.
        String tradeNo = PaySupport.paid(payer, PaySupport.merchant(), "12.34");
        BillActivity bills = Robolectric.buildActivity(BillActivity.class).setup().get();
        RecyclerView list = bills.findViewById(R.id.rv_bill_list);
        // The first await waits for the adapter to get data; the second waits for a bill row to be
        // laid out from it.
        await(() -> list.getAdapter().getItemCount() > 0);
        await(() -> billRow(list) != null);
        View row = billRow(list);
        // The payer's own list shows the payment as outgoing, with a minus sign.
        assertEquals("-12.34", ((TextView) row.findViewById(R.id.tv_trade_amount)).getText().toString());

        row.performClick();
        // The row passes the trade number to the detail screen as the tradeNo extra.
        Intent detailIntent = nextStarted(bills);
        assertEquals(tradeNo, detailIntent.getStringExtra("tradeNo"));
        BillDetailActivity detail = Robolectric.buildActivity(BillDetailActivity.class, detailIntent).setup().get();
        // The detail views are polled for because the detail screen loads the trade after it is
        // set up.
        await(() -> detail.findViewById(R.id.tv_trade_no_pay) != null);
        assertEquals(tradeNo, ((TextView) detail.findViewById(R.id.tv_trade_no_pay)).getText().toString());
        assertEquals("午餐", ((TextView) detail.findViewById(R.id.tv_introduce_pay)).getText().toString());
        assertEquals("协议支付", ((TextView) detail.findViewById(R.id.tv_pay_tool)).getText().toString());

        // the back arrow takes a tap in the left edge's strip, where a swipe back starts too
        View back = ((ViewGroup) detail.findViewById(R.id.title_bar_layout)).getChildAt(0);
        // getLocationInWindow gives the back view's window coordinates, so the tap can be sent
        // through the activity's dispatchTouchEvent just as a real touch would be.
        int[] at = new int[2];
        back.getLocationInWindow(at);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down and then an up at one point, 5 px in from the back view's left edge and at
            // half its height, so any edge-swipe handling sees the same events as the arrow does.
            detail.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + 5, at[1] + back.getHeight() / 2f, 0));
        }
        // Idling runs the click and the finish that it posts before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void todayListsThePaymentUnderItsMonthWithItsPayTool() throws Exception {
        StandInServer.Account payer = MerchantSupport.login();
        PaySupport.paid(payer, PaySupport.merchant(), "12.34");
        BillActivity bills = Robolectric.buildActivity(BillActivity.class).setup().get();
        RecyclerView list = bills.findViewById(R.id.rv_bill_list);
        await(() -> billRow(list) != null);
        // With no payment recorded yesterday, the yesterday filter hides the list, which is what
        // the next await waits for.
        bills.findViewById(R.id.tv_yesterday).performClick();
        await(() -> list.getVisibility() == View.GONE);
        bills.findViewById(R.id.tv_today).performClick();
        // Switching back to today must both show the list again and lay out a bill row, so both
        // are awaited together.
        await(() -> list.getVisibility() == View.VISIBLE && billRow(list) != null);
        assertEquals("付款-协议支付:小林便利店", ((TextView) billRow(list).findViewById(R.id.tv_trade_type)).getText().toString());
        // The first child of the list is the month section row, and its label uses the yyyy年MM月
        // pattern.
        assertEquals(new SimpleDateFormat("yyyy年MM月").format(new Date()),
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_month)).getText().toString());
    }

    @Test
    public void customSearchReturnsItsFiltersAndRefusesAReversedAmountRange() throws Exception {
        StandInServer.Account payer = MerchantSupport.login();
        PaySupport.paid(payer, PaySupport.merchant(), "12.34");
        BillActivity bills = Robolectric.buildActivity(BillActivity.class).setup().get();
        RecyclerView list = bills.findViewById(R.id.rv_bill_list);
        await(() -> list.getAdapter().getItemCount() > 0);
        await(() -> billRow(list) != null);
        bills.findViewById(R.id.tv_custom_search).performClick();
        Intent searchIntent = nextStarted(bills);
        CollectionCustomSearchActivity search = Robolectric.buildActivity(CollectionCustomSearchActivity.class, searchIntent).setup().get();
        EditText from = search.findViewById(R.id.et_start_amount), to = search.findViewById(R.id.et_end_amount);
        // A lowest amount of 30 with a highest of 20 is a reversed range, so the search is refused
        // with a toast and the screen stays open.
        from.setText("30");
        to.setText("20");
        search.findViewById(R.id.tv_search).performClick();
        await(() -> "最低金额不能大于最高金额".equals(toast()));
        assertFalse(search.isFinishing());

        to.setText("50");
        search.findViewById(R.id.tv_search).performClick();
        // A valid search closes the screen with result code 101 and returns the amounts as the
        // strings typed; no type was picked, so tradeType is empty.
        assertEquals(101, shadowOf(search).getResultCode());
        Intent result = shadowOf(search).getResultIntent();
        assertEquals("30", result.getStringExtra("tradeAmountStart"));
        assertEquals("50", result.getStringExtra("tradeAmountEnd"));
        assertEquals("", result.getStringExtra("tradeType"));

        // the list asks again with the filters: the 12.34 payment is out of range
        shadowOf(bills).receiveResult(searchIntent, 101, result);
        // The filtered range of 30 to 50 leaves out the 12.34 payment, so the list ends up hidden.
        await(() -> list.getVisibility() == View.GONE);
    }

    @Test
    public void customSearchKeepsTheConfirmedTypeWhenThePickerIsDismissed() throws Exception {
        // No payment is needed because this test checks only the filters that the search screen
        // returns.
        MerchantSupport.login();
        BillActivity bills = Robolectric.buildActivity(BillActivity.class).setup().get();
        bills.findViewById(R.id.tv_custom_search).performClick();
        Intent searchIntent = nextStarted(bills);
        CollectionCustomSearchActivity search = Robolectric.buildActivity(CollectionCustomSearchActivity.class, searchIntent).setup().get();
        // confirm 支付宝, then tap 交易付款 and close the picker without confirming
        String[] picks = {"支付宝", "交易付款"};
        // closes pairs with picks: the first round closes with the confirm button, the second with
        // the dismiss icon, so only the first pick is confirmed.
        int[] closes = {R.id.tv_sure, R.id.iv_dissmiss};
        for (int i = 0; i < picks.length; i++) {
            search.findViewById(R.id.ll_pick_type).performClick();
            // PaySupport.dialogWith returns the shown dialog that contains the type grid.
            Dialog picker = PaySupport.dialogWith(R.id.rv_type_grid);
            RecyclerView grid = picker.findViewById(R.id.rv_type_grid);
            // AT_MOST lets the grid measure to its content height up to 1280 px; the layout that
            // follows attaches the item views that findViewsWithText searches.
            grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
            grid.layout(0, 0, 720, grid.getMeasuredHeight());
            ArrayList<View> item = new ArrayList<>();
            grid.findViewsWithText(item, picks[i], View.FIND_VIEWS_WITH_TEXT);
            // Tapping a grid item only marks it, and the closing view below decides whether that
            // choice is kept.
            item.get(0).performClick();
            picker.findViewById(closes[i]).performClick();
        }
        // The dismissed second pick leaves the label at the first, confirmed choice.
        assertEquals("支付宝", ((TextView) search.findViewById(R.id.tv_type)).getText().toString());

        search.findViewById(R.id.tv_search).performClick();
        Intent result = shadowOf(search).getResultIntent();
        // The confirmed type comes back as code 2 in tradeType, while the type and tradeSrc extras
        // stay empty.
        assertEquals("2", result.getStringExtra("tradeType"));
        assertEquals("", result.getStringExtra("type"));
        assertEquals("", result.getStringExtra("tradeSrc"));
    }
}
