package com.valvanor.jiangsunantong.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The tab strip of {@link PagerSlidingTabStrip} under the name that its screen's layout uses. */
public class PagerSlidingTabStrip2 extends PagerSlidingTabStrip {

    public PagerSlidingTabStrip2(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
