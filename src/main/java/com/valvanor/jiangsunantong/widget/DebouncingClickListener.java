package com.valvanor.jiangsunantong.widget;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that drops a click coming within {@link #MIN_INTERVAL} ms of the last one it
 * passed on, so a double tap opens a screen or sends a request only once.
 */
public abstract class DebouncingClickListener implements View.OnClickListener {
    public static final long MIN_INTERVAL = 800;
    private long lastClick = -MIN_INTERVAL;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        if (now - lastClick < MIN_INTERVAL) {
            return;
        }
        lastClick = now;
        doClick(v);
    }

    public abstract void doClick(View v);
}
