/*
 * Checks when a BaseDelayFragment subclass calls loadData, on an activity built by Robolectric. It
 * must not load while hidden. It loads once when first made visible, and not again on a resume
 * while the status is loading or success. It loads again on the next resume once the status has
 * been set to failed.
 */
package com.valvanor.jiangsunantong.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseDelayFragmentTest {

    /**
     * Counts each loadData call and sets the status to loading, so the test can then drive the
     * status itself through setInitStatus.
     */
    public static class CountingFragment extends BaseDelayFragment {
        int loads;

        @Override
        public void loadData() {
            loads++;
            setInitStatus(InitStatus.loading);
        }
    }

    @Test
    public void loadsWhenFirstShownAndAgainOnlyAfterAFailure() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        CountingFragment fragment = new CountingFragment();
        // The fragment is hidden before it is added, so attaching it alone must leave the count at
        // 0.
        fragment.setUserVisibleHint(false);
        controller.get().getSupportFragmentManager().beginTransaction().add(fragment, "tab").commitNow();
        assertEquals(0, fragment.loads);

        fragment.setUserVisibleHint(true);
        assertEquals(1, fragment.loads);
        controller.pause().resume();
        assertEquals(1, fragment.loads);

        fragment.setInitStatus(BaseDelayFragment.InitStatus.success);
        controller.pause().resume();
        assertEquals(1, fragment.loads);

        fragment.setInitStatus(BaseDelayFragment.InitStatus.failed);
        controller.pause().resume();
        assertEquals(2, fragment.loads);
    }
}
