/*
 * Shows LibraryTabFragment in the wrapper layout once write-external-storage permission is held,
 * and otherwise requests it with code 191. onCreate calls init directly, and the annotation lets
 * EasyPermissions call init again after a grant.
 */
package com.fenlario.activity.topic.knowledge;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.fenlario.activity.BaseActivity;
import com.valvanor.jiangsunantong.R;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class LibraryActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_wrapper_layout);
        init();
    }

    /**
     * This code must match the 191 passed to requestPermissions below, or init is not rerun after
     * the grant.
     */
    @AfterPermissionGranted(191)
    public void init() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            FragmentTransaction trans=getSupportFragmentManager().beginTransaction();
            trans.replace(R.id.fragment_wrapper_panel,
                    Fragment.instantiate(this,LibraryTabFragment.class.getName()));
            // commitAllowingStateLoss does not throw if the activity's state has already been
            // saved.
            trans.commitAllowingStateLoss();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.sdcard_perm_tip),
                    191, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    protected String getRationaleMessage(int requestCode) {
        return getString(R.string.sdcard_rc);
    }
}
