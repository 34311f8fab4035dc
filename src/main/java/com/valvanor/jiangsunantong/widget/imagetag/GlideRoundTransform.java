/*
 * Centre-crops a bitmap to the target size, then rounds its corners by a radius given in dp.
 * equals, hashCode and the disk cache key all depend only on the class ID and that radius, so
 * Glide caches one result per radius.
 */
package com.valvanor.jiangsunantong.widget.imagetag;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/** Glide transformation: centre crop, then corners rounded by the given dp. */
public class GlideRoundTransform extends BitmapTransformation {
    /**
     * Identifies this transformation in its hash and disk cache key.
     */
    private static final String ID = "com.valvanor.jiangsunantong.widget.imagetag.GlideRoundTransform";
    private final int radiusDp;

    public GlideRoundTransform(int radiusDp) {
        this.radiusDp = radiusDp;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // Converts dp to pixels with the system display density. For example, 4 dp at density 3
        // gives a 12 px radius.
        int radius = Math.round(radiusDp * Resources.getSystem().getDisplayMetrics().density);
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    @Override
    public boolean equals(Object o) {
        // Two instances with the same radius count as equal, which lets Glide reuse cached results
        // between them.
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radiusDp == radiusDp;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radiusDp;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key is the ID's bytes followed by the radius as four big-endian bytes, so each
        // radius gets its own cached files.
        messageDigest.update(ID.getBytes(CHARSET));
        messageDigest.update(ByteBuffer.allocate(4).putInt(radiusDp).array());
    }
}
