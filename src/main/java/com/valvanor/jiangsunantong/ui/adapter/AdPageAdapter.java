/*
 * Feeds a ViewPager banner from a copy of the header list passed in, building each page as a new
 * ImageView that Glide fills with the header's title picture, with rounded corners. Tapping a page
 * opens its jumpUrl in the web page screen, records a Umeng banner event and posts a banner_view
 * action log whose result is ignored. Pages are the views themselves, so destroyItem removes the
 * object it is given and isViewFromObject compares by identity.
 */
package com.valvanor.jiangsunantong.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.umeng.analytics.MobclickAgent;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.HeaderEntity;
import com.valvanor.jiangsunantong.utils.ToActivity;
import com.valvanor.jiangsunantong.widget.imagetag.GlideRoundTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

public class AdPageAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * A private copy: later changes to the caller's list do not change getCount until a new
     * adapter is made.
     */
    private ArrayList<HeaderEntity> headers = new ArrayList<HeaderEntity>();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPageView(container, position);
    }

    public AdPageAdapter(Context context, List<HeaderEntity> headers) {
        mContext = context;
        // The given list must not be null, since addAll would throw.
        this.headers.clear();
        this.headers.addAll(headers);
    }

    @Override
    public int getCount() {
        return headers.size();
    }

    public View createPageView(ViewGroup container, int position) {
        ImageView view = new ImageView(mContext);
        final HeaderEntity header = headers.get(position);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (header.jumpUrl != null) {
                    // Urls starting with http, https included, are opened as given; any other
                    // value is appended to the API base url, so "/news/1" becomes baseUrl +
                    // "/news/1". A null jumpUrl opens nothing but is still logged below.
                    if (header.jumpUrl.startsWith("http")) {
                        ToActivity.openWebPage(mContext, "", header.jumpUrl);
                    } else {
                        ToActivity.openWebPage(mContext, "", CCPlusAPI.getInstance().baseUrl + header.jumpUrl);
                    }
                }
                Map<String, String> map = new HashMap<String, String>();
                map.put("id", header.id);
                map.put("title", header.title);
                map.put("url", header.jumpUrl);
                MobclickAgent.onEvent(mContext, "banner", map);
                // Both callbacks are empty, so a failed log leaves the tap unaffected.
                CCPlusAPI.getInstance().addActionLog(header.id, "banner_view", new Callback<String>() {
                    @Override
                    public void success(String s, Response response) {

                    }

                    @Override
                    public void failure(HttpError error) {

                    }
                });
            }
        });
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .fitCenter()
                .placeholder(R.drawable.cc_bg_default_image)
                .error(R.drawable.cc_bg_default_image)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .transform(new GlideRoundTransform(8));
        Glide.with(mContext).load(headers.get(position).titlePicture).apply(options).into(view);
        // PagerAdapter requires instantiateItem to add the page to the container, and the same
        // view is returned as the page's key.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
