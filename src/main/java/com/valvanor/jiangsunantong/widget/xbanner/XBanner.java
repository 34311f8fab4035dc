/*
 * Wraps a ViewPager whose pages are ImageViews, one per model in mData. setBannerData and
 * loadImage both call refresh. Because the adapter reports every page as changed, refresh rebuilds
 * all pages and asks the XBannerAdapter again to load each picture. Autoplay is a task posted on
 * the view that advances one page and reposts itself. It runs only while the banner is attached to
 * a window and is restarted from the stored flag on attach.
 */
package com.valvanor.jiangsunantong.widget.xbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valvanor.jiangsunantong.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner of pictures, one page per model. The caller loads each page's picture through the
 * XBannerAdapter; with autoplay the pages advance every few seconds while the banner is shown.
 */
public class XBanner extends FrameLayout {

    /**
     * loadBanner is called each time a page is created, with the new ImageView to fill.
     */
    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    private static final int AUTO_PLAY_INTERVAL = 4000;

    private final ViewPager mPager;
    /**
     * The banner's own copy of the models. The adapter's count and pages come from this list.
     */
    private final List<Object> mData = new ArrayList<>();
    private XBannerAdapter mBannerAdapter;
    private OnItemClickListener mItemClickListener;
    /**
     * Remembered so that onAttachedToWindow can restart autoplay.
     */
    private boolean mAutoPlayAble;

    private final Runnable mAutoPlayTask = new Runnable() {
        @Override
        public void run() {
            // With zero or one page nothing turns, but the task keeps reposting itself.
            if (mData.size() > 1) {
                // Wraps to the first page. For example, with 3 pages, page 2 moves to page 0.
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mData.size());
            }
            postDelayed(this, AUTO_PLAY_INTERVAL);
        }
    };

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The adapter is set once. Later changes to the data go through refresh().
        mPager.setAdapter(new BannerPagerAdapter());
    }

    public void loadImage(XBannerAdapter adapter) {
        mBannerAdapter = adapter;
        // Refreshing recreates the existing pages, so they are loaded again with the new loader.
        refresh();
    }

    public void setBannerData(List<?> models) {
        // A null list clears the banner.
        mData.clear();
        if (models != null) {
            mData.addAll(models);
        }
        refresh();
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        mAutoPlayAble = autoPlayAble;
        // Removing the task first keeps repeated calls from stacking several tasks.
        removeCallbacks(mAutoPlayTask);
        // Nothing is posted while the view is detached. onAttachedToWindow calls this method again
        // to start it.
        if (autoPlayAble && getWindowToken() != null) {
            postDelayed(mAutoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    /** Narrows the pages so that the neighbours show at both sides. */
    public void setIsClipChildrenMode(boolean clipChildrenMode) {
        // For example, 30 dp side margins narrow the pager, leaving room for the neighbouring
        // pages to show.
        int side = clipChildrenMode ? UIUtil.dip2px(getContext(), 30) : 0;
        // Turning off clipping lets the pager draw its neighbouring pages into the side margins.
        setClipChildren(!clipChildrenMode);
        LayoutParams lp = (LayoutParams) mPager.getLayoutParams();
        lp.leftMargin = side;
        lp.rightMargin = side;
        mPager.setLayoutParams(lp);
        mPager.setPageMargin(clipChildrenMode ? UIUtil.dip2px(getContext(), 10) : 0);
        // Keeps two pages on each side built, so the pages visible in the margins already exist.
        mPager.setOffscreenPageLimit(clipChildrenMode ? 2 : 1);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    private void refresh() {
        mPager.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setAutoPlayAble(mAutoPlayAble);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops autoplay while the banner is off screen.
        removeCallbacks(mAutoPlayTask);
        super.onDetachedFromWindow();
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes every notifyDataSetChanged destroy and rebuild all pages, so new
            // models and a new loader take effect.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final ImageView page = new ImageView(container.getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The model is taken when the page is built, and clicks report that model with its
            // position.
            final Object model = mData.get(position);
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(XBanner.this, model, page, position);
                    }
                }
            });
            if (mBannerAdapter != null) {
                mBannerAdapter.loadBanner(XBanner.this, model, page, position);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are created fresh each time, so a destroyed page is simply removed and never
            // reused.
            container.removeView((View) object);
        }
    }
}
