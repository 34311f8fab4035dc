/*
 * Builds the all-services screen as one vertical RecyclerView whose sections are all footer views
 * of a header/footer adapter, one section per entry in the page description the server returns.
 * Loading is a chain. getData requests the service page, and serviceCallback stores a good page
 * and then asks for banners. bannerCallback then calls renderPage with
 * ServiceDataNew.fromLocalService() rather than with the response it just received. renderPage
 * picks a create…View method for each entry type, and several of those start their own requests
 * that later fill adapters held in fields. Pull-to-refresh and EventBus events lead back into
 * getData, and the scroll listener decides when pulling to refresh is allowed.
 */
package com.valvanor.jiangsunantong.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.lzc.recyclermod.HeaderAndFooterRecyclerViewAdapter;
import com.lzc.recyclermod.RecyclerViewUtils;
import com.squareup.picasso.Picasso;
import com.valvanor.jiangsunantong.CCApplicationDelegate;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.api.DataApi;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.ActivityList;
import com.valvanor.jiangsunantong.model.ChangeStyleEvent;
import com.valvanor.jiangsunantong.model.PageMessageEvent;
import com.valvanor.jiangsunantong.model.ParkRefreshEvent;
import com.valvanor.jiangsunantong.model.ServiceBanner;
import com.valvanor.jiangsunantong.model.ServiceDataNew;
import com.valvanor.jiangsunantong.model.ServiceTitle;
import com.valvanor.jiangsunantong.model.UseServiceChange;
import com.valvanor.jiangsunantong.model.UseServiceModel;
import com.valvanor.jiangsunantong.ui.MainActivity;
import com.valvanor.jiangsunantong.ui.adapter.ActivityListAdapter;
import com.valvanor.jiangsunantong.ui.adapter.HomeServiceGridAdatper;
import com.valvanor.jiangsunantong.ui.adapter.ServiceCustomAdapterPs;
import com.valvanor.jiangsunantong.ui.adapterps.CenterHomeGridViewAdapter;
import com.valvanor.jiangsunantong.ui.adapterps.HomePsHorizontalAdapter;
import com.valvanor.jiangsunantong.ui.adapterps.HomeServiceTabsAdapter;
import com.valvanor.jiangsunantong.ui.adapterps.PsHomeHotAdapter;
import com.valvanor.jiangsunantong.ui.servicx.MoreServiceActivity;
import com.valvanor.jiangsunantong.ui.servicx.MyUseServiceActivity;
import com.valvanor.jiangsunantong.ui.servicx.RecentylyServiceActivity;
import com.valvanor.jiangsunantong.ui.servicx.SearchServiceActivity;
import com.valvanor.jiangsunantong.utils.PrefUtil;
import com.valvanor.jiangsunantong.utils.PutDataService;
import com.valvanor.jiangsunantong.utils.ToActivity;
import com.valvanor.jiangsunantong.utils.ToastUtil;
import com.valvanor.jiangsunantong.widget.ContentViewPager;
import com.valvanor.jiangsunantong.widget.DebouncingClickListener;
import com.valvanor.jiangsunantong.widget.MultiSwipeRefreshLayout;
import com.valvanor.jiangsunantong.widget.NoScrollGridView;
import com.valvanor.jiangsunantong.widget.PagerSlidingTabStripFresh;
import com.valvanor.jiangsunantong.widget.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers on EventBus in onCreateView and unregisters in onDestroy. As the swipe layout's
 * OnRefreshListener it reruns the whole load chain.
 */
