package com.fenlario.activity.appcenter;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

/** The app center's look-ups of the device's packages. */
public class AppHelper {

    /** The packages installed on the device. */
    public static List<PackageInfo> getInstalledPackages(PackageManager packageManager) {
        return packageManager.getInstalledPackages(0);
    }
}
