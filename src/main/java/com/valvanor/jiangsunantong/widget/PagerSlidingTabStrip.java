/*
 * Draws a row of tabs for a ViewPager and keeps them in step with it. setViewPager registers a
 * page listener and builds the tabs. Swipe callbacks store the position and offset that onDraw
 * uses to slide the indicator. Selection callbacks recolour the tabs and scroll the selected one
 * toward the centre. Each tab's child index is its page index, and the drawing, colouring and
 * click code all depend on that.
 */
package com.valvanor.jiangsunantong.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvanor.jiangsunantong.R;

/**
 * Tabs for a ViewPager, one per page title, sharing the strip's width: a tap on a tab shows its
 * page, and the indicator under the tabs follows the page as it is swiped.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * Holds one TextView per adapter page, in page order. Its children are replaced each time
     * notifyDataSetChanged runs.
     */
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    /**
     * The page at the left edge during a swipe, and the fraction (0 to 1) of the way to the next
     * page, as last reported by onPageScrolled.
     */
    private int currentPosition;
    private float currentOffset;
    private int textColorNormal;
    private int textColorSelected;
    private int indicatorColor;
    private int dividerColor;
    private final int indicatorHeight;
    private int dividerPadding;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches the container to the strip's width, so the weighted tabs can
        // share that width.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default, so without this the dividers and the indicator
        // would not be drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        // For example, at density 3 the indicator is 6 px high and the dividers stop 36 px from
        // the top and the bottom.
        indicatorHeight = (int) (2 * density);
        dividerPadding = (int) (12 * density);
        textColorNormal = getResources().getColor(R.color.widget_text_dark);
        textColorSelected = getResources().getColor(R.color.widget_tab_indicator);
        indicatorColor = textColorSelected;
        dividerColor = getResources().getColor(R.color.widget_line);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                updateTabColors();
                View tab = tabsContainer.getChildAt(position);
                if (tab != null) {
                    // Scrolls so the tab's centre meets the strip's centre. For example, with a
                    // 1080 px strip and a 270 px tab at left 540, it scrolls to 540 - 405 = 135.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            }
        });
        // Builds the tabs straight away, in case the pager already has an adapter.
        notifyDataSetChanged();
    }

    /** Builds the tabs again from the pager's titles and applies the colours. */
    public void notifyDataSetChanged() {
        // Without a pager or an adapter, the existing tabs and the indicator stay as they are.
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        PagerAdapter adapter = pager.getAdapter();
        tabsContainer.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The click listener needs a final copy of the loop index to know which page to open.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share of the container's width.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Resets the indicator under the pager's current page until the next scroll callback moves
        // it.
        currentPosition = pager.getCurrentItem();
        currentOffset = 0;
        updateTabColors();
        invalidate();
    }

    private void updateTabColors() {
        // With no pager, the first tab takes the selected colour.
        int selected = pager == null ? 0 : pager.getCurrentItem();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == selected ? textColorSelected : textColorNormal);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        if (count == 0) {
            return;
        }
        int height = getHeight();
        paint.setColor(dividerColor);
        // Draws a 1 px line at the right edge of every tab except the last one, inset by
        // dividerPadding at the top and the bottom.
        for (int i = 0; i < count - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawRect(tab.getRight(), dividerPadding, tab.getRight() + 1, height - dividerPadding, paint);
        }
        // Clamped, so a position left over from a larger adapter still names an existing tab.
        View current = tabsContainer.getChildAt(Math.min(currentPosition, count - 1));
        float left = current.getLeft(), right = current.getRight();
        if (currentOffset > 0f && currentPosition < count - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            // Interpolates both edges toward the next tab. For example, at offset 0.25 between
            // tabs [0,270] and [270,540], the indicator spans [67.5, 337.5].
            left += (next.getLeft() - left) * currentOffset;
            right += (next.getRight() - right) * currentOffset;
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);
    }

    /**
     * The text colour setters recolour the existing tabs at once. The indicator setter below only
     * needs a redraw.
     */
    public void setTextColorNormal(int color) {
        textColorNormal = color;
        updateTabColors();
    }

    public void setTextColorSelected(int color) {
        textColorSelected = color;
        updateTabColors();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    /** The space above and below the dividers between the tabs, in pixels. */
    public void setDividerPadding(int padding) {
        dividerPadding = padding;
        invalidate();
    }
}
