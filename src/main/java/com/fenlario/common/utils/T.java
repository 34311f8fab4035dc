/*
 * Thin shortcuts that pass a message, given as text or as a string resource, on to
 * CustomToast.show.
 */
package com.fenlario.common.utils;

import android.content.Context;

/** Short messages to the user. */
public class T {

    public static void show(Context context, String text) {
        CustomToast.show(context, text);
    }

    public static void showShort(Context context, int textRes) {
        CustomToast.show(context, textRes);
    }
}
