package xyz.drameto.universialtoast;

import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.annotation.StyleRes;
import android.view.View;

/**
 * 自定义toast需要实现的接口
 */

public interface IToast {

    /**
     * Setters return the toast so calls can be chained before show; note the vertical value comes
     * first here.
     */
    IToast setMargin(float y, float x);

    IToast setText(@NonNull final CharSequence text);

    /**
     * Intended for UniversalToast.LENGTH_SHORT or LENGTH_LONG.
     */
    IToast setDuration(int duration);

    IToast setGravity(int gravity, int xOffset, int yOffset);

    IToast setTextColorRes(@ColorRes int textColorRes);

    IToast setTextRes(@StringRes int message);

    /**
     * Takes a style resource id rather than separate color or size values.
     */
    IToast setStyleRes(@StyleRes int styleRes);

    IToast setIcon(Drawable icon);

    IToast setIconRes(@DrawableRes int icon);

    /**
     * set a callback while user click action
     */
    IToast setAction(@NonNull String actionText, @NonNull View.OnClickListener clickListener);

    /**
     * same as the above method, add a iconResource to this action
     */
    IToast setAction(@NonNull String actionText, @DrawableRes int actionIconRes, @NonNull View.OnClickListener clickListener);

    /**
     * a quick way to show a success toast
     */
    void showSuccess();

    /**
     * a quick way to show a warning toast
     */
    void showWarning();

    /**
     * a quick way to show a error toast
     */
    void showError();

    /**
     * Shows the toast with whatever the setters configured so far.
     */
    void show();

    /**
     * close the toast showing
     */
    void cancel();
}