public class AllServiceFragment extends BaseDelayFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.cc_service_fix)
    ImageView cc_service_fix;
    @BindView(R.id.cc_search_frame)
    LinearLayout mSv;
    @BindView(R.id.content_listview_data)
    RecyclerView mListView;
    @BindView(R.id.yg_toolsbar_title)
    TextView yg_toolsbar_title;
    @BindView(R.id.cc_swipe_layout)
    MultiSwipeRefreshLayout swipeLayout;
    /**
     * Posted as a bare String event on the default EventBus each time the fragment detaches.
     */
    public static final String REFRESH_CUSTOMS_ERVICE = "refreshCustomService";
    List<ServiceDataNew.PageData> pageDataList = new ArrayList<>();
    /**
     * Written only by createClassifyView. It ends up holding the children of the last url/icon
     * entry if the page has one, otherwise the children of the last catalog cascade entry.
     */
    List<ServiceDataNew.PageData> childrenList = null;
    LinearLayoutManager layoutManager;
    ServiceCustomAdapterPs serviceAdapter;
    /**
     * Tracks the section views added to headerFooterAdapter so renderPage can drop them before a
     * rebuild. renderPage only ever adds footers, so headerViews stays empty.
     */
    ArrayList<View> headerViews = new ArrayList<>();
    ArrayList<View> footerViews = new ArrayList<>();
    HeaderAndFooterRecyclerViewAdapter headerFooterAdapter;
    /**
     * Read by scrollListener's check for whether pull-to-refresh may start. Both fields start at
     * 0.
     */
    int scrollX;
    int scrollY;
    /**
     * Section views are inflated with a null parent, which drops the root layout params from the
     * XML. These params (full width, wrap height) are set on them explicitly instead.
     */
    ViewGroup.LayoutParams itemLayoutParams;

    public static AllServiceFragment newInstance() {
        return new AllServiceFragment();
    }

    public AllServiceFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_all_service, container, false);
        ButterKnife.bind(this, rootView);
        // EventBus throws if the same subscriber registers twice. The check covers a view that is
        // recreated while this fragment instance, and its registration, live on.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        itemLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        swipeLayout.setColorSchemeResources(R.color.cc_home_side_yellow);
        swipeLayout.setOnRefreshListener(this);
        cc_service_fix.setOnClickListener(viewClickListener);
        mSv.setOnClickListener(viewClickListener);
        // Nested scrolling starts off. scrollListener turns it on only when the list comes to rest
        // at its first item.
        mListView.setNestedScrollingEnabled(false);
        mListView.addOnScrollListener(scrollListener);

        mListView.setHasFixedSize(true);
        yg_toolsbar_title.getPaint().setFakeBoldText(true);//加粗
        // Starts the service page → banners → render chain that fills the list.
        getData();

        return rootView;
    }


    /**
     * Shows the loading dialog and starts the chain. Both outcomes of serviceCallback go on to
     * request banners, and both banner outcomes dismiss the dialog, so each completed chain closes
     * it. The page is selected by the static MainActivity.indexService.
     */
    void getData() {
        showProgressDialog(getResources().getString(R.string.loading));
        DataApi.getServicePage(MainActivity.indexService, serviceCallback);
    }

    // 生成正常的数据覆盖页面
    void renderPage(ServiceDataNew model, ServiceBanner banner) {
        // Entry type and treeType1 strings matched by the switch below. An entry whose type is
        // null or not in this set adds no section.
        final String treeType = "url";
        final String treeType_service = "service";
        final String treeType_catalog = "catalog";
        final String moreTitle = "ccplus://collectionService";//我的收藏
        final String moreTitle1 = "ccplus://recentylyService";//最近使用
        final String serviceType = "tabs";//服务标签
        final String type_border = "icon_border";//导航边框
        final String type_icon = "icon";
        final String type_icon_bg_blue = "icon_bg_blue";
        final String type_icon_bg_white = "icon_bg_white";
        final String type_icon_cascade = "cascade";
        final String type_folder_3_column = "folder_3_column";
        final String type_folder_4_column = "folder_4_column";
        final String type_cascade_3_column = "cascade_3_column";
        final String type_cascade_2_column = "cascade_2_column";
        final String type_hp_t_activity = "hp_t_activity";//横向活动
        final String type_hp_l_activity = "hp_l_activity";//竖向活动
        final String type_hp_l_news = "hp_l_news";//竖向热点
        final String type_hp_t_news = "hp_t_news";//横向热点
        // A new adapter pair is built on each render, so the sections of the previous render go
        // away with the old adapter once it is replaced below.
        serviceAdapter = new ServiceCustomAdapterPs(MainActivity.getInstance());
        headerFooterAdapter = new HeaderAndFooterRecyclerViewAdapter(serviceAdapter);

        if (headerViews.size() > 0) {
            for (View headerView : headerViews) {
                headerFooterAdapter.removeHeaderView(headerView);
            }
        }
        // Clearing both lists keeps them in step with the new adapter, which only receives the
        // footers added further down.
        headerViews.clear();
        if (footerViews.size() > 0) {
            for (View footerView : footerViews) {
                headerFooterAdapter.removeFooterView(footerView);
            }
        }

        footerViews.clear();
        layoutManager = new LinearLayoutManager(MainActivity.getInstance());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setAutoMeasureEnabled(true);
        // The empty adapter is attached before the null checks. A missing model, data or pageData
        // therefore leaves an empty list instead of the previous page.
        mListView.setLayoutManager(layoutManager);
        mListView.setAdapter(headerFooterAdapter);

        // These early returns skip dismissProgressDialog at the end. bannerCallback calls it again
        // after renderPage returns, so the dialog still closes.
        if (model == null) return;
        if (model.data == null) return;
        if (model.data.pageData == null) return;


        // Each entry adds at most one footer, in the server's order. For example, entries
        // [icon_border, hp_t_news, tabs with treeType1 service] give a service grid, then a
        // horizontal hot-news strip, then a tabs grid, from top to bottom.
        for (int i = 0; i < model.data.pageData.size(); i++) {
            if (model.data.pageData.get(i).type != null) {
                switch (model.data.pageData.get(i).type) {
                    case type_border:
                        View view = createServiceGridView(model, model.data.pageData.get(i).id);
                        footerViews.add(view);
                        headerFooterAdapter.addFooterView(view);
                        break;
                    case type_icon:
                        // An icon entry of treeType1 url becomes the recently-used or the
                        // favourites section, chosen by its moreUrl; any other moreUrl adds
                        // nothing. An icon entry of treeType1 service renders the same plain grid
                        // as icon_border.
                        if (treeType.equals(model.data.pageData.get(i).prototypeEntity.treeType1)) {
                            if (moreTitle1.equals(model.data.pageData.get(i).prototypeEntity.moreUrl)) {
                                //最近使用
                                View view_url = createRecentlyUsedView(model, model.data.pageData.get(i).id, model.data.pageData.get(i).prototypeEntity.url);
                                footerViews.add(view_url);
                                headerFooterAdapter.addFooterView(view_url);
                            } else if (moreTitle.equals(model.data.pageData.get(i).prototypeEntity.moreUrl)) {
                                //我的收藏
                                View view_url = createCollectionView(model, model.data.pageData.get(i).id, model.data.pageData.get(i).prototypeEntity.url);
                                footerViews.add(view_url);
                                headerFooterAdapter.addFooterView(view_url);
                            }
                        } else if (treeType_service.equals(model.data.pageData.get(i).prototypeEntity.treeType1)) {
                            View view1 = createServiceGridView(model, model.data.pageData.get(i).id);
                            footerViews.add(view1);
                            headerFooterAdapter.addFooterView(view1);
                        }
                        break;
                    case type_icon_bg_blue:
                        if (treeType_service.equals(model.data.pageData.get(i).prototypeEntity.treeType1)) {

                            View viewFour_service = createServiceGridView(model, model.data.pageData.get(i).id);
                            footerViews.add(viewFour_service);
                            headerFooterAdapter.addFooterView(viewFour_service);
                        }
                        break;
                    case type_icon_bg_white:
                        if (treeType_service.equals(model.data.pageData.get(i).prototypeEntity.treeType1)) {
                            View viewFour_service1 = createServiceGridView(model, model.data.pageData.get(i).id);
                            footerViews.add(viewFour_service1);
                            headerFooterAdapter.addFooterView(viewFour_service1);
                        }
                        break;
                    case type_icon_cascade:
                        // A catalog cascade entry becomes the tab strip plus pager built by
                        // createClassifyView.
                        if (treeType_catalog.equals(model.data.pageData.get(i).prototypeEntity.treeType1)) {
                            View viewTwo = createClassifyView(model);
                            footerViews.add(viewTwo);
                            headerFooterAdapter.addFooterView(viewTwo);
                        }
                        break;
                    case serviceType:
                        if (treeType_service.equals(model.data.pageData.get(i).prototypeEntity.treeType1)) {
                            View tabs_service = createTabsView(model);
                            footerViews.add(tabs_service);
                            headerFooterAdapter.addFooterView(tabs_service);
                        }
                        break;
                    case type_cascade_3_column:
                        // cascade_3_column is rendered by createTwoColumnView, which builds a grid
                        // from the children of catalog cascade_3_column entries. cascade_2_column
                        // goes to createThreeImageView, which takes its three images from the
                        // children of cascade_2_column entries.
                        View viewTwo_three = createTwoColumnView(model, model.data.pageData.get(i).name, model.data.pageData.get(i).prototypeEntity.remark);
                        if (viewTwo_three != null) {
                            footerViews.add(viewTwo_three);
                            headerFooterAdapter.addFooterView(viewTwo_three);
                        }
                        break;
                    case type_cascade_2_column:
                        View viewThree = createThreeImageView(model, model.data.pageData.get(i).name, model.data.pageData.get(i).prototypeEntity.remark);
                        if (viewThree != null) {
                            footerViews.add(viewThree);
                            headerFooterAdapter.addFooterView(viewThree);
                        }
                        break;
                    case type_hp_t_activity:
                        // The URL is saved under get_activity_url before the section is created.
                        // The getActivityList call made in createActivityView takes no URL
                        // argument of its own.
                        if (model.data.pageData.get(i).prototypeEntity.url != null) {
                            PrefUtil.setString("get_activity_url", model.data.pageData.get(i).prototypeEntity.url);
                        }
                        //横向活动
                        View viewActivity = createActivityView(LinearLayoutManager.HORIZONTAL, model.data.pageData.get(i).name);
                        if (viewActivity != null) {
                            footerViews.add(viewActivity);
                            headerFooterAdapter.addFooterView(viewActivity);
                        }
                        break;
                    case type_hp_l_activity:
                        if (model.data.pageData.get(i).prototypeEntity.url != null) {
                            PrefUtil.setString("get_activity_url", model.data.pageData.get(i).prototypeEntity.url);
                        }
                        //竖向活动
                        View viewActivity_v = createActivityView(LinearLayoutManager.VERTICAL, model.data.pageData.get(i).name);
                        if (viewActivity_v != null) {
                            footerViews.add(viewActivity_v);
                            headerFooterAdapter.addFooterView(viewActivity_v);
                        }
                        break;
                    case type_hp_l_news:
                        // The hot-news URL is saved under get_hot_news, the same way the activity
                        // URL is saved above.
                        if (model.data.pageData.get(i).prototypeEntity.url != null) {
                            PrefUtil.setString("get_hot_news", model.data.pageData.get(i).prototypeEntity.url);
                        }
                        //竖向热点
                        View viewHot1 = createHotNewsView(LinearLayoutManager.VERTICAL, model.data.pageData.get(i).name);
                        if (viewHot1 != null) {
                            footerViews.add(viewHot1);
                            headerFooterAdapter.addFooterView(viewHot1);
                        }
                        break;
                    case type_hp_t_news:
                        if (model.data.pageData.get(i).prototypeEntity.url != null) {
                            PrefUtil.setString("get_hot_news", model.data.pageData.get(i).prototypeEntity.url);
                        }
                        //横向热点
                        View viewHot = createHotNewsView(LinearLayoutManager.HORIZONTAL, model.data.pageData.get(i).name);
                        if (viewHot != null) {
                            footerViews.add(viewHot);
                            headerFooterAdapter.addFooterView(viewHot);
                        }
                        break;
                    case type_folder_3_column:
                        // Both folder types go through createFolderView, which reads the column
                        // count back from the matching entry's type.
                        if (treeType_service.equals(model.data.pageData.get(i).prototypeEntity.treeType1)) {
                            //应用服务3列
                            View viewApp = createFolderView(model, model.data.pageData.get(i).id);
                            if (viewApp != null) {
                                footerViews.add(viewApp);
                                headerFooterAdapter.addFooterView(viewApp);
                            }
                        }
                        break;
                    case type_folder_4_column:
                        if (treeType_service.equals(model.data.pageData.get(i).prototypeEntity.treeType1)) {
                            //应用服务4列
                            View viewApp = createFolderView(model, model.data.pageData.get(i).id);
                            if (viewApp != null) {
                                footerViews.add(viewApp);
                                headerFooterAdapter.addFooterView(viewApp);
                            }
                        }
                        break;
                    default:
                        break;

                }
            }
        }
        // Reached only when pageData is present. The null-model returns above leave the dialog to
        // bannerCallback.
        dismissProgressDialog();
    }

    RecyclerView horizontalRecyclerView;
    HomePsHorizontalAdapter homePsHorizontalAdapter;
    ActivityListAdapter activityListAdapter;

    //活动
    private View createActivityView(int num, String title) {
        View view = LayoutInflater.from(MainActivity.getInstance()).inflate(R.layout.item_horizontal_service, null);
        view.setLayoutParams(itemLayoutParams);
        // This field and the two adapter fields are overwritten on every call, so afterwards they
        // point at the last activity section built.
        horizontalRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_horizontal_list);
        horizontalRecyclerView.setNestedScrollingEnabled(false);
        homePsHorizontalAdapter = new HomePsHorizontalAdapter(getActivity());
        activityListAdapter = new ActivityListAdapter(getActivity());
        HeaderAndFooterRecyclerViewAdapter hafAdapter = null;
        // Both adapters are always created and filled, but only the one chosen here is shown.
        if (num == LinearLayoutManager.HORIZONTAL) {
            hafAdapter = new HeaderAndFooterRecyclerViewAdapter(homePsHorizontalAdapter);
        } else {
            hafAdapter = new HeaderAndFooterRecyclerViewAdapter(activityListAdapter);
        }
        horizontalRecyclerView.setAdapter(hafAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(num);
        // The decoration goes on this freshly inflated list only, so spacing does not pile up
        // across rebuilds.
        horizontalRecyclerView.addItemDecoration(new SpaceItemDecoration(6));
        horizontalRecyclerView.setLayoutManager(layoutManager);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_activity_name);
        tv_name.setText(TextUtils.isEmpty(title) ? "" : title);

        TextView tv_more = (TextView) view.findViewById(R.id.tv_more_activity);
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "More" switches MainActivity to its found tab at index 1, after posting a
                // PageMessageEvent with 0.
                EventBus.getDefault().post(new PageMessageEvent(0));
                MainActivity.tabIndex = 1;
                MainActivity.getInstance().changeTab(MainActivity.getInstance().mFoundTab, true);
            }
        });

        // The callback captures these locals rather than the fields. A response that arrives after
        // another section has replaced the fields still fills the adapters of the view this call
        // returns.
        final HomePsHorizontalAdapter sectionHorizontalAdapter = homePsHorizontalAdapter;
        final ActivityListAdapter sectionListAdapter = activityListAdapter;
        DataApi.getActivityList(new Callback<ActivityList>() {
            @Override
            public void success(ActivityList activityList, Response response) {
                // Both adapters get the same list and preview URL. A null reply, a null list or a
                // failed request leaves the section empty.
                if (activityList != null) {
                    if (activityList.activitylist != null) {
                        sectionHorizontalAdapter.setFilePreviewUrl(activityList.filePreviewUrl);
                        sectionHorizontalAdapter.replaceAll(activityList.activitylist);
                        sectionListAdapter.setFilePreviewUrl(activityList.filePreviewUrl);
                        sectionListAdapter.replaceAll(activityList.activitylist);
                    }
                }
            }

            @Override
            public void failure(HttpError error) {
            }
        });
        return view;
    }

    RecyclerView verticalRecyclerView;
    PsHomeHotAdapter psHomeHotAdapter;

    /**
     * 热点
     */
    private View createHotNewsView(int num, String name) {
        // Inflated without a parent like the other sections, so it takes itemLayoutParams.
        View view = LayoutInflater.from(MainActivity.getInstance()).inflate(R.layout.item_vertical_service, null);
        view.setLayoutParams(itemLayoutParams);
        TextView tv_more = (TextView) view.findViewById(R.id.tv_more_activity);
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a fixed notice page built from the API base URL. It does not use the URL
                // saved under get_hot_news.
                ToActivity.openWebPage(getContext(), "园区热点", CCPlusAPI.getInstance().baseUrl + DataApi.NOTICE_PAGE_PATH);
            }
        });
        TextView tv_name = (TextView) view.findViewById(R.id.tv_activity_name);
        tv_name.setText(TextUtils.isEmpty(name) ? "" : name);
        // verticalRecyclerView and psHomeHotAdapter are overwritten per call. The callback below
        // uses a captured local so that each section fills its own adapter.
        verticalRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_vetrtival_list);
        verticalRecyclerView.setNestedScrollingEnabled(false);
        psHomeHotAdapter = new PsHomeHotAdapter(getActivity());
        verticalRecyclerView.setAdapter(psHomeHotAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(num);
        verticalRecyclerView.addItemDecoration(new SpaceItemDecoration(-5));
        verticalRecyclerView.setLayoutManager(layoutManager);
        final PsHomeHotAdapter sectionHotAdapter = psHomeHotAdapter;
        DataApi.getHotNews(new Callback<ServiceTitle>() {
            @Override
            public void success(ServiceTitle serviceTitle, Response response) {
                if (serviceTitle != null) {
                    if (serviceTitle.data != null) {
                        // A null or empty list is ignored, and the adapter is left untouched.
                        if (serviceTitle.data.size() > 0) {
                            sectionHotAdapter.replaceAll(serviceTitle.data);
                        }
                    }
                }
            }

            @Override
            public void failure(HttpError error) {
            }
        });
        return view;

    }

    NoScrollGridView latelyUseGrid;
    HomeServiceGridAdatper latelyUseAdapter;

    /*最 近 使 用*/
    private View createRecentlyUsedView(ServiceDataNew model, String id, String url) {
        // Inflated with a null parent and, unlike most sections, given no itemLayoutParams here.
        View view = LayoutInflater.from(MainActivity.getInstance()).inflate(R.layout.item_use_service, null);
        TextView mLatelyUse = (TextView) view.findViewById(R.id.tv_lately_use);
        TextView mTvMore = (TextView) view.findViewById(R.id.tv_more_use);
        RelativeLayout mRelate = (RelativeLayout) view.findViewById(R.id.relate_item_title);
        View view_dividing = view.findViewById(R.id.view_dividing_line);
        view_dividing.setVisibility(View.VISIBLE);
        // Scans the whole page for the url icon entry with this id. If the id appears more than
        // once, the last match decides the title and whether the title row shows.
        for (int i = 0; i < model.data.pageData.size(); i++) {
            if (model.data.pageData.get(i).id.equals(id) && "url".equals(model.data.pageData.get(i).prototypeEntity.treeType1)
                    && "icon".equals(model.data.pageData.get(i).type)) {
                if ("ccplus://recentylyService".equals(model.data.pageData.get(i).prototypeEntity.moreUrl)) {
                    mTvMore.setText("更多");
                }
                // A remark of "1" shows the title row with the entry's name; any other remark
                // hides that row.
                if ("1".equals(model.data.pageData.get(i).prototypeEntity.remark)) {
                    mLatelyUse.setText(model.data.pageData.get(i).name + "");
                    mRelate.setVisibility(View.VISIBLE);
                } else {
                    mRelate.setVisibility(View.GONE);
                }
            }
        }
        mTvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.getInstance(), RecentylyServiceActivity.class);
                startActivity(intent);
            }
        });
        latelyUseGrid = (NoScrollGridView) view.findViewById(R.id.gv_lately_use_grid);
        // The grid starts on the shared useServiceDataList. The real items arrive later through
        // useServiceCallback.
        latelyUseAdapter = new HomeServiceGridAdatper(MainActivity.getInstance(), useServiceDataList);
        latelyUseGrid.setAdapter(latelyUseAdapter);
        // The response goes to the shared useServiceCallback, which writes to the latelyUseAdapter
        // field set just above.
        CCPlusAPI.getInstance().getRecentlyService(useServiceCallback, url);
        return view;
    }

    /**
     * Shared by every recently-used section. Because it writes to the latelyUseAdapter field,
     * results land in the adapter of the section created last. It also stops the swipe refresh
     * indicator on both success and failure.
     */
    Callback<UseServiceModel> useServiceCallback = new Callback<UseServiceModel>() {
        @Override
        public void success(UseServiceModel useServiceModel, Response response) {
            swipeLayout.setRefreshing(false);
            // A reply with result false leaves the grid as it was.
            if (useServiceModel.result) {
                if (useServiceModel.data != null && useServiceModel.data.list != null) {
                    latelyUseAdapter.replaceAll(useServiceModel.data.list);
                } else {
                    latelyUseAdapter.replaceAll(useServiceDataList);
                }
            }
        }

        @Override
        public void failure(HttpError error) {
            swipeLayout.setRefreshing(false);
        }
    };

    List<ServiceDataNew.DataData> useServiceDataList = new ArrayList<>();
    List<ServiceDataNew.DataData> collectionDataList = new ArrayList<>();

    /*我的收藏*/
    NoScrollGridView collectionGrid;
    HomeServiceGridAdatper collectionAdapter;
    /**
     * Code of the favourites section built last. It stays null until createCollectionView runs,
     * and onEventMainUseServiceChange reloads favourites with it.
     */
    public String serviceCode;

    private View createCollectionView(ServiceDataNew model, String id, String code) {
        // Like the recently-used section, this takes its title and visibility from the url icon
        // entry with this id. The code argument is the entry's URL, passed on as the request
        // parameter.
        View view = LayoutInflater.from(MainActivity.getInstance()).inflate(R.layout.item_all_service_grid_taihu, null);
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView moreView = (TextView) view.findViewById(R.id.view_more);
        LinearLayout linear = (LinearLayout) view.findViewById(R.id.ll_linear);
        name.getPaint().setFakeBoldText(true);
        moreView.setTextSize(14);
        collectionGrid = (NoScrollGridView) view.findViewById(R.id.cc_service_app_grid);
        for (int i = 0; i < model.data.pageData.size(); i++) {
            if (model.data.pageData.get(i).id.equals(id) && "url".equals(model.data.pageData.get(i).prototypeEntity.treeType1)
                    && "icon".equals(model.data.pageData.get(i).type)) {
                // The 添加 link appears only when moreUrl is the collectionService link. The click
                // listener below is attached either way.
                if ("ccplus://collectionService".equals(model.data.pageData.get(i).prototypeEntity.moreUrl)) {
                    moreView.setText("添加");
                    moreView.setVisibility(View.VISIBLE);
                }
                if ("1".equals(model.data.pageData.get(i).prototypeEntity.remark)) {
                    name.setText(model.data.pageData.get(i).name + "");
                    linear.setVisibility(View.VISIBLE);
                } else {
                    linear.setVisibility(View.GONE);
                }
            }
        }
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.getInstance(), MyUseServiceActivity.class);
                startActivity(intent);
            }
        });
        collectionAdapter = new HomeServiceGridAdatper(MainActivity.getInstance(), collectionDataList);
        collectionGrid.setAdapter(collectionAdapter);
        // serviceCode is set only after collectionAdapter exists. The event handler's serviceCode
        // check therefore guarantees an adapter for loadCollectionServices to fill.
        serviceCode = code;
        loadCollectionServices(code);
        return view;
    }

    /**
     * Requests favourites for code and replaces the items of the collectionAdapter field. A failed
     * request, result false or a missing list leaves the grid unchanged.
     */
    public void loadCollectionServices(String code) {
        CCPlusAPI.getInstance().getFavoriteService(new Callback<UseServiceModel>() {
            @Override
            public void success(UseServiceModel useServiceModel, Response response) {
                if (useServiceModel.result) {
                    if (useServiceModel.data != null && useServiceModel.data.list != null) {
                        collectionAdapter.replaceAll(useServiceModel.data.list);
                    }
                }
            }

            @Override
            public void failure(HttpError error) {
            }
        }, code);
    }

    /*应用服务*/
    private View createFolderView(ServiceDataNew model, String id) {
        // Reuses the recently-used layout but hides its more-link row. The title row stays hidden
        // unless a matching entry's remark is "1".
        View view = LayoutInflater.from(MainActivity.getInstance()).inflate(R.layout.item_use_service, null);
        TextView mAppServiceTitle = (TextView) view.findViewById(R.id.tv_lately_use);
        NoScrollGridView mGv = (NoScrollGridView) view.findViewById(R.id.gv_lately_use_grid);
        RelativeLayout mRly = (RelativeLayout) view.findViewById(R.id.relate_layout);
        mRly.setVisibility(View.GONE);
        View view_dividing = view.findViewById(R.id.view_dividing_line);
        view_dividing.setVisibility(View.VISIBLE);
        for (int i = 0; i < model.data.pageData.size(); i++) {
            // Only entries whose id equals the requested one are considered.
            if (!id.equals(model.data.pageData.get(i).id)) {
                continue;
            }
            if ("1".equals(model.data.pageData.get(i).prototypeEntity.remark)) {
                mRly.setVisibility(View.VISIBLE);
                mAppServiceTitle.setText(model.data.pageData.get(i).name);
            }
            // folder_3_column sets 3 columns and folder_4_column sets 4, both only for treeType1
            // service. The first such match fills the grid with that entry's data and returns at
            // once.
            if ("service".equals(model.data.pageData.get(i).prototypeEntity.treeType1) && "folder_3_column".equals(model.data.pageData.get(i).type)) {
                mGv.setNumColumns(3);
                mGv.setAdapter(new HomeServiceGridAdatper(MainActivity.getInstance(), model.data.pageData.get(i).data));
                return view;
            } else if ("service".equals(model.data.pageData.get(i).prototypeEntity.treeType1) && "folder_4_column".equals(model.data.pageData.get(i).type)) {
                mGv.setNumColumns(4);
                mGv.setAdapter(new HomeServiceGridAdatper(MainActivity.getInstance(), model.data.pageData.get(i).data));
                return view;
            }
            // Reached only for a matching entry that is not a service folder. That entry gets the
            // blue background, and the scan goes on.
            if ("icon_bg_blue".equals(model.data.pageData.get(i).type)) {
                mGv.setBackgroundResource(R.color.icon_bg_blue);
                view.setBackgroundResource(R.color.icon_bg_blue);
            }
        }
        return view;
    }

    RecyclerView recommendRecyclerView;
    HorizontalAdapter recommendAdapter;

    /*为您推荐--横向服务*/
    private View createRecommendView(ServiceDataNew model) {
        View view = LayoutInflater.from(MainActivity.getInstance()).inflate(R.layout.item_recommend_toyou, null);
        TextView mToYou = (TextView) view.findViewById(R.id.tv_recommend_toyou);
        TextView mTwo = (TextView) view.findViewById(R.id.tv_two);
        recommendRecyclerView = (RecyclerView) view.findViewById(R.id.gv_recommend_recycl);
        LinearLayoutManager layoutManager = new LinearLayoutManager(MainActivity.getInstance());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommendRecyclerView.setNestedScrollingEnabled(true);
        recommendRecyclerView.setLayoutManager(layoutManager);
        recommendRecyclerView.addItemDecoration(new SpaceItemDecoration(-12));
        recommendAdapter = new HorizontalAdapter(MainActivity.getInstance());
        recommendRecyclerView.setAdapter(recommendAdapter);
        // Every service icon_border entry replaces the list, so the last one wins. A remark other
        // than "1" hides both title views.
        for (int i = 0; i < model.data.pageData.size(); i++) {
            if ("service".equals(model.data.pageData.get(i).prototypeEntity.treeType1) && "icon_border".equals(model.data.pageData.get(i).type)) {
                recommendAdapter.replaceAll(model.data.pageData.get(i).data);
                recommendAdapter.notifyDataSetChanged();
                if ("1".equals(model.data.pageData.get(i).prototypeEntity.remark)) {
                    mToYou.setText(model.data.pageData.get(i).name);
                } else {
                    mToYou.setVisibility(View.GONE);
                    mTwo.setVisibility(View.GONE);
                }
            }
        }
        return view;
    }

    /*
    * 为您推荐的横向服务*/
    class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.ViewHolder> {
        /**
         * Each instance owns its list; replaceAll copies the given items into it and notifies the
         * view.
         */
        private final Context mContext;
        private final LayoutInflater mInflater;
        private List<ServiceDataNew.DataData> mDatas = new ArrayList<>();

        /**
         * A null context falls back to the application context, so the inflater and Picasso always
         * have one.
         */
        public HorizontalAdapter(Context context) {
            if (context != null) {
                mContext = context;
                mInflater = LayoutInflater.from(context);
            } else {
                mContext = CCApplicationDelegate.getAppContext();
                mInflater = LayoutInflater.from(CCApplicationDelegate.getAppContext());
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        public ViewHolder createHolder(ViewGroup parent, int viewType) {
            View convertView = mInflater.inflate(R.layout.item_horizontal_tservice_recyle, parent, false);
            ViewHolder holder = new ViewHolder(convertView);
            return holder;
        }

        public void bindHolder(ViewHolder holder, int position) {
            // getItem2 gives null only for an empty list, and the bind then leaves the row as
            // inflated.
            ServiceDataNew.DataData item = getItem2(position);
            if (item == null) {
                return;
            }
            holder.mTextView.setText(item.name);
            holder.subtitle.setText(TextUtils.isEmpty(item.subtitle) ? "" : item.subtitle);
            // The same default drawable serves as placeholder and error image, and the picture is
            // fitted centre-inside.
            Picasso.with(mContext).load(item.imagePathMb).centerInside().fit().placeholder(R.drawable.cc_bg_default_topic_grid).error(R.drawable.cc_bg_default_topic_grid).into(holder.mImageView);
        }

        public void replaceAll(List<ServiceDataNew.DataData> list) {
            // A null list is ignored and the current items stay. Otherwise the contents are
            // swapped and the view is notified.
            if (list != null) {
                mDatas.clear();
                mDatas.addAll(list);
                notifyDataSetChanged();
            }
        }

        public ServiceDataNew.DataData getItem2(int position) {
            // Returns null only when the list is empty. On a non-empty list, a position outside
            // 0..size-1 throws from ArrayList.get.
            if (mDatas.size() == 0) {
                return null;
            }
            return mDatas.get(position);
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            @BindView(R.id.icon)
            ImageView mImageView;
            @BindView(R.id.name)
            TextView mTextView;
            @BindView(R.id.subtitle)
            TextView subtitle;

            public ViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
                view.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Resolves this holder's position through RecyclerViewUtils against the
                // recommendRecyclerView field. The item's use is recorded before its link is
                // handled.
                int position = RecyclerViewUtils.getAdapterPosition(recommendRecyclerView, this);
                ServiceDataNew.DataData item = getItem2(position);
                if (item != null) {
                    PutDataService.recordServiceUse(item.id);
                    ToActivity.handleServiceLink(mContext, item);
                }
            }

        }
    }


    NoScrollGridView appGrid;

    /*服务宫格*/
    private View createServiceGridView(ServiceDataNew model, String id) {
        View view = LayoutInflater.from(MainActivity.getInstance()).inflate(R.layout.item_all_service_grid_taihu, null);
        view.setLayoutParams(itemLayoutParams);
        TextView name = (TextView) view.findViewById(R.id.name);
        // appGrid is overwritten on every call, so it points at the grid of the last section
        // built.
        appGrid = (NoScrollGridView) view.findViewById(R.id.cc_service_app_grid);
        LinearLayout linear = (LinearLayout) view.findViewById(R.id.ll_linear);
        name.getPaint().setFakeBoldText(true);
        // Each entry with this id is applied in order, each with a fresh copy of its data. With a
        // duplicate id, the later entry overrides the grid, the title and the visibility.
        for (ServiceDataNew.PageData pageData : model.data.pageData) {
            if (pageData.id.equals(id)) {
                List<ServiceDataNew.DataData> list = new ArrayList<>();
                for (int i = 0; i < pageData.data.size(); i++) {
                    list.add(pageData.data.get(i));
                }
                appGrid.setAdapter(new HomeServiceGridAdatper(MainActivity.getInstance(), list));
                name.setText(pageData.name + "");
                // A remark of "1" shows the title row; any other value hides it.
                if ("1".equals(pageData.prototypeEntity.remark)) {
                    linear.setVisibility(View.VISIBLE);
                } else {
                    linear.setVisibility(View.GONE);
                }

                // icon_bg_blue entries paint both the grid and the whole section blue; other types
                // keep the layout's background.
                if ("icon_bg_blue".equals(pageData.type)) {
                    appGrid.setBackgroundResource(R.color.icon_bg_blue);
                    view.setBackgroundResource(R.color.icon_bg_blue);
                }
            }
        }
        return view;
    }

    /*服务页面-服务标签*/
    ContentViewPager contentViewPager;
    PagerSlidingTabStripFresh mTabs;

    /**
     * Builds a tab strip over a pager with one ServiceListFragment page per cascade_more child of
     * the catalog cascade entries.
     */
    private View createClassifyView(ServiceDataNew model) {
        View view = LayoutInflater.from(MainActivity.getInstance()).inflate(R.layout.item_service_classify, null);
        mTabs = (PagerSlidingTabStripFresh) view.findViewById(R.id.community_pst_tabs);
        contentViewPager = (ContentViewPager) view.findViewById(R.id.viewPager);
        contentViewPager.setCanScroll(false);
        // With result false the view is returned without any pager adapter or tab setup.
        if (model.result) {
            for (int i = 0; i < model.data.pageData.size(); i++) {
                if ("cascade".equals(model.data.pageData.get(i).type) && "catalog".equals(model.data.pageData.get(i).prototypeEntity.treeType1)) {
                    childrenList = model.data.pageData.get(i).children;
                }
            }
            // The whole page is saved as JSON under ServiceDataNew_ALL_SERVICE before the pages
            // are built.
            PrefUtil.setString("ServiceDataNew_ALL_SERVICE", model.toJson());
            MyPagerAdapter myPagerAdapter = new MyPagerAdapter(getChildFragmentManager());

            // Example: entry 4 is a catalog cascade with children [cascade_more "A", another type,
            // cascade_more "B"]. That gives two pages titled A and B, each fragment created with
            // index 4 and its own child's id.
            for (int i = 0; i < model.data.pageData.size(); i++) {
                if ("url".equals(model.data.pageData.get(i).prototypeEntity.treeType1) && "icon".equals(model.data.pageData.get(i).type)) {
                    childrenList = model.data.pageData.get(i).children;
                }
                if ("catalog".equals(model.data.pageData.get(i).prototypeEntity.treeType1) && "cascade".equals(model.data.pageData.get(i).type)) {
                    for (int j = 0; j < model.data.pageData.get(i).children.size(); j++) {
                        if ("cascade_more".equals(model.data.pageData.get(i).children.get(j).type)) {
                            myPagerAdapter.addPage(ServiceListFragment.newInstanceWithServiceId(i, model.data.pageData.get(i).children.get(j).id),
                                    model.data.pageData.get(i).children.get(j).name);
                        }
                    }
                }
            }
            // The adapter is set only after all pages are added, because addPage does not notify.
            // An offscreen limit of 2 keeps up to two pages on each side of the current one alive.
            contentViewPager.setOffscreenPageLimit(2);
            contentViewPager.setAdapter(myPagerAdapter);
            /*
            * 滑动监听器*/
            contentViewPager.setOnPageChangeListener(onPageChangeListener);
            // The tab strip is attached last, once the pager has its adapter and titles.
            mTabs.setViewPager(contentViewPager, getContext());
        }
        return view;
    }

    /**
     * Registered on the pager, but every callback is empty.
     */
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Static, so it holds no reference to the enclosing fragment. fragments and titles are
     * parallel lists, and index i of each describes page i.
     */
    private static class MyPagerAdapter extends FragmentStatePagerAdapter {
        private Fragment mCurrentFragment;
        private ArrayList<Fragment> fragments = new ArrayList<>();
        private ArrayList<String> titles = new ArrayList<>();

        public void clear() {
            fragments.clear();
            titles.clear();
            notifyDataSetChanged();
        }

        /**
         * Keeps only page num. For example, pages [A, B, C] with num 1 leave [B]. Nothing happens
         * on an empty adapter, and an index past the end throws.
         */
        public void clear(int num) {
            if (fragments.size() > 0) {
                Fragment fragment = fragments.get(num);
                String title = titles.get(num);
                fragments.clear();
                titles.clear();
                fragments.add(fragment);
                titles.add(title);
                notifyDataSetChanged();
            }
        }

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        /**
         * Adds without notifying, so pages must be added before the adapter is handed to the
         * pager, as createClassifyView does.
         */
        public void addPage(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        public Fragment getCurrentFragment() {
            return mCurrentFragment;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * Remembers the fragment the pager reports as primary, which getCurrentFragment returns.
         * It stays null until the pager first calls this.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            mCurrentFragment = (Fragment) object;
        }


    }

    /*服务标签*/
    private View createTabsView(ServiceDataNew model) {
        View view = LayoutInflater.from(MainActivity.getInstance()).inflate(R.layout.item_service_tabs, null);
        view.setLayoutParams(itemLayoutParams);
        TextView moreTabs = (TextView) view.findViewById(R.id.tv_name);
        NoScrollGridView appGrid_tabs = (NoScrollGridView) view.findViewById(R.id.service_app_grid);
        // Each tabs entry sets the title and a new adapter, so the last tabs entry in the page is
        // the one shown.
        for (int i = 0; i < model.data.pageData.size(); i++) {
            if ("tabs".equals(model.data.pageData.get(i).type)) {
                moreTabs.setText(model.data.pageData.get(i).name);
                HomeServiceTabsAdapter tabsAdapter = new HomeServiceTabsAdapter(MainActivity.getInstance(), model.data.pageData.get(i).data);
                appGrid_tabs.setAdapter(tabsAdapter);
            }
        }
        return view;
    }

    /**
     * Overwritten by each createThreeImageView call.
     */
    ImageView iv_left;
    ImageView topRightImage;
    ImageView bottomRightImage;
    /**
     * Filled by createThreeImageView. Each call clears and refills this list, so the click
     * listener sees whatever the latest call put in.
     */
    List<ServiceDataNew.PageData> threeColumnItems = new ArrayList<>();
    /**
     * Maps the three image ids to list indexes 0, 1 and 2. An entry with a non-empty moreUrl opens
     * that URL as an untitled web page; otherwise MoreServiceActivity starts with the entry's id
     * and name as extras.
     */
    DebouncingClickListener itemClickListener = new DebouncingClickListener() {
        @Override
        public void doClick(View v) {
            switch (v.getId()) {
                case R.id.iv_left:
                    if (threeColumnItems.get(0).prototypeEntity != null
                            && threeColumnItems.get(0).prototypeEntity.moreUrl != null
                            && !"".equals(threeColumnItems.get(0).prototypeEntity.moreUrl)) {
                        ToActivity.openWebPage(getContext(), "", threeColumnItems.get(0).prototypeEntity.moreUrl);
                    } else {
                        Intent intent = new Intent(getContext(), MoreServiceActivity.class);
                        intent.putExtra("serializable_data", threeColumnItems.get(0).id);
                        intent.putExtra("url_title", threeColumnItems.get(0).name);
                        getContext().startActivity(intent);
                        return;
                    }
                    break;
                case R.id.iv_right_top:
                    if (threeColumnItems.get(1).prototypeEntity != null
                            && threeColumnItems.get(1).prototypeEntity.moreUrl != null
                            && !"".equals(threeColumnItems.get(1).prototypeEntity.moreUrl)) {
                        ToActivity.openWebPage(getContext(), "", threeColumnItems.get(1).prototypeEntity.moreUrl);
                    } else {
                        Intent intent = new Intent(getContext(), MoreServiceActivity.class);
                        intent.putExtra("serializable_data", threeColumnItems.get(1).id);
                        intent.putExtra("url_title", threeColumnItems.get(1).name);
                        getContext().startActivity(intent);
                    }
                    break;
                case R.id.iv_right_bottom:
                    if (threeColumnItems.get(2).prototypeEntity != null
                            && threeColumnItems.get(2).prototypeEntity.moreUrl != null
                            && !"".equals(threeColumnItems.get(2).prototypeEntity.moreUrl)) {
                        ToActivity.openWebPage(getContext(), "", threeColumnItems.get(2).prototypeEntity.moreUrl);
                    } else {
                        Intent intent = new Intent(getContext(), MoreServiceActivity.class);
                        intent.putExtra("serializable_data", threeColumnItems.get(2).id);
                        intent.putExtra("url_title", threeColumnItems.get(2).name);
                        getContext().startActivity(intent);
                    }
                    break;

            }
        }
    };

    /*两个三图列服务*/
    private View createThreeImageView(ServiceDataNew model, String title, String control) {
        // Layout shared with createTwoColumnView. Here the grid is hidden and the three-image area
        // with its dividing line is used.
        View item = LayoutInflater.from(MainActivity.getInstance()).inflate(R.layout.item_service_three_c, null);
        NoScrollGridView mGridView = (NoScrollGridView) item.findViewById(R.id.gridView);
        mGridView.setVisibility(View.GONE);
        LinearLayout mLlTitle = (LinearLayout) item.findViewById(R.id.ft_fm_horizon_title);
        LinearLayout mLine = (LinearLayout) item.findViewById(R.id.line_view);
        TextView tv_name = (TextView) item.findViewById(R.id.tv_activity_name);
        mLine.setVisibility(View.VISIBLE);
        item.setLayoutParams(itemLayoutParams);
        iv_left = (ImageView) item.findViewById(R.id.iv_left);
        topRightImage = (ImageView) item.findViewById(R.id.iv_right_top);
        bottomRightImage = (ImageView) item.findViewById(R.id.iv_right_bottom);
        // The list is refilled from scratch, so the click listener reads what this latest call put
        // in.
        threeColumnItems.clear();
        // Collects the children of every cascade_2_column entry, not only the one being rendered.
        // For example, two such entries with two children each give four items, and the images
        // show the first entry's two children and the second entry's first child.
        for (int i = 0; i < model.data.pageData.size(); i++) {
            if ("cascade_2_column".equals(model.data.pageData.get(i).type)) {
                for (int j = 0; j < model.data.pageData.get(i).children.size(); j++) {
                    ServiceDataNew.PageData pageData = model.data.pageData.get(i).children.get(j);
                    threeColumnItems.add(pageData);
                }
            }
        }

        // At least three items are needed. With fewer, no image is loaded, no listener is attached
        // and the visibility is left as inflated.
        if (2 < threeColumnItems.size()) {
            loadIcon(iv_left, threeColumnItems.get(0));
            loadIcon(topRightImage, threeColumnItems.get(1));
            loadIcon(bottomRightImage, threeColumnItems.get(2));
            iv_left.setOnClickListener(itemClickListener);
            topRightImage.setOnClickListener(itemClickListener);
            bottomRightImage.setOnClickListener(itemClickListener);
            item.setVisibility(View.VISIBLE);
        }
        // The title row shows only when control is "1".
        if (!"1".equals(control)) {
            mLlTitle.setVisibility(View.GONE);
        }
        tv_name.setText(TextUtils.isEmpty(title) ? "" : title);
        return item;
    }

    void loadIcon(ImageView imageTitle, ServiceDataNew.PageData pageData) {
        // The suffix test is case-sensitive for just two spellings. "a.gif" and "a.GIF" go to
        // Glide with a 600 ms cross-fade, while "a.Gif" goes to Picasso, which centre-crops with
        // the default drawable as placeholder and error image.
        if (pageData.icon.endsWith("gif") || pageData.icon.endsWith("GIF")) {
            Glide.with(getContext()).load(pageData.icon).transition(DrawableTransitionOptions.withCrossFade(600)).into(imageTitle);
        } else {
            Picasso.with(getContext()).load(pageData.icon).centerCrop().fit().placeholder(R.drawable.cc_bg_default_topic_grid).error(R.drawable.cc_bg_default_topic_grid).into(imageTitle);
        }
    }

    /*二图链服务*/
    private View createTwoColumnView(ServiceDataNew model, String title, String isVis) {
        // A fresh local list, unlike threeColumnItems, so each call is independent of the others.
        List<ServiceDataNew.PageData> twoColumnItems = new ArrayList<>();
        View view_three = LayoutInflater.from(MainActivity.getInstance()).inflate(R.layout.item_service_three_c, null);
        view_three.setLayoutParams(itemLayoutParams);
        LinearLayout mLine = (LinearLayout) view_three.findViewById(R.id.line_view);
        LinearLayout mLlTitle = (LinearLayout) view_three.findViewById(R.id.ft_fm_horizon_title);
        TextView tv_name = (TextView) view_three.findViewById(R.id.tv_activity_name);
        mLine.setVisibility(View.GONE);
        NoScrollGridView mGridView = (NoScrollGridView) view_three.findViewById(R.id.gridView);
        mGridView.setVisibility(View.VISIBLE);
        // Gathers the children of all catalog cascade_3_column entries into one grid, in page
        // order.
        for (int i = 0; i < model.data.pageData.size(); i++) {
            if ("catalog".equals(model.data.pageData.get(i).prototypeEntity.treeType1) && "cascade_3_column".equals(model.data.pageData.get(i).type)) {
                for (int j = 0; j < model.data.pageData.get(i).children.size(); j++) {
                    ServiceDataNew.PageData pageData = model.data.pageData.get(i).children.get(j);
                    twoColumnItems.add(pageData);
                }
            }
        }

        // The adapter receives the default display's width and height along with the items.
        mGridView.setAdapter(new CenterHomeGridViewAdapter(MainActivity.getInstance(), twoColumnItems,
                MainActivity.getInstance().getWindowManager().getDefaultDisplay().getWidth(),
                MainActivity.getInstance().getWindowManager().getDefaultDisplay().getHeight()));
        // The title row shows only when isVis is "1".
        if (!"1".equals(isVis)) {
            mLlTitle.setVisibility(View.GONE);
        }
        tv_name.setText(TextUtils.isEmpty(title) ? "" : title);
        return view_three;
    }

    @Override
    public void onDelayLoad() {

    }

    /**
     * Neither outcome renders anything. Both go on to fetch banners, so the render always happens
     * in bannerCallback.
     */
    Callback<ServiceDataNew> serviceCallback = new Callback<ServiceDataNew>() {
        @Override
        public void success(ServiceDataNew serviceDataNew, Response response) {
            handleServiceData(serviceDataNew, response);
        }

        public void handleServiceData(ServiceDataNew sdn, Response response) {
            if (sdn != null) {
                // Only a page with result true is stored; otherwise the server message is shown as
                // a toast.
                if (sdn.result) {
                    sdn.storeServiceLocal();
                } else {
                    ToastUtil.showMessage("错误:" + sdn.message);
                }
            }
            // Runs for a null page too, so the chain continues whatever the reply held.
            DataApi.getServiceBanners(bannerCallback);
        }

        @Override
        public void failure(HttpError error) {
            error.printStackTrace();
            ToastUtil.show(R.string.net_error_tip);
            DataApi.getServiceBanners(bannerCallback);
        }
    };

    /**
     * Ends the load chain: it renders the page, then clears the dialog and the refresh indicator
     * on both outcomes.
     */
    Callback<ServiceBanner> bannerCallback = new Callback<ServiceBanner>() {
        @Override
        public void success(ServiceBanner serviceBanner, Response response) {
            handleBanner(serviceBanner, response);
        }

        public void handleBanner(ServiceBanner banner, Response response) {
            // A null banner skips rendering and storing, leaving the previous page on screen, but
            // the dialog and indicator are still cleared.
            if (banner != null) {
                renderPage(ServiceDataNew.fromLocalService(), banner);
                banner.storeLocal();
            }
            dismissProgressDialog();
            swipeLayout.setRefreshing(false);
        }

        @Override
        public void failure(HttpError error) {
            // Renders from fromLocalService and ServiceBanner.fromLocal instead of a response,
            // then asks the user to pull down to retry.
            renderPage(ServiceDataNew.fromLocalService(), ServiceBanner.fromLocal());
            dismissProgressDialog();
            ToastUtil.showMessage("网络错误,下拉刷新重试");
            swipeLayout.setRefreshing(false);
        }
    };

    /**
     * Debounced handler for the search bar and the fix button. The search bar opens
     * SearchServiceActivity with a custom transition.
     */
    DebouncingClickListener viewClickListener = new DebouncingClickListener() {
        @Override
        public void doClick(View v) {
            switch (v.getId()) {
                case R.id.cc_search_frame:
                    Intent intent = new Intent(MainActivity.getInstance(), SearchServiceActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.animation_2, R.anim.animation_1);//替换动画效果
                    break;
                case R.id.cc_service_fix:
                    ToActivity.toServiceFix(getActivity());
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Posted every time the fragment detaches, before any new instance exists.
        EventBus.getDefault().post(REFRESH_CUSTOMS_ERVICE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Sticky, so a ParkRefreshEvent posted before registration is delivered right after the
     * register call in onCreateView. isAdded stops a reload while the fragment is not attached.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParkRefreshEvent event) {
        if (event != null) {
            if (isAdded()) {
                getData();
            }
        }
    }

    /**
     * Also sticky, but without an isAdded check. Only an event with isFreash set reloads the page.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChangeStyleEvent event) {
        if (event != null) {
            if (event.isFreash) {
                getData();
            }
        }
    }

    /**
     * Not sticky. It reloads favourites only when a favourites section has set a non-empty
     * serviceCode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainUseServiceChange(UseServiceChange event) {
        if (event != null) {
            if (event.isFreash) {
                if (serviceCode != null && !"".equals(serviceCode)) {
                    loadCollectionServices(serviceCode);
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        getData();
    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Pull-to-refresh is enabled only when scrolling has stopped with scrollY at 0 and
            // scrollX non-negative. Dragging or settling disables it, so a refresh cannot start
            // mid-scroll.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && scrollY == 0 && scrollX >= 0) {
                swipeLayout.setEnabled(true);
            } else {
                swipeLayout.setEnabled(false);
            }

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Uses the layoutManager set in renderPage. Nested scrolling is enabled only when
                // the first item is completely visible, i.e. when the list rests at its top.
                int first = layoutManager.findFirstCompletelyVisibleItemPosition();
                //停止滚动
                if (first == 0) {
                    mListView.setNestedScrollingEnabled(true);
                } else {
                    mListView.setNestedScrollingEnabled(false);
                }
            }

        }
    };
}
