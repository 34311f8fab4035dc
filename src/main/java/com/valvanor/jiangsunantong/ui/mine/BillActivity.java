/*
 * Shows bills by placing BillFragment in CommonActivity's title-bar layout; choosing that fragment
 * is its only logic.
 */
package com.valvanor.jiangsunantong.ui.mine;

import android.support.v4.app.Fragment;

import com.valvanor.jiangsunantong.ui.fragment.BillFragment;

public class BillActivity extends CommonActivity {

    @Override protected Fragment createFragment() {
        return BillFragment.newInstance();
    }
}
