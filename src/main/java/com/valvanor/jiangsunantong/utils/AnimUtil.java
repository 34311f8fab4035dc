/*
 * Animation and click helpers for views and popups. isFastClick keeps the last accepted click time
 * in a static field shared by all callers. The slide methods stagger a vertical translate over
 * each child of a group. The slide-out path also hides the group and dismisses the popup once the
 * last-started child animation ends.
 */
package com.valvanor.jiangsunantong.utils;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

import com.valvanor.jiangsunantong.R;

public class AnimUtil {

    private static long lastClickTime;
    private static int offset = 50;

    /**
     * Returns true for a click less than 300 ms after the last accepted one. Rejected clicks do
     * not move the reference time, so clicks at 1000, 1200 and 1350 ms give false, true, false. A
     * zero or negative gap counts as a new click.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 300) {   // 300毫秒内的重复点击
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static void startPraiseAnimation(Context context, View iv_praise) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.praise_scale);
        iv_praise.startAnimation(animation);
    }

    // 创建旋转动画
    public static Animation createRotateAnimation(float fromDegrees, float toDegrees, int duration) {
        // Pivot at half the view's width and height, so it turns about its own centre; fill-after
        // keeps the end angle.
        RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);
        rotateAnimation.setDuration(duration);
        rotateAnimation.setFillAfter(true);
        return rotateAnimation;
    }

    public static void slideInChildren(ViewGroup viewGroup, int duration, Context context) {
        // 设置可见
        viewGroup.setVisibility(View.VISIBLE);
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            final View child = viewGroup.getChildAt(i);
            child.setVisibility(View.VISIBLE);

            Animation anim;
            // Moves from half a screen plus the child's height below its place up to half its
            // height below, and fill-after holds that end position.
            anim = new TranslateAnimation(0, 0, UIUtil.getScreenHeight(context) / 2f + child.getHeight(),
                    child.getHeight() / 2f);
            anim.setFillAfter(true);
            anim.setDuration(duration);
            // Integer-divided stagger: with duration 300 and three children the offsets are 0, 125
            // and 250 ms. The max guard avoids division by zero when there is one child.
            anim.setStartOffset((duration - offset) * i / Math.max(1, viewGroup.getChildCount() - 1));
            anim.setInterpolator(new OvershootInterpolator(2.0f));
            child.startAnimation(anim);
        }
    }

    public static void slideOutChildrenAndDismiss(final ViewGroup viewGroup, final int duration, PopupWindow popupWindow, final int action_layers, final Context context) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            final int finalI = i;
            final View child = viewGroup.getChildAt(finalI);
            Animation anim;

            anim = new TranslateAnimation(0, 0, child.getHeight() / 2f, UIUtil.getScreenHeight(context) / 2f + child.getHeight());
            anim.setFillAfter(true);
            anim.setDuration(duration);
            // Offsets run in reverse order: duration 300 and three children give 375, 250 and 125
            // ms, so the first child starts last.
            anim.setStartOffset((viewGroup.getChildCount() - finalI) * (duration - offset) / Math.max(1, viewGroup.getChildCount() - 1));
            anim.setInterpolator(new AnticipateInterpolator(2.0f));
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Matches only the first child's offset, which is the largest, so the hiding
                    // and dismiss run once, after every child has finished, since all share one
                    // duration.
                    if (viewGroup.getChildCount() * (duration - offset) / Math.max(1, viewGroup.getChildCount() - 1) == animation.getStartOffset()) {//最后结束的一个动画
                        for (int i = 0; i < viewGroup.getChildCount(); i++) {
                            viewGroup.getChildAt(i).setVisibility(View.GONE);
                        }
                        viewGroup.setVisibility(View.GONE);
                        // Posting defers the dismiss until this animation callback has returned.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                popupWindow.dismiss();
                                if (context != null) {
                                    int layers = action_layers;
                                }
                            }
                        });
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            child.startAnimation(anim);
        }
    }
}
