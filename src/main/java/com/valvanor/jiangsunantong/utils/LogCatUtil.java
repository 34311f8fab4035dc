/*
 * Passes messages on to Timber at error, info and debug level; nothing is printed unless a tree is
 * planted.
 */
package com.valvanor.jiangsunantong.utils;

import timber.log.Timber;

/** Log lines for requests and answers. */
public class LogCatUtil {

    public static void e(String message) {
        Timber.e(message);
    }

    public static void logMessage(String message) {
        Timber.i(message);
    }

    public static void logTrace(String message) {
        Timber.d(message);
    }
}
