/*
 * Checks that AppBarStateChangeListener reports a state only when it changes. The bar is 400 by
 * 100 with one child of height 100 carrying the scroll flag, so its total scroll range is 100.
 */
package com.valvanor.jiangsunantong.widget;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.AppBarLayout;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.valvanor.jiangsunantong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppBarStateChangeListenerTest {

    @Test
    public void reportsEachChangeOfStateOnce() {
        AppBarLayout bar = new AppBarLayout(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        AppBarLayout.LayoutParams params = new AppBarLayout.LayoutParams(AppBarLayout.LayoutParams.MATCH_PARENT, 100);
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        bar.addView(new View(bar.getContext()), params);
        // Measuring and laying out the bar is what gives its child a measured height, and so the
        // bar a scroll range. Without this step the range would be 0.
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        bar.layout(0, 0, 400, 100);

        final List<AppBarStateChangeListener.State> states = new ArrayList<>();
        AppBarStateChangeListener listener = new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int i) {
                states.add(state);
            }
        };
        // Offsets 0 and 0 give EXPANDED once. -40 and -60 lie inside the range and give IDLE once.
        // -100 reaches the full range and gives COLLAPSED, and -120 is past it, still COLLAPSED,
        // so nothing new is reported. The final 0 gives EXPANDED again, making four reports in
        // all.
        for (int offset : new int[]{0, 0, -40, -60, -100, -120, 0}) {
            listener.onOffsetChanged(bar, offset);
        }

        assertEquals(Arrays.asList(AppBarStateChangeListener.State.EXPANDED, AppBarStateChangeListener.State.IDLE,
                AppBarStateChangeListener.State.COLLAPSED, AppBarStateChangeListener.State.EXPANDED), states);
    }
}
