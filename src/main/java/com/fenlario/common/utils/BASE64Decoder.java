/*
 * Decodes with Android's Base64 in DEFAULT mode.
 */
package com.fenlario.common.utils;

import android.util.Base64;

import java.io.IOException;

/** The bytes of Base64 text. */
public class BASE64Decoder {

    public byte[] decode(byte[] base64) throws IOException {
        try {
            return Base64.decode(base64, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new IOException("Not Base64", e);
        }
    }
}
