/*
 * Builds and drives the service tab: a toolbar showing the current park, a quick-add popup, and a
 * list of page sections that a server template describes. onCreateView binds the views, registers
 * for EventBus events, fills the header from the stored park and calls loadData. The data path
 * runs as a chain: the template reply is stored locally, a banner request always follows, and the
 * banner callback renders the page from the stored template. renderHomePage styles the toolbar,
 * replaces the list adapter and appends one view per template entry, and several of those views
 * start their own requests. Park-change events and pull-to-refresh restart the chain, while
 * lifecycle callbacks pause and resume auto-scrolling and MobclickAgent page tracking.
 */
package com.valvanor.jiangsunantong.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.lzc.recyclermod.HeaderAndFooterRecyclerViewAdapter;
import com.fenlario.Global;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.api.DataApi;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.ActivityList;
import com.valvanor.jiangsunantong.model.ChangeStyleEvent;
import com.valvanor.jiangsunantong.model.HeaderEntity;
import com.valvanor.jiangsunantong.model.PageMessageEvent;
import com.valvanor.jiangsunantong.model.ParkList;
import com.valvanor.jiangsunantong.model.ParkRefreshEvent;
import com.valvanor.jiangsunantong.model.SercicePageInfo;
import com.valvanor.jiangsunantong.model.ServiceBanner;
import com.valvanor.jiangsunantong.model.ServiceDataNew;
import com.valvanor.jiangsunantong.model.ServiceTitle;
import com.valvanor.jiangsunantong.model.ThirtybuyModel;
import com.valvanor.jiangsunantong.model.UserPrivs;
import com.valvanor.jiangsunantong.ui.MainActivity;
import com.valvanor.jiangsunantong.ui.adapter.ActivityListAdapter;
import com.valvanor.jiangsunantong.ui.adapter.AdPageAdapter;
import com.valvanor.jiangsunantong.ui.adapter.HomeServiceGridAdatper;
import com.valvanor.jiangsunantong.ui.adapter.LazyBaseAdapter;
import com.valvanor.jiangsunantong.ui.adapter.ServiceAdapter;
import com.valvanor.jiangsunantong.ui.adapter.ServiceTop3Adatper;
import com.valvanor.jiangsunantong.ui.adapterps.CenterHomeGridViewAdapter;
import com.valvanor.jiangsunantong.ui.adapterps.HomeOfficeServiceGridAdatper;
import com.valvanor.jiangsunantong.ui.adapterps.HomePsHorizontalAdapter;
import com.valvanor.jiangsunantong.ui.adapterps.HomeServiceTabsAdapter;
import com.valvanor.jiangsunantong.ui.adapterps.PsHomeHotAdapter;
import com.valvanor.jiangsunantong.ui.adapterps.PsHomeHotAdapterNangTong;
import com.valvanor.jiangsunantong.ui.qrcode.CaptureActivity;
import com.valvanor.jiangsunantong.ui.servicx.MoreServiceActivity;
import com.valvanor.jiangsunantong.utils.ItemViewUtils;
import com.valvanor.jiangsunantong.utils.LogCatUtil;
import com.valvanor.jiangsunantong.utils.PrefUtil;
import com.valvanor.jiangsunantong.utils.StatusBarUtil;
import com.valvanor.jiangsunantong.utils.ToActivity;
import com.valvanor.jiangsunantong.utils.ToastUtil;
import com.valvanor.jiangsunantong.utils.UIUtil;
import com.valvanor.jiangsunantong.utils.WeixinHelper;
import com.valvanor.jiangsunantong.widget.AdapterEmptyView;
import com.valvanor.jiangsunantong.widget.AutoSwitchTextV3;
import com.valvanor.jiangsunantong.widget.CircleFlowIndicator;
import com.valvanor.jiangsunantong.widget.DebouncingClickListener;
import com.valvanor.jiangsunantong.widget.MultiSwipeRefreshLayout;
import com.valvanor.jiangsunantong.widget.NoScrollGridView;
import com.valvanor.jiangsunantong.widget.SpaceItemDecoration;
import com.valvanor.jiangsunantong.widget.asviewpager.AutoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import solid.ren.skinlibrary.SkinLoaderListener;
import solid.ren.skinlibrary.loader.SkinManager;

import timber.log.Timber;

/**
 * 服务页面
 */
