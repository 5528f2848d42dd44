/*
 * Binds terminals from TerminalManagementActivity against the MerchantSupport server, logging in
 * and granting camera and storage before each test. The first test goes through the scanner: the
 * add dialog starts ScanCodeActivity, its result is handed back, and the SN fills the bind dialog.
 * The second calls showTerminal directly to check that a missing name is refused and that an SN
 * already bound is refused on a later login.
 */
package com.talnevel.xs.core.ui.mine;

import static com.talnevel.xs.core.ui.MerchantSupport.await;
import static com.talnevel.xs.core.ui.MerchantSupport.nextStarted;
import static com.talnevel.xs.core.ui.MerchantSupport.server;
import static com.talnevel.xs.core.ui.MerchantSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;
import com.talnevel.xs.R;
import com.talnevel.xs.core.ui.MerchantSupport;
import com.talnevel.xs.core.ui.code.ScanCodeActivity;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Bind a terminal whose SN the scanner reads (ONE_D result), and see it in the list. */
@RunWith(RobolectricTestRunner.class)
public class TerminalManagementTest {

    /**
     * Recreated for every test by open, so no dialog or list state carries over.
     */
    private TerminalManagementActivity activity;

    @BeforeClass
    public static void start() throws Exception {
        MerchantSupport.startServer();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Before
    public void open() throws Exception {
        MerchantSupport.login();
        shadowOf(RuntimeEnvironment.application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(TerminalManagementActivity.class).setup().get();
        // An empty terminal list shows the default page; waiting for it means the first load has
        // finished before any tap.
        await(() -> activity.findViewById(R.id.ll_default_page).isShown());
    }

    @Test
    public void scannedTerminalIsBoundAndListed() throws Exception {
        activity.findViewById(R.id.linAddTerminal).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvScan).performClick();
        Intent scanIntent = nextStarted(activity);
        // The scanner must be asked for a ONE_D code, the kind an SN is read as.
        assertEquals("ONE_D", scanIntent.getStringExtra("type"));
        ScanCodeActivity scan = Robolectric.buildActivity(ScanCodeActivity.class, scanIntent).setup().get();
        // Feeds the SN as if it had been scanned; the scanner must finish with RESULT_OK for the
        // list screen to accept it.
        scan.handleResult("S20260001");
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        // Hands the scanner's result back to the list screen, which should open the bind dialog
        // with the SN filled in.
        shadowOf(activity).receiveResult(scanIntent, Activity.RESULT_OK, shadowOf(scan).getResultIntent());

        Dialog add = ShadowDialog.getLatestDialog();
        assertEquals("S20260001", ((EditText) add.findViewById(R.id.etTerminalSN)).getText().toString());
        ((EditText) add.findViewById(R.id.etTerminalName)).setText("前台");
        add.findViewById(R.id.tvSure).performClick();

        RecyclerView list = activity.findViewById(R.id.recyclerViewTerminal);
        await(() -> list.getChildCount() == 1);
        assertEquals("终端号：S20260001", ((TextView) list.getChildAt(0).findViewById(R.id.tvTerminalNumber)).getText().toString());
        // The name cell is expected to read SPOS设备, not the name typed into the dialog.
        assertEquals("SPOS设备", ((TextView) list.getChildAt(0).findViewById(R.id.tvTerminalName)).getText().toString());
    }

    @Test
    public void missingNameAndTakenTerminalAreRefused() throws Exception {
        // Opens the bind dialog with an SN directly, skipping the scanner.
        activity.showTerminal("P20260002");
        // Confirming with no name must be refused with a toast, leaving the dialog up.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
        await(() -> "请设定名称".equals(toast()));

        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.etTerminalName)).setText("收银台");
        d.findViewById(R.id.tvSure).performClick();
        // The dialog closing marks a successful bind of P20260002.
        await(() -> !d.isShowing());

        // Logs in again and opens a second screen; binding the same SN there must fail with
        // 该设备已被绑定 and leave its list on the empty default page.
        MerchantSupport.login();
        TerminalManagementActivity other = Robolectric.buildActivity(TerminalManagementActivity.class).setup().get();
        other.showTerminal("P20260002");
        Dialog again = ShadowDialog.getLatestDialog();
        ((EditText) again.findViewById(R.id.etTerminalName)).setText("前台");
        again.findViewById(R.id.tvSure).performClick();
        await(() -> "该设备已被绑定".equals(toast()));
        assertTrue(other.findViewById(R.id.ll_default_page).isShown());
    }
}
