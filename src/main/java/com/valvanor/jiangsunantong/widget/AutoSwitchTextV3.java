/*
 * Shows a list of strings two at a time as pages in a ViewSwitcher, sliding each next page up from
 * below while the current one slides out above. setData copies the list, computes the page count
 * and fills the visible page directly. startAutoSwitch posts delayed messages to a handler holding
 * the view weakly; each message fills the hidden child with the next page and calls showNext.
 * mCurrentPage is the one-based number of the page last prepared, reset to 0 after the last page
 * so the next switch returns to page 1. Delay and animation duration are static and shared by all
 * instances.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class AutoSwitchTextV3 extends ViewSwitcher implements ViewSwitcher.ViewFactory {

  private static final int SWITCH_MSG = 0;
  /**
   * Rows per page: makeView builds this many TextViews and the paging arithmetic slices the list
   * into groups of this size.
   */
  private static final int LINE = 2;
  private static long DELAYTIME_MILLS = 2000;               //switch延迟时间
  private static long DURATION_MILLIS = 1200;               //切换动画执行时间

  private List<String> mDataList;
  private Context mContext;
  /**
   * Ceiling of item count over LINE, set by setData; setText compares mCurrentPage against it to
   * wrap.
   */
  private int mTotalPage;
  private int mCurrentPage;
  private Handler mHandler;

  private float mTextSize = 0;
  private int mTextColor = 0;
  private boolean isSingleLine = true;
  private int mGravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;//默认

  public AutoSwitchTextV3(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public AutoSwitchTextV3(Context context) {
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
      TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AutoTextSwitcher);
      mTextSize = ta.getDimension(3, 0);
      mTextColor = ta.getColor(2, 0);
      isSingleLine = ta.getBoolean(1, true);
      mGravity = ta.getInt(0, Gravity.LEFT | Gravity.CENTER_VERTICAL);
      ta.recycle();
    }

    setDefaultAnimation();
    setFactory(this);
  }

  @Override
  public View makeView() {
    // Inflated without a parent so the switcher can add it; the cast requires the layout's root to
    // be a LinearLayout.
    LinearLayout parentView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.auto_switch_text_layout, null);
    for (int i = 0; i < LINE; i++) {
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
      // Every row starts with the dot; setText removes it from rows left empty and restores it
      // when a row gets text again.
      UIUtil.setTextViewDrawable(mContext, tv, R.drawable.cc_ic_news_dot);
      tv.setCompoundDrawablePadding(UIUtil.dip2px(mContext, 3));
      parentView.addView(tv);
    }
    return parentView;
  }

  /**
   * 设置要显示的数据
   *
   * @param strings
   */
  public void setData(List<String> strings) {
    if (strings != null && strings.size() > 0) {
      mDataList.clear();
      mDataList.addAll(strings);
      mCurrentPage = 0;

      // E.g. 5 items give (5 + 1) / 2 = 3 pages.
      mTotalPage = pageCount();
      Timber.i("pages: " + mTotalPage);
      Timber.i("dataSize: " + mDataList.size());

      setCurrentLine();
    }
  }

  private void setCurrentLine() {
    // Writes into the view already on screen, with no animation, so the first page appears at
    // once.
    LinearLayout layout = (LinearLayout) getCurrentView();
    // E.g. 5 items fill the rows with items 0 and 1; with one item only the first row is written
    // and the second keeps any earlier text.
    List<String> subList = (LINE < mDataList.size()) ? mDataList.subList(0, LINE) : mDataList;
    if (subList.size() > 0) {
      for (int i = 0; i < subList.size(); i++) {
        TextView tv = (TextView) layout.getChildAt(i);
        tv.setText(subList.get(i));
      }
    }
    // Marks page 1 as shown, so the first switch prepares page 2.
    mCurrentPage = mCurrentPage + 1;
  }

  /**
   * 切换到指定页
   *
   * @param position
   * @param view
   */
  public void setText(int position, View view) {
    List<String> subList;

    LinearLayout layout = (LinearLayout) view;
    if (LINE > mDataList.size()) {
      subList = mDataList;
    } else {
      // The last page may be partial: with 5 items, position 3 gives 6 >= 5 and slices 4..5 (only
      // item 4), while position 2 slices 2..4.
      if ((position * LINE) >= mDataList.size()) {
        subList = mDataList.subList((position - 1) * LINE, mDataList.size());
      } else {
        subList = mDataList.subList((position - 1) * LINE, (position * LINE));
      }
    }
    // Reset after preparing the last page, so the next switchOnce makes it 1 and slices from 0; 5
    // items cycle through pages 1, 2, 3, 1, 2 and so on.
    if (mCurrentPage == mTotalPage) {
      mCurrentPage = 0;
    }
    if (subList.size() > 0) {
      for (int i = 0; i < subList.size(); i++) {
        TextView tv = (TextView) layout.getChildAt(i);
        tv.setText(subList.get(i));
        if (tv.getCompoundDrawables()[0] == null) {
          UIUtil.setTextViewDrawable(mContext, tv, R.drawable.cc_ic_news_dot);
        }

      }
      // Extra rows are blanked and lose their dot, so a short last page shows no stale text from
      // an earlier page.
      if (layout.getChildCount() > subList.size()) {
        for (int i = subList.size(); i < layout.getChildCount(); i++) {
          TextView tv = (TextView) layout.getChildAt(i);
          tv.setText("");
          UIUtil.setTextViewDrawable(mContext, tv, 0);
        }
      }
      // Only runs when the slice has items; otherwise no page change happens.
      showNext();
    }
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
    // A single page never auto-switches.
    if (mDataList.size() <= LINE)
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
    // Writes the static field, affecting every instance from the next posted message.
    DELAYTIME_MILLS = delayMillis;
  }

  /**
   * 设置切换动画执行时间
   *
   * @param duration 单位：毫秒
   */
  public void setAnimationDuration(long duration) {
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
    // Clearing first keeps at most one pending switch message.
    mHandler.removeMessages(SWITCH_MSG);
    mHandler.sendEmptyMessageDelayed(SWITCH_MSG, millis);
  }

  /**
   * Integer ceiling division: 4 items give 2 pages, 5 give 3.
   */
  private int pageCount() {
    if (mDataList.size() == 0)
      return 0;
    return (mDataList.size() + LINE - 1) / LINE;
  }

  /**
   * 修改mCurrentPage，然后切换到下一页
   */
  private void switchOnce() {
    int size = mDataList.size();
    if (size == 0)
      return;

    mCurrentPage = mCurrentPage + 1;

    // getNextView returns the hidden child, which setText fills before showNext brings it in.
    setText(mCurrentPage, getNextView());
  }

  /**
   * Handler
   * 防止匿名内部类引起的内存泄露
   */
  private static class SwitchHandler extends Handler {
    private final WeakReference<AutoSwitchTextV3> viewRef;

    public SwitchHandler(AutoSwitchTextV3 view) {
      viewRef = new WeakReference<>(view);
    }

    @Override
    public void handleMessage(Message msg) {
      if (msg.what == SWITCH_MSG) {
        AutoSwitchTextV3 view = viewRef.get();
        if (view != null) {
          view.switchOnce();
          // The next delay includes the animation time, so with defaults pages change every 3200
          // ms.
          view.sendSwitchMessage(DELAYTIME_MILLS + DURATION_MILLIS);
        }
      }
    }
  }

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

      // Incoming page slides from +height to 0, outgoing from 0 to -height, both in absolute
      // pixels.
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
