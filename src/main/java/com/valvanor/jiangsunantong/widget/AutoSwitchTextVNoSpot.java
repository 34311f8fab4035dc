/*
 * Shows a list of strings one at a time in a ViewSwitcher and loops through them, sliding each new
 * line up from below while the old one slides up and out. setData copies the list and fills the
 * visible child. startAutoSwitch posts a delayed message to SwitchHandler, which calls switchOnce
 * and then re-posts itself; each tick fills the hidden child through setText and calls showNext.
 * setCurrentLine, switchOnce, setText and the row click listener all share mCurrentPage, the
 * 1-based page just shown, or 0 after the last page, and clicks turn it back into a list index.
 * The delay and the animation length are static, so they apply to every instance.
 */
package com.valvanor.jiangsunantong.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.ui.MainActivity;
import com.valvanor.jiangsunantong.utils.LogCatUtil;
import com.valvanor.jiangsunantong.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * 自动滚动公告循环
 */

public class AutoSwitchTextVNoSpot extends ViewSwitcher implements ViewSwitcher.ViewFactory {

    //切换消息
    private static final int SWITCH_MSG = 0;

    //多行显示--一页显示几行
    private static final int LINE = 1;

    //文字对齐方式
    private int mGravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

    //是否排在一行显示
    private boolean isSingleLine = true;

    //文字大小
    private float mTextSize = 0;

    //跑马灯文字颜色
    private int mTextColor = 0;

    /**
     * Number of pages in mDataList, set by setData through pageCount; setText wraps mCurrentPage
     * to 0 when it reaches this value.
     */
    private int mTotalPage;

    /**
     * 1-based number of the page most recently filled; 0 means the last page was just shown, so
     * the next switchOnce increments to page 1 and the list starts over.
     */
    private int mCurrentPage;

    /**
     * A separate list that setData fills, so adding to or removing from the caller's list later
     * does not change what is shown.
     */
    private List<String> mDataList;

    private Context mContext;

    //消息发送延时
    private static long DELAYTIME_MILLS = 2000;

    //动画时间
    private static long DURATION_MILLIS = 1200;

    //handler,处理消息
    private Handler mHandler;

    /**
     * Row most recently filled by setText and returned by getTextView; null until the first
     * switch.
     */
    private TextView tv_show;

    /**
     * Set through setOnItemClickListener and called directly from the row click listener, so it
     * has to be set before a row can be tapped.
     */
    private OnItemClickListener itemClickListener;


    /**
     * With null attrs, init keeps the default gravity, single-line mode and text size.
     */
    public AutoSwitchTextVNoSpot(Context context) {
        this(context, null);

    }

    public AutoSwitchTextVNoSpot(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    /**
     * 初始化属性
     *
     * @param context
     * @param attrs
     */
    private void init(Context context, AttributeSet attrs) {
        mContext = context;

        // The handler holds this view only weakly, so a pending switch message does not keep a
        // detached switcher reachable.
        mHandler = new SwitchHandler(this);


        mDataList = new ArrayList<>();

        if (attrs != null) {
            // Attributes are read by index from the AutoTextSwitcher styleable: index 3 as the
            // text size in pixels, 1 as single-line mode and 0 as the gravity flags; recycle
            // releases the array once read.
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AutoTextSwitcher);

            mTextSize = array.getDimension(3, 0);
            isSingleLine = array.getBoolean(1, true);
            mGravity = array.getInt(0, Gravity.LEFT | Gravity.CENTER_VERTICAL);
            array.recycle();
        }


        // Animations are built once here with the current DURATION_MILLIS.
        setDefaultAnimation();
        // setFactory makes makeView build the switcher's two children at once, so the size,
        // gravity and single-line values read above must already be set; later changes do not
        // restyle existing rows.
        setFactory(this);
    }


    //该方法模拟一页跑马灯布局

