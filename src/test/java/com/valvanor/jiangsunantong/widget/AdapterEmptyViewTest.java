/*
 * Checks AdapterEmptyView's states. A new view is in normal, with its progress bar showing.
 * noData, error and netError each switch to their own state, with the bar gone and their own tip;
 * error shows the message it is given. reset returns to normal. Hiding and showing change only the
 * view's visibility, not its state or tip. assertShows checks state, bar visibility and tip text
 * together.
 */
package com.valvanor.jiangsunantong.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.valvanor.jiangsunantong.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdapterEmptyViewTest {
    private final AdapterEmptyView view = new AdapterEmptyView(RuntimeEnvironment.getApplication());

    @Test
    public void eachStateShowsItsTipAndOnlyLoadingSpins() {
        assertShows(AdapterEmptyView.State.normal, View.VISIBLE, "加载中…");

        view.noData();
        assertShows(AdapterEmptyView.State.noData, View.GONE, "暂无数据");
        view.error("服务器开小差了");
        assertShows(AdapterEmptyView.State.error, View.GONE, "服务器开小差了");
        view.netError();
        assertShows(AdapterEmptyView.State.netError, View.GONE, "获取失败，请检查网络");

        view.reset();
        assertShows(AdapterEmptyView.State.normal, View.VISIBLE, "加载中…");
    }

    @Test
    public void hidingAndShowingKeepTheState() {
        view.noData();
        view.hidden();
        assertEquals(View.GONE, view.getVisibility());
        view.show();
        assertEquals(View.VISIBLE, view.getVisibility());
        assertShows(AdapterEmptyView.State.noData, View.GONE, "暂无数据");
    }

    private void assertShows(AdapterEmptyView.State state, int progressVisibility, String tip) {
        assertEquals(state, view.getState());
        assertEquals(progressVisibility, view.findViewById(R.id.empty_progress_bar).getVisibility());
        assertEquals(tip, ((TextView) view.findViewById(R.id.empty_tv)).getText().toString());
    }
}
