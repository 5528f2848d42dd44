/*
 * Manages addresses through AddressActivity and AddressAddActivity against the AccountSupport
 * server. The add helper fills the add screen, picks a region level by level through pickRegion,
 * saves, hands the result back to the list and waits for one more item. The tests then use each
 * row's right swipe menu, found by rightMenu, to delete an address or to move the default mark to
 * another one.
 */
package com.talnevel.xs.core.ui.mine.address;

import static com.talnevel.xs.core.ui.AccountSupport.await;
import static com.talnevel.xs.core.ui.AccountSupport.login;
import static com.talnevel.xs.core.ui.AccountSupport.server;
import static com.talnevel.xs.core.ui.AccountSupport.started;
import static com.talnevel.xs.core.ui.AccountSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.talnevel.utilslib.widget.selAddress.view.SelectAddressPop;
import com.talnevel.xs.R;
import com.talnevel.xs.core.ui.AccountSupport;
import com.yanzhenjie.recyclerview.SwipeMenuView;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Adding an address (region picked from the server's list), making another one default and deleting one from the swipe menu. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AccountSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Taps the row that opens the region picker and takes the first entry of each level the server lists. */
    public static void pickRegion(FragmentActivity add, int row) throws Exception {
        add.findViewById(row).performClick();
        // Runs the pending transaction so the popup added by the tap can be found under the
        // "region" tag right away.
        add.getSupportFragmentManager().executePendingTransactions();
        SelectAddressPop pop = (SelectAddressPop) add.getSupportFragmentManager().findFragmentByTag("region");
        ListView list = pop.getView().findViewById(R.id.lv_address);
        // A one-element array, because the lambda passed to await can only capture effectively
        // final variables.
        Object[] first = {null};
        while (true) {
            await(() -> !pop.isAdded() || list.getCount() > 0 && list.getItemAtPosition(0) != first[0]);
            if (!pop.isAdded()) return;
            first[0] = list.getItemAtPosition(0);
            list.performItemClick(null, 0, 0);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Adds an address from the list's add screen, as the default one if asked, and lays the list out. */
    private static RecyclerView add(AddressActivity list, String name, boolean isDefault) throws Exception {
        list.findViewById(R.id.tv_add_address).performClick();
        Intent addIntent = started(AddressAddActivity.class);
        AddressAddActivity add = Robolectric.buildActivity(AddressAddActivity.class, addIntent).setup().get();
        ((EditText) add.findViewById(R.id.et_name_add_address)).setText(name);
        ((EditText) add.findViewById(R.id.et_phone_add_address)).setText("13912345678");
        ((EditText) add.findViewById(R.id.et_detail_add_address)).setText("科技园1号");
        pickRegion(add, R.id.rl_region);
        if (isDefault) add.findViewById(R.id.swv_address).performClick();
        add.findViewById(R.id.btn_save).performClick();
        // The add screen finishes only after the server accepts the save.
        await(add::isFinishing);

        RecyclerView rv = list.findViewById(R.id.rv_address);
        // The item count before the result is delivered is the baseline for the one new address.
        int before = rv.getAdapter().getItemCount();
        // Delivers the add screen's RESULT_OK to the list, which should make it reload; await then
        // waits for exactly one more item.
        shadowOf(list).receiveResult(addIntent, Activity.RESULT_OK, null);
        await(() -> rv.getAdapter().getItemCount() == before + 1);
        // Robolectric gives the RecyclerView no size by itself, so without this no rows would be
        // laid out and getChildAt would find nothing.
        layout(rv);
        return rv;
    }

    private static void layout(RecyclerView rv) {
        // A fixed 720 by 1280 size, tall enough for both rows the tests add.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 1280);
    }

    @Test
    public void anAddedAddressIsListedThenDeleted() throws Exception {
        login();
        AddressActivity list = Robolectric.buildActivity(AddressActivity.class).setup().get();
        RecyclerView rv = add(list, "王小明", false);
        assertEquals("王小明", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_name_address)).getText().toString());

        SwipeMenuView menu = rightMenu(rv.getChildAt(0));
        // The last child of the right menu is the delete entry.
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        await(() -> "删除成功".equals(toast()));
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    @Test
    public void anotherAddressMadeDefaultTakesTheMarkFromTheFirst() throws Exception {
        login();
        AddressActivity list = Robolectric.buildActivity(AddressActivity.class).setup().get();
        add(list, "王小明", true);
        RecyclerView rv = add(list, "李小红", false);
        assertEquals("李小红", ((TextView) rv.getChildAt(1).findViewById(R.id.tv_name_address)).getText().toString());
        // The first address was saved as default, so only its row shows the mark.
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.iv_default_address).getVisibility());
        assertEquals(View.GONE, rv.getChildAt(1).findViewById(R.id.iv_default_address).getVisibility());

        SwipeMenuView menu = rightMenu(rv.getChildAt(1));
        // The first child of the second row's right menu is 设为默认.
        menu.getChildAt(0).performClick();
        await(() -> {
            // Lays the list out again on each poll, so rows rebound after the reload are read with
            // their new marks.
            layout(rv);
            return rv.getChildAt(1).findViewById(R.id.iv_default_address).getVisibility() == View.VISIBLE;
        });
        assertEquals(View.GONE, rv.getChildAt(0).findViewById(R.id.iv_default_address).getVisibility());
    }

    /** The row's right swipe menu ("设为默认" or a blank, then "删除" last); the left one is empty. */
    private static SwipeMenuView rightMenu(View v) {
        // Depth-first search returning the first SwipeMenuView that has children, which skips the
        // empty left menu; it returns null when there is none.
        if (v instanceof SwipeMenuView && ((SwipeMenuView) v).getChildCount() > 0) return (SwipeMenuView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                SwipeMenuView m = rightMenu(((ViewGroup) v).getChildAt(i));
                if (m != null) return m;
            }
        }
        return null;
    }
}
