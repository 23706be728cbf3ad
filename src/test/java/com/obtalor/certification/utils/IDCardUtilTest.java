/*
 * Checks that IDCardUtil.IDCardValidate answers "yes" for valid 18-character numbers, with a final
 * X in either case, and something else for null, a short number, letters among the digits, an
 * impossible or future birthday and a wrong check character.
 */
package com.obtalor.certification.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class IDCardUtilTest {
    @Test
    public void validatesLengthDigitsBirthdayAndCheckCharacter() {
        assertEquals("yes", IDCardUtil.IDCardValidate("11010519491231002X"));
        assertEquals("yes", IDCardUtil.IDCardValidate("11010519491231002x"));
        assertEquals("yes", IDCardUtil.IDCardValidate("440304199001010011"));
        // Only the exact string "yes" counts as valid; the failure answers are not fixed here.
        assertNotEquals("yes", IDCardUtil.IDCardValidate(null));
        assertNotEquals("yes", IDCardUtil.IDCardValidate("11010519491231002"));
        assertNotEquals("yes", IDCardUtil.IDCardValidate("1101051949123100XX"));
        assertNotEquals("yes", IDCardUtil.IDCardValidate("110105194902300027")); // 30 February
        assertNotEquals("yes", IDCardUtil.IDCardValidate("110105299901010010")); // born in the future
        assertNotEquals("yes", IDCardUtil.IDCardValidate("110105194912310021")); // wrong check character
    }
}
