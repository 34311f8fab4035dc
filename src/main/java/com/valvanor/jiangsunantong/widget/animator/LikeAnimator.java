/*
 * Scales a view on both axes together from 1 up to 1.4 and back to 1. The caller chooses the
 * duration, start delay, interpolator and an optional listener.
 */
package com.valvanor.jiangsunantong.widget.animator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Interpolator;

/** The "like" pop: the view swells and shrinks back to its size. */
public class LikeAnimator {
    private static final float PEAK = 1.4f;

    public void play(View view, long duration, long delay, Interpolator interpolator, Animator.AnimatorListener listener) {
        AnimatorSet set = new AnimatorSet();
        // Both axes run in one set, so the view swells evenly and ends at scale 1.
        set.playTogether(ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, PEAK, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, PEAK, 1f));
        set.setDuration(duration);
        set.setStartDelay(delay);
        set.setInterpolator(interpolator);
        // A null listener is skipped, so callers that need no end callback may pass null.
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
    }
}
