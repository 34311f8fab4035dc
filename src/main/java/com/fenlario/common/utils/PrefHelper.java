package com.fenlario.common.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/** The older module's settings, kept with the app's other settings. */
public class PrefHelper {

    public static String getString(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    /** The user switched to another company; the address book loads it anew. */
    public static void setCompanyChanged(Context context, boolean changed) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("company_changed", changed).apply();
    }

    /** The user belongs to a company. */
    public static void setHasCompany(Context context, boolean hasCompany) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("has_company", hasCompany).apply();
    }
}
