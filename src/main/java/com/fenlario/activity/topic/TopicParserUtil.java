package com.fenlario.activity.topic;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvanor.jiangsunantong.R;

import java.util.regex.Matcher;

/** Turns the first web address of a post's text into a link card. */
public class TopicParserUtil {

    /**
     * Shows the first address of the content in linkWrap (its icon and the address as title; a
     * tap opens it) and gives back the content without it; without one, hides linkWrap.
     */
    public static String parseLinks(final Context context, LinearLayout linkWrap, int iconRes, String content) {
        Matcher matcher = Patterns.WEB_URL.matcher(content == null ? "" : content);
        if (!matcher.find()) {
            linkWrap.setVisibility(View.GONE);
            return content == null ? "" : content;
        }
        final String url = matcher.group();
        linkWrap.setVisibility(View.VISIBLE);
        ((ImageView) linkWrap.findViewById(R.id.iv_share_link)).setImageResource(iconRes);
        ((TextView) linkWrap.findViewById(R.id.tv_link_title)).setText(url);
        linkWrap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String address = url.startsWith("http") ? url : "http://" + url;
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
            }
        });
        return (content.substring(0, matcher.start()) + content.substring(matcher.end())).trim();
    }
}
