/*
 * Shows an unread count as white centred text on a red-dot background. It stays hidden until
 * setUnCheckNum receives a positive number.
 */
package com.valvanor.jiangsunantong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.valvanor.jiangsunantong.R;

/** A red dot with the unread count; hidden at zero, "99+" above 99. */
public class RedDotView extends TextView {
    private static final long MAX_SHOWN = 99;

    public RedDotView(Context context) {
        this(context, null);
    }

    public RedDotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Uses the default dot only when the layout supplied no background of its own.
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.widget_red_dot);
        }
        setGravity(Gravity.CENTER);
        setTextColor(0xFFFFFFFF);
        setVisibility(View.GONE);
    }

    public void setUnCheckNum(long num) {
        // Zero or a negative count hides the view and leaves the old text in place.
        if (num <= 0) {
            setVisibility(View.GONE);
            return;
        }
        // For example, 150 shows as "99+" and 42 shows as "42".
        setText(num > MAX_SHOWN ? MAX_SHOWN + "+" : String.valueOf(num));
        setVisibility(View.VISIBLE);
    }
}
