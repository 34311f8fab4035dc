package com.valvanor.jiangsunantong.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvanor.jiangsunantong.R;

/**
 * The footer under a paged list: a spinner while the next page loads, a line when the list has
 * ended or a load failed, and nothing while idle or when the list is empty.
 */
public class LoadingFooter {

    public enum State {
        Idle, Loading, TheEnd, Error, None
    }

    private final View mView;
    private final View mContent;
    private final ProgressBar mProgress;
    private final TextView mText;
    private State mState;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public LoadingFooter(Context context) {
        mView = LayoutInflater.from(context).inflate(R.layout.widget_loading_footer, null);
        mContent = mView.findViewById(R.id.footer_content);
        mProgress = (ProgressBar) mView.findViewById(R.id.footer_progress);
        mText = (TextView) mView.findViewById(R.id.footer_text);
        // A tap on the footer is no tap on a list item.
        mView.setOnClickListener(null);
        setState(State.Idle);
    }

    public View getView() {
        return mView;
    }

    public State getState() {
        return mState;
    }

    /** Sets the state after the delay, so a short message can stay on screen for a while. */
    public void setState(final State state, long delay) {
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setState(state);
            }
        }, delay);
    }

    public void setState(State state) {
        mHandler.removeCallbacksAndMessages(null);
        mState = state;
        switch (state) {
            case Loading:
                mContent.setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.VISIBLE);
                mText.setText(R.string.loading);
                break;
            case TheEnd:
                mContent.setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.GONE);
                mText.setText(R.string.widget_footer_end);
                break;
            case Error:
                mContent.setVisibility(View.VISIBLE);
                mProgress.setVisibility(View.GONE);
                mText.setText(R.string.widget_footer_error);
                break;
            default:
                mContent.setVisibility(View.GONE);
                break;
        }
    }
}
