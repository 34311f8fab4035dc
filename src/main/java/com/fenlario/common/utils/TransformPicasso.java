package com.fenlario.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/** Picasso transformations. */
public class TransformPicasso {

    /**
     * Rounds the corners by the given radius in pixels; a radius of half the shorter side or more
     * gives a circle (or a stadium on a non-square picture).
     */
    public static Transformation roundTransform(final float radius) {
        return new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                int width = source.getWidth(), height = source.getHeight();
                float r = Math.min(radius, Math.min(width, height) / 2f);
                Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                new Canvas(output).drawRoundRect(new RectF(0, 0, width, height), r, r, paint);
                if (output != source) {
                    source.recycle();
                }
                return output;
            }

            @Override
            public String key() {
                return "round(" + radius + ")";
            }
        };
    }
}
