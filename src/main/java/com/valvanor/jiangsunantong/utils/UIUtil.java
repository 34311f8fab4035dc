package com.valvanor.jiangsunantong.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;
import android.widget.TextView;

/** Screen sizes, dp conversion, drawables on text and the dimmed window behind a popup. */
public class UIUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Puts the drawable at the start of the text; 0 takes it away. */
    public static void setTextViewDrawable(Context context, TextView textView, int drawableRes) {
        Drawable drawable = null;
        if (drawableRes != 0) {
            drawable = ContextCompat.getDrawable(context, drawableRes);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    /** Dims the window while a popup is shown over it (true), or takes the dimming back (false). */
    public static void setBackgroundAlpha(Activity activity, boolean dim) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = dim ? 0.6f : 1f;
        activity.getWindow().setAttributes(params);
    }

    public static void dimBackground(Activity activity, boolean dim) {
        setBackgroundAlpha(activity, dim);
    }
}
