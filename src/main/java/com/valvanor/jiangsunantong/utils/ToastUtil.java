package com.valvanor.jiangsunantong.utils;

import android.widget.Toast;

import com.valvanor.jiangsunantong.CCApplicationDelegate;

import xyz.drameto.universialtoast.UniversalToast;

/** Short messages to the user, shown from the main thread. */
public class ToastUtil {

    /** duration: Toast.LENGTH_SHORT or LENGTH_LONG, the same values as UniversalToast's. */
    public static void showToast(String text, int duration) {
        UniversalToast.makeText(CCApplicationDelegate.getAppContext(), text, duration).show();
    }

    public static void showToast(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public static void show(String text) {
        showToast(text);
    }

    public static void show(int textRes) {
        showToast(CCApplicationDelegate.getAppContext().getString(textRes));
    }

    public static void showMessage(String text) {
        showToast(text);
    }

    public static void showText(String text) {
        showToast(text);
    }
}