    @Override
    public View makeView() {
        // Each page is the inflated auto_switch_text_layout with LINE TextViews added; with LINE =
        // 1 that is one row, which setText and setCurrentLine reach as child 0.
        LinearLayout rootLintLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.auto_switch_text_layout, null);
        for (int i = 0; i < LINE; i++) {//循环添加textview
            TextView textView = new TextView(mContext);

            textView.setGravity(mGravity);

            if (mTextSize != 0) {
                // getDimension already returns pixels, so the size is applied in COMPLEX_UNIT_PX
                // to avoid scaling it a second time.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            }
            if (mTextColor != 0) {
                textView.setTextColor(mTextColor);
            }

            // When a MainActivity instance exists, the row is handed to its dynamicAddView with
            // the textColor attribute and a colour resource.
            if(MainActivity.getInstance() != null){
                MainActivity.getInstance().dynamicAddView(textView, "textColor", R.color.auto_switch_textvno_spot_color);
            }

            if (isSingleLine) {
                textView.setSingleLine();
                textView.setEllipsize(TextUtils.TruncateAt.END);
            }
            textView.setCompoundDrawablePadding(UIUtil.dip2px(mContext, 3));
            rootLintLayout.addView(textView);

        }
        return rootLintLayout;

    }


    /**
     * 设置数据
     *
     * @param datas
     */
    public void setData(List<String> datas) {
        // A null or empty list is ignored, leaving the current data, page and text unchanged.
        if (datas != null && datas.size() > 0) {
            mDataList.clear();
            mDataList.addAll(datas);
            // mCurrentPage starts at 0 and setCurrentLine raises it to 1, so the first switchOnce
            // asks setText for page 2.
            mTotalPage = pageCount();
            mCurrentPage = 0;

            Timber.i("pages: " + mTotalPage);
            Timber.i("dataSize: " + mDataList.size());
            //设置布局
            setCurrentLine();
        }

    }

    /**
     * Fills the visible child directly, with no animation, from the first LINE items (or the whole
     * list if shorter), then counts that as page 1.
     */
    private void setCurrentLine() {

        LinearLayout currentLint = (LinearLayout) getCurrentView();

        List<String> currentTexts = (LINE >= mDataList.size() ? mDataList : mDataList.subList(0, LINE));
        if (currentTexts.size() > 0) {
            for (int i = 0; i < currentTexts.size(); i++) {
                TextView textV = (TextView) currentLint.getChildAt(i);
                textV.setText(currentTexts.get(i));

            }
        }

        mCurrentPage++;
    }

