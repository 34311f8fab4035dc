/*
 * A placeholder for list adapters that shows a progress spinner with loading text, then swaps to a
 * message for no data, a load error or a network error. Each status method hides or shows the
 * spinner and sets the tip text from a string resource or a caller's message. It then records a
 * matching State that callers read back through getState. show and hidden only toggle this view's
 * visibility and leave the spinner, text and state as they are.
 */
package com.valvanor.jiangsunantong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvanor.jiangsunantong.R;

public class AdapterEmptyView extends LinearLayout {

    public enum State {
        noData, error, netError, normal
    }

    private ProgressBar mProgressBar;
    private TextView mTipTv;
    /**
     * Starts as normal, the same state reset() sets along with the visible spinner and loading
     * text.
     */
    private State mState = State.normal;

    public AdapterEmptyView(Context context) {
        super(context);
        init(context);
    }

    public AdapterEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    void init(Context context) {
        // Attaching to this LinearLayout adds the layout's children directly, so the two
        // findViewById lookups below must run after it.
        LayoutInflater.from(context).inflate(R.layout.common_empty_view, this, true);
        mProgressBar = (ProgressBar) findViewById(R.id.empty_progress_bar);
        mTipTv = (TextView) findViewById(R.id.empty_tv);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hidden() {
        setVisibility(View.GONE);
    }

    public void error() {
        mProgressBar.setVisibility(View.GONE);
        mTipTv.setText(R.string.prompt_loading_error);
        setState(State.error);
    }

    public void error(String message) {
        mProgressBar.setVisibility(View.GONE);
        mTipTv.setText(message);
        setState(State.error);
    }

    public void noData() {
        mProgressBar.setVisibility(View.GONE);
        mTipTv.setText(R.string.prompt_loading_nodata);
        setState(State.noData);
    }

    public void noData(String message) {
        mProgressBar.setVisibility(View.GONE);
        mTipTv.setText(message);
        setState(State.noData);
    }

    public void netError() {
        mProgressBar.setVisibility(View.GONE);
        mTipTv.setText(R.string.get_failed_please_check);
        setState(State.netError);
    }

    /**
     * Undoes any status method: spinner visible again, loading text, state back to normal.
     */
    public void reset() {
        mProgressBar.setVisibility(View.VISIBLE);
        mTipTv.setText(R.string.loading);
        setState(State.normal);
    }

    public State getState() {
        return mState;
    }

    /**
     * Only stores the value; the spinner and text are not touched, so this alone does not change
     * what is shown.
     */
    public void setState(State state) {
        mState = state;
    }
}
