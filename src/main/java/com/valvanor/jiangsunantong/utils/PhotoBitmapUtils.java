package com.valvanor.jiangsunantong.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import timber.log.Timber;

/** Camera photos taken sideways: how far they are turned, and an upright copy. */
public class PhotoBitmapUtils {

    /** The photo's turn in degrees from its EXIF orientation; 0 if it has none or is unreadable. */
    public static int getPhotoDegree(String path) {
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            Timber.w(e, "no orientation in %s", path);
            return 0;
        }
    }

    /** Writes an upright copy of the photo into the cache folder and returns the copy's address. */
    public static String rotatePhoto(String path, Context context) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            throw new IOException("not a picture: " + path);
        }
        Bitmap upright = BdbiUtil.rotateBitmap(bitmap, getPhotoDegree(path));
        File copy = new File(context.getCacheDir(), "upright_" + new File(path).getName());
        try (OutputStream out = new FileOutputStream(copy)) {
            upright.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            upright.recycle();
        }
        return Uri.fromFile(copy).toString();
    }
}
