/*
 * Each touch event goes first to a scale detector and then to a gesture detector. The scale
 * detector multiplies the pinch factors and, when the pinch ends, reports a single zoom in or out;
 * the gesture detector reports confirmed single taps and turns flings into a direction through
 * direction(). The three listeners are optional and are set through their setters.
 */
package com.valvanor.jiangsunantong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;

/**
 * The video surface of a camera preview that turns gestures into camera commands: a tap, a pinch
 * (zoom in or out) and a swipe in one of eight directions.
 */
public class CustomTextureView extends TextureView {

    public enum Direction {
        Left, Right, Up, Down, UpLeft, UpRight, DownLeft, DownRight
    }

    public interface OnDirectionListener {
        void onDirectionChange(Direction direction);
    }

    public interface OnZoomListener {
        /** @param isAdd true when the fingers spread (zoom in) */
        void onZoomChange(boolean isAdd);
    }

    public interface OnSingleTouchListener {
        void onTouch();
    }

    private OnDirectionListener directionListener;
    private OnZoomListener zoomListener;
    private OnSingleTouchListener singleTouchListener;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public CustomTextureView(Context context) {
        this(context, null);
    }

    public CustomTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            // Fires only after the double-tap timeout passes with no second tap.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (singleTouchListener != null) {
                    singleTouchListener.onTouch();
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A fling during a pinch is ignored, so lifting the fingers after zooming is not
                // taken as a swipe; without a starting event there is no vector to measure.
                if (e1 == null || scaleDetector.isInProgress() || directionListener == null) {
                    return false;
                }
                directionListener.onDirectionChange(direction(e2.getX() - e1.getX(), e2.getY() - e1.getY()));
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            // Product of the scale factors since the pinch began; it is reset to 1 at the start of
            // each pinch.
            private float scale;

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                scale = 1f;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scale *= detector.getScaleFactor();
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // Factors of 1.1 then 1.2 give 1.32 and report a zoom in; a pinch whose product
                // stays exactly 1 reports nothing.
                if (zoomListener != null && scale != 1f) {
                    zoomListener.onZoomChange(scale > 1f);
                }
            }
        });
    }

    /** The swipe's direction by its angle, in eight sectors of 45 degrees (y grows downwards). */
    static Direction direction(float dx, float dy) {
        // dy is negated so that upward swipes have positive angles: dx 100 and dy -100 give 45
        // degrees.
        double angle = Math.toDegrees(Math.atan2(-dy, dx));
        // Rounds to the nearest multiple of 45, and & 7 wraps negatives into 0 to 7: -90 degrees
        // gives -2, then 6, which is Down; both 180 and -180 give 4, which is Left.
        int sector = (int) Math.round(angle / 45) & 7;
        Direction[] bySector = {Direction.Right, Direction.UpRight, Direction.Up, Direction.UpLeft,
                Direction.Left, Direction.DownLeft, Direction.Down, Direction.DownRight};
        return bySector[sector];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector runs first so that its in-progress flag is current when a fling is
        // checked.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Claiming every event keeps the whole gesture coming to this view.
        return true;
    }

    public void setOnDirectionListener(OnDirectionListener listener) {
        directionListener = listener;
    }

    public void setOnZoomListener(OnZoomListener listener) {
        zoomListener = listener;
    }

    public void setOnSingleTouchListener(OnSingleTouchListener listener) {
        singleTouchListener = listener;
    }
}