    /**
     * 设置一页的文字
     * 实现原理：
     * 先获得要显示这一页的数据，即(page-1)*LINE到page*LINE之间的数据
     * 如果是最后一页，那么就显示从(page-1)*LINE到mDataList.size这些数据
     * 将这些数据设置进布局
     *
     * @param page 第几页
     */
    public void setText(int page, View mView) {
        LinearLayout rootLayout = (LinearLayout) mView;
        // Page p covers items (p-1)*LINE up to p*LINE, cut at the list end; with LINE = 1 and five
        // items, page 3 is subList(2, 3), the third item. The whole list is taken only when it has
        // fewer than LINE items.
        List<String> pageTexts = (LINE > mDataList.size() ? mDataList : (page * LINE >= mDataList.size() ? mDataList.subList((page - 1) * LINE, mDataList.size()) : mDataList.subList((page - 1) * LINE, page * LINE)));
        // The reset happens after the range is built, so the last page still shows and the next
        // switchOnce moves to page 1; with three items the pages run 1, 2, 3, then 1 again.
        if (mCurrentPage == mTotalPage) {
            mCurrentPage = 0;
        }


        if (pageTexts.size() > 0) {
            for (int index = 0; index < pageTexts.size(); index++) {

                TextView childAt = (TextView) rootLayout.getChildAt(index);
                childAt.setText(pageTexts.get(index));
                tv_show = childAt;
                Drawable[] drawables = childAt.getCompoundDrawables();
                // Click listeners are added only to rows without a left compound drawable.
                if (drawables[0] == null) {
                    childAt.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogCatUtil.e("========"+mCurrentPage+"总数===================="+mDataList.size());
                            // mCurrentPage is read at click time: page p shows item p-1, and 0
                            // means the last page was shown, so it reports size-1. With three
                            // items on page 2 it reports 1.
                            if (mCurrentPage == 0){
                                itemClickListener.onItemClick(mDataList.size()-1);
                            }else if(mCurrentPage > 0){
                                itemClickListener.onItemClick(mCurrentPage-1);
                            }
                        }
                    });
                }


            }


            // Rows beyond this page's items are blanked and their drawable cleared, so a short
            // page shows no stale text.
            if (rootLayout.getChildCount() > pageTexts.size()) {
                for (int i = pageTexts.size(); i < rootLayout.getChildCount(); i++) {
                    TextView childAt = (TextView) rootLayout.getChildAt(i);
                    childAt.setText("");
                    UIUtil.setTextViewDrawable(mContext, childAt, 0);
                }
            }

            // Reached only when the page had items; slides the just-filled hidden child in with
            // the current animations.
            this.showNext();

        }

    }

    /**
     * 开始轮播
     */
    public void startAutoSwitch() {
        this.startAutoSwitch(DELAYTIME_MILLS);
    }

    /**
     * 开始轮播,指定时间
     *
     * @param delaytimeMills 单位毫秒
     */
    public void startAutoSwitch(long delaytimeMills) {
        // Fewer than two items never start the loop, so a single line stays still.
        if (mDataList.size() < 2) {
            return;
        } else {
            sendSwitchMessage(delaytimeMills);
        }

    }

    /**
     * 开始轮播,设置数据
     *
     * @param datas
     */
    public void startAutoSwitch(List<String> datas) {
        setData(datas);
        startAutoSwitch();
    }

    public void startAutoSwitch(List<String> datas, long delaytimeMills) {
        setData(datas);
        startAutoSwitch(delaytimeMills);
    }

    /**
     * 停止滚动
     */
    public void stopAutoSwitch() {
        // The handler re-posts only while handling a message, so removing the queued one stops the
        // loop.
        mHandler.removeMessages(SWITCH_MSG);
    }

    /**
     * 设置滚动间隔
     *
     * @param delaytimeMills
     */
    public void setAutoSwitchDelay(long delaytimeMills) {
        // Used for every later post and for all instances, since the field is static.
        DELAYTIME_MILLS = delaytimeMills;
    }

    /**
     * 设置动画时长
     *
     * @param durationMillis
     */
    public void setAnimationDuration(long durationMillis) {
        // Static and shared by all instances.
        DURATION_MILLIS = durationMillis;
        // The current animations were built with the old duration, so they are updated directly;
        // the new value also lengthens the handler's re-post delay.
        if (getInAnimation() != null)
            getInAnimation().setDuration(durationMillis);
        if (getOutAnimation() != null)
            getOutAnimation().setDuration(durationMillis);
    }


    /**
     * 设置默认的动画效果,上下滚动
     */
    public void setDefaultAnimation() {
        // In moves a child from one height below its place up to its place, out from its place to
        // one height above, both accelerating, so text scrolls upward; no offset is kept
        // afterwards.
        PortraitTranslateAnimation inAnimation = new PortraitTranslateAnimation(true);
        inAnimation.setDuration(DURATION_MILLIS);
        inAnimation.setFillAfter(false);

        inAnimation.setInterpolator(new AccelerateInterpolator());

        PortraitTranslateAnimation outAnimation = new PortraitTranslateAnimation(false);
        outAnimation.setDuration(DURATION_MILLIS);
        outAnimation.setFillAfter(false);

        outAnimation.setInterpolator(new AccelerateInterpolator());

        this.setInAnimation(inAnimation);
        this.setOutAnimation(outAnimation);

    }


    /**
     * 自定义进入动画、退出动画
     * TextSwitcher[setInAnimation]
     */
    public void setInOutAnimation(Animation inAnimation, Animation outAnimation) {
        this.setInAnimation(inAnimation);
        this.setOutAnimation(outAnimation);
    }


    /**
     * 发送更新UI消息
     *
     * @param delayMillis 延时切换
     */
    private void sendSwitchMessage(long delayMillis) {
        // Any queued switch is removed first, so repeated start calls leave one message pending,
        // not several.
        mHandler.removeMessages(SWITCH_MSG);
        mHandler.sendEmptyMessageDelayed(SWITCH_MSG, delayMillis);

    }

    /**
     * @return 滚动的页数
     */
    private int pageCount() {
        if (mDataList.size() == 0) {
            return 0;
        } else {
            // Ceiling division: with LINE = 1 and five items, (5 + 0) / 1 = 5 pages.
            return ((mDataList.size() + LINE - 1) / LINE);
        }
    }

    private void switchOnce() {
        if (mDataList.size() == 0) {
            return;
        }
        // The page is advanced before filling the hidden child, so setText receives the page to
        // show next.
        mCurrentPage++;

        setText(mCurrentPage, getNextView());

    }

    /**
     * 自定义动画
     * 垂直进入、退出动画
     */
    public class PortraitTranslateAnimation extends Animation {
        /**
         * Both ends use ABSOLUTE, so resolveSize returns the given pixel values unchanged.
         */
        private int mFromYType = ABSOLUTE;
        private int mToYType = ABSOLUTE;
        private float mFromYDelta;
        private float mToYDelta;
        private boolean in; //进入还是退出

        public PortraitTranslateAnimation(boolean in) {
            super();
            this.in = in;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation) {
            // Linear between the two offsets, driven by the interpolated time; with height 40 the
            // in animation is at 40 + (0 - 40) * 0.5 = 20 pixels at time 0.5.
            float dy = mFromYDelta;
            if (mFromYDelta != mToYDelta) {
                dy = mFromYDelta + ((mToYDelta - mFromYDelta) * interpolatedTime);
            }
            transformation.getMatrix().setTranslate(0, dy);
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            // initialize receives the child's size before the animation runs, so the offsets
            // follow the actual row height.
            super.initialize(width, height, parentWidth, parentHeight);
            if (in) {
                mFromYDelta = resolveSize(mFromYType, height, height, parentHeight);
                mToYDelta = resolveSize(mToYType, 0, height, parentHeight);
            } else {
                mFromYDelta = resolveSize(mFromYType, 0, height, parentHeight);
                mToYDelta = resolveSize(mToYType, -height, height, parentHeight);
            }
        }
    }

    private static class SwitchHandler extends Handler {
        private final WeakReference<AutoSwitchTextVNoSpot> spotRef;

        public SwitchHandler(AutoSwitchTextVNoSpot spot) {
            super();
            spotRef = new WeakReference<>(spot);
        }

        @Override
        public void handleMessage(Message msg) {
            // The next switch is posted DELAYTIME_MILLS + DURATION_MILLIS later, so the pause
            // counts from the end of the slide; once the view is collected the message does
            // nothing and the loop ends.
            if (msg.what == SWITCH_MSG) {
                AutoSwitchTextVNoSpot spot = this.spotRef.get();
                if (null != spot) {
                    spot.switchOnce();
                    //下一轮更新数据
                    spot.sendSwitchMessage(AutoSwitchTextVNoSpot.DELAYTIME_MILLS + AutoSwitchTextVNoSpot.DURATION_MILLIS);
                }
            }
        }
    }





    /**
     * Receives the list index of the item shown when the row was tapped.
     */
    public  interface OnItemClickListener{
        void onItemClick(int p0);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public TextView getTextView(){
        return tv_show;
    }
}
