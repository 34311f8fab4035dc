/*
 * Adds one lazily created progress dialog to the skinnable base fragment.
 */
package com.valvanor.jiangsunantong.ui.fragment;

import android.app.ProgressDialog;

import solid.ren.skinlibrary.base.SkinBaseFragment;

/** The app's fragments: skins and a progress dialog. */
public class BaseFragment extends SkinBaseFragment {
    private ProgressDialog progressDialog;

    /**
     * Created on first use with the current activity and not cancelable with back. Later calls
     * only change its message and show it again.
     */
    public void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void showProgressDialog(int messageRes) {
        showProgressDialog(getString(messageRes));
    }

    /**
     * Drops the dialog after dismissing it, so the next show builds a new one. With no dialog,
     * nothing happens.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
