/*
 * Builds the home-page section views and fetches the EC token into preferences. Each static
 * factory inflates a layout, sets up its title, its "more" click handler and a banner, list or
 * grid, and starts an asynchronous request. It returns the view at once; the request's callback
 * fills the adapter that the method keeps in a closure. Five of the seven factories inflate
 * through MainActivity.getInstance(), so that instance must exist before they are called. Every
 * failure callback is empty, so a section whose request fails stays unfilled. fetchEcToken stands
 * apart: it copies fields of the token response into preferences.
 */
package com.valvanor.jiangsunantong.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lzc.recyclermod.HeaderAndFooterRecyclerViewAdapter;
import com.fenlario.common.utils.PrefHelper;
import com.valvanor.jiangsunantong.CCApplicationDelegate;
import com.valvanor.jiangsunantong.Constants;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.api.DataApi;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.ActivityList;
import com.valvanor.jiangsunantong.model.CompanyList;
import com.valvanor.jiangsunantong.model.PageMessageEvent;
import com.valvanor.jiangsunantong.model.ServiceBanner;
import com.valvanor.jiangsunantong.model.ServiceTitle;
import com.valvanor.jiangsunantong.model.ecmodel.EcToken;
import com.valvanor.jiangsunantong.ui.MainActivity;
import com.valvanor.jiangsunantong.ui.adapterps.ActivityHorizontalAdapter;
import com.valvanor.jiangsunantong.ui.adapterps.ActivityListVerticalAdapter;
import com.valvanor.jiangsunantong.ui.adapterps.ActivityTaiHuRecycleAdapter;
import com.valvanor.jiangsunantong.ui.adapterps.HomeHotNewsAdapter;
import com.valvanor.jiangsunantong.ui.adapterps.NewsGridAdatperTaiHu;
import com.valvanor.jiangsunantong.ui.adapterps.TaiHuNewsRecycleAdapter;
import com.valvanor.jiangsunantong.widget.AutoSwitchTextVNoSpot;
import com.valvanor.jiangsunantong.widget.NoScrollGridView;
import com.valvanor.jiangsunantong.widget.SpaceItemDecoration;
import com.valvanor.jiangsunantong.widget.imagetag.GlideRoundTransform;
import com.valvanor.jiangsunantong.widget.xbanner.XBanner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds no fields; each call creates its own views, adapters and callbacks, so calls do not affect
 * one another.
 */
public class ItemViewUtils {

