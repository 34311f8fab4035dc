/*
 * Builds a vertical list of service entries for one catalog node from a ServiceDataNew cached as
 * JSON in preferences, and adds banner views fetched through DataApi. onCreateView reads the cache
 * and passes it to renderServices. renderServices finds the "cascade"/"catalog" top-level node and
 * the child whose id equals the "service_id" argument. It filters that child's children into one
 * service list footer. It also starts banner requests whose success callbacks append more footers
 * to the header/footer adapter. Every banner pager built is kept in adViewPagers, and onPause,
 * onResume and onHiddenChanged stop or start them all together.
 */
package com.valvanor.jiangsunantong.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lzc.recyclermod.HeaderAndFooterRecyclerViewAdapter;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.DataApi;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.HeaderEntity;
import com.valvanor.jiangsunantong.model.ServiceBanner;
import com.valvanor.jiangsunantong.model.ServiceDataNew;
import com.valvanor.jiangsunantong.ui.MainActivity;
import com.valvanor.jiangsunantong.ui.adapter.AdPageAdapter;
import com.valvanor.jiangsunantong.ui.adapter.ServiceCustomAdapterPs;
import com.valvanor.jiangsunantong.utils.GsonUtil;
import com.valvanor.jiangsunantong.utils.PrefUtil;
import com.valvanor.jiangsunantong.utils.UIUtil;
import com.valvanor.jiangsunantong.widget.AdapterEmptyView;
import com.valvanor.jiangsunantong.widget.AutoSwitchTextV3;
import com.valvanor.jiangsunantong.widget.CircleFlowIndicator;
import com.valvanor.jiangsunantong.widget.asviewpager.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import timber.log.Timber;

public class ServiceListFragment extends BaseDelayFragment{

    ServiceCustomAdapterPs serviceAdapter;
    /**
     * Passed to setInterval of every banner pager built in createBannerView.
     */
    private static final long scrollInterval = 3000; // 滚动间隔

    @BindView(R.id.content_listview) RecyclerView mRv;

    HeaderAndFooterRecyclerViewAdapter headerFooterAdapter;
    ArrayList<View> headerViews = new ArrayList<>();
    ArrayList<View> footerViews = new ArrayList<>();
    ViewGroup.LayoutParams itemLayoutParams;
    /**
     * Replaced by the children of the last matching top-level node in renderServices. If no node
     * matches, it keeps its earlier value, and it is null-checked because a node's children may be
     * null.
     */
    List<ServiceDataNew.PageData> cascadeChildren=new ArrayList<>();
    /**
     * Cleared at the start of each render, then filled with the accepted children of the selected
     * node and handed to createServiceListView.
     */
    List<ServiceDataNew.PageData> serviceItems=new ArrayList<>();
    LinearLayoutManager layoutManager;
    LinearLayoutManager horizontalLayoutManager;

    AdapterEmptyView emptyView;
    /**
     * Read from the "service_id" argument; when it is null, as with newInstance, no child matches
     * and no footers are added.
     */
    String serviceId;
    RecyclerView recyclerView;
    /**
     * Holds the most recently built banner pager. The lifecycle handlers start and stop every
     * pager kept in adViewPagers.
     */
    AutoScrollViewPager adViewPager;
    private final List<AutoScrollViewPager> adViewPagers = new ArrayList<>();
    AdPageAdapter adPageAdapter;
    AutoSwitchTextV3 autoSwitchText;






