package com.valvanor.jiangsunantong.utils;

import android.content.Context;
import android.webkit.WebStorage;

import com.valvanor.jiangsunantong.CCApplicationDelegate;

import java.io.File;

/** The web pages' stored data. */
public class WebViewUtil {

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
