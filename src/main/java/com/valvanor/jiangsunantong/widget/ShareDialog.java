/*
 * Collects a page's address, title, description and thumbnail address through setters. show() then
 * offers two targets, and share() hands the page to WeixinHelper. When a thumbnail is wanted, it
 * is downloaded on a worker thread, turned into bytes, and the share call is posted back to the
 * main thread.
 */
package com.valvanor.jiangsunantong.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.squareup.picasso.Picasso;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.utils.BdbiUtil;
import com.valvanor.jiangsunantong.utils.WeixinHelper;

import java.io.IOException;

import timber.log.Timber;

/** Asks where to share a web page, a WeChat chat or the WeChat moments, and shares it there. */
public class ShareDialog {
    /**
     * The thumbnail is resized to 100 x 100 pixels before it is converted to bytes.
     */
    private static final int THUMB_SIZE = 100;
    private final Context context;
    private String webpageUrl;
    private String title;
    private String description;
    private String thumbnailUrl;

    public ShareDialog(Context context) {
        this.context = context;
    }

    public void setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** The address of the picture shown with the shared page. */
    public void setThumbnail(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void show() {
        // The order matters: item 0 is a WeChat chat and item 1 is the moments, which is how
        // onClick maps the index.
        String[] targets = {context.getString(R.string.widget_share_friend), context.getString(R.string.widget_share_timeline)};
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(targets, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        share(which == 1);
                    }
                })
                .show();
    }

    private void share(final boolean toTimeline) {
        final WeixinHelper weixin = WeixinHelper.getInstance(context);
        // Without a thumbnail address, or without WeChat installed, the page is shared at once
        // with no picture and nothing is downloaded.
        if (thumbnailUrl == null || !weixin.isInstalled()) {
            weixin.shareWebpage(webpageUrl, title, description, null, toTimeline);
            return;
        }
        // Picasso's get() blocks, so the picture is fetched off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The value stays null if the download fails, and the share still goes ahead
                // without a picture.
                byte[] thumb = null;
                try {
                    Bitmap bitmap = Picasso.with(context).load(thumbnailUrl).resize(THUMB_SIZE, THUMB_SIZE).get();
                    thumb = BdbiUtil.getInstance().bitmapToBytes(bitmap);
                } catch (IOException e) {
                    Timber.w(e, "share thumbnail %s", thumbnailUrl);
                }
                final byte[] thumbData = thumb;
                // Hands the result back to the main looper, so shareWebpage always runs on the
                // main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        weixin.shareWebpage(webpageUrl, title, description, thumbData, toTimeline);
                    }
                });
            }
        }).start();
    }
}
