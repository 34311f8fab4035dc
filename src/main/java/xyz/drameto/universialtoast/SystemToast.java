/*
 * Shows the shared view through the system Toast. The settings are copied into the Toast only when
 * show() runs, so setters called after makeText still take effect.
 */
package xyz.drameto.universialtoast;

import android.content.Context;
import android.widget.Toast;

/** A toast shown by the system's Toast, with the shared view. */
public class SystemToast extends BaseToast {
    private final Toast toast;

    private SystemToast(Context context, String text, int duration) {
        super(context, text, duration);
        toast = new Toast(context);
        toast.setView(view);
    }

    /**
     * viewMode is ignored here.
     */
    public static IToast makeText(Context context, String text, int duration, int viewMode) {
        return new SystemToast(context, text, duration);
    }

    @Override
    public void show() {
        // Passes on only the long or short choice, so the system decides the actual time rather
        // than durationMillis.
        toast.setDuration(duration == UniversalToast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setGravity(gravity, xOffset, yOffset);
        // The fields are passed horizontal first, the order Toast.setMargin expects.
        toast.setMargin(horizontalMargin, verticalMargin);
        toast.show();
    }

    @Override
    public void cancel() {
        toast.cancel();
    }
}
