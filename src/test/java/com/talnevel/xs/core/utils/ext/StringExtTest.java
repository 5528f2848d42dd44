/*
 * Checks checkIdentity on 18-character ID numbers: a final check character X is accepted in either
 * case, and a wrong check digit, 17 characters, a letter in the body or null are rejected. Also
 * checks that toPhoneNumberShow groups digits 3-4-4, gives the same output for input already
 * grouped and groups partial numbers, and that checkPhone ignores spaces.
 */
package com.talnevel.xs.core.utils.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringExtTest {

    @Test
    public void identityNumberChecksum() {
        assertTrue(StringExtKt.checkIdentity("11010519491231002X"));
        assertTrue(StringExtKt.checkIdentity("11010519491231002x"));
        assertTrue(StringExtKt.checkIdentity("440304199001011233"));
        // 校验位不符、位数不对、非数字
        assertFalse(StringExtKt.checkIdentity("440304199001011234"));
        assertFalse(StringExtKt.checkIdentity("11010519491231002"));
        assertFalse(StringExtKt.checkIdentity("4403041990010112A3"));
        assertFalse(StringExtKt.checkIdentity(null));
    }

    @Test
    public void phoneShownInGroupsAndCheckedWithoutSpaces() {
        assertEquals("138 0013 8000", StringExtKt.toPhoneNumberShow("13800138000"));
        assertEquals("138 0013 8000", StringExtKt.toPhoneNumberShow("138 0013 8000"));
        // Five digits give "138 00": a space goes after the third digit only once more digits
        // follow.
        assertEquals("138 00", StringExtKt.toPhoneNumberShow("13800"));
        assertTrue(StringExtKt.checkPhone("138 0013 8000"));
        assertFalse(StringExtKt.checkPhone("2380013800"));
    }
}
