/*
 * Static helpers with no shared state. The network and location checks read system services, and
 * the dialog and toasts tell the user about location. The remaining helpers build the user agent
 * string, toggle a window flag and copy files. Each method stands alone and can be called in any
 * order.
 */
package com.valvanor.jiangsunantong.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.WindowManager;

import com.valvanor.jiangsunantong.CCApplicationDelegate;
import com.valvanor.jiangsunantong.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Device state (network, location), the user agent, file copies and the location tips. */
public class CommonUtils {

    public static String getUserAgent() {
        // The system's http.agent, a space, the app id name, a slash and the version name. An
        // agent A, id B and version 1.0 give "A B/1.0".
        return System.getProperty("http.agent") + " " + CCApplicationDelegate.getApplicationIdName(CCApplicationDelegate.getAppContext())
                + "/" + CCApplicationDelegate.getVersionName(CCApplicationDelegate.getAppContext());
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Whether the context can still show things: not a finishing activity. */
    public static boolean isAvailable(Context context) {
        // Null counts as unavailable, and any context that is not an Activity counts as available.
        return context != null && !(context instanceof Activity && ((Activity) context).isFinishing());
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either the GPS or the network provider being on is enough.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** Asks to switch location on, and opens the location settings if the user agrees. */
    public static void showOpenLocationDialog(final Context context) {
        new AlertDialog.Builder(context)
                .setMessage(R.string.location_open_tip)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.location_open_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Started from the dialog's own context and opens the system screen for
                        // location sources.
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                }).show();
    }

    public static void showLocationFailedTip(Context context) {
        ToastUtil.show(R.string.location_failed_tip);
    }

    public static void showLocationTip(Context context) {
        ToastUtil.show(R.string.location_open_tip);
    }

    /** Lets the content run under a translucent status bar, or takes that back. */
    public static void setTranslucentStatus(Activity activity, boolean on) {
        if (on)
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        else
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /** Copies the file; a failure is logged and leaves the copy unfinished. */
    public static void copyFile(File source, File destination) {
        // Both streams are closed however the copy ends.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destination)) {
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 at the end. Each chunk of up to 8192 bytes is written exactly as it
            // was read.
            while ((count = in.read(buffer)) != -1)
                out.write(buffer, 0, count);
        } catch (IOException e) {
            LogCatUtil.e("copyFile " + source + ": " + e);
        }
    }
}
