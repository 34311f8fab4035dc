/*
 * Inflates its layout into itself and wires the hint, the edit field's search key and the clear
 * button to one optional listener. The hint and the edit frame take turns being visible:
 * showEditFrame swaps to the frame, hiddenEditFrame swaps back only when the field is empty, and
 * setSearchText swaps to the frame when it is given text. The keyboard is shown and hidden through
 * the system input method service, bound to the edit field's window.
 */
package com.valvanor.jiangsunantong.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvanor.jiangsunantong.R;

/**
 * A search box: at rest a "search" hint that reports a tap; opened, an edit field whose search
 * key reports the keyword and whose clear button empties it and reports that.
 */
public class CCSearchView extends LinearLayout {

    public interface OnSearchViewListener {
        void onSearchAction(String keyword);

        void afterTextClear();

        void onSearchViewClick();
    }

    private final TextView mHintTv;
    private final View mEditFrame;
    private final EditText mEditText;
    /**
     * Null until setSearchListener is called; every callback checks it, so taps and searches
     * before then are dropped.
     */
    private OnSearchViewListener mListener;

    public CCSearchView(Context context) {
        this(context, null);
    }

    public CCSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attaching to this view makes the layout's views its children, which the findViewById
        // calls below depend on.
        LayoutInflater.from(context).inflate(R.layout.widget_search_view, this, true);
        mHintTv = (TextView) findViewById(R.id.search_hint_tv);
        mEditFrame = findViewById(R.id.search_edit_frame);
        mEditText = (EditText) findViewById(R.id.search_et);
        mHintTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSearchViewClick();
                }
            }
        });
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions return false, which leaves them to the field's default
                // handling.
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }
                hideSoftInput();
                if (mListener != null) {
                    // The keyword is trimmed, so "  bus " reports "bus" and a blank field reports
                    // an empty string.
                    mListener.onSearchAction(mEditText.getText().toString().trim());
                }
                return true;
            }
        });
        findViewById(R.id.search_clear).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing leaves the edit frame open; the listener hears of it only after the
                // field is empty.
                mEditText.setText("");
                if (mListener != null) {
                    mListener.afterTextClear();
                }
            }
        });
    }

    public void setSearchListener(OnSearchViewListener listener) {
        mListener = listener;
    }

    /** Opens the edit field with the keyboard. */
    public void showEditFrame() {
        mHintTv.setVisibility(View.GONE);
        mEditFrame.setVisibility(View.VISIBLE);
        mEditText.requestFocus();
        inputMethodManager().showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Hides the keyboard; an empty field goes back to the hint. */
    public void hiddenEditFrame() {
        hideSoftInput();
        // A field that holds a keyword stays open, so the keyword remains visible.
        if (TextUtils.isEmpty(mEditText.getText())) {
            mEditFrame.setVisibility(View.GONE);
            mHintTv.setVisibility(View.VISIBLE);
        }
    }

    public void setSearchText(String text) {
        mEditText.setText(text);
        // Empty or null text only empties the field and leaves whichever of the hint or the frame
        // is showing.
        if (!TextUtils.isEmpty(text)) {
            mHintTv.setVisibility(View.GONE);
            mEditFrame.setVisibility(View.VISIBLE);
        }
    }

    private void hideSoftInput() {
        inputMethodManager().hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