public class ServiceFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Replaced by a new manager on every render and installed on mListView. The smoothScrollToItem
     * call at the end of renderHomePage reads the one from the latest render.
     */
    LinearLayoutManager layoutManager;
    /**
     * Id of the park whose page is shown. onCreateView sets it from the stored park, and the
     * park-change handler compares incoming ids against it to decide whether to reload.
     */
    private String parkId;
    /**
     * Null until the add button is first tapped. It is then built once and reused for every later
     * tap, which is why popupView's own click handler checks it for null.
     */
    PopupWindow popupWindow;
    /**
     * Inflated once in initPopupView. It holds the grid whose items come from quickList.
     */
    View popupView;
    public static ServiceFragment newInstance() {
        return new ServiceFragment();
    }

    /**
     * The one list of the page. Each render gives it a new header/footer adapter, so the sections
     * from an earlier render go away when the next render finishes.
     */
    RecyclerView mListView;
    ServiceAdapter serviceAdapter;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Passed to every MobclickAgent onPageStart and onPageEnd call in this class, so each start
     * and end pair refers to the same page.
     */
    private static final String SERVICE_PAGE_NAME = "服务";
    @BindView(R.id.toolbar_relate)
    RelativeLayout toolbar_relate;
    @BindView(R.id.toolbar_add)
    ImageView toolbar_add;

    public String getParkId() {
        return parkId;
    }

    public void setParkId(String parkId) {
        this.parkId = parkId;
    }

    /**
     * Held so that both template callbacks can stop its spinner. Those callbacks check it for null
     * before use.
     */
    MultiSwipeRefreshLayout mSwipeRefreshLayout;


    @BindView(R.id.location_icon)
    ImageView mLogoIv;

    @BindView(R.id.park_province)
    TextView parkProvinceTv;

    @BindView(R.id.park_name)
    TextView parkNameTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_selection, container, false);
        // Binding comes first because the park header, the toolbar and the click handlers below
        // all use the bound fields.
        ButterKnife.bind(this, v);
        // Subscribes both onEventMainThread handlers. The matching unregister is in onDetach.
        EventBus.getDefault().register(this);
        initPopupView();
        // Every section view gets these params (full width, height wraps content). They have to
        // exist before the first render, which runs only after the request started by loadData
        // returns.
        itemLayoutParams = new ViewGroup.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The stored park provides the id and the header text before any network reply arrives.
        ParkList.ParkEntity parkInfo = PrefUtil.getCurrentPark();
        setParkId(parkInfo.id);
        updateParkInfo(parkInfo);
        mSwipeRefreshLayout = (MultiSwipeRefreshLayout) v.findViewById(R.id.swipe_layout);
        setupSwipeRefresh(mSwipeRefreshLayout);
        mListView = (RecyclerView) v.findViewById(R.id.content_listview);
        mListView.setNestedScrollingEnabled(false);
        mListView.setHasFixedSize(true);
        // loadData shows and resets this view, and homeDataCallback then hides it or switches it
        // to a no-data or network-error state. Taps are debounced and retry the whole load chain.
        emptyView = (AdapterEmptyView) v.findViewById(android.R.id.empty);
        emptyView.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                loadData();
            }
        });
        // First load. The reply goes to homeDataCallback, then to bannerCallback, and only after
        // that to renderHomePage.
        loadData();
        // The bound toolbar becomes the hosting activity's action bar. renderHomePage later
        // resizes it and restyles it.
        MainActivity.getInstance().setSupportActionBar(toolbar);
        weixinHelper = WeixinHelper.getInstance(getContext());
        return v;
    }
    AdapterEmptyView emptyView;
    /**
     * Creates the quick-add popup's content once per view creation. The grid adapter gets
     * quickList, which is empty at this point; a quick_r section in a later render refills that
     * list and notifies this adapter.
     */
    private void initPopupView(){
        popupView = LayoutInflater.from(MainActivity.getInstance()).inflate(R.layout.pop_first_add, null);
         popGrid = (NoScrollGridView) popupView.findViewById(R.id.cc_mine_app_grid);
         popAdapter = new MyAdapter(MainActivity.getInstance(),quickList);
        popGrid.setAdapter(popAdapter);
        // A tap anywhere on the popup content closes it. Before the first tap on the add button
        // there is no window yet, so the tap does nothing.
        popupView.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                if(popupWindow != null){
                    popupWindow.dismiss();
                }
            }
        });
    }
    /**
     * Handles taps on the toolbar's bound views. The three park views open location selection, the
     * add button shows the quick-add popup, and the scan button starts the QR capture screen.
     */
    @OnClick({R.id.location_icon, R.id.park_province, R.id.select_park_iamge,R.id.toolbar_add,R.id.toolbar_scan,R.id.toolbar_more})
    void clicks(View v) {
        switch (v.getId()) {
            case R.id.location_icon:
            case R.id.park_province:
            case R.id.select_park_iamge:

                // The park icon, the province text and the dropdown arrow all lead to the same
                // screen, so all three cases fall through to this one call.
                ToActivity.openLocation(MainActivity.getInstance());
                break;

            case R.id.toolbar_add:
                // The window is built on the first tap and kept for later taps. It is focusable,
                // and on Android a non-null background together with outside-touchable lets a
                // touch outside the popup dismiss it.
                if(popupWindow == null){
                    popupWindow = new PopupWindow(popupView, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                            android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setFocusable(true);
                    popupWindow.setAnimationStyle(R.style.PopupFadeAnimation);
                    popupWindow.update();
                    popupWindow
                            .setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                }
                            });
                }
                // Each tap shows the same window again, anchored just below the add button.
                popupWindow.showAsDropDown(toolbar_add);
                break;
            case R.id.toolbar_scan:
                Intent intent = new Intent();
                intent.setClass(MainActivity.getInstance(), CaptureActivity.class);
                // The scan is started from MainActivity, not from this fragment, so its result
                // arrives in MainActivity's onActivityResult under REQUEST_CODE_SCAN.
                MainActivity.getInstance().startActivityForResult(intent, MainActivity.REQUEST_CODE_SCAN);
                break;
            default:
                break;
        }
    }
    WeixinHelper weixinHelper;
    /**
     * Receives park events on the main thread. Because the subscription is sticky, the last posted
     * event also arrives when the subscriber registers. A change event reloads the page and the
     * privileges only when the park id differs from the current one. The header is refreshed
     * whenever event data is present. A logo event only refreshes the header.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParkRefreshEvent event) {
        if (event != null) {
            if (ParkRefreshEvent.Type.change == event.type) {
                if (event.data != null) {
                    Timber.i(event.data.id);
                    // A null id counts as "1". For example, with a current park of "1", an event
                    // with a null id reloads nothing but still updates the name and logo.
                    String parkId = event.data.id != null ? event.data.id : "1";
                    if (!getParkId().equals(parkId)) {//切换园区
                        setParkId(parkId);
                        Timber.i("onEventMainThread: " + parkId);
                        //切换当前园区,刷新数据
                        loadData();
                        getUserPrivs();
                    }
                    updateParkInfo(event.data);
                }
            } else if (ParkRefreshEvent.Type.logo == event.type) {
                // Logo events pass their data straight through, and updateParkInfo does nothing
                // when that data is null.
                updateParkInfo(event.data);
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(
            String changeWeatherUI) {
        if (!TextUtils.isEmpty(changeWeatherUI)) {
            if ("refreshCustomService".equals(changeWeatherUI)) {
            }
        }
    }

    /**
     * Writes the park's name, city and logo into the toolbar header. A null park leaves the header
     * as it is. Each empty field falls back to a fixed default: a default name, a default city, or
     * the bundled logo.
     */
    public void updateParkInfo(ParkList.ParkEntity parkInfo) {
        if (parkInfo != null) {
            parkNameTv.setText(!TextUtils.isEmpty(parkInfo.name)?parkInfo.name:"紫琅科技城+");
            parkNameTv.getPaint().setFakeBoldText(true);
            // Any city value containing that text shows the string resource instead of the raw
            // value. Any other non-empty city is shown as given.
            if(!TextUtils.isEmpty(parkInfo.city)&&parkInfo.city.contains("深圳")){
                parkProvinceTv.setText(R.string.shenzhen);
            }else{
                parkProvinceTv.setText(!TextUtils.isEmpty(parkInfo.city) ? parkInfo.city : "深圳市");
            }

            // The logo path is relative and gets appended to Global.getBaseUrl(). The bundled logo
            // is used when the path is empty, and also as the placeholder and error image while a
            // remote logo loads or fails.
            if (TextUtils.isEmpty(parkInfo.parkLogo)) {
                mLogoIv.setImageResource(R.drawable.cc_ic_ccp_logo);
            } else {
                Picasso.with(MainActivity.getInstance())
                        .load(Global.getBaseUrl() + parkInfo.parkLogo)
                        .centerInside().fit()
                        .placeholder(R.drawable.cc_ic_ccp_logo)
                        .error(R.drawable.cc_ic_ccp_logo).into(mLogoIv);
            }
        }
    }

    @Override
    public void onRefresh() {
        loadData();
        getUserPrivs();
    }
    /**
     * Starts the load chain. The empty view is shown in its reset state until homeDataCallback
     * decides the outcome. The template comes from DataApi for MainActivity.indexPage.
     */
    public void loadData() {
        emptyView.show();
        emptyView.reset();
        DataApi.getServicePage(MainActivity.indexPage, homeDataCallback);//服务模板获取
    }


    /**
     * Handles the page-template reply. It stops the refresh spinner, sets the empty view, and on
     * success saves the template locally. It never renders anything itself: both paths go on to
     * request the banners, and bannerCallback renders from the saved copy.
     */
    Callback<ServiceDataNew> homeDataCallback = new Callback<ServiceDataNew>() {
        @Override
        public void success(ServiceDataNew data, Response response) {
            handleHomeData(data,response);
        }
        public void handleHomeData(ServiceDataNew data, Response response) {
            LogCatUtil.e("首页数据返回=="+(data != null ? data.toJson() : null));
            //停止加载更多刷新
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
            // There are three outcomes. A body with result true hides the empty view, a body with
            // result false shows no-data, and no body at all shows a network error.
            if (data != null) {
                if (data.result) {
                    emptyView.hidden();
                    // The render reads the template back through ServiceDataNew.fromLocal(), so
                    // this store is the step that makes a fresh template appear on screen.
                    data.store2Local();
                } else {
                    emptyView.noData();
                }
            } else {
                emptyView.netError();
            }
            // The banner request runs whatever the outcome above, because rendering only happens
            // once the banner reply arrives.
            DataApi.getServiceBanners(bannerCallback);

        }

        @Override
        public void failure(HttpError error) {
            //停止加载更多刷新
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            // A failed template request still leads to a render, because the banner callbacks
            // render whatever template was stored earlier.
            DataApi.getServiceBanners(bannerCallback);
            error.printStackTrace();
            ToastUtil.show(R.string.net_error_tip);
        }
    };


    /**
     * Fetches the user's privileges and saves them through PrefUtil when the body is non-null. A
     * failure only shows a toast and leaves the saved privileges unchanged.
     */
    public void getUserPrivs() {
        CCPlusAPI.getInstance().getUserPrivs(new Callback<UserPrivs>() {
            @Override
            public void success(UserPrivs userPrivs, Response response) {
                handlePrivs(userPrivs, response);
            }

            public void handlePrivs(UserPrivs userPrivs, Response response) {
                if (userPrivs != null) {
                   PrefUtil.saveUserPrivs(userPrivs);
                }
            }
            @Override
            public void failure(HttpError error) {
                ToastUtil.showText("网络问题请重试!");
            }
        });
    }
    /**
     * Applies the accent color and makes this fragment the refresh listener, so a pull gesture
     * calls onRefresh.
     */
    public void setupSwipeRefresh(SwipeRefreshLayout swipe) {
        swipe.setColorSchemeResources(R.color.cc_home_side_yellow);
        swipe.setOnRefreshListener(this);
    }
    ServiceTop3Adatper serviceTop3Adapter;
    PsHomeHotAdapter psHotAdapter;
    PsHomeHotAdapterNangTong psHotNangTongAdapter;
    RecyclerView verticalRecycler;
    /**
     * These lists record the section views added during the current render. Each render clears
     * them before it adds new views.
     */
    ArrayList<View> headerViews = new ArrayList<>();
    ArrayList<View> footerViews = new ArrayList<>();
    NoScrollGridView iconGrid;
    HeaderAndFooterRecyclerViewAdapter headerFooterAdapter;
    ViewGroup.LayoutParams itemLayoutParams;
    /**
     * Rebuilds the page from a template and a banner reply. It needs a non-null template with
     * data; otherwise nothing happens. The default theme node picks the toolbar style and is saved
     * as the service URL. A new adapter replaces the old one, and each page entry with a known
     * type appends its view in template order.
     */
    void renderHomePage(ServiceDataNew data,ServiceBanner serviceBanner) {
        if (data != null && data.data != null) {
            if (data != null && data.data != null) {
                if (data != null && data.data != null && data.data.defaultThemeNode != null ){
                    PrefUtil.setString("use_service_url",data.data.defaultThemeNode.url != null ? data.data.defaultThemeNode.url : data.data.defaultThemeNode.url ); //保存service地址url
                    // The "classic" display type gives a transparent toolbar with no top padding
                    // and the default skin. The ChangeStyleEvent(true) post tells other
                    // subscribers about the style change.
                    if(data.data.defaultThemeNode.displayType !=null && "classic".equals(data.data.defaultThemeNode.displayType)){
                        ViewGroup.LayoutParams l = toolbar.getLayoutParams();
                        l.width = toolbar.getWidth();
                        // The height is twice the status-bar height. For example, a 24 px status
                        // bar gives a 48 px toolbar.
                        l.height = UIUtil.getStatusBarHeight(getContext())*2;
                        toolbar.setLayoutParams(l);
                        toolbar.setPadding(toolbar.getPaddingLeft(),0,toolbar.getPaddingRight(),toolbar.getPaddingBottom());
                        toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
                        SkinManager.getInstance().restoreDefaultTheme();
                        EventBus.getDefault().post(new ChangeStyleEvent(true));
                        StatusBarUtil.setColor(getActivity(), R.color.transparent);
                    }else{
                        // Any other display type, including null, loads the downloadable skin and
                        // uses the drawable background. The height is 2.8 times the status-bar
                        // height, truncated; a 24 px bar gives (int) 67.2 = 67 px.
                        changeSkin();
                        toolbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.toolbar_bg_nt));//修改toolbar背景
                        ViewGroup.LayoutParams l = toolbar.getLayoutParams();
                        l.width = toolbar.getWidth();
                        l.height = (int) (UIUtil.getStatusBarHeight(getContext())*2.8);
                        // The status-bar padding is added only while the top padding is 0, so
                        // rendering again does not stack the padding a second time.
                        if(toolbar.getPaddingTop() == 0){
                            toolbar.setPadding(toolbar.getPaddingLeft(),toolbar.getPaddingTop()+UIUtil.getStatusBarHeight(getContext()),toolbar.getPaddingRight(),toolbar.getPaddingBottom());
                        }
                        toolbar.setLayoutParams(l);
                    }
                }
                // Sections are built only while the activity instance and the list both exist. The
                // toolbar styling above does not depend on this check.
                if (MainActivity.getInstance() != null) {
                    if (mListView != null) {
                        // The wrapped adapter gets an empty unit list, so all visible content of
                        // the page comes from the header and footer views added below.
                        ArrayList<SercicePageInfo.UnitListEntity> unitList = new ArrayList<SercicePageInfo.UnitListEntity>();
                        serviceAdapter = new ServiceAdapter(MainActivity.getInstance(), unitList);
                        headerFooterAdapter = new HeaderAndFooterRecyclerViewAdapter(serviceAdapter);
                        if (headerViews.size() > 0) {
                            for (View view : headerViews) {
                                headerFooterAdapter.removeHeaderView(view);
                            }
                        }

                        // The lists are emptied so that they hold only the views of this render.
                        headerViews.clear();

                        if (footerViews.size() > 0) {
                            for (View view : footerViews) {
                                headerFooterAdapter.removeFooterView(view);
                            }
                        }

                        footerViews.clear();

                         // A fresh vertical layout manager is made for each render and stored in
                         // the field that the final scroll call uses.
                         layoutManager = new LinearLayoutManager(MainActivity.getInstance());
                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        layoutManager.setAutoMeasureEnabled(true);
                        mListView.setLayoutManager(layoutManager);
                        mListView.setAdapter(headerFooterAdapter);
                        // Goes through the template in order. Entries with a null type, and types
                        // not listed here, add nothing. Most cases drop a null view. The banner
                        // and notice cases add their view without that check.
                        for (int i = 0; i < data.data.pageData.size(); i++) {
                            if (data.data.pageData.get(i).type != null) {
                                switch (data.data.pageData.get(i).type) {
                                    case "tabs"://选项卡
                                        // A tabs entry gets a view only when its prototype's
                                        // treeType1 is "service".
                                        if ("service".equals(data.data.pageData.get(i).prototypeEntity.treeType1) && "tabs".equals(data.data.pageData.get(i).type)) {
                                            View tabsView = createTabsView(data);
                                            footerViews.add(tabsView);
                                            headerFooterAdapter.addFooterView(tabsView);
                                        }
                                        break;
                                    case "icon"://图标icon
                                    case "icon_bg_blue"://蓝色
                                    case "icon_bg_white"://白色
                                        // All three icon styles use one builder keyed by this
                                        // entry's id. As with tabs, only "service" entries are
                                        // shown.
                                        if ("service".equals(data.data.pageData.get(i).prototypeEntity.treeType1)) {
                                            View iconView = createIconGridView(data, data.data.pageData.get(i).id);
                                            footerViews.add(iconView);
                                            headerFooterAdapter.addFooterView(iconView);
                                        }
                                        break;
                                    case "hp_l_activity":
                                        // When a URL is present, it is saved under a preference
                                        // key. The view is then built in vertical orientation (1)
                                        // with ActivityListAdapter.
                                        if (data.data.pageData.get(i).prototypeEntity.url != null) {
                                            PrefUtil.setString("get_activity_url", data.data.pageData.get(i).prototypeEntity.url);
                                        }
                                        View activeHorizontal = createHorizontalActivityView(1, data.data.pageData.get(i).name, data.data.pageData.get(i).prototypeEntity.remark);
                                        if(activeHorizontal !=null){
                                            footerViews.add(activeHorizontal);
                                            headerFooterAdapter.addFooterView(activeHorizontal);
                                        }
                                        break;
                                    case "hp_t_activity":
                                        if (data.data.pageData.get(i).prototypeEntity.url != null) {
                                            PrefUtil.setString("get_activity_url", data.data.pageData.get(i).prototypeEntity.url);
                                        }
                                        // This variant comes from ItemViewUtils with orientation 0
                                        // and takes the shared item layout params.
                                        View activeVertical =ItemViewUtils.createTaiHuActivityView(0, data.data.pageData.get(i).name, data.data.pageData.get(i).prototypeEntity.remark,itemLayoutParams);
                                        if(activeVertical !=null){
                                            footerViews.add(activeVertical);
                                            headerFooterAdapter.addFooterView(activeVertical);
                                        }
                                        break;
                                    case "hp_l_activityTwo":
                                        if (data.data.pageData.get(i).prototypeEntity.url != null) {
                                            PrefUtil.setString("get_activity_url", data.data.pageData.get(i).prototypeEntity.url);
                                        }
                                        // Both "activityTwo" variants use the same ItemViewUtils
                                        // builder. The left one passes 1 and the right one, below,
                                        // passes 0.
                                        View leftThreeView = ItemViewUtils.createHorizontalServiceView(1, data.data.pageData.get(i).name, data.data.pageData.get(i).prototypeEntity.remark,itemLayoutParams);
                                        if(leftThreeView !=null){
                                            footerViews.add(leftThreeView);
                                            headerFooterAdapter.addFooterView(leftThreeView);
                                        }

                                        break;
                                    case "hp_t_activityTwo":
                                        if (data.data.pageData.get(i).prototypeEntity.url != null) {
                                            PrefUtil.setString("get_activity_url", data.data.pageData.get(i).prototypeEntity.url);
                                        }
                                        View rightThreeView =ItemViewUtils.createHorizontalServiceView(0, data.data.pageData.get(i).name, data.data.pageData.get(i).prototypeEntity.remark,itemLayoutParams);
                                        if(rightThreeView !=null){
                                            footerViews.add(rightThreeView);
                                            headerFooterAdapter.addFooterView(rightThreeView);
                                        }
                                        break;
                                    // This news variant also saves its URL under the hot-news key,
                                    // and ItemViewUtils builds it with a context and the shared
                                    // params.
                                    case "hp_threecol_news":
                                        if (data.data.pageData.get(i).prototypeEntity.url != null) {
                                            PrefUtil.setString("get_hot_news", data.data.pageData.get(i).prototypeEntity.url);
                                        }
                                        View hotNewsView = ItemViewUtils.createHotNewsView( data.data.pageData.get(i).name, data.data.pageData.get(i).prototypeEntity.remark,getContext(),itemLayoutParams);
                                        if(hotNewsView !=null){
                                            footerViews.add(hotNewsView);
                                            headerFooterAdapter.addFooterView(hotNewsView);
                                        }
                                        break;
                                    case "hp_l_news":
                                        if (data.data.pageData.get(i).prototypeEntity.url != null) {
                                            PrefUtil.setString("get_hot_news", data.data.pageData.get(i).prototypeEntity.url);
                                        }
                                        // Orientation 1 builds a vertical list with
                                        // PsHomeHotAdapter. The "hp_t_news" case below passes 0
                                        // for the horizontal variant.
                                        View hotHorizonView =createVerticalNewsView(1, data.data.pageData.get(i).name, data.data.pageData.get(i).prototypeEntity.remark);
                                        if(hotHorizonView !=null){
                                            footerViews.add(hotHorizonView);
                                            headerFooterAdapter.addFooterView(hotHorizonView);
                                        }
                                     break;
                                    case "hp_t_news":
                                        if (data.data.pageData.get(i).prototypeEntity.url != null) {
                                            PrefUtil.setString("get_hot_news", data.data.pageData.get(i).prototypeEntity.url);
                                        }
                                        View hotVerticalView =createVerticalNewsView(0, data.data.pageData.get(i).name, data.data.pageData.get(i).prototypeEntity.remark);
                                        if(hotVerticalView != null){
                                            footerViews.add(hotVerticalView);
                                            headerFooterAdapter.addFooterView(hotVerticalView);
                                        }
                                        break;
                                    case "quick_r":
                                        // No list view is built here. The popup's data list is
                                        // refilled in place with this entry's items, and its
                                        // adapter is notified.
                                        if (data.data.pageData.get(i).type != null && "quick_r".equals(data.data.pageData.get(i).type)) {
                                            quickList.clear();
                                            quickList.addAll(data.data.pageData.get(i).data);
                                            popAdapter.notifyDataSetChanged();
                                        }
                                        break;
                                    case "banner"://首页banner
                                        // The banner is built from the banner reply this render
                                        // was given. No new request is made for it.
                                        if (data.data.pageData.get(i).prototypeEntity.url != null) {
                                            PrefUtil.setString("get_banner_url", data.data.pageData.get(i).prototypeEntity.url);
                                        }
                                        View bannerView = ItemViewUtils.createBannerView(serviceBanner,getContext());
                                        headerViews.add(bannerView);
                                        headerFooterAdapter.addFooterView(bannerView);
                                        break;

                                    case "cascade_3_column"://三列
                                        // The name, the remark (which controls title visibility)
                                        // and the id all go to the builder. The id picks which
                                        // catalog entry's children fill the grid.
                                        View cascadeThreeView = createCascade3ColumnView(data, data.data.pageData.get(i).name, data.data.pageData.get(i).prototypeEntity.remark, data.data.pageData.get(i).id);
                                        if(cascadeThreeView!=null){
                                            footerViews.add(cascadeThreeView);
                                            headerFooterAdapter.addFooterView(cascadeThreeView);
                                        }
                                        break;
                                    case "cascade_2_column"://两列
                                        View casVerticalView = createCascade2ColumnView(data,  data.data.pageData.get(i).name, data.data.pageData.get(i).prototypeEntity.remark, data.data.pageData.get(i).id);
                                        if(casVerticalView != null){
                                            footerViews.add(casVerticalView);
                                            headerFooterAdapter.addFooterView(casVerticalView);
                                        }

                                        break;
                                    case "information_1_column":
                                        // This entry's URL and more-URL go straight to the builder
                                        // instead of being stored in preferences.
                                        View verticalActiveView = ItemViewUtils.createNewsListView(data.data.pageData.get(i).name ,data.data.pageData.get(i).prototypeEntity.remark,
                                                data.data.pageData.get(i).prototypeEntity.url,itemLayoutParams,getContext(),data.data.pageData.get(i).prototypeEntity.moreUrl);
                                        if(verticalActiveView != null){
                                            footerViews.add(verticalActiveView);
                                            headerFooterAdapter.addFooterView(verticalActiveView);
                                        }
                                        break;
                                    case "information_2_column":
                                        View serviceView = ItemViewUtils.createServiceGridView( data.data.pageData.get(i).name,data.data.pageData.get(i).prototypeEntity.remark,
                                                data.data.pageData.get(i).prototypeEntity.url,itemLayoutParams,getContext(),data.data.pageData.get(i).prototypeEntity.moreUrl);
                                        if(serviceView != null){
                                            footerViews.add(serviceView);
                                            headerFooterAdapter.addFooterView(serviceView);
                                        }
                                        break;
                                    case "thirty_2_column":
                                        // The office grid fetches its items from this entry's URL.
                                        // The same URL is also saved under its own preference key.
                                        if (data.data.pageData.get(i).prototypeEntity.url != null) {
                                            PrefUtil.setString("get_thirty_url", data.data.pageData.get(i).prototypeEntity.url);
                                        }
                                        View officeView = createOfficeGridView(data, data.data.pageData.get(i).id);
                                        if(officeView != null){
                                            footerViews.add(officeView);
                                            headerFooterAdapter.addFooterView(officeView);
                                        }
                                        break;
                                    case "hp_onecol_news":
                                        // This notice view is added with no null check. Its
                                        // builder gets the activity instance as its context.
                                        View noticeView = ItemViewUtils.createNoticeView(data.data.pageData.get(i).name,data.data.pageData.get(i).prototypeEntity.url,data.data.pageData.get(i).prototypeEntity.moreUrl,MainActivity.getInstance());
                                        footerViews.add(noticeView);
                                        headerFooterAdapter.addFooterView(noticeView);
                                        break;
                                }
                            }

                        }
                    }
                }
            }

            // Any list with fewer than 1073741823 items has no visible position that large. The
            // call therefore always reaches the final branch of smoothScrollToItem and hands the
            // position to smoothScrollToPosition.
            smoothScrollToItem(1073741823,layoutManager,mListView);

        }

    }

    /**
     * Picks a scroll method by where the position sits relative to the visible range. Positions
     * above the first visible item, or past the last one, go to scrollToPosition. Positions inside
     * the range scroll by a child-derived offset.
     */
    private void scrollToItem(int position, LinearLayoutManager linearLayoutManager,RecyclerView recyclerView){
        int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        if(position<=firstVisibleItem){
            recyclerView.scrollToPosition(position);
        }else if(position<=lastVisibleItem){
            int top = recyclerView.getChildAt(position - firstVisibleItem).getRight();
            recyclerView.scrollBy(0,top);
        }else{
            recyclerView.scrollToPosition(position);
        }
    }

    /**
     * Smooth version of the same three-way choice. A position inside the visible range scrolls by
     * an amount taken from the child at (position - firstVisible); any other position goes to
     * smoothScrollToPosition.
     */
    private void smoothScrollToItem(int position, LinearLayoutManager linearLayoutManager,RecyclerView recyclerView){
        int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        if(position<=firstVisibleItem){
            recyclerView.smoothScrollToPosition(position);
        }else if(position<=lastVisibleItem){
            int top = recyclerView.getChildAt(position - firstVisibleItem).getLeft();
            recyclerView.smoothScrollBy(0,top);
        }else{
            recyclerView.smoothScrollToPosition(position);
        }
    }

    /**
     * Loads the named skin file through SkinManager. Success posts the same ChangeStyleEvent(true)
     * as the classic branch. Failure re-initializes the skin manager and logs the reason. Start
     * and progress callbacks only log.
     */
    private void changeSkin() {
      MainActivity.getInstance().cancelScreenAdapter();
        SkinManager.getInstance().loadSkin("nantong_change_skin.skin", new SkinLoaderListener() {
            @Override
            public void onStart() {
                Log.e("login", "SkinLoaderListener正在切换中");
            }

            @Override
            public void onSuccess() {
                EventBus.getDefault().post(new ChangeStyleEvent(true));
                Log.e("login", "SkinLoaderListener切换成功");
            }

            @Override
            public void onFailed(String s) {
                SkinManager.getInstance().init(getContext());
                Log.e("login", "SkinLoaderListener切换失败:" + s);
            }

            @Override
            public void onProgress(int progress) {
                Log.i("SkinLoaderListener", "皮肤文件下载中:" + progress);
            }
        });
    }


    MyAdapter popAdapter;
    NoScrollGridView popGrid;
    /**
     * Builds a three-column grid section. Its items are the children of every entry that has
     * treeType1 "catalog", type "cascade_3_column" and an id equal to the given id. When nothing
     * matches, the grid is shown empty.
     */
    private   View createCascade3ColumnView(ServiceDataNew data, String title, String desc, String id) {
        List<ServiceDataNew.PageData> gridItems = new ArrayList<>();
        View view = LayoutInflater.from(MainActivity.getInstance()).inflate(R.layout.item_service_three_c, null);
        view.setLayoutParams(itemLayoutParams);
        LinearLayout lineLayout = (LinearLayout)view.findViewById(R.id.line_view);
        LinearLayout titLayout = (LinearLayout) view.findViewById(R.id.ft_fm_horizon_title);
        TextView tvActivityName = (TextView) view.findViewById(R.id.tv_activity_name);
        lineLayout.setVisibility(View.GONE);
        NoScrollGridView homeGrid = (NoScrollGridView) view.findViewById(R.id.gridView);
        homeGrid.setVisibility(View.VISIBLE);
        for (int i = 0; i < data.data.pageData.size(); i++) {
            if("catalog".equals(data.data.pageData.get(i).prototypeEntity.treeType1) && "cascade_3_column".equals(data.data.pageData.get(i).type)){
                if(id.equals(data.data.pageData.get(i).id)){
                    for(int k = 0;k<data.data.pageData.get(i).children.size();k++){
                        ServiceDataNew.PageData item = data.data.pageData.get(i).children.get(k);
                        gridItems.add(item);
                    }
                }

            }
        }
        // The adapter receives the display's width and height in pixels along with the collected
        // items.
        CenterHomeGridViewAdapter homeGriAdapter = new CenterHomeGridViewAdapter(MainActivity.getInstance(), gridItems, MainActivity.getInstance().getWindowManager().getDefaultDisplay().getWidth(), MainActivity.getInstance().getWindowManager().getDefaultDisplay().getHeight());
        homeGrid.setAdapter(homeGriAdapter);
        // Only a remark of exactly "1" keeps the title row. Any other value, null included, hides
        // it.
        if (!"1".equals(desc)) {
            titLayout.setVisibility(View.GONE);
        }
        tvActivityName.setText(TextUtils.isEmpty(title) ? "" : title);
        return view;
    }
    List<ServiceDataNew.PageData> pageDataList = new ArrayList<>();
    /**
     * Builds a two-column image section: one large image on the left and two stacked on the right.
     * Its images come from the first three children of the "cascade_2_column" entry with the given
     * id. Unlike the three-column builder, this one does not check treeType1.
     */
    private   View createCascade2ColumnView(ServiceDataNew data, String title, String desc, String id) {
        View view = LayoutInflater.from(MainActivity.getInstance()).inflate(R.layout.item_service_three_c, null);
        NoScrollGridView gridView = (NoScrollGridView) view.findViewById(R.id.gridView);
        gridView.setVisibility(View.GONE);
        LinearLayout titLayout = (LinearLayout) view.findViewById(R.id.ft_fm_horizon_title);
        LinearLayout lineLayout = (LinearLayout)view.findViewById(R.id.line_view);
       TextView tvActivityName = (TextView) view.findViewById(R.id.tv_activity_name);
        lineLayout.setVisibility(View.VISIBLE);
        view.setLayoutParams(itemLayoutParams);

        // These image fields are overwritten on every call, so they refer to the views of the most
        // recently built two-column section.
        iv_left=  (ImageView) view.findViewById(R.id.iv_left);
        iconRightTop=   (ImageView) view.findViewById(R.id.iv_right_top);
        iconRightBottom=(ImageView) view.findViewById(R.id.iv_right_bottom);


        // Each section gets a list of its own, which its images carry as their tag for
        // debouncingClick to index at click time.
        pageDataList = new ArrayList<>();
        for (int i = 0; i < data.data.pageData.size(); i++) {
            if("cascade_2_column".equals(data.data.pageData.get(i).type)){
                if(id.equals(data.data.pageData.get(i).id)){
                    for(int k = 0;k<data.data.pageData.get(i).children.size();k++){
                        ServiceDataNew.PageData item = data.data.pageData.get(i).children.get(k);
                        pageDataList.add(item);
                    }
                }

            }
        }
        // Three or more children are needed. With fewer, the images are not loaded and get no
        // click listener, so debouncingClick only fires for sections with indexes 0 to 2
        // available.
        if(2 <pageDataList.size()){
            loadIcon(iv_left,pageDataList.get(0));
            loadIcon(iconRightTop,pageDataList.get(1));
            loadIcon(iconRightBottom,pageDataList.get(2));
            iv_left.setTag(pageDataList);
            iconRightTop.setTag(pageDataList);
            iconRightBottom.setTag(pageDataList);
            iv_left.setOnClickListener(debouncingClick);
            iconRightTop.setOnClickListener(debouncingClick);
            iconRightBottom.setOnClickListener(debouncingClick);
            view.setVisibility(View.VISIBLE);
        }
        if (!"1".equals(desc)) {
            titLayout.setVisibility(View.GONE);
        }
        tvActivityName.setText(TextUtils.isEmpty(title) ? "" : title);
        return view;
    }

    /**
     * Image URLs ending in "gif" or "GIF" load through Glide as animated GIFs. Any other URL,
     * mixed-case "Gif" included, loads through Picasso center-cropped, with the grid placeholder
     * as both placeholder and error image.
     */
    void  loadIcon(ImageView iv,ServiceDataNew.PageData pageData){
        if(pageData.icon.endsWith("gif")||pageData.icon.endsWith("GIF")){
            Glide.with(getContext()).asGif().load(pageData.icon).into(iv);
        }else{
            Picasso.with(getContext()).load(pageData.icon).centerCrop().
                    fit().
                    placeholder(R.drawable.cc_bg_default_topic_grid).
                    error(R.drawable.cc_bg_default_topic_grid).
                    into(iv);
        }

    }

    DebouncingClickListener debouncingClick = new DebouncingClickListener() {
        @Override
        public void doClick(View v) {
            // Each image maps to a fixed index: left is 0, right-top is 1, right-bottom is 2. A
            // non-empty moreUrl opens a web page. Otherwise MoreServiceActivity is opened with the
            // child's id and name, of the section that the tapped image belongs to.
            List<ServiceDataNew.PageData> pageDataList = (List<ServiceDataNew.PageData>) v.getTag();
            switch (v.getId()) {
                case R.id.iv_left: {
                    if (pageDataList.get(0).prototypeEntity != null && pageDataList.get(0).prototypeEntity.moreUrl != null && !"".equals(pageDataList.get(0).prototypeEntity.moreUrl)) {
                        ToActivity.openWebPage(getContext(), "", pageDataList.get(0).prototypeEntity.moreUrl);
                    } else {
                        Intent intent = new Intent(getContext(), MoreServiceActivity.class);
                        intent.putExtra("serializable_data", pageDataList.get(0).id);
                        intent.putExtra("url_title", pageDataList.get(0).name);
                        getContext().startActivity(intent);
                    }
                    break;
                }
                case R.id.iv_right_top:
                    if (pageDataList.get(1).prototypeEntity != null && pageDataList.get(1).prototypeEntity.moreUrl != null && !"".equals(pageDataList.get(1).prototypeEntity.moreUrl)) {
                        ToActivity.openWebPage(getContext(), "", pageDataList.get(1).prototypeEntity.moreUrl);
                    } else {
                        Intent intent = new Intent(getContext(), MoreServiceActivity.class);
                        intent.putExtra("serializable_data", pageDataList.get(1).id);
                        intent.putExtra("url_title", pageDataList.get(1).name);
                        getContext().startActivity(intent);
                    }
                    break;
                case R.id.iv_right_bottom:
                    if (pageDataList.get(2).prototypeEntity != null && pageDataList.get(2).prototypeEntity.moreUrl != null && !"".equals(pageDataList.get(2).prototypeEntity.moreUrl)) {
                        ToActivity.openWebPage(getContext(), "", pageDataList.get(2).prototypeEntity.moreUrl);
                    } else {
                        Intent intent = new Intent(getContext(), MoreServiceActivity.class);
                        intent.putExtra("serializable_data", pageDataList.get(2).id);
                        intent.putExtra("url_title", pageDataList.get(2).name);
                        getContext().startActivity(intent);
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The popup grid's data. The list was given to popAdapter in initPopupView and is refilled by
     * quick_r entries during a render.
     */
    List<ServiceDataNew.DataData> quickList = new ArrayList<>();
    HomePsHorizontalAdapter homeHorizontalAdapter;
    HomeOfficeServiceGridAdatper officeGridAdapter;
    ActivityListAdapter activityListAdapter;
    RecyclerView horizontalRecycler;
    ImageView iconRightTop;
    ImageView iv_left;
    ImageView iconRightBottom;
    AutoScrollViewPager adViewPager;
    AutoSwitchTextV3 autoSwitchText;
    /**
     * Builds an activity list section. Orientation 0 gives a horizontal list backed by
     * HomePsHorizontalAdapter, and any other value a vertical list backed by ActivityListAdapter.
     * One request fills both new adapters, but only the one wrapped here is shown.
     */
    private  View createHorizontalActivityView(int orientation, String name, String remark) {
        View v = LayoutInflater.from(MainActivity.getInstance()).inflate(R.layout.item_horizontal_service, null);
        v.setLayoutParams(itemLayoutParams);
        LinearLayout titLayout = (LinearLayout) v.findViewById(R.id.ft_fm_horizon_title);
        horizontalRecycler = (RecyclerView) v.findViewById(R.id.recycler_horizontal_list);
        horizontalRecycler.setNestedScrollingEnabled(false);
        homeHorizontalAdapter = new HomePsHorizontalAdapter(MainActivity.getInstance());
        // Both adapters are fields replaced on every call; this section's answer fills the pair
        // created here.
        activityListAdapter = new ActivityListAdapter(MainActivity.getInstance());

        HeaderAndFooterRecyclerViewAdapter adapter =  orientation == 0 ? new HeaderAndFooterRecyclerViewAdapter(homeHorizontalAdapter) : new HeaderAndFooterRecyclerViewAdapter(activityListAdapter);
        if (!"1".equals(remark)) {
            titLayout.setVisibility(View.GONE);
        }

        horizontalRecycler.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MainActivity.getInstance());
        // A horizontal list wraps its size and gets a 30 px left margin. A vertical list keeps the
        // layout's own params.
        if(orientation == 0){
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
             params.setMargins(30, 0, 0, 0);
            horizontalRecycler.setLayoutParams(params);
        }
        // The orientation value goes straight to LinearLayoutManager, where 0 is horizontal and 1
        // is vertical.
        linearLayoutManager.setOrientation(orientation);
        // Each call creates a new list, so each list ends up with exactly one 6-unit spacing
        // decoration.
        horizontalRecycler.addItemDecoration(new SpaceItemDecoration(6));
        horizontalRecycler.setLayoutManager(linearLayoutManager);

        TextView tvActivityName = (TextView) v.findViewById(R.id.tv_activity_name);
        tvActivityName.setText(TextUtils.isEmpty(name) ? "" : name);
        tvActivityName.getPaint().setFakeBoldText(true);
        TextView tvMoreactive = (TextView) v.findViewById(R.id.tv_more_activity);
        tvMoreactive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "More" posts a PageMessageEvent(0), sets MainActivity.tabIndex to 1 and switches
                // to the found tab. This changes tabs inside the app instead of opening a web
                // page.
                EventBus.getDefault().post(new PageMessageEvent(0));
                MainActivity.tabIndex = 1;
                MainActivity.getInstance().changeTab(MainActivity.getInstance().mFoundTab, true);
            }
        });
        // The callback captures this call's adapter pair, so each activity section is filled by
        // its own reply.
        DataApi.getActivityList(activityCallback(homeHorizontalAdapter, activityListAdapter));
        return v;
    }

    /**
     * Builds a hot-news section. Orientation 1 gives a vertical list with PsHomeHotAdapter.
     * Orientation 0 gives a horizontal list with the other hot adapter and a -3 spacing
     * decoration. Each branch starts a hot-news request bound to its own adapter.
     */
    private  View createVerticalNewsView(int orientation, String name, String remark) {
        View v = LayoutInflater.from(MainActivity.getInstance()).inflate(R.layout.item_vertical_service, null);
        v.setLayoutParams(itemLayoutParams);
        LinearLayout ft_fm_horizon_title = (LinearLayout) v.findViewById(R.id.ft_fm_horizon_title);
        TextView tvMoreHotnews = (TextView) v.findViewById(R.id.tv_more_activity);
        tvMoreHotnews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "More" opens the notice page as a web page: the API base URL plus
                // DataApi.NOTICE_PAGE_PATH, under a fixed title.
                ToActivity.openWebPage(getContext(), "园区热点", CCPlusAPI.getInstance().baseUrl + DataApi.NOTICE_PAGE_PATH);

            }
        });
        TextView tvActivityName = (TextView) v.findViewById(R.id.tv_activity_name);
        tvActivityName.getPaint().setFakeBoldText(true);
        tvActivityName.setText(TextUtils.isEmpty(name) ? "" : name);
        if (!"1".equals(remark)) {
            ft_fm_horizon_title.setVisibility(View.GONE);
        }
        verticalRecycler = (RecyclerView) v.findViewById(R.id.recycler_vetrtival_list);
        verticalRecycler.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(MainActivity.getInstance());
        layoutManager3.setOrientation(orientation);
        verticalRecycler.setLayoutManager(layoutManager3);
        if(orientation == 1){
            psHotAdapter = new PsHomeHotAdapter(MainActivity.getInstance());
            verticalRecycler.setAdapter(psHotAdapter);
            DataApi.getHotNews(titleCallback(psHotAdapter, null));
        }else{
            psHotNangTongAdapter = new PsHomeHotAdapterNangTong(MainActivity.getInstance());
            verticalRecycler.addItemDecoration(new SpaceItemDecoration(-3));
            verticalRecycler.setAdapter(psHotNangTongAdapter);
            DataApi.getHotNews(titleCallback(null, psHotNangTongAdapter));
        }
        return v;
    }

   /**
    * Builds the tabs section. It checks every "tabs" entry in the template, so when there are
    * several, the title and the grid end up with the last one's values. A remark of "1" shows that
    * entry's name, and any other remark hides the title.
    */
   private View createTabsView(ServiceDataNew data) {
        View view = LayoutInflater.from(MainActivity.getInstance()).inflate(R.layout.item_service_tabs, null);
        view.setLayoutParams(itemLayoutParams);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        NoScrollGridView tabsGrid = (NoScrollGridView) view.findViewById(R.id.service_app_grid);
        for (int i = 0; i < data.data.pageData.size(); i++) {
            if ("tabs".equals(data.data.pageData.get(i).type)) {
                if (data.data.pageData.get(i).prototypeEntity.remark != null && "1".equals(data.data.pageData.get(i).prototypeEntity.remark)) {
                    tv_name.setText(data.data.pageData.get(i).name);
                } else {
                    tv_name.setVisibility(View.GONE);
                }
                HomeServiceTabsAdapter tabsAdapter = new HomeServiceTabsAdapter(MainActivity.getInstance(), data.data.pageData.get(i).data);
                tabsGrid.setAdapter(tabsAdapter);
            }
        }
        return view;
    }
    /**
     * Builds an icon grid for the entry whose id matches and whose type is one of the three icon
     * styles. The title row stays hidden unless the remark is "1". The blue style also paints the
     * grid and the section background blue.
     */
    private  View createIconGridView(ServiceDataNew data, String id) {
        View view = LayoutInflater.from(MainActivity.getInstance()).inflate(R.layout.item_all_service_grid_nantong, null);
        TextView tv_name = (TextView) view.findViewById(R.id.name);
        TextView tv_more = (TextView) view.findViewById(R.id.view_more);
        iconGrid = (NoScrollGridView) view.findViewById(R.id.cc_service_app_grid);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_linear);
        linearLayout.setVisibility(View.GONE);
        for (ServiceDataNew.PageData item : data.data.pageData) {
            // The null check on type applies only to the first comparison. The other two use
            // equals on string literals, which returns false for a null type.
            if (((item.type != null && "icon".equals(item.type)) || "icon_bg_blue".equals(item.type) || "icon_bg_white".equals(item.type))&&item.id.equals(id)) {
                HomeServiceGridAdatper iconGridAdapter = new HomeServiceGridAdatper(MainActivity.getInstance(),item.data);
                iconGrid.setAdapter(iconGridAdapter);
                if ("1".equals(item.prototypeEntity.remark)) {
                    linearLayout.setVisibility(View.VISIBLE);
                    tv_name.setText(item.name+"");
                }
                if ("icon_bg_blue".equals(item.type)) {
                    iconGrid.setBackgroundResource(R.color.icon_bg_blue);
                    view.setBackgroundResource(R.color.icon_bg_blue);
                }
            }
        }
        return view;
    }


    /**
     * Builds the office-supplies grid for the entry with the given id. It starts with a fixed bold
     * title and an empty adapter, then requests its items from the entry's URL. A remark of "1"
     * replaces the title with the entry's name. The "more" link opens the API base URL plus the
     * entry's more-URL.
     */
    private  View createOfficeGridView(ServiceDataNew data, String id) {
        View view = LayoutInflater.from(MainActivity.getInstance()).inflate(R.layout.item_service_office_grid, null);
        view.setVisibility(View.GONE);
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView tv_more = (TextView) view.findViewById(R.id.tv_more);
        NoScrollGridView officeGrid = (NoScrollGridView) view.findViewById(R.id.cc_service_app_grid);
        RelativeLayout reLayout = (RelativeLayout)view.findViewById(R.id.relate_layout);
        reLayout.setVisibility(View.VISIBLE);
        view.setVisibility(View.VISIBLE);
        name.setText("办公用品");
        name.getPaint().setFakeBoldText(true);
        for (ServiceDataNew.PageData item : data.data.pageData) {
            if (item.id.equals(id)) {
                // The grid starts empty so the section can be added to the list at once. The
                // request below fills it later.
                ArrayList<ThirtybuyModel.IndexRecommen> informationList = new ArrayList<>();
                officeGridAdapter = new HomeOfficeServiceGridAdatper(MainActivity.getInstance(), informationList);
                officeGrid.setAdapter(officeGridAdapter);
                if ("1".equals(item.prototypeEntity.remark)) {
                    reLayout.setVisibility(View.VISIBLE);
                    name.setText(item.name + "");//直接显示返回的名称
                }
                if ("icon_bg_blue".equals(item.type)) {
                    officeGrid.setBackgroundResource(R.color.icon_bg_blue);
                    view.setBackgroundResource(R.color.icon_bg_blue);
                }
                tv_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The link captures this loop's item, so each office section opens its own
                        // more-URL under its own name.
                        ToActivity.openWebPage(getContext(), item.name, CCPlusAPI.getInstance().baseUrl + item.prototypeEntity.moreUrl);

                    }
                });
                // The callback fills this section's own grid. Failure, or no body, leaves it empty.
                DataApi.getThirtyBuyPage(new Callback<ThirtybuyModel>() {
                    @Override
                    public void success(ThirtybuyModel thirtybuyModel, Response response) {
                        handleThirtyBuy(thirtybuyModel, response);
                    }

                    public void handleThirtyBuy(ThirtybuyModel thirtybuyModel, Response response) {
                        if (thirtybuyModel != null)
                            ((HomeOfficeServiceGridAdatper) officeGrid.getAdapter()).replaceAll(thirtybuyModel.indexRecommendList);
                        // A grid detached from the list drops the adapter's notice, so it is
                        // measured and laid out again once the list attaches it.
                        officeGrid.requestLayout();
                    }

                    @Override
                    public void failure(HttpError error) {

                    }
                },item.prototypeEntity.url);

            }
        }
        return view;
    }

    /**
     * Builds a banner pager from a banner reply. The pager's height is 0.43 of the screen width:
     * for example, a 1080 px wide screen gives (int) 464.4 = 464 px. A missing or empty banner
     * list hides both the view and its wrapper.
     */
    private   View createBannerView(ServiceBanner banner) {
        View view = LayoutInflater.from(MainActivity.getInstance()).inflate(R.layout.header_sliding_notice, null);
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.ad_viewpager_wrapper);
        int width = UIUtil.getScreenWidth(MainActivity.getInstance());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (width * 0.43f));
        layout.setLayoutParams(params);
        List<HeaderEntity> list = new ArrayList<HeaderEntity>();
        // Each banner item is copied into a HeaderEntity. Its URL becomes the jump target and its
        // title picture the image.
        if (banner != null && banner.data != null && banner.data.size() > 0) {
            for (int i = 0; i < banner.data.size(); i++) {
                HeaderEntity entity = new HeaderEntity();
                entity.id = banner.data.get(i).id;
                entity.title = banner.data.get(i).title;
                entity.jumpUrl = banner.data.get(i).url;
                entity.titlePicture = banner.data.get(i).titlePicture;
                list.add(entity);
            }
        } else {
            view.setVisibility(View.GONE);
        }

        if (list.size() > 0) {
            layout.setVisibility(View.VISIBLE);
            adViewPager = (AutoScrollViewPager) view.findViewById(R.id.ad_viewpager);
            CircleFlowIndicator adIndicator = (CircleFlowIndicator) view.findViewById(R.id.ad_indicator);
            // The pager switches pages every AUTO_SCROLL_INTERVAL and starts scrolling at once.
            // onPause, onResume and onHiddenChanged stop and restart it through the adViewPager
            // field.
            adViewPager.setInterval(AUTO_SCROLL_INTERVAL);
            adViewPager.setAutoScrollDurationFactor(5D);
            adViewPager.setBoundaryCaching(true);
            adPageAdapter = new AdPageAdapter(MainActivity.getInstance(), list);
            adViewPager.setAdapter(adPageAdapter);
            adIndicator.setViewPager(adViewPager);
            adViewPager.startAutoScroll();
            adPageAdapter.notifyDataSetChanged();

        } else {
            layout.setVisibility(View.GONE);
        }

        return view;
    }


    /**
     * Builds a hot-news callback for exactly one of the two adapters; the caller passes null for
     * the other. A null reply, null data or an empty list leaves the adapter unchanged, and a
     * failure does nothing.
     */
    Callback<ServiceTitle> titleCallback(final PsHomeHotAdapter psHotAdapter, final PsHomeHotAdapterNangTong psHotNangTongAdapter) {
        return new Callback<ServiceTitle>() {
            @Override
            public void success(ServiceTitle title, Response response) {
                handleTitles(title, response);
            }
            public void handleTitles(ServiceTitle title, Response response) {
                // The response fills the section's adapter. An empty or null list leaves it
                // unchanged.
                if (title != null && title.data != null && title.data.size() > 0) {
                    // The first adapter wins when it is non-null. The second is used only when the
                    // first is null.
                    if(psHotAdapter != null){
                        psHotAdapter.replaceAll(title.data);
                    }else if (psHotNangTongAdapter !=null){
                        psHotNangTongAdapter.replaceAll(title.data);
                    }


                }
            }

            @Override
            public void failure(HttpError error) {

            }
        };
    }

    AdPageAdapter adPageAdapter;
    /**
     * Builds an activity-list callback that fills both adapters with the same list and the same
     * file-preview URL. A reply with no body or no list, and any failure, leaves both unchanged.
     */
    Callback<ActivityList> activityCallback(final HomePsHorizontalAdapter homeHorizontalAdapter, final ActivityListAdapter activityListAdapter) {
        return new Callback<ActivityList>() {
            @Override
            public void success(ActivityList activities, Response response) {
                handleActivities(activities, response);
            }

            public void handleActivities(ActivityList activities, Response response) {
                if (activities != null && activities.activitylist != null) {
                    homeHorizontalAdapter.setFilePreviewUrl(activities.filePreviewUrl);
                    homeHorizontalAdapter.replaceAll(activities.activitylist);
                    activityListAdapter.setFilePreviewUrl(activities.filePreviewUrl);
                    activityListAdapter.replaceAll(activities.activitylist);
                }
            }

            @Override
            public void failure(HttpError error) {

            }
        };
    }



    /**
     * Ends the load chain. On success it renders with the template stored by homeDataCallback and
     * the new banner. On failure it renders with the stored template and the cached banner. A null
     * banner body renders nothing.
     */
    Callback<ServiceBanner> bannerCallback = new Callback<ServiceBanner>() {
        @Override
        public void success(ServiceBanner serviceBanner, Response response) {
            handleBanner(serviceBanner, response);
        }

        public void handleBanner(ServiceBanner serviceBanner, Response response) {
            if (serviceBanner != null) {
                // Rendering uses the reply object directly. It is written to the cache afterward,
                // so a later failure can fall back to it.
                renderHomePage(ServiceDataNew.fromLocal(),serviceBanner);
                serviceBanner.storeLocal();
            }
        }

        @Override
        public void failure(HttpError error) {
            // Both values come from local storage on this path. A template that was never saved
            // makes renderHomePage return without building anything.
            renderHomePage(ServiceDataNew.fromLocal(),ServiceBanner.fromLocal());
            ToastUtil.showText("网络错误,下拉刷新重试");
        }
    };

    /**
     * Three seconds, in milliseconds, between automatic banner page switches.
     */
    private static final long AUTO_SCROLL_INTERVAL = 3 * 1000;


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Timber.i("hidden:" + hidden);
        // The change is acted on only while the fragment is resumed. onPause and onResume already
        // handle the same work when the fragment itself pauses or resumes.
        if (isResumed()) {
            if (hidden) {
                MobclickAgent.onPageEnd(SERVICE_PAGE_NAME);

                if (adViewPager != null) {
                    adViewPager.stopAutoScroll();
                }
                if (autoSwitchText != null) {
                    autoSwitchText.stopAutoSwitch();
                }
            } else {
                MobclickAgent.onPageStart(SERVICE_PAGE_NAME);
                if (adViewPager != null) {
                    adViewPager.startAutoScroll();
                }
                if (autoSwitchText != null) {
                    autoSwitchText.startAutoSwitch();
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Timber.i("isVisibleToUser:" + isVisibleToUser);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(SERVICE_PAGE_NAME);
        if (adViewPager != null) {
            adViewPager.stopAutoScroll();
        }
        if (autoSwitchText != null) {
            autoSwitchText.stopAutoSwitch();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(SERVICE_PAGE_NAME);
        if (adViewPager != null) {
            adViewPager.startAutoScroll();
        }
        if (autoSwitchText != null) {
            autoSwitchText.startAutoSwitch();
        }
    }


    /**
     * Grid adapter for the quick-add popup. Each cell shows an item's mobile image and name, and a
     * tap hands the item to ToActivity.handleServiceLink.
     */
    class MyAdapter extends LazyBaseAdapter<ServiceDataNew.DataData> {

        public MyAdapter(Context context) {
            super(context);
        }

        public MyAdapter(Context context, List<ServiceDataNew.DataData> datas) {
            super(context, datas);
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.item_service_pop;
        }

        @Override
        public View bindViews(LazyBaseAdapter.ViewHolder viewHolder, int position) {
            // Each cell loads the item's mobile image path through Picasso, centered and fitted,
            // with the default service icon as placeholder and error image.
            final ServiceDataNew.DataData dataItem = (ServiceDataNew.DataData) getItem(position);
            ImageView icon = (ImageView) viewHolder.getView(R.id.cc_mine_app_icon);

            Picasso.with(MainActivity.getInstance())
                    .load(dataItem.imagePathMb).centerInside().fit()
                    .error(R.drawable.cc_ic_default_service).placeholder(R.drawable.cc_ic_default_service)
                    .into(icon);
            TextView name = (TextView) viewHolder.getView(R.id.cc_mine_app_name);
            name.setText(dataItem.name);
            // The listener is set again on every bind, so a recycled cell always opens the item
            // currently bound to it.
            viewHolder.convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToActivity.handleServiceLink(mContext, dataItem);
                }
            });
            return viewHolder.convertView;
        }
    }

}
