/*
 * Describes one app of the app center. The fields without transient are filled from the server's
 * JSON. The install state, list position, package name and PackageInfo are set on the device by
 * callers.
 */
package com.fenlario.model.appcenter;

import android.content.pm.PackageInfo;

/** An app of the app center; appState 0 not downloaded, 2 downloaded, 4 installed. */
public class AppInfo {
    private String appName;
    private String appTypeName;
    private String miLogo;
    private String azUrl;
    private boolean isApp;
    private int iconResId;
    private int appState;
    private int position;
    private String packageName;
    /**
     * Gson skips transient fields, so this is never read from or written to JSON and stays null
     * until setPackageInfo is called.
     */
    private transient PackageInfo packageInfo;

    public String getAppName() {
        return appName;
    }

    public String getAppTypeName() {
        return appTypeName;
    }

    public String getMiLogo() {
        return miLogo;
    }

    public String getAzUrl() {
        return azUrl;
    }

    public boolean isApp() {
        return isApp;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getAppState() {
        return appState;
    }

    public void setAppState(int appState) {
        this.appState = appState;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPackageInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }
}
