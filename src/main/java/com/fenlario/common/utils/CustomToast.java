/*
 * Shows short toasts through UniversalToast, from either a string or a string resource.
 */
package com.fenlario.common.utils;

import android.content.Context;

import xyz.drameto.universialtoast.UniversalToast;

/** A short message to the user. */
public class CustomToast {

    public static void show(Context context, String text) {
        UniversalToast.makeText(context, text, UniversalToast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int textRes) {
        // The resource id is resolved with the given context and routed to the string overload, so
        // both show the same way.
        show(context, context.getString(textRes));
    }
}
