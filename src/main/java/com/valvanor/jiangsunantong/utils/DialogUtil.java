package com.valvanor.jiangsunantong.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.widget.CustomPopupWindow;

/** A screen's progress dialog, and the app's plain alert, confirmation and menu popups. */
public class DialogUtil {
    private final Context mContext;
    private ProgressDialog mProgressDialog;

    public DialogUtil(Context context) {
        mContext = context;
    }

    public void showProgressDialog(int messageRes) {
        showProgressDialog(mContext.getString(messageRes));
    }

    public void showProgressDialog(String message) {
        showProgressDialog(message, true);
    }

    /** Shows the one progress dialog with the message; a second call only changes the message. */
    public void showProgressDialog(String message, boolean cancelable) {
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.setCanceledOnTouchOutside(false);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public static void showAlert(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(R.string.ok, null).show();
    }

    /** Asks to confirm the message; OK calls the listener, cancel only closes. */
    public static void showConfirmDialog(Context context, String message, DialogInterface.OnClickListener onOk) {
        new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(R.string.ok, onOk)
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * A full-screen popup of the content whose menu part slides in from the bottom; the back key
     * and taps outside the content close it.
     */
    public static CustomPopupWindow createPopupWindow(Activity activity, View content, View menu) {
        CustomPopupWindow popup = new CustomPopupWindow(content, menu);
        popup.setBackgroundDrawable(new ColorDrawable(0x66000000));
        popup.setOutsideTouchable(true);
        return popup;
    }
}
