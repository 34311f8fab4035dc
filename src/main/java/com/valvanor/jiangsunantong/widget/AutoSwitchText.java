/*
 * Cycles a TextSwitcher through a list of strings, sliding each new line up from below while the
 * old one slides out above. setData fills the list and shows the first item without animation.
 * startAutoSwitch then posts a delayed message to a handler that holds the view weakly; each
 * handled message advances to the next item, wrapping to the start, and posts the next message.
 * Style attributes read in init shape every TextView built by makeView, and the delay and
 * animation duration are static, so changing them affects every instance.
 */
package com.valvanor.jiangsunantong.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.valvanor.jiangsunantong.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * <p/> 自动切换文字的TextSwitcher
 */

public class AutoSwitchText extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private static final int SWITCH_MSG = 0;
    /**
     * Static and mutable: setAutoSwitchDelay changes it for all instances in the process, not just
     * one.
     */
    private static long DELAYTIME_MILLS = 2000;               //switch延迟时间
    private static long DURATION_MILLIS = 1200;               //切换动画执行时间

    private List<String> mDataList;
    private Context mContext;
    private int mCurrentPosition;
    private Handler mHandler;

    /**
     * Zero means unset, so makeView keeps the TextView default; an explicit colour of 0 (fully
     * transparent) is likewise treated as unset.
     */
    private float mTextSize = 0;
    private int mTextColor = 0;
    private boolean isSingleLine = true;
    private int mGravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;//默认

    public AutoSwitchText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AutoSwitchText(Context context) {
        this(context, null);
    }

    /**
     * 初始化View，设置样式
     *
     * @param context
     * @param attrs
     */
    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        mHandler = new SwitchHandler(this);
        mDataList = new ArrayList<>();

        if (attrs != null) {
            // Attributes are read by index in the styleable's order, as used here: 0 gravity, 1
            // single line, 2 text colour, 3 text size.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AutoTextSwitcher);
            mTextSize = ta.getDimension(3, 0);
            mTextColor = ta.getColor(2, 0);
            isSingleLine = ta.getBoolean(1, true);
            mGravity = ta.getInt(0, Gravity.LEFT | Gravity.CENTER_VERTICAL);
            ta.recycle();
        }

        setDefaultAnimation();
        // setFactory asks makeView for the two child TextViews the switcher alternates between.
        setFactory(this);
    }

    @Override
    public View makeView() {
        TextView tv = new TextView(mContext);
        tv.setGravity(mGravity);
        if (mTextSize != 0)
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        if (mTextColor != 0)
            tv.setTextColor(mTextColor);
        if (isSingleLine) {
            tv.setSingleLine();
            tv.setEllipsize(TextUtils.TruncateAt.END);
        }
        return tv;
    }

    /**
     * 设置TextSwitcher显示的数据
     *
     * @param strings
     */
    public void setData(List<String> strings) {
        // Null or empty input is ignored, keeping the previous list and position; setCurrentText
        // shows the first item without running the animations.
        if (strings != null && strings.size() > 0) {
            mDataList.clear();
            mDataList.addAll(strings);
            mCurrentPosition = 0;
            setCurrentText(mDataList.get(0));
        }
    }

    /**
     * 设置TextSwitcher显示的单条数据
     *
     * @param text
     */
    public void setLine(String text) {
        // Appends without resetting the position or changing the shown text; the line appears only
        // once switching reaches it.
        mDataList.add(text);
    }

    /**
     * 设置完数据后自动切换 延迟DELAYTIME_MILLS毫秒
     */
    public void startAutoSwitch() {
        startAutoSwitch(DELAYTIME_MILLS);
    }

    /**
     * 设置完数据后自动切换 延迟millis毫秒
     *
     * @param millis 单位：毫秒
     */
    public void startAutoSwitch(long millis) {
        // With zero or one item there is nothing to switch to, so no message is posted.
        if (mDataList.size() < 2)
            return;
        sendSwitchMessage(millis);
    }

    /**
     * 设置数据后，开始自动切换 延迟DELAYTIME_MILLS毫秒
     *
     * @param list
     */
    public void startAutoSwitch(List<String> list) {
        setData(list);
        startAutoSwitch();
    }

    /**
     * 设置数据后，开始自动切换 延迟millis毫秒
     *
     * @param list
     * @param millis 单位：毫秒
     */
    public void startAutoSwitch(List<String> list, long millis) {
        setData(list);
        startAutoSwitch(millis);
    }

    /**
     * 停止切换
     */
    public void stopAutoSwitch() {
        mHandler.removeMessages(SWITCH_MSG);
    }

    /**
     * 设置切换的延迟时间
     *
     * @param delayMillis 单位：毫秒
     */
    public void setAutoSwitchDelay(long delayMillis) {
        // Writes the static field; a running cycle uses the new value from the next message it
        // posts.
        DELAYTIME_MILLS = delayMillis;
    }

    /**
     * 设置切换动画执行时间
     *
     * @param duration 单位：毫秒
     */
    public void setAnimationDuration(long duration) {
        // Also updates the static value the handler adds to the delay, so the spacing between
        // switches changes too.
        DURATION_MILLIS = duration;
        if (getInAnimation() != null)
            getInAnimation().setDuration(duration);
        if (getOutAnimation() != null)
            getOutAnimation().setDuration(duration);
    }

    /**
     * 设置默认动画
     */
    public void setDefaultAnimation() {
        PortraitTranslateAnimation inAnimation = new PortraitTranslateAnimation(true);
        inAnimation.setDuration(DURATION_MILLIS);
        inAnimation.setFillAfter(false);
        inAnimation.setInterpolator(new AccelerateInterpolator());

        PortraitTranslateAnimation outAnimation = new PortraitTranslateAnimation(false);
        outAnimation.setDuration(DURATION_MILLIS);
        outAnimation.setFillAfter(false);
        outAnimation.setInterpolator(new AccelerateInterpolator());

        setInAnimation(inAnimation);
        setOutAnimation(outAnimation);
    }

    /**
     * 设置自定义动画
     *
     * @param inAnimation
     * @param outAnimation
     */
    public void setInOutAnimation(Animation inAnimation, Animation outAnimation) {
        setInAnimation(inAnimation);
        setOutAnimation(outAnimation);
    }

    /**
     * 发送切换信息
     *
     * @param millis
     */
    private void sendSwitchMessage(long millis) {
        // Clearing first keeps at most one switch message pending, so repeated startAutoSwitch
        // calls do not stack timers.
        mHandler.removeMessages(SWITCH_MSG);
        mHandler.sendEmptyMessageDelayed(SWITCH_MSG, millis);
    }

    /**
     * 修改currentPosition，然后切换到下一条
     */
    private void switchOnce() {
        int size = mDataList.size();
        if (size == 0)
            return;

        // Amounts to a plain increment; with 3 items the position runs 0, 1, 2, then wraps to 0.
        mCurrentPosition = ++mCurrentPosition;
        if (mCurrentPosition >= size) {
            mCurrentPosition = 0;
        }
        // TextSwitcher.setText puts the string in the hidden view and runs the in and out
        // animations.
        setText(mDataList.get(mCurrentPosition));
    }

    /**
     * Handler
     * 防止匿名内部类引起的内存泄露
     */
    private static class SwitchHandler extends Handler {
        /**
         * Once the view is collected, get returns null, no new message is posted and the cycle
         * ends.
         */
        private final WeakReference<AutoSwitchText> textRef;

        public SwitchHandler(AutoSwitchText text) {
            textRef = new WeakReference<>(text);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SWITCH_MSG) {
                AutoSwitchText text = textRef.get();
                if (text != null) {
                    text.switchOnce();
                    // Adding the animation time keeps each item fully still for the delay after
                    // its slide ends; with defaults, switches come every 2000 + 1200 = 3200 ms.
                    text.sendSwitchMessage(DELAYTIME_MILLS + DURATION_MILLIS);
                }
            }
        }
    }

    /**
     * Vertical-only translation whose distances are computed in initialize from the animated
     * view's own height.
     */
    public class PortraitTranslateAnimation extends Animation {

        private int mFromYType = ABSOLUTE;
        private int mToYType = ABSOLUTE;

        private float mFromYDelta;
        private float mToYDelta;

        private boolean in = true;

        public PortraitTranslateAnimation(boolean in) {
            this.in = in;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            float dy = mFromYDelta;
            if (mFromYDelta != mToYDelta) {
                dy = mFromYDelta + ((mToYDelta - mFromYDelta) * interpolatedTime);
            }
            t.getMatrix().setTranslate(0, dy);
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);

            // Incoming view moves from +height to 0 and the outgoing one from 0 to -height; for a
            // 40 px view, in goes 40→0 and out goes 0→-40. ABSOLUTE type returns the value
            // unchanged.
            if (in) {
                mFromYDelta = resolveSize(mFromYType, height, height, parentHeight);
                mToYDelta = resolveSize(mToYType, 0, height, parentHeight);
            } else {
                mFromYDelta = resolveSize(mFromYType, 0, height, parentHeight);
                mToYDelta = resolveSize(mToYType, -height, height, parentHeight);
            }
        }
    }
}
