/*
 * ImageView whose only change is measuring; both constructors just forward to ImageView.
 */
package com.fenlario.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image view as high as it is wide. */
public class SquareView extends ImageView {

    public SquareView(Context context) {
        super(context);
    }

    public SquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed as the height spec too, so the height follows the width; an
        // exact 120px width spec yields 120px high.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
