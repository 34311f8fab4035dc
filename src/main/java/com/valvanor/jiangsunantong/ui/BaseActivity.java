package com.valvanor.jiangsunantong.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.utils.PrefUtil;

import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.EasyPermissions;
import solid.ren.skinlibrary.base.SkinBaseActivity;

/**
 * The app's activities: skins, the chosen language, a progress dialog, the permission answers,
 * and the layout scaled to a 360dp wide design (cancelScreenAdapter takes the scaling back).
 */
public class BaseActivity extends SkinBaseActivity implements EasyPermissions.PermissionCallbacks {
    private static final float DESIGN_WIDTH_DP = 360f;

    /** Sent when the user chose another language: every open screen is made again in it. */
    public static final String CHANGE_LANGUAGE_ACTION = "com.valvanor.jiangsunantong.CHANGE_LANGUAGE";

    protected Context mContext;
    private ProgressDialog progressDialog;

    private final BroadcastReceiver languageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            recreate();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyLanguage();
        setScreenAdapter();
        super.onCreate(savedInstanceState);
        if (getTransparentFlag()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mContext = this;
        registerReceiver(languageReceiver, new IntentFilter(CHANGE_LANGUAGE_ACTION));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(languageReceiver);
        super.onDestroy();
    }

    /** Whether the screen draws under a translucent status bar; a screen that wants it says so. */
    protected boolean getTransparentFlag() {
        return false;
    }

    /** The language that the user chose, or the system's when none ("" in PrefUtil). */
    private void applyLanguage() {
        String language = PrefUtil.getLanguage();
        Configuration config = getResources().getConfiguration();
        config.setLocale(TextUtils.isEmpty(language) ? Resources.getSystem().getConfiguration().locale : new Locale(language));
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    private void setScreenAdapter() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        float density = metrics.widthPixels / DESIGN_WIDTH_DP;
        metrics.density = density;
        metrics.scaledDensity = density * (system.scaledDensity / system.density);
        metrics.densityDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * density);
    }

    /** Back to the device's own density, for screens laid out for it (web pages, skins). */
    public void cancelScreenAdapter() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        metrics.density = system.density;
        metrics.scaledDensity = system.scaledDensity;
        metrics.densityDpi = system.densityDpi;
    }

    public void showProgress(int messageRes) {
        showProgress(getString(messageRes));
    }

    public void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    /** A permission refused for good: the user is asked to allow it in the app's settings. */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms))
            return;
        new AlertDialog.Builder(this)
                .setTitle(R.string.permission_title)
                .setMessage(getRationaleMessage(requestCode))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.permission_settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getPackageName(), null)));
                    }
                }).show();
    }

    /** Why the permissions of that request are needed. */
    protected String getRationaleMessage(int requestCode) {
        return getString(R.string.permission_rationale);
    }
}
