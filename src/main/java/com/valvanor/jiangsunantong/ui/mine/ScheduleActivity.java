/*
 * Hosts the schedule screen by returning a new ScheduleFragment from the createFragment hook of
 * CommonActivity.
 */
package com.valvanor.jiangsunantong.ui.mine;

import android.support.v4.app.Fragment;

import com.valvanor.jiangsunantong.ui.fragment.ScheduleFragment;

public class ScheduleActivity extends CommonActivity {
    @Override
    protected Fragment createFragment() {
        return ScheduleFragment.newInstance();
    }
}
