package com.valvanor.jiangsunantong.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The tab strip of {@link PagerSlidingTabStrip} under the name that its screen's layout uses. */
public class PagerSlidingTabStrip3 extends PagerSlidingTabStrip {

    public PagerSlidingTabStrip3(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
