/*
 * Draws the lister's sections top to bottom, each in an equal slice of the view's height. Dragging
 * over them highlights the section under the finger and asks the lister to select that section's
 * group. A global-layout watcher, registered only while the view is attached, compares the last
 * drawn sections with the lister's current ones and redraws when they differ.
 */
package com.valvanor.jiangsunantong.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.Arrays;

import com.valvanor.jiangsunantong.R;

/**
 * The A-Z index beside a grouped list: it shows the sections its lister gives and, while a
 * finger moves over it, asks the lister to jump to the group of the touched section.
 */
public class SidebarInExpand extends View {

    /**
     * Supplies the section labels, maps a label to a group position, and moves the list to that
     * position.
     */
    public interface SidbarDataLister {
        String[] getSections();

        /** The group where the section starts, or -1 if it has none. */
        int getPositionForSection(String section);

        void setSelection(int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SidbarDataLister lister;
    /**
     * The index of the section under the finger, drawn in the highlight colour, or -1 when no
     * finger is down.
     */
    private int touched = -1;
    /**
     * The sections as of the last onDraw, compared on every layout pass.
     */
    private String[] drawn = new String[0];
    /** The lister's sections change with its list, which lays the window out again. */
    private final ViewTreeObserver.OnGlobalLayoutListener sectionsWatcher = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Redraws only when the sections actually changed, not on every layout pass.
            if (!Arrays.equals(drawn, sections())) {
                invalidate();
            }
        }
    };

    public SidebarInExpand(Context context) {
        this(context, null);
    }

    public SidebarInExpand(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setSidbarDataLister(SidbarDataLister lister) {
        this.lister = lister;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(sectionsWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(sectionsWatcher);
        super.onDetachedFromWindow();
    }

    private String[] sections() {
        // With no lister there is nothing to draw, and touches are not consumed.
        return lister == null ? new String[0] : lister.getSections();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String[] sections = sections();
        drawn = sections;
        if (sections.length == 0) {
            return;
        }
        // For example, 520 px shared by 26 sections gives 20 px cells. Each baseline sits (cell +
        // textSize) / 2 below the cell's top, which roughly centres the text.
        float cell = (float) getHeight() / sections.length;
        for (int i = 0; i < sections.length; i++) {
            paint.setColor(getResources().getColor(i == touched ? R.color.widget_bar_bg : R.color.widget_text_dark));
            canvas.drawText(sections[i], getWidth() / 2f, cell * i + (cell + paint.getTextSize()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        String[] sections = sections();
        if (sections.length == 0) {
            // Returning false lets the touch go to the views behind when there are no sections.
            return false;
        }
        // Lifting or cancelling the touch clears the highlight.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            touched = -1;
            invalidate();
            return true;
        }
        // For example, y = 250 on a 520 px view with 26 sections gives 12.5, which becomes index
        // 12. The clamp handles a drag above or below the view.
        int index = (int) (event.getY() / getHeight() * sections.length);
        index = Math.max(0, Math.min(sections.length - 1, index));
        // The lister is called once per section entered, not once per move event. It is non-null
        // here because the sections are not empty.
        if (index != touched) {
            touched = index;
            int position = lister.getPositionForSection(sections[index]);
            // A section without a group (-1) is still highlighted, but the list does not move.
            if (position != -1) {
                lister.setSelection(position);
            }
            invalidate();
        }
        return true;
    }
}
