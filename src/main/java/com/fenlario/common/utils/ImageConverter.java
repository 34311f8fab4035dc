package com.fenlario.common.utils;

import android.graphics.Bitmap;

import com.valvanor.jiangsunantong.utils.BdbiUtil;

/** Pictures as bytes. */
public class ImageConverter {

    /** The picture scaled to width x height, as JPEG bytes. */
    public static byte[] bitmapToBytes(Bitmap bitmap, int width, int height) {
        return BdbiUtil.getInstance().bitmapToBytes(Bitmap.createScaledBitmap(bitmap, width, height, true));
    }
}
