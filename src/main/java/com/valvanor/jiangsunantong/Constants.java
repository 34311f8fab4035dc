package com.valvanor.jiangsunantong;

import android.os.Environment;

import java.io.File;

/** App-wide values, and the state shared between the push receiver and the main screens. */
public class Constants {
    /** The app's id and version towards the server, sent as ccapp_id. */
    public static final String APP_PACKAGE_VERSION = "CC001_301";
    /** Where downloads and pictures are kept for a while; the cache screen counts and clears it. */
    public static final String TEMP_DIR_PATH = Environment.getExternalStorageDirectory() + File.separator + "ccplus" + File.separator + "temp";
    /** An intent extra of the scanner's launch; the door-opening scan sets it to false. */
    public static final String currentUserToken = "currentUserToken";

    /** The payment partner's id and key, from the page that starts a payment. */
    public static String THIRD_PARTY_APP_ID = "";
    public static String THIRD_PARTY_APP_KEY = "";
    /** The push client id, once the push service reported it. */
    public static String pushClientId = "";
    /** Whether the push client id was sent to the server after login. */
    public static boolean isLoginChecked;
    /** Set to 0 when the home screen's activity section opens the discovery tab. */
    public static int sState;
}
