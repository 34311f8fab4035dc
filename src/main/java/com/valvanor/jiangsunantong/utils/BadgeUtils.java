/*
 * Sends one broadcast naming the app's launch activity and the count to show. Nothing is sent when
 * the app has no launch activity.
 */
package com.valvanor.jiangsunantong.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/** The unread count on the app's launcher icon, for launchers that take the badge broadcast. */
public class BadgeUtils {

    public static void setBadgeCount(int count, Context context) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Without a launch component there is no class name to send, so the method returns without
        // broadcasting.
        if (launch == null || launch.getComponent() == null) {
            return;
        }
        ComponentName launcher = launch.getComponent();
        Intent badge = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        // Negative counts go out as 0, so -2 is sent as 0.
        badge.putExtra("badge_count", Math.max(count, 0));
        badge.putExtra("badge_count_package_name", launcher.getPackageName());
        badge.putExtra("badge_count_class_name", launcher.getClassName());
        context.sendBroadcast(badge);
    }
}
