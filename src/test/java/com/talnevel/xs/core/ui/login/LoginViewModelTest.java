/*
 * Checks that the countdown values kept on LoginViewModel's companion object seed the LiveData of
 * each new instance, advancing the main looper by hand to make the timer tick.
 */
package com.talnevel.xs.core.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LoginViewModelTest {

    @After
    public void stopTimers() {
        // The companion values outlive every instance and every test; setting both to -1 after
        // each test stops a countdown from carrying over into the next.
        LoginViewModel.Companion.setCountValue(-1L);
        LoginViewModel.Companion.setCountValue1(-1L);
    }

    @Test
    public void aNewInstanceResumesTheRegisterCountdownOnItsOwnTimer() {
        LoginViewModel.Companion.setCountValue1(30_000L);
        LoginViewModel model = new LoginViewModel();
        // 30_000 milliseconds stored in the companion appear as 30 seconds as soon as the instance
        // is built, before any tick.
        assertEquals(Integer.valueOf(30), model.getCountDown1().getValue());

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        assertTrue(model.getCountDown1().getValue() < 30);
        // Only the register countdown was seeded, so the sign-in countdown must still be unset.
        assertNull(model.getCountDown().getValue());
        model.stopSignInCountdown1();
    }
}
