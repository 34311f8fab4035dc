package com.fenlario.common.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.valvanor.jiangsunantong.R;

import java.io.File;

/** Opens downloaded files in the app that shows their type. */
public class FileUtil {
    private static final String APK = "application/vnd.android.package-archive";

    /** Opens the file by the type its extension tells; says so if no app can. */
    public static void openFile(Context context, File file) {
        String name = file.getName();
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        view(context, file, type != null ? type : "*/*");
    }

    /** Hands the package to the system installer. */
    public static void installApk(Context context, File file) {
        view(context, file, APK);
    }

    private static void view(Context context, File file, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // the app's file provider, as for camera pictures
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            CustomToast.show(context, R.string.widget_no_app_to_open);
        }
    }
}
