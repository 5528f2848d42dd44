/*
 * Drives the shop photo upload with native graphics against the MerchantSupport server. The test
 * marks the real name as verified and grants camera and storage permissions. It opens the photos
 * screen from the business info screen and fills three slots, each by tapping it, choosing the
 * camera in the dialog and answering the camera intent with the same picture. Submit is disabled
 * until all three are filled; submitting shows a dialog whose button closes the screen. A fresh
 * photos screen then loads the submitted state and shows it as under review.
 */
package com.talnevel.xs.core.ui.business;

import static com.talnevel.xs.core.ui.MerchantSupport.await;
import static com.talnevel.xs.core.ui.MerchantSupport.nextStarted;
import static com.talnevel.xs.core.ui.MerchantSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;
import com.talnevel.xs.R;
import com.talnevel.xs.core.config.AppConfig;
import com.talnevel.xs.core.ui.AccountSupport;
import com.talnevel.xs.core.ui.MerchantSupport;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Merchant onboarding: the three shop photos from the info screen are submitted, then show as under review. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BusinessPhotosTest {

    @BeforeClass
    public static void start() throws Exception {
        MerchantSupport.startServer();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Test
    public void submittedPhotosGoToReview() throws Exception {
        // Set on both the server account and AppConfig, so the server and the app agree that the
        // real name is verified.
        MerchantSupport.login().info.addProperty("rnStatus", "1");
        AppConfig.INSTANCE.setRnStatus("1");
        // Granted up front so the camera path runs without permission prompts.
        shadowOf(RuntimeEnvironment.application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BusinessInfoActivity info = Robolectric.buildActivity(BusinessInfoActivity.class).setup().get();
        info.findViewById(R.id.rl_pic_head_business_info).performClick();
        Intent photosIntent = nextStarted(info);
        BusinessPhotosActivity photos = Robolectric.buildActivity(BusinessPhotosActivity.class, photosIntent).setup().get();
        // One picture Uri is reused for all three slots.
        Uri picture = AccountSupport.picture("shop.jpg");
        // Each pair holds the slot to tap and the resend icon that appears once that slot has a
        // photo.
        int[][] slots = {{R.id.fl_picture_1, R.id.iv_retransmission_1}, {R.id.fl_picture_2, R.id.iv_retransmission_2},
                {R.id.fl_picture_3, R.id.iv_retransmission_3}};
        for (int[] slot : slots) {
            // Checked at the start of each round, so submit stays disabled while any slot is
            // empty.
            assertFalse(photos.findViewById(R.id.btn_submit).isEnabled());
            photos.findViewById(slot[0]).performClick();
            // Tapping a slot opens a chooser dialog, and its takePicture option starts the camera.
            ShadowDialog.getLatestDialog().findViewById(R.id.takePicture).performClick();
            // The camera intent is answered with RESULT_OK and the picture's Uri as its data.
            shadowOf(photos).receiveResult(nextStarted(photos), Activity.RESULT_OK, new Intent().setData(picture));
            await(() -> photos.findViewById(slot[1]).isShown());
        }
        assertTrue(photos.findViewById(R.id.btn_submit).isEnabled());
        photos.findViewById(R.id.btn_submit).performClick();
        // The confirmation dialog appears only once the submission is answered, so the test waits
        // for a dialog with its button.
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_know) != null);
        Dialog done = ShadowDialog.getLatestDialog();
        done.findViewById(R.id.tv_know).performClick();
        assertTrue(photos.isFinishing());

        // The info screen receives the photo screen's closing as a cancelled result with no data.
        shadowOf(info).receiveResult(photosIntent, Activity.RESULT_CANCELED, null);
        // Built with no intent, so the audit state shown comes from what the server now holds, not
        // from the earlier screen.
        BusinessPhotosActivity again = Robolectric.buildActivity(BusinessPhotosActivity.class).setup().get();
        await(() -> "审核中".equals(((TextView) again.findViewById(R.id.tv_audit_state)).getText().toString()));
        assertFalse(again.findViewById(R.id.btn_submit).isShown());
    }
}
