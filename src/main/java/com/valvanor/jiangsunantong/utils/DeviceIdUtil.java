package com.valvanor.jiangsunantong.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * This device's id for the attendance clock-in: the system's Android id, or where it has none an
 * id made up once and kept.
 */
public class DeviceIdUtil {
    private static final String PREFS = "device_id", KEY = "id";
    private static String deviceId;

    /** Works the id out ahead of the first clock-in. */
    @SuppressLint("HardwareIds")
    public static void init(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            id = prefs.getString(KEY, null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString(KEY, id).apply();
            }
        }
        deviceId = id;
    }

    public static String getDeviceId(Context context) {
        if (deviceId == null) {
            init(context);
        }
        return deviceId;
    }
}
