package com.valvanor.jiangsunantong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view whose height follows its width by the image's aspect ratio (scale = width /
 * height). An image taller than {@link #MIN_SCALE} allows is "too high": the view keeps the
 * minimum ratio and shows the image's top part.
 */
public class ScaleImageView extends ImageView {
    public static final float MIN_SCALE = 0.5f;
    private float scale = 1f;
    private boolean tooHeight;

    public ScaleImageView(Context context) {
        super(context);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Works out the scale of an image of the given size and whether it is too high. */
    public float getParseScale(int width, int height) {
        if (width <= 0 || height <= 0) {
            tooHeight = false;
            return 1f;
        }
        float parsed = (float) width / height;
        tooHeight = parsed < MIN_SCALE;
        return Math.max(parsed, MIN_SCALE);
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
        requestLayout();
    }

    public boolean isTooHeight() {
        return tooHeight;
    }

    public void setTooHeight(boolean tooHeight) {
        this.tooHeight = tooHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, (int) (width / scale));
    }
}
