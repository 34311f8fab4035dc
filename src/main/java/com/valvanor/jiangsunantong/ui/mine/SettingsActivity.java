/*
 * Hosts the settings screen by handing CommonActivity a fresh CCSettingFragment from
 * createFragment each time it asks.
 */
package com.valvanor.jiangsunantong.ui.mine;

import android.support.v4.app.Fragment;

import com.valvanor.jiangsunantong.ui.fragment.CCSettingFragment;

public class SettingsActivity extends CommonActivity {

    @Override
    protected Fragment createFragment() {
        return CCSettingFragment.newInstance();
    }
}
