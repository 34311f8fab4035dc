/*
 * Checks that AESCipher.encryptToBase64 gives a string that differs from the input, and that
 * decryptFromBase64 with the same 16-character key gives the original text back. Decrypting with a
 * different key must end in BadPaddingException, not in wrong text.
 */
package com.valvanor.jiangsunantong.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import javax.crypto.BadPaddingException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AESCipherTest {
    private static final String KEY = "0123456789abcdef";

    @Test
    public void encryptsToBase64AndDecryptsBack() throws Exception {
        String encrypted = AESCipher.encryptToBase64("付款码 4711", KEY);
        assertNotEquals("付款码 4711", encrypted);
        assertEquals("付款码 4711", AESCipher.decryptFromBase64(encrypted, KEY));
    }

    @Test(expected = BadPaddingException.class)
    public void decryptingWithAnotherKeyFails() throws Exception {
        String encrypted = AESCipher.encryptToBase64("付款码 4711", KEY);
        AESCipher.decryptFromBase64(encrypted, "fedcba9876543210");
    }
}
