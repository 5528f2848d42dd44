/*
 * Drives the app's first launch under Robolectric with native graphics on a fixed 360x640dp xhdpi
 * screen, and saves each screen as a PNG under target/. One StandInServer is shared by the class:
 * it is started before the test on the port of the xs.baseUrl system property and stopped after
 * it. The test builds SplashActivity, accepts the dialog it shows, and polls until the splash
 * starts GuideActivity. It then builds the guide from that intent, moves to the third page and
 * taps its button, and builds LoginActivity from the intent the guide started. Each activity is
 * built from the intent the previous one started, so extras pass along as the app would send them.
 */
package com.talnevel.xs.core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import com.talnevel.xs.R;
import com.talnevel.xs.core.ui.login.LoginActivity;
import com.talnevel.xs.server.StandInServer;
import java.io.FileOutputStream;
import java.net.URI;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start as the launcher runs it, against the backend stand-in: privacy dialog, accept, guide,
 * login screen. Each screen is saved as target/start-*.png (README: the start command).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Only the port is taken from the xs.baseUrl property; URI.getPort gives -1 when that URL
        // names no port.
        server = new StandInServer(URI.create(System.getProperty("xs.baseUrl")).getPort()).start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void launcherShowsPrivacyThenGuideThenLogin() throws Exception {
        // setup() takes the activity through create, start and resume, and the splash shows its
        // dialog during that, so getLatestDialog already returns it here.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        // The picture is taken before the accept tap so that it shows the dialog itself.
        shot(privacy.getWindow().getDecorView(), "start-1-privacy");

        // The splash starts the guide from asynchronous work, so the intent is polled for by
        // nextStarted rather than read once.
        privacy.findViewById(R.id.btn_yes).performClick();
        Intent guideIntent = nextStarted(splash);
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        shot(guide.getWindow().getDecorView(), "start-2-guide");
        ((ViewPager) guide.findViewById(R.id.vPager)).setCurrentItem(2, false);
        // setCurrentItem(2, false) jumps to the third page without animation; idling the main
        // looper lets that page change and its layout run before the button on that page is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        guide.findViewById(R.id.tv_experience_immediately).performClick();
        // The guide starts the login screen right in the click, so the next started intent can be
        // read without polling.
        Intent loginIntent = shadowOf(guide).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        // A non-null login button shows that the login layout was inflated before the screen is
        // drawn.
        assertNotNull(login.findViewById(R.id.btn_login));
        shot(login.getWindow().getDecorView(), "start-3-login");
    }

    /** The splash starts the next screen from a coroutine, so wait for it a little (past the loading screen of its check call). */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        // Up to 100 rounds with a 50 ms sleep each, so roughly five seconds of wall time before
        // giving up.
        for (int i = 0; i < 100; i++) {
            // Idling runs whatever the background work has posted to the main thread, which is
            // where the next screen gets started.
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            // getNextStartedActivity removes each intent it returns, so a UenDialogActivity intent
            // (the check call's loading screen) is dropped here and the loop keeps waiting for the
            // next one.
            if (intent != null && !intent.getComponent().getClassName().endsWith("UenDialogActivity")) return intent;
            Thread.sleep(50);
        }
        throw new AssertionError("no screen started");
    }

    /**
     * Package-private and static so other tests in this package can save screens the same way.
     */
    static void shot(View root, String name) throws Exception {
        // Idling first lets pending layout and drawing posts run, so the view has its final size.
        shadowOf(Looper.getMainLooper()).idle();
        // Math.max keeps each side at least 1 because createBitmap rejects a zero width or height;
        // a view that was never laid out yields a 1x1 image instead of an exception.
        Bitmap b = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        // The path is relative to the working directory, so the target folder must already exist
        // there; try-with-resources closes the stream even if compressing fails.
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
