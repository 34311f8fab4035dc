/*
 * The menu view is kept apart from the popup's content so that only the menu is animated. Showing
 * starts a slide-in and clears the dismissing flag; dismissIt starts a slide-out once per showing
 * and closes the popup only when that animation ends.
 */
package com.valvanor.jiangsunantong.widget;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

/**
 * A full-screen popup whose menu slides up from the bottom when shown and back down on
 * {@link #dismissIt()} before the popup closes.
 */
public class CustomPopupWindow extends PopupWindow {
    private static final long DURATION = 250;
    private final View menu;
    /**
     * True from the start of a slide-out until the next showing, so repeated dismissIt calls start
     * only one slide-out.
     */
    private boolean dismissing;

    public CustomPopupWindow(View contentView, View menu) {
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        this.menu = menu;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        dismissing = false;
        // Offsets are fractions of the menu's own height: it starts one full height below its
        // place and rises into it.
        menu.startAnimation(slide(1f, 0f));
    }

    /** Slides the menu out, then dismisses. */
    public void dismissIt() {
        if (!isShowing() || dismissing) {
            return;
        }
        dismissing = true;
        Animation out = slide(0f, 1f);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The dismiss runs on a later pass of the menu's message queue, not inside the
                // animation callback.
                menu.post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        menu.startAnimation(out);
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        // Keeps the menu where the slide ends, so it does not jump back before the popup closes.
        animation.setFillAfter(true);
        return animation;
    }
}
