/*
 * Shows the shared toast view by adding it to the activity's content frame and removes it after
 * the duration through a handler on the main looper. show() first calls cancel(), which drops this
 * toast's pending hide and detaches its view, so showing twice re-adds the view and restarts the
 * timer. makeText returns SystemToast when the context is not an Activity.
 */
package xyz.drameto.universialtoast;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A toast drawn over the activity's own content, for when the system hides toasts (notifications
 * off); its action can be clicked. Without an activity it falls back to the system toast.
 */
public class CustomToast extends BaseToast {
    /**
     * One static handler serves every instance; removeCallbacks(hide) removes only the runnable of
     * the toast that calls it.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            cancel();
        }
    };

    private CustomToast(Context context, String text, int duration) {
        super(context, text, duration);
    }

    public static IToast makeText(Context context, String text, int duration, int viewMode) {
        // viewMode is only passed on to SystemToast.
        if (!(context instanceof Activity))
            return SystemToast.makeText(context, text, duration, viewMode);
        return new CustomToast(context, text, duration);
    }

    @Override
    public void show() {
        // The cast holds because the constructor is private and makeText builds a CustomToast only
        // for an Activity context.
        ViewGroup content = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        // Without this step, a second show() would add a view that already has a parent.
        cancel();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        int width = content.getWidth();
        int height = content.getHeight();
        // Before layout the content measures 0, so only the offsets apply; with horizontalMargin
        // 0.1 and a width of 1080, each side gets 108 px plus xOffset.
        params.leftMargin = params.rightMargin = xOffset + (int) (horizontalMargin * width);
        params.topMargin = params.bottomMargin = yOffset + (int) (verticalMargin * height);
        content.addView(view, params);
        // The delay is 2000 or 3500 ms, from durationMillis.
        HANDLER.postDelayed(hide, durationMillis());
    }

    @Override
    public void cancel() {
        HANDLER.removeCallbacks(hide);
        if (view.getParent() != null)
            ((ViewGroup) view.getParent()).removeView(view);
    }
}
