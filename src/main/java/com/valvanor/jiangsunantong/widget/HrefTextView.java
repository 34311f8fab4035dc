/*
 * setHrefText finds web addresses with Android's WEB_URL pattern, covers each one with a clickable
 * span that holds its own matched address and the listener of that call, and sets the result as
 * the text. Link movement is turned on only when at least one address matched, since without it
 * the spans would not respond to taps.
 */
package com.valvanor.jiangsunantong.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Matcher;

/** A text view whose web addresses in the text are links. */
public class HrefTextView extends TextView {

    public interface OnHrefClickListener {
        void onHrefClick(String url);
    }

    public HrefTextView(Context context) {
        super(context);
    }

    public HrefTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the text with its addresses as links; a tapped link goes to the listener, or without
     * one opens in the browser.
     */
    public void setHrefText(CharSequence text, final OnHrefClickListener listener) {
        // Null clears the text and leaves the movement method as it was.
        if (text == null) {
            setText(null);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        boolean linked = false;
        // Spans use the matcher's offsets directly, as the spannable holds the same characters as
        // the text.
        while (matcher.find()) {
            final String url = matcher.group();
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        listener.onHrefClick(url);
                        return;
                    }
                    Uri uri = Uri.parse(url.contains("://") ? url : "http://" + url);
                    try {
                        getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (ActivityNotFoundException e) {
                        // no browser: the link stays text
                    }
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            linked = true;
        }
        setText(spannable);
        // Text without links keeps whatever movement method the view already has.
        if (linked) {
            setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
