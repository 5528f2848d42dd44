/*
 * Checks that SpHelper saves and reads back long, boolean and string values by key, that remove
 * makes a read return the caller's default, and that a Double is rejected with
 * IllegalArgumentException.
 */
package com.talnevel.xs.core.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpHelperTest {

    @Test
    public void valuesRoundTripByType() {
        SpHelper.INSTANCE.saveValue("overdue_time", 1700000000L);
        SpHelper.INSTANCE.saveValue("privacy_agreement", false);
        SpHelper.INSTANCE.saveValue("token", "t1");
        assertEquals(1700000000L, SpHelper.INSTANCE.getLong("overdue_time", 0L));
        // The default true is the opposite of the stored false, so passing proves the stored value
        // was read.
        assertFalse(SpHelper.INSTANCE.getBoolean("privacy_agreement", true));
        assertEquals("t1", SpHelper.INSTANCE.getString("token", ""));
        SpHelper.INSTANCE.remove("token");
        // After remove, the read falls back to the default passed in.
        assertEquals("", SpHelper.INSTANCE.getString("token", ""));
    }

    @Test(expected = IllegalArgumentException.class)
    public void unsupportedTypeIsRejected() {
        SpHelper.INSTANCE.saveValue("amount", 1.0);
    }
}