    /**
     * Sets no "service_id", so the fragment built here renders no service or banner footers.
     */
    public static ServiceListFragment newInstance(int sn) {
        ServiceListFragment fragment = new ServiceListFragment();
        Bundle args = new Bundle();
        args.putInt("service_name_ps", sn);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * pageId is stored under "service_id", the only argument onCreateView reads.
     */
    public static ServiceListFragment newInstanceWithServiceId(int sn,String pageId) {
        ServiceListFragment fragment = new ServiceListFragment();
        Bundle args = new Bundle();
        args.putInt("service_name_ps", sn);
        args.putString("service_id",pageId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Left empty; the content is built directly in onCreateView.
     */
    @Override
    public void onDelayLoad() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_all_service_list, container, false);
        ButterKnife.bind(this, rootView);
        // Must be set before renderServices, because both footer builders apply it to each view
        // they inflate with a null parent.
        itemLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (getArguments() != null) {
            serviceId=getArguments().getString("service_id");
        }


        emptyView = (AdapterEmptyView) rootView.findViewById(android.R.id.empty);
        emptyView.hidden();
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // renderServices reads dataNew.data.pageData without null checks, so the cached JSON must
        // parse to an object whose data and pageData are present.
        ServiceDataNew dataNew=GsonUtil.fromJson(PrefUtil.getString("ServiceDataNew_ALL_SERVICE",""),ServiceDataNew.class);
        renderServices(dataNew);

        return rootView;
    }
    /**
     * Each call creates a new adapter and layout manager, removes the tracked header and footer
     * views, and clears footerViews, adViewPagers and serviceItems before rebuilding.
     */
    void renderServices(ServiceDataNew dataNew){
        // RecyclerView
        serviceAdapter = new ServiceCustomAdapterPs(MainActivity.getInstance());
        headerFooterAdapter = new HeaderAndFooterRecyclerViewAdapter(serviceAdapter);
        // A CustomLinearLayoutManager lets vertical scrolling be switched off; scrollEnabled is
        // left at true here.
        layoutManager = new CustomLinearLayoutManager(this.getActivity(), LinearLayoutManager.VERTICAL, false);
        /** 设置纵向 */
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        /** 适配 高度 */
        layoutManager.setAutoMeasureEnabled(true);

        // Overrides the true set a few lines above, so the smooth scrollbar ends up disabled.
        layoutManager.setSmoothScrollbarEnabled(false);

        mRv.setLayoutManager(layoutManager);
        mRv.setAdapter(headerFooterAdapter);


        // remove headers
        if (headerViews.size() > 0) {
            for (View view : headerViews) {
                headerFooterAdapter.removeHeaderView(view);
            }
        }
        headerViews.clear();

        // remove footer
        if (footerViews.size() > 0) {
            for (View view : footerViews) {
                headerFooterAdapter.removeFooterView(view);
            }
        }
        footerViews.clear();
        adViewPagers.clear();
        serviceItems.clear();
        // Short-circuit evaluation means prototypeEntity is read only for nodes whose type is
        // "cascade".
        for(int i=0;i<dataNew.data.pageData.size();i++){
            if("cascade".equals(dataNew.data.pageData.get(i).type)&&"catalog".equals(dataNew.data.pageData.get(i).prototypeEntity.treeType1)){
                cascadeChildren = dataNew.data.pageData.get(i).children;

            }

        }
        if(cascadeChildren!=null) {
            for (int i = 0; i < cascadeChildren.size(); i++) {
                // Only a child with a matching id, treeType1 "catalog" and type "cascade_more" is
                // expanded; each such child adds its own footers.
                if (serviceId != null && serviceId.equals(cascadeChildren.get(i).id) && "catalog".equals(cascadeChildren.get(i).prototypeEntity.treeType1)) {
                    if ("cascade_more".equals(cascadeChildren.get(i).type)) {
                        for (int j = 0; j < cascadeChildren.get(i).children.size(); j++) {

                            // Because && binds tighter than ||, treeType1 "service" is required
                            // only for type "icon_bg_white". Types "icon_bg_blue", "icon", "tabs",
                            // "cascade_3_column" or null are accepted whatever their treeType1;
                            // for example, type "icon" with treeType1 "url" is added.
                            if("service".equals(cascadeChildren.get(i).children.get(j).prototypeEntity.treeType1)&&"icon_bg_white".equals(cascadeChildren.get(i).children.get(j).type)||"icon_bg_blue".equals(cascadeChildren.get(i).children.get(j).type)||"icon".equals(cascadeChildren.get(i).children.get(j).type)||"tabs".equals(cascadeChildren.get(i).children.get(j).type)||"cascade_3_column".equals(cascadeChildren.get(i).children.get(j).type) || cascadeChildren.get(i).children.get(j).type == null){
                                serviceItems.add(cascadeChildren.get(i).children.get(j));
                            }
                            if("url".equals(cascadeChildren.get(i).children.get(j).prototypeEntity.treeType1)&&"banner".equals(cascadeChildren.get(i).children.get(j).type)){
                                // A null url leaves any earlier "get_banner_url" value in place.
                                if(cascadeChildren.get(i).children.get(j).prototypeEntity.url!=null){
                                    PrefUtil.setString("get_banner_url",cascadeChildren.get(i).children.get(j).prototypeEntity.url);
                                }
                                // banner
                                DataApi.getServiceBanners(new Callback<ServiceBanner>() {
                                    @Override
                                    public void success(ServiceBanner serviceBanner, Response response) {
                                        handleBanner(serviceBanner, response);
                                    }

                                    @Override
                                    public void failure(HttpError retrofitError) {
                                    }

                                    // isHeader true keeps the pager wrapper visible in this
                                    // footer.
                                    public void handleBanner(ServiceBanner serviceBanner, Response response) {
                                        if (serviceBanner != null) {
                                            View view = createBannerView(serviceBanner,true);
                                            ServiceListFragment.this.footerViews.add(view);
                                            headerFooterAdapter.addFooterView(view);
                                        }
                                    }
                                });
                            }



                        }


                        // Added after the loop, so one list view holds every accepted item of the
                        // expanded child.
                        View servicesView = createServiceListView(serviceItems);
                        footerViews.add(servicesView);
                        headerFooterAdapter.addFooterView(servicesView);



                        // get banner
                        DataApi.getServiceBanners( new Callback<ServiceBanner>() {
                            @Override
                            public void success(ServiceBanner serviceBanner, Response response) {
                                handleBanner(serviceBanner, response);
                            }

                            @Override
                            public void failure(HttpError retrofitError) {
                            }

                            // isHeader false hides the pager wrapper, yet its pager is still
                            // registered and started if the response has items.
                            public void handleBanner(ServiceBanner serviceBanner, Response response) {
                                if (serviceBanner != null) {
                                    View view = createBannerView(serviceBanner,false);
                                    ServiceListFragment.this.footerViews.add(view);
                                    headerFooterAdapter.addFooterView(view);
                                }
                            }
                        });
                    }
                }
            }
        }










    }


    /**
     * The LinearLayoutManager here is vertical despite its field name. The recyclerView and
     * horizontalLayoutManager fields are overwritten on each call, and each call gets its own
     * ServiceCustomAdapterPs filled through replaceAll.
     */
    private View createServiceListView(List<ServiceDataNew.PageData> pageData) {
        View servicesView = LayoutInflater.from(MainActivity.getInstance()).inflate(R.layout.item_services_view, null);
        servicesView.setLayoutParams(itemLayoutParams);
        recyclerView = (RecyclerView) servicesView.findViewById(R.id.recycler_horizontal_list);
        horizontalLayoutManager=new LinearLayoutManager(MainActivity.getInstance());
        horizontalLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        horizontalLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(horizontalLayoutManager);
        ServiceCustomAdapterPs mAdapter=new ServiceCustomAdapterPs(MainActivity.getInstance());
        recyclerView.setAdapter(mAdapter);
        mAdapter.replaceAll(pageData);
        return servicesView;
    }



    /**
     * Maps each banner item to a HeaderEntity, with url becoming jumpUrl, and shows them in an
     * auto-scrolling pager with a circle indicator.
     */
    private View createBannerView(ServiceBanner serviceBanner,boolean isHeader) {
        View bannerView = LayoutInflater.from(MainActivity.getInstance()).inflate(R.layout.header_sliding_notice, null);
        //头部移动通知
        RelativeLayout ad_viewpager_wrapper = (RelativeLayout) bannerView.findViewById(R.id.ad_viewpager_wrapper);

        // set size
        int deviceWidth = UIUtil.getScreenWidth(MainActivity.getInstance());
        // The wrapper height is 43% of the screen width, e.g. 1080 px wide gives (int)464.4 = 464
        // px.
        ad_viewpager_wrapper.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)(deviceWidth*0.43f)));


        bannerView.setLayoutParams(itemLayoutParams);



        final List<HeaderEntity> advtList = new ArrayList<>();
        if (serviceBanner != null && serviceBanner.data != null && serviceBanner.data.size()>0) {



            for (int i = 0; i < serviceBanner.data.size(); i++) {
                HeaderEntity headerEntity = new HeaderEntity();
                headerEntity.id = serviceBanner.data.get(i).id;
                headerEntity.title = serviceBanner.data.get(i).title;
                headerEntity.jumpUrl = serviceBanner.data.get(i).url;
                headerEntity.titlePicture = serviceBanner.data.get(i).titlePicture;
                advtList.add(headerEntity);
            }

        } else {
            // With null or empty banner data, the whole view is hidden and no pager is set up.
            bannerView.setVisibility(View.GONE);
        }

        if (advtList.size() > 0) {
            ad_viewpager_wrapper.setVisibility(View.VISIBLE);
            adViewPager = (AutoScrollViewPager) bannerView.findViewById(R.id.ad_viewpager);
            // Registering the pager lets the lifecycle handlers control it. The adViewPager and
            // adPageAdapter fields only point at the latest one.
            adViewPagers.add(adViewPager);
            CircleFlowIndicator indicator = (CircleFlowIndicator) bannerView.findViewById(R.id.ad_indicator);

            adViewPager.setInterval(scrollInterval);
            adViewPager.setAutoScrollDurationFactor(5);
            adViewPager.setBoundaryCaching(true);
            adPageAdapter = new AdPageAdapter(MainActivity.getInstance(), advtList);
            adViewPager.setAdapter(adPageAdapter);
            indicator.setViewPager(adViewPager);

            // Scrolling starts as soon as the view is built, before the footer is added to the
            // list.
            adViewPager.startAutoScroll();
            adPageAdapter.notifyDataSetChanged();

        } else {
            ad_viewpager_wrapper.setVisibility(View.GONE);
        }

        // Applied after the pager is set up, so a non-header banner keeps a running pager inside a
        // hidden wrapper.
        if(!isHeader){
            ad_viewpager_wrapper.setVisibility(View.GONE);
        }
        return bannerView;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Timber.i("hidden:" + hidden);
        // When not resumed, onPause and onResume already control scrolling, so only visibility
        // changes of a resumed fragment act here.
        if (isResumed()) {
            if (hidden) {
                for (AutoScrollViewPager pager : adViewPagers) {
                    pager.stopAutoScroll();
                }
                if (autoSwitchText != null) {
                    autoSwitchText.stopAutoSwitch();
                }
            } else {
                for (AutoScrollViewPager pager : adViewPagers) {
                    pager.startAutoScroll();
                }
                if (autoSwitchText != null) {
                    autoSwitchText.startAutoSwitch();
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops every registered pager, including those inside hidden wrappers.
        for (AutoScrollViewPager pager : adViewPagers) {
            pager.stopAutoScroll();
        }
        if (autoSwitchText != null) {
            autoSwitchText.stopAutoSwitch();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restarts all registered pagers, including those whose wrapper is hidden by isHeader
        // false.
        for (AutoScrollViewPager pager : adViewPagers) {
            pager.startAutoScroll();
        }
        if (autoSwitchText != null) {
            autoSwitchText.startAutoSwitch();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * canScrollVertically returns false while scrollEnabled is false, which stops the list from
     * scrolling vertically; the flag starts as true.
     */
    public class CustomLinearLayoutManager extends LinearLayoutManager{

        private boolean scrollEnabled = true;

        public CustomLinearLayoutManager(Context context) {
            super(context);
        }

        public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        public void setScrollEnabled(boolean flag){
            this.scrollEnabled = flag;
        }

        @Override
        public boolean canScrollVertically() {
            //Similarly you can customize "canScrollHorizontally()" for managing horizontal scroll
            return scrollEnabled && super.canScrollVertically();
        }
    }
}
