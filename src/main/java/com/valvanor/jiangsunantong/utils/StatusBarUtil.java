/*
 * Sets the status bar's colour from a colour resource in the way each Android level allows. From
 * Lollipop on, the window colours the bar itself. On KitKat, a tint view is drawn under a
 * translucent bar. Below KitKat, nothing changes. setLightMode turns the icons dark only from
 * Marshmallow on.
 */
package com.valvanor.jiangsunantong.utils;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.valvanor.jiangsunantong.R;

/** The status bar's colour and icon shade. */
public class StatusBarUtil {

    /** Colours the status bar; on KitKat, with a tint view under the translucent bar. */
    public static void setColor(Activity activity, int colorRes) {
        int color = ContextCompat.getColor(activity, colorRes);
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The window paints the status bar colour only while the translucent flag is off and
            // the system-bar-backgrounds flag is on.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // A new tint manager is made on each call.
            SystemBarTintManager tintManager = new SystemBarTintManager(activity);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(color);
        }
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        setColor(activity, colorRes);
    }

    /** The bar in the toolbar's colour. */
    public static void initStatusBar(Activity activity) {
        setColor(activity, R.color.toolbar_and_systembar_background);
    }

    /** Dark status bar icons, for a light bar. */
    public static void setLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            // Adding the light-bar bit to the current flags keeps any other system UI flags that
            // are already set.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
