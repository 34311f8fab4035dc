/*
 * Picks between SystemToast and CustomToast for each toast request and returns the result as an
 * IToast. The first call reads whether notifications are enabled and caches 1 or 0 in a static
 * field. Later calls reuse that value, so a setting changed afterwards is not seen.
 */
package xyz.drameto.universialtoast;

import android.content.Context;
import android.os.Build;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class UniversalToast {

    public static final int LENGTH_SHORT = 0;
    public static final int LENGTH_LONG = 1;
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_SYSTEM = 1;
    public static final int TYPE_CUSTOM = 2;

    // -1 until first checked, then 1 if notifications are enabled, otherwise 0
    private static int systemToastState = -1;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_DEFAULT ,TYPE_SYSTEM, TYPE_CUSTOM})
    public @interface Type {
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({LENGTH_SHORT, LENGTH_LONG})
    public @interface Duration {
    }

    /**
     * Delegates with TYPE_DEFAULT, so the cached notification state alone picks the
     * implementation.
     */
    public static IToast makeText(@NonNull final Context context,@NonNull final String text, @Duration int duration) {
        return makeToast(context,text,duration,TYPE_DEFAULT);
    }

    public static IToast makeToast(@NonNull final Context context,@NonNull final String text, @Duration int duration, @Type int viewMode) {
        if(systemToastState < 0){
            // API levels 19 and below skip the check and store 0, so they always get CustomToast.
            if(Build.VERSION.SDK_INT > 19){
                systemToastState = NotificationManagerCompat.from(context).areNotificationsEnabled()?1:0;
            }else {
                systemToastState = 0;
            }
        }

        // Example: state 1 with TYPE_DEFAULT gives SystemToast, while state 0 or TYPE_CUSTOM gives
        // CustomToast.
        if(systemToastState >0 && viewMode !=TYPE_CUSTOM){
            Log.e("TAG",systemToastState+"SystemToast");
            return SystemToast.makeText(context, text, duration, viewMode);
        }else{
            Log.e("TAG",systemToastState+"CustomToast");
            return CustomToast.makeText(context,text,duration,viewMode);
        }

    }

}