    /**
     * serviceBanner.data must be non-null, because its size is read here. Autoplay is turned on
     * only for more than one item: one banner gives a static image, and three give a rotating
     * banner.
     */
    public static View createBannerView(ServiceBanner serviceBanner, final Context context) {
        // Inflating with a null parent drops the root layout params from the XML, so the caller's
        // container decides the size.
        View devicePowerHeader = LayoutInflater.from(MainActivity.getInstance()).inflate(R.layout.header_xbanner, null);
        XBanner mXbanner = (XBanner) devicePowerHeader.findViewById(R.id.banner);
        // Called for each banner page with its DataBean as model. The image is center-cropped,
        // rounded through GlideRoundTransform and loaded at high priority, with the same default
        // drawable as placeholder and error image.
        mXbanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ServiceBanner.DataBean serviceBanner = (ServiceBanner.DataBean) model;
                RequestOptions requestOptions = new RequestOptions()
                        .centerCrop()
                        .placeholder(R.drawable.cc_bg_default_image)
                        .error(R.drawable.cc_bg_default_image)
                        .priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .transform(new GlideRoundTransform(8));
                Glide.with(context)
                        .load(serviceBanner.getXBannerUrl())
                        .apply(requestOptions)
                        .into((ImageView) view);
            }
        });
        mXbanner.setBannerData(serviceBanner.data);
        mXbanner.setAutoPlayAble(serviceBanner.data.size() > 1);
        mXbanner.setIsClipChildrenMode(true);
        mXbanner.setBannerData(serviceBanner.data);
        // position indexes the outer serviceBanner.data list, not the model argument. Links
        // starting with "http" (which includes "https") open as they are; others get the API base
        // URL in front, so "a/b.html" becomes baseUrl + "a/b.html".
        mXbanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                if (serviceBanner.data.get(position).url != null) {
                    if (serviceBanner.data.get(position).url.startsWith("http")) {
                        ToActivity.openWebPage(context, "", serviceBanner.data.get(position).url);
                    } else {
                        ToActivity.openWebPage(context, "", CCPlusAPI.getInstance().baseUrl + serviceBanner.data.get(position).url);
                    }
                }
                // Runs after the url check, so a click is logged even when the item has no url and
                // no page opens; the log result is ignored.
                CCPlusAPI.getInstance().addActionLog(serviceBanner.data.get(position).id, "banner_view", new Callback<String>() {
                    @Override
                    public void success(String s, Response response) {

                    }

                    @Override
                    public void failure(HttpError error) {

                    }
                });
            }
        });
        return devicePowerHeader;
    }

    /**
     * Shows at most three hot-news rows under a bold title. A null or empty tag_name is shown as
     * an empty string, and the title bar is hidden unless isQiYue is exactly "1".
     */
    public static View createHotNewsView(final String tag_name, String isQiYue, final Context context, ViewGroup.LayoutParams layoutParams) {
        View hotNewsView = LayoutInflater.from(MainActivity.getInstance()).inflate(R.layout.item_patk_hot_new, null);
        hotNewsView.setLayoutParams(layoutParams);
        LinearLayout titleBar = (LinearLayout) hotNewsView.findViewById(R.id.ft_fm_horizon_title);
        TextView tvMore = (TextView) hotNewsView.findViewById(R.id.tv_more_activity);
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always opens the fixed notice page under the base URL, whatever news is shown.
                ToActivity.openWebPage(context, "园区热点", CCPlusAPI.getInstance().baseUrl + DataApi.NOTICE_PAGE_PATH);
            }
        });
        TextView tv = (TextView) hotNewsView.findViewById(R.id.tv_activity_name);
        TextPaint textPaint = tv.getPaint();
        // Fake bold makes the paint draw the current typeface bolder without a bold font resource.
        textPaint.setFakeBoldText(true);
        tv.setText(TextUtils.isEmpty(tag_name) ? "" : tag_name);
        if (!"1".equals(isQiYue)) {
            titleBar.setVisibility(View.GONE);
        }
        RecyclerView mRecycleView = (RecyclerView) hotNewsView.findViewById(R.id.recycler_vetrtival_list);
        // With nested scrolling off, the enclosing scrolling parent handles the scroll gestures
        // for this list.
        mRecycleView.setNestedScrollingEnabled(false);
        final HomeHotNewsAdapter adapter = new HomeHotNewsAdapter(MainActivity.getInstance());
        mRecycleView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(MainActivity.getInstance());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.addItemDecoration(new SpaceItemDecoration(9));
        mRecycleView.setLayoutManager(layoutManager);

        Callback<ServiceTitle> hotNewsCallback = new Callback<ServiceTitle>() {
            @Override
            public void success(ServiceTitle serviceTitle, Response response) {
                if (serviceTitle != null) {
                    if (serviceTitle.data != null && serviceTitle.data.size() > 0) {
                        // The list is cut to its first three items: five results give subList(0,
                        // 3), two give both, and a null or empty list leaves the adapter
                        // unchanged. subList is a view onto the response list, not a copy.
                        if (serviceTitle.data.size() > 3) {
                            adapter.replaceAll(serviceTitle.data.subList(0, 3));
                        } else {
                            adapter.replaceAll(serviceTitle.data);
                        }
                    }
                }
            }

            @Override
            public void failure(HttpError error) {

            }
        };
        // The request is only started here; the returned view is empty until success runs.
        DataApi.getHotNews(hotNewsCallback);

        return hotNewsView;
    }

    /**
     * gravity both picks the adapter and sets the LinearLayoutManager orientation. With 0
     * (HORIZONTAL) the horizontal adapter is used with spacing 12; with any other value the
     * vertical adapter is used with spacing 18. LinearLayoutManager accepts only 0 or 1 as an
     * orientation.
     */
    public static View createHorizontalServiceView(int gravity, String tag_name, String isQiYue, ViewGroup.LayoutParams layoutParams) {
        View horizontalServiceView = LayoutInflater.from(MainActivity.getInstance()).inflate(R.layout.item_horizontal_service, null);
        horizontalServiceView.setLayoutParams(layoutParams);
        LinearLayout titleBar = (LinearLayout) horizontalServiceView.findViewById(R.id.ft_fm_horizon_title);
        RecyclerView mRecycleView = (RecyclerView) horizontalServiceView.findViewById(R.id.recycler_horizontal_list);
        mRecycleView.setNestedScrollingEnabled(false);
        // Both adapters are created and both are filled by the callback, but only the one chosen
        // by gravity is attached to the list.
        ActivityHorizontalAdapter activityHorizontalAdapter = new ActivityHorizontalAdapter(MainActivity.getInstance());
        ActivityListVerticalAdapter activityListVerticalAdapter = new ActivityListVerticalAdapter(MainActivity.getInstance());
        HeaderAndFooterRecyclerViewAdapter adapter;
        if (gravity == 0) {
            adapter = new HeaderAndFooterRecyclerViewAdapter(activityHorizontalAdapter);
        } else {
            adapter = new HeaderAndFooterRecyclerViewAdapter(activityListVerticalAdapter);
        }
        if (!"1".equals(isQiYue)) {
            titleBar.setVisibility(View.GONE);
        }
        mRecycleView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(MainActivity.getInstance());
        // Replaces the list's params from the layout with wrap-content size and a left margin
        // given in pixels.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.setMargins(35, 0, 0, 0);
        mRecycleView.setLayoutParams(param);
        layoutManager.setOrientation(gravity);
        if (gravity == 0) {
            mRecycleView.addItemDecoration(new SpaceItemDecoration(12));
        } else {
            mRecycleView.addItemDecoration(new SpaceItemDecoration(18));
        }
        mRecycleView.setLayoutManager(layoutManager);
        TextView tv = (TextView) horizontalServiceView.findViewById(R.id.tv_activity_name);
        TextPaint textPaint = tv.getPaint();
        textPaint.setFakeBoldText(true);
        tv.setText(TextUtils.isEmpty(tag_name) ? "" : tag_name);
        TextView tvMore = (TextView) horizontalServiceView.findViewById(R.id.tv_more_activity);
        tvMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Posts the page event and sets tabIndex to 0 before changeTab runs, so both are
                // in place when the found tab is shown.
                EventBus.getDefault().post(new PageMessageEvent(0));
                MainActivity.getInstance().tabIndex = 0;
                MainActivity.getInstance().changeTab(MainActivity.getInstance().mFoundTab, true);

            }
        });

        Callback<ActivityList> activityListCallback = new Callback<ActivityList>() {
            @Override
            public void success(ActivityList activityList, Response response) {
                // A null response or a null activitylist leaves both adapters untouched. Otherwise
                // both get the same preview URL and the same list.
                if (activityList != null && activityList.activitylist != null) {
                    activityHorizontalAdapter.setFilePreviewUrl(activityList.filePreviewUrl);
                    activityHorizontalAdapter.replaceAll(activityList.activitylist);
                    activityListVerticalAdapter.setFilePreviewUrl(activityList.filePreviewUrl);
                    activityListVerticalAdapter.replaceAll(activityList.activitylist);
                }
            }

            @Override
            public void failure(HttpError error) {

            }
        };
        DataApi.getActivityList(activityListCallback);

        return horizontalServiceView;
    }

    /**
     * Activity section with a single adapter. gravity goes straight to the orientation and the
     * spacing is fixed at 22. Its "more" handler sets Constants.sState instead of
     * MainActivity.tabIndex.
     */
    public static View createTaiHuActivityView(int gravity, final String tag_name, String isQiYue, ViewGroup.LayoutParams layoutParams) {
        View horizontalServiceView = LayoutInflater.from(MainActivity.getInstance()).inflate(R.layout.item_horizontal_service, null);
        horizontalServiceView.setLayoutParams(layoutParams);
        LinearLayout linearLayout = (LinearLayout) horizontalServiceView.findViewById(R.id.ft_fm_horizon_title);
        RecyclerView mRecycleView = (RecyclerView) horizontalServiceView.findViewById(R.id.recycler_horizontal_list);
        mRecycleView.setNestedScrollingEnabled(false);
        ActivityTaiHuRecycleAdapter activityTaiHuAdapter = new ActivityTaiHuRecycleAdapter(MainActivity.getInstance());
        HeaderAndFooterRecyclerViewAdapter adapter = new HeaderAndFooterRecyclerViewAdapter(activityTaiHuAdapter);

        if (!"1".equals(isQiYue)) {
            linearLayout.setVisibility(View.GONE);
        }
        mRecycleView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(MainActivity.getInstance());
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.setMargins(25, 0, 0, 0);
        mRecycleView.setLayoutParams(param);
        layoutManager.setOrientation(gravity);
        mRecycleView.addItemDecoration(new SpaceItemDecoration(22));
        mRecycleView.setLayoutManager(layoutManager);
        TextView tv = (TextView) horizontalServiceView.findViewById(R.id.tv_activity_name);
        TextPaint textPaint = tv.getPaint();
        textPaint.setFakeBoldText(true);
        tv.setText(TextUtils.isEmpty(tag_name) ? "" : tag_name);
        TextView tvMore = (TextView) horizontalServiceView.findViewById(R.id.tv_more_activity);
        tvMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new PageMessageEvent(0));
                // Set after the event is posted and before the tab switch, so changeTab sees state
                // 0.
                Constants.sState = 0;
                MainActivity.getInstance().changeTab(MainActivity.getInstance().mFoundTab, true);
            }
        });
        Callback<ActivityList> activityListCallback = new Callback<ActivityList>() {
            @Override
            public void success(ActivityList activityList, Response response) {
                if (activityList != null && activityList.activitylist != null) {
                    activityTaiHuAdapter.setFilePreviewUrl(activityList.filePreviewUrl);
                    activityTaiHuAdapter.replaceAll(activityList.activitylist);
                }
            }

            @Override
            public void failure(HttpError error) {

            }
        };
        DataApi.getActivityList(activityListCallback);
        return horizontalServiceView;
    }

    /**
     * 太湖美--公告
     */
    public static View createNoticeView(String tag_name, String apiUrl, final String noticeUrl, final MainActivity context) {
        // The size is fixed at full width and wrap-content height; no caller params are taken.
        // context has to be a MainActivity, because dynamicAddView is called on it below.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final View noticeView = LayoutInflater.from(context).inflate(R.layout.header_top_taihu_colle, null);
        LinearLayout mWrapper = (LinearLayout) noticeView.findViewById(R.id.ad_news_wrapper);
        TextView mTvTitle = (TextView) noticeView.findViewById(R.id.tv_title);
        noticeView.setLayoutParams(lp);
        final AutoSwitchTextVNoSpot mAutoSwitchTextV = (AutoSwitchTextVNoSpot) noticeView.findViewById(R.id.ad_news_tv);
        // Registers the switcher's text color and the wrapper's background with the activity, each
        // passed with its attribute name and resource.
        context.dynamicAddView(mAutoSwitchTextV.getTextView(), "textColor", R.color.auto_switch_textvno_spot_color);
        context.dynamicAddView(mWrapper, "background", R.drawable.notice_taihu);
        // A null tag_name keeps the title text from the layout.
        if (tag_name != null) {
            mTvTitle.setText(tag_name);
        }
        mTvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty noticeUrl makes the title click do nothing; relative URLs get the base
                // URL in front, as in the banner.
                if (!TextUtils.isEmpty(noticeUrl)) {
                    if (noticeUrl.startsWith("http")) {
                        ToActivity.openWebPage(context, "公告通知", noticeUrl);
                    } else {
                        ToActivity.openWebPage(context, "公告通知", CCPlusAPI.getInstance().baseUrl + noticeUrl);
                    }
                }
            }
        });
        DataApi.getServiceTitle(apiUrl, new Callback<ServiceTitle>() {
            @Override
            public void success(final ServiceTitle serviceTitle, Response response) {
                if (serviceTitle != null) {
                    if (serviceTitle.data != null && serviceTitle.data.size() > 0) {
                        // The wrapper is shown only when titles arrive and hidden for an empty or
                        // null list. A null response or a failure leaves the visibility as it was
                        // inflated.
                        mWrapper.setVisibility(View.VISIBLE);
                        // Titles are collected in data order, so the position the switcher reports
                        // indexes serviceTitle.data directly.
                        List<String> strings = new ArrayList<>();
                        for (ServiceTitle.DataBean dataBean : serviceTitle.data) {
                            strings.add(dataBean.title);
                        }
                        mAutoSwitchTextV.startAutoSwitch(strings);
                        mAutoSwitchTextV.setOnItemClickListener(new AutoSwitchTextVNoSpot.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                LogCatUtil.e("==============" + position);
                                // infoUrl is used as given, with no base URL added, and only when
                                // both it and the title are non-null. Otherwise the detail page is
                                // built from the id: id 42 gives baseUrl +
                                // "front/mobile/noticeDetail.html?id=42".
                                if (serviceTitle.data.get(position).infoUrl != null && serviceTitle.data.get(position).title != null) {
                                    ToActivity.openWebPage(context, serviceTitle.data.get(position).title, serviceTitle.data.get(position).infoUrl);
                                } else {
                                    ToActivity.openWebPage(context, "公告通知", CCPlusAPI.getInstance().baseUrl + "front/mobile/noticeDetail.html?id=" + serviceTitle.data.get(position).id);
                                }
                            }
                        });
                    } else {
                        mWrapper.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void failure(HttpError error) {
            }
        });
        return noticeView;
    }

    /**
     * Vertical news list at full width with no spacing decoration. It uses the given context
     * rather than MainActivity.getInstance(), and its title bar is hidden unless isQiYue is "1".
     */
    public static View createNewsListView(String tag_name, String isQiYue, String url, ViewGroup.LayoutParams layoutParams, final Context context, final String moreRequest) {
        View newsListView = LayoutInflater.from(context).inflate(R.layout.item_horizontal_service, null);
        newsListView.setLayoutParams(layoutParams);
        LinearLayout linearLayout = (LinearLayout) newsListView.findViewById(R.id.ft_fm_horizon_title);
        RecyclerView mRecycleView = (RecyclerView) newsListView.findViewById(R.id.recycler_horizontal_list);
        mRecycleView.setNestedScrollingEnabled(false);
        final TaiHuNewsRecycleAdapter taiHuNewsAdapter = new TaiHuNewsRecycleAdapter(context);
        HeaderAndFooterRecyclerViewAdapter adapter = new HeaderAndFooterRecyclerViewAdapter(taiHuNewsAdapter);
        if (!"1".equals(isQiYue)) {
            linearLayout.setVisibility(View.GONE);
        }
        mRecycleView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mRecycleView.setLayoutParams(param);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(layoutManager);
        TextView tv = (TextView) newsListView.findViewById(R.id.tv_activity_name);
        TextPaint textPaint = tv.getPaint();
        textPaint.setFakeBoldText(true);
        tv.setText(TextUtils.isEmpty(tag_name) ? "" : tag_name);
        TextView tvMore = (TextView) newsListView.findViewById(R.id.tv_more_activity);
        tvMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty moreRequest makes "more" do nothing; an "http" prefix opens the link as
                // it is, and any other value gets the base URL in front.
                if (!TextUtils.isEmpty(moreRequest)) {
                    if (moreRequest.startsWith("http")) {
                        ToActivity.openWebPage(context, "公告通知", moreRequest);
                    } else {
                        ToActivity.openWebPage(context, "公告通知", CCPlusAPI.getInstance().baseUrl + moreRequest);
                    }
                }
            }
        });
        DataApi.getServiceTitleByUrl(url, new Callback<ServiceTitle>() {

            @Override
            public void success(ServiceTitle serviceTitle, Response response) {
                // The adapter is replaced only when the response is non-null and its result flag
                // is true; a false result keeps the current rows.
                if (serviceTitle != null && serviceTitle.result) {
                    taiHuNewsAdapter.replaceAll(serviceTitle.data);
                }
            }

            @Override
            public void failure(HttpError error) {

            }
        });
        return newsListView;

    }

    /**
     * Two-row grid of news or services. The title first gets the my_services string, which the
     * tag_name line then overwrites, leaving empty text when tag_name is null or empty. The root
     * ends up VISIBLE, while the header layout is hidden unless isQiYue is "1".
     */
    public static View createServiceGridView(String tag_name, String isQiYue, String url, ViewGroup.LayoutParams layoutParams, final Context context, final String moreRequest) {
        View gridView = LayoutInflater.from(MainActivity.getInstance()).inflate(R.layout.item_news_grid_linetwo, null);
        gridView.setVisibility(View.GONE);
        TextView tv = (TextView) gridView.findViewById(R.id.name);
        tv.setText(R.string.my_services);
        TextView tvMore = (TextView) gridView.findViewById(R.id.view_more);
        final NoScrollGridView noScrollGridView = (NoScrollGridView) gridView.findViewById(R.id.cc_service_app_grid);
        LinearLayout layout = (LinearLayout) gridView.findViewById(R.id.relate_layout);
        gridView.setVisibility(View.VISIBLE);
        if (!"1".equals(isQiYue)) {
            layout.setVisibility(View.GONE);
        }
        tv.setText(TextUtils.isEmpty(tag_name) ? "" : tag_name);
        TextPaint textPaint = tv.getPaint();
        textPaint.setFakeBoldText(true);
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(moreRequest)) {
                    if (moreRequest.startsWith("http")) {
                        ToActivity.openWebPage(context, "公告通知", moreRequest);
                    } else {
                        ToActivity.openWebPage(context, "公告通知", CCPlusAPI.getInstance().baseUrl + moreRequest);
                    }
                }
            }
        });
        // Each successful response builds a new NewsGridAdatperTaiHu, so the grid has no adapter
        // until the first response with result true.
        Callback<ServiceTitle> serviceTitleCallback = new Callback<ServiceTitle>() {
            @Override
            public void success(ServiceTitle serviceTitle, Response response) {
                if (serviceTitle != null && serviceTitle.result) {
                    noScrollGridView.setAdapter(new NewsGridAdatperTaiHu(context, serviceTitle.data));
                }
            }

            @Override
            public void failure(HttpError error) {

            }
        };
        DataApi.getServiceTitleByUrl(url, serviceTitleCallback);
        return gridView;
    }


    /**
     * Each non-null token field is written under its own preference key; a null field keeps any
     * value stored earlier. A failed request writes nothing.
     */
    public static void fetchEcToken() {
        CCPlusAPI.getInstance().getEcToken(new Callback<EcToken>() {
            @Override
            public void success(EcToken ecToken, Response response) {
                if (ecToken != null) {
                    if (ecToken.access_token != null) {
                        PrefUtil.setString("ec_token", ecToken.access_token);
                    }
                    if (ecToken.filePreviewUrl != null) {
                        PrefUtil.setString("ec_file_preview_url", ecToken.filePreviewUrl);
                    }
                    if (ecToken.fileUploadUrl != null) {
                        PrefUtil.setString("ec_file_upload_url", ecToken.fileUploadUrl);
                    }
                    // A company is saved only when both curUser and companyId are present. The
                    // saved MyCompany carries only companyId, and the has-company flag is set to
                    // true; neither is ever cleared here.
                    if (ecToken.curUser != null) {
                        if (ecToken.curUser.companyId != null) {
                            CompanyList.MyCompany myCompany = new CompanyList.MyCompany();
                            myCompany.companyId = ecToken.curUser.companyId;
                            PrefUtil.setMyCompany(myCompany);
                            PrefHelper.setHasCompany(CCApplicationDelegate.getAppContext(), true);
                        }
                    }

                }
            }

            @Override
            public void failure(HttpError error) {

            }
        });
    }


}
