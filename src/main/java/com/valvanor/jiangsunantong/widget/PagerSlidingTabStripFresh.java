package com.valvanor.jiangsunantong.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The tab strip of {@link PagerSlidingTabStrip} for the service and fresh-post pages. */
public class PagerSlidingTabStripFresh extends PagerSlidingTabStrip {

    public PagerSlidingTabStripFresh(Context context) {
        super(context);
    }

    public PagerSlidingTabStripFresh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Builds the tabs from the pager's titles; the strip's own context serves, so the one passed is not used. */
    public void setViewPager(ViewPager pager, Context context) {
        setViewPager(pager);
    }
}
