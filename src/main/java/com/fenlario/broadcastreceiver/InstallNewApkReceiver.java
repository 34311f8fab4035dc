/*
 * Reacts to a broadcast about a finished update download. If the intent's "file" extra holds a
 * File, it shows a success toast and passes the file to FileUtil.installApk; otherwise it shows a
 * failure toast.
 */
package com.fenlario.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenlario.common.utils.CustomToast;
import com.fenlario.common.utils.FileUtil;

import java.io.File;

public class InstallNewApkReceiver extends BroadcastReceiver {
    Context context;
    File file;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        file = (File)intent.getSerializableExtra("file");
        if (file != null) {
            CustomToast.show(context, "新版本下载完成");
            FileUtil.installApk(context, file);
        } else {
            CustomToast.show(context, "新版本下载失败");
        }
    }
}
