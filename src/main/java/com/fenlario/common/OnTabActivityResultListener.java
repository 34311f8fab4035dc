package com.fenlario.common;

import android.content.Intent;

/** A tab of the main screen that gets the results of the activities started from the main screen. */
public interface OnTabActivityResultListener {

    void onTabActivityResult(int requestCode, int resultCode, Intent data);
}
