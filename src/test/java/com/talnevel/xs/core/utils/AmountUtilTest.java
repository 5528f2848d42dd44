/*
 * Checks AmountUtil: yuan to fen is exact, so 19.57 gives 1957 with no float error, and
 * two-decimal rounding goes up, so 1.001 gives 1.01 and an empty string gives 0.00.
 */
package com.talnevel.xs.core.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AmountUtilTest {

    @Test
    public void yuanToFenIsExact() {
        assertEquals("29", AmountUtil.INSTANCE.formatTransAmount("0.29"));
        assertEquals("1957", AmountUtil.INSTANCE.formatTransAmount("19.57"));
    }

    @Test
    public void twoDecimalsRoundAwayFromZero() {
        assertEquals("1.01", AmountUtil.INSTANCE.changeTwoDecimals("1.001"));
        assertEquals("0.00", AmountUtil.INSTANCE.changeTwoDecimals(""));
    }
}
