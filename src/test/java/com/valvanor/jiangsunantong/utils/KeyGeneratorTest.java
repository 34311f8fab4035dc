/*
 * Checks that KeyGenerator.md5 gives 32 lowercase hex digits for a short input and for an empty
 * one.
 */
package com.valvanor.jiangsunantong.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class KeyGeneratorTest {

    @Test
    public void md5IsThirtyTwoLowerCaseHexDigits() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", KeyGenerator.md5("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", KeyGenerator.md5(""));
    }
}
