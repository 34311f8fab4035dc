package com.fenlario.common.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The text of a post or reply as shown: the member it answers and the @names stand out. */
public class SmileyAtReplyParser {
    private static final int NAME_COLOR = 0xFF1E6FD9;
    private static final Pattern AT = Pattern.compile("@[^\\s@:：,，]+");

    /** The server's text as plain text: line breaks as new lines and HTML entities as characters. */
    public static String preprocess(String content) {
        return content.replaceAll("(?i)<br\\s*/?>", "\n")
                .replace("&nbsp;", " ")
                .replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&amp;", "&");
    }

    /**
     * The content, led by "回复 name：" when it answers another member than its writer and followed
     * by "//@name" when it was forwarded from a member; names are coloured.
     */
    public static CharSequence parse(String content, String forwardedFrom, String writer, String answered) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(answered) && !answered.equals(writer)) {
            text.append("回复 ");
            appendName(text, answered);
            text.append("：");
        }
        int start = text.length();
        text.append(content);
        Matcher matcher = AT.matcher(content);
        while (matcher.find()) {
            color(text, start + matcher.start(), start + matcher.end());
        }
        if (!TextUtils.isEmpty(forwardedFrom)) {
            text.append(" //");
            appendName(text, "@" + forwardedFrom);
        }
        return text;
    }

    private static void appendName(SpannableStringBuilder text, String name) {
        int start = text.length();
        text.append(name);
        color(text, start, text.length());
    }

    private static void color(SpannableStringBuilder text, int start, int end) {
        text.setSpan(new ForegroundColorSpan(NAME_COLOR), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
