package com.valvanor.jiangsunantong.utils;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.valvanor.jiangsunantong.CCApplicationDelegate;

import java.io.File;

/** The web views' settings, and the web pages' stored data. */
public class WebViewUtil {

    /** What the app's pages need: scripts, their storage, files, location, and the app's user agent. */
    public static void initSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setGeolocationEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUserAgentString(settings.getUserAgentString() + " " + CommonUtils.getUserAgent());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    /** Deletes what the web pages stored: their storage, and the app's web cache folder. */
    public static void clearCache() {
        WebStorage.getInstance().deleteAllData();
        deleteContents(CCApplicationDelegate.getAppContext().getDir("cache", Context.MODE_PRIVATE));
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null)
            return;
        for (File file : files) {
            if (file.isDirectory())
                deleteContents(file);
            file.delete();
        }
    }
}
