/*
 * Inflates the bar's layout into this RelativeLayout and looks up its parts. It sets the title
 * from the XML attribute and makes the left view close the hosting activity. The setters and
 * getters then let a screen change the title, the right button and the bottom line, or reach the
 * views directly.
 */
package com.valvanor.jiangsunantong.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvanor.jiangsunantong.R;

/**
 * A screen's title bar: a back button on the left (it closes the activity), the title in the
 * middle (attribute {@code title}) and a right button that shows a text or an icon.
 */
public class TitleBar extends RelativeLayout {
    private TextView mLeftTv;
    private LinearLayout mTitleLl;
    private TextView mTitleTv;
    private TextView mRightTv;
    private View mBottomLine;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default bar colour applies only when the layout set no background.
        if (getBackground() == null) {
            setBackgroundResource(R.color.widget_bar_bg);
        }
        // Attaching to this view puts the layout's views directly inside the bar, so the lookups
        // below can find them.
        LayoutInflater.from(context).inflate(R.layout.widget_title_bar, this, true);
        mLeftTv = (TextView) findViewById(R.id.title_left_tv);
        mTitleLl = (LinearLayout) findViewById(R.id.title_ll);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mRightTv = (TextView) findViewById(R.id.title_right_tv);
        mBottomLine = findViewById(R.id.title_bottom_line);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        // When the attribute is missing, getString returns null and the title starts empty.
        mTitleTv.setText(a.getString(R.styleable.TitleBar_title));
        // The TypedArray is recycled once the title has been read.
        a.recycle();
        mLeftTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar closes its screen only when its context is an Activity. Any other
                // context leaves the tap without effect.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    public void setTitle(int titleRes) {
        mTitleTv.setText(titleRes);
    }

    /** Shows the icon on the right button. */
    public void setIconRight(int drawableRes) {
        // Places the drawable to the left of the right button's text. Passing 0 removes it.
        mRightTv.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
    }

    public void setRightBtnOnClickListener(OnClickListener listener) {
        mRightTv.setOnClickListener(listener);
    }

    public void showBottomLine(boolean show) {
        mBottomLine.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * These getters expose the inner views for changes that the setters do not cover.
     */
    public TextView getLeftTv() {
        return mLeftTv;
    }

    public LinearLayout getTitleLl() {
        return mTitleLl;
    }

    public TextView getTitleTv() {
        return mTitleTv;
    }

    public TextView getRightTv() {
        return mRightTv;
    }
}
