package com.valvanor.jiangsunantong.utils;

import android.app.Activity;

/** The system bars around the main screen. */
public class PhoneSystemManager {

    /** Lays the screen out under a translucent status bar. */
    public static void setTranslucentStatus(Activity activity) {
        CommonUtils.setTranslucentStatus(activity, true);
    }
}
