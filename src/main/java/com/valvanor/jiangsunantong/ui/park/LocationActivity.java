/*
 * Lets the user switch the current park. The screen shows the current and default parks, a grid of
 * common parks, a nearby park found from location fixes, and an expandable list of all parks
 * grouped under section letters with a letter sidebar. Every selection path calls
 * DataApi.enterPark; on success it saves the returned token and the park, posts a ParkRefreshEvent
 * and calls getUserPrivs, which saves privileges and finishes the activity. The grouped-list data
 * and the grid data sit in static lists shared by all instances. populateSections fills the
 * grouped lists that MyAdapter and the sidebar read, while loadData, setCommonData and
 * onActivityResult maintain mData for the grid.
 */
package com.valvanor.jiangsunantong.ui.park;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fenlario.Global;
import com.valvanor.jiangsunantong.CCApplicationDelegate;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.api.DataApi;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.OftenParkModel;
import com.valvanor.jiangsunantong.model.ParkList;
import com.valvanor.jiangsunantong.model.ParkListLocal;
import com.valvanor.jiangsunantong.model.ParkRefreshEvent;
import com.valvanor.jiangsunantong.model.SetParkModel;
import com.valvanor.jiangsunantong.model.UserPrivs;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.ui.adapter.LazyBaseAdapter;
import com.valvanor.jiangsunantong.utils.CommonUtils;
import com.valvanor.jiangsunantong.utils.HanziToPinyin;
import com.valvanor.jiangsunantong.utils.LogCatUtil;
import com.valvanor.jiangsunantong.utils.PrefUtil;
import com.valvanor.jiangsunantong.utils.ToastUtil;
import com.valvanor.jiangsunantong.widget.DebouncingClickListener;
import com.valvanor.jiangsunantong.widget.MultiSwipeRefreshLayout;
import com.valvanor.jiangsunantong.widget.SidebarInExpand;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import timber.log.Timber;

/**
 * Serves as the pull-to-refresh listener for the swipe layout and as the data source the letter
 * sidebar asks for its letters, their group positions and the group to scroll to.
 */
public class LocationActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, SidebarInExpand.SidbarDataLister {
    //常用的园区
    static List<ParkList.ParkEntity> mData = new ArrayList<>();
    //首字母键值
    static List<String> alphabetKeys = new ArrayList<>();
    //组名
    static List<String> groupTitles = new ArrayList<>();
    //分组的园区集合
    static List<List<ParkList.ParkEntity>> groupedParks = new ArrayList<>();
    @BindView(R.id.cc_now_park_tv)
    TextView cc_now_park_tv;
    @BindView(R.id.fresh_image)
    ImageView fresh_image;
    @BindView(R.id.content_listview)
    GridView mCommonParkGv;
    @BindView(R.id.cc_default_park_tv)
    TextView mDefaultParkTv;
    // 定位的园区
    @BindView(R.id.cc_loc_park_tv)
    TextView mLocParkTv;
    //设为默认
    @BindView(R.id.cc_set_default_park_tv)
    TextView mSetDefaultParkTv;
    //中间的列表
    @BindView(R.id.expandable_listview)
    ExpandableListView mLv;
    @BindView(R.id.swipe_refresh_Layout)
    MultiSwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.sidebar)
    SidebarInExpand mSidebarInExpand;
    //展示的园区
    List<ParkList.ParkEntity> parkItems = new ArrayList<>();
    //每个首字母的position值
    Map<String, Integer> sectionPositions = new HashMap<>();
    //当前定位的园区
    ParkList.ParkEntity locationPark;
    //网格适配器
    GridViewMyAdapter gridViewAdapter;
    //扩展栏，使用的适配器
    MyAdapter expandAdapter;
    /**
     * Last received coordinates from the location listener. Both start at 0.0, which
     * onReceiveLocation treats as no fix yet, and locate sends them to the nearby-park query.
     */
    double lat, lon;
    //刷新的动画效果
    RotateAnimation refreshAnimation;
    /**
     * When true, getChildView sets each child checkbox from isCommonPark; when false it compares
     * the park id with the adapter's selectedParkId. The checkbox is hidden either way.
     */
    static boolean useCommonParks = true;
    static boolean showAllParks = false;
    /**
     * Created in initLocationClient, started by initTask or onResume once fine location is
     * granted, and stopped in onStop, so it stays off after onStop until onResume starts it again.
     */
    public LocationClient mLocationClient;
    public MyLocationListener mMyLocationListener;

    /**
     * Replaces the shared common-park list used by the grid; null or empty input leaves it empty.
     * Only the static list changes, so the grid shows the new contents only after its adapter is
     * given mData again, as onActivityResult does for MULTI_CHOICE.
     */
    public static void setCommonData(List<ParkList.ParkEntity> parks) {
        mData.clear();
        if (parks != null && parks.size() > 0) {
            mData.addAll(parks);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_location);
        ButterKnife.bind(this);
        //刷新动画
        refreshAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // One full turn about the icon's centre every 1000 ms at constant speed, repeating until
        // cleared. locate starts it and each outcome of the nearby-park request stops it with
        // clearAnimation.
        LinearInterpolator lir = new LinearInterpolator();
        refreshAnimation.setInterpolator(lir);
        refreshAnimation.setDuration(1000);
        refreshAnimation.setRepeatCount(Animation.INFINITE);
        refreshAnimation.setFillAfter(true);
        refreshAnimation.setStartOffset(10);
        // initView must run before loadData because the common-park callback fills
        // gridViewAdapter, and expandAdapter must be assigned before loadParkList because
        // populateSections notifies it.
        initView();
        initLocationClient();
        loadData();
        initTask();
        expandAdapter = new MyAdapter(this);
        mLv.setAdapter(expandAdapter);
        // Pull-to-refresh and the first load both go through loadParkList, whose success and
        // failure callbacks both stop this spinner.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue_main);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        //侧边滑动的bar
        mSidebarInExpand.setSidbarDataLister(this);
        loadParkList();
    }

    /**
     * Fetches the full park list behind a progress dialog. The dialog and the refresh spinner are
     * dismissed on success and on failure alike. Only a response whose result flag is true reaches
     * populateSections; otherwise the list keeps its previous content.
     */
    void loadParkList() {
        showProgress(getResources().getString(R.string.loading));
        DataApi.getParkList(new com.valvanor.jiangsunantong.api.http.Callback<ParkList>() {
            @Override
            public void success(ParkList result, Response response) {
                handleParkList(result, response);
            }

            public void handleParkList(ParkList result, Response response) {
                dismissProgress();
                mSwipeRefreshLayout.setRefreshing(false);
                if (result != null && result.result) {
                    Timber.e(result.toJson());
                    // data.list maps each section letter to a map from group title to the parks in
                    // that group.
                    Map<String, Map<String, List<ParkList.ParkEntity>>> parkListMap = result.data.list;
                    populateSections(parkListMap);
                }
            }

            @Override
            public void failure(HttpError error) {
                dismissProgress();
                mSwipeRefreshLayout.setRefreshing(false);
                Timber.e(error.getMessage());
                error.printStackTrace();
                ToastUtil.show(R.string.net_error_tip);
            }

        });
    }

    /**
     * Flattens the two-level map into parallel groupTitles and groupedParks lists, records each
     * letter's first group index, and moves any # group to the end. Example: {A: {A1, A2}, B: {B1,
     * #}} gives groupTitles [A1, A2, B1, #], positions A=0, B=2, #=3, and sidebar letters [A, B,
     * #]. Order follows the iteration order of the maps received.
     */
    private void populateSections(Map<String, Map<String, List<ParkList.ParkEntity>>> parkListMap) {
        // A null or empty map returns before anything is cleared, so the previous groups stay on
        // screen.
        if (parkListMap == null || parkListMap.size() == 0) {
            return;
        }
        int index = 0;
        List<ParkList.ParkEntity> currentGroup = null;
        alphabetKeys.clear();
        groupTitles.clear();
        groupedParks.clear();
        // index counts the non-# groups added so far, so the position stored for a section letter
        // is the group index of that section's first group.
        for (Map.Entry<String, Map<String, List<ParkList.ParkEntity>>> entry : parkListMap.entrySet()) {
            //section level
            sectionPositions.put(entry.getKey(), index);
            // A top-level # key is kept out of alphabetKeys here so that it can be added only
            // once, at the end.
            if (!"#".equals(entry.getKey())) {
                alphabetKeys.add(entry.getKey());
            }

            for (Map.Entry<String, List<ParkList.ParkEntity>> subEntry : entry.getValue().entrySet()) {
                if (!"#".equals(subEntry.getKey())) {
                    groupTitles.add(subEntry.getKey());
                    groupedParks.add(subEntry.getValue());
                    index++;
                } else {
                    // Sub-groups titled # are held back instead of being added in place; a later #
                    // sub-group replaces an earlier one in currentGroup.
                    currentGroup = subEntry.getValue();
                }
            }
        }

        //所有组加完之后再加#组
        if (currentGroup != null) {
            // Appending # last puts it at the end of both the sidebar and the list. Its position
            // is recomputed as the last group index, which replaces whatever the loop stored for a
            // # section.
            alphabetKeys.add("#");
            groupTitles.add("#");
            groupedParks.add(currentGroup);
            index = groupTitles.size() - 1;
            sectionPositions.put("#", index);
        }

        Timber.i("alphabetKeys: " + alphabetKeys.size());
        // Notify first so the list sees the new group count, then expand each group so every park
        // shows without tapping a header.
        expandAdapter.notifyDataSetChanged();
        expandAllGroups(expandAdapter);
    }

    /**
     * EasyPermissions calls this method again once request 193 is granted. The same method
     * therefore both asks for fine location and, once it is allowed, starts the client if it is
     * not already running.
     */
    @AfterPermissionGranted(193)
    public void initTask() {
        if (EasyPermissions.hasPermissions(LocationActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (mLocationClient != null && !mLocationClient.isStarted()) {
                mLocationClient.start();
            }
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.location_perm_tip), 193, Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    @Override
    protected String getRationaleMessage(int requestCode) {
        return getString(R.string.location_rc);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // Denying request 193 finishes the activity; other request codes get only the base class
        // handling.
        if (requestCode == 193) {
            finish();
        }
    }

    /**
     * Both labels come from preferences. The current-park label is set only when a default park
     * with a non-null name exists, and the default-park label is set whenever a default park
     * exists. The grid adapter starts empty and loadData fills it.
     */
    private void initView() {
        ParkList.ParkEntity defaultPark = PrefUtil.getDefaultPark();
        ParkList.ParkEntity nowPark = PrefUtil.getCurrentPark();
        if (defaultPark != null) {
            if (defaultPark.name != null) {
                cc_now_park_tv.setText(nowPark.name);
            }
            mDefaultParkTv.setText(defaultPark.name);
        }
        gridViewAdapter = new GridViewMyAdapter(this);
        mCommonParkGv.setAdapter(gridViewAdapter);
    }

    /**
     * 取常用园区列表
     */
    private void loadData() {
        DataApi.getOftenParks(new com.valvanor.jiangsunantong.api.http.Callback<OftenParkModel>() {
            @Override
            public void success(OftenParkModel model, Response response) {
                handleOftenParks(model, response);
            }

            public void handleOftenParks(OftenParkModel model, Response response) {
                // A response with a true result and a non-null park list rebuilds the grid. An
                // empty list still yields the single +添加 cell; a failed or incomplete response
                // leaves the grid unchanged.
                if (model != null && model.result) {
                    if (model.data != null && model.data.parks != null) {
                        mData.clear();
                        // Each park is copied into a fresh ParkEntity that carries only id, name,
                        // city, logo and district.
                        List<ParkList.ParkEntity> parks = new ArrayList<>();
                        for (int i = 0; i < model.data.parks.size(); i++) {
                            ParkList.ParkEntity each = new ParkList.ParkEntity();
                            each.id = model.data.parks.get(i).id;
                            each.name = model.data.parks.get(i).name;
                            each.city = model.data.parks.get(i).city;
                            each.parkLogo = model.data.parks.get(i).parkLogo;
                            each.district = model.data.parks.get(i).district;
                            parks.add(each);
                        }

                        mData.addAll(parks);
                        // The add entry is appended last so it sits in the final grid cell.
                        // bindViews styles it differently, and tapping it opens multi-choice park
                        // selection instead of entering a park.
                        ParkList.ParkEntity addedPark = new ParkList.ParkEntity();
                        addedPark.name = "+添加";
                        addedPark.setAddBtn(true);
                        mData.add(addedPark);
                        gridViewAdapter.replaceAll(mData);
                    }
                }
            }

            @Override
            public void failure(HttpError error) {
                ToastUtil.show(R.string.net_error_tip);
                error.printStackTrace();
                Timber.e(error.getMessage());
            }
        });
    }

    /**
     * The default-park label enters the park saved as default, the located label enters
     * locationPark, and the locate row reruns the nearby-park query with the last stored
     * coordinates. locationPark stays null until a nearby park has been found, and setPark then
     * sends nothing.
     */
    @OnClick({R.id.cc_default_park_tv, R.id.cc_loc_park_tv, R.id.line_location})
    void twoBtn(View view) {
        ParkList.ParkEntity parkEntity = new ParkList.ParkEntity();
        switch (view.getId()) {
            //设置这个园区
            case R.id.cc_default_park_tv:
                setPark(PrefUtil.getDefaultPark());
                break;
            //设置成定位的园区
            case R.id.cc_loc_park_tv:
                setPark(locationPark);
                break;
            case R.id.line_location:
                locate();
                break;
        }
    }

    /**
     * Asks the server to enter the park. On success it stores the returned token as both access
     * and refresh token, saves the park as current, posts a change event and loads user
     * privileges, which closes the screen. Unlike the grid and list taps, this path does not call
     * setParkChosen. A null park sends no request.
     */
    public void setPark(final ParkList.ParkEntity park) {
        if (park != null) {
            DataApi.enterPark(park.id, new com.valvanor.jiangsunantong.api.http.Callback<SetParkModel>() {
                @Override
                public void success(SetParkModel model, Response response) {
                    handleSetPark(model, response);
                }

                public void handleSetPark(SetParkModel model, Response response) {
                    if (model != null) {
                        Timber.i(model.toJson());
                        if (model.result) {
                            ToastUtil.showMessage("设置成功");
                            Global.saveToken(CCApplicationDelegate.mApplication, model.data.token);
                            Global.saveRefreshToken(CCApplicationDelegate.mApplication, model.data.token);
                            // The current park is saved before the event is posted, so preferences
                            // already hold the new park when the event goes out.
                            PrefUtil.saveCurrentPark(park);
                            EventBus.getDefault().post(new ParkRefreshEvent(park, ParkRefreshEvent.Type.change));
                            getUserPrivs();
                        } else {
                            // A refused request shows the server's message and leaves the screen
                            // open; a null model gives no feedback at all.
                            ToastUtil.showMessage(model.message);
                        }
                    }
                }

                @Override
                public void failure(HttpError error) {
                    Timber.e(error.getMessage());
                    error.printStackTrace();
                    ToastUtil.show(R.string.net_error_tip);
                }
            });
        }
    }

    //去查看全部
    @OnClick(R.id.cc_set_default_park_tv)
    void toViewAllPark(View view) {
        // SINGLE_CHOICE is passed both as the extra and as the request code; onActivityResult
        // matches the code to refresh the default-park label.
        Intent it = new Intent(this, AllParkActivity.class);
        it.putExtra("serializable_data", AllParkActivity.SINGLE_CHOICE);
        startActivityForResult(it, AllParkActivity.SINGLE_CHOICE);
    }

    /**
     * Last step of every park switch on this screen: the activity finishes only after privileges
     * are fetched and saved. A null response or a network failure shows a retry toast and keeps
     * the screen open.
     */
    public void getUserPrivs() {
        CCPlusAPI.getInstance().getUserPrivs(new com.valvanor.jiangsunantong.api.http.Callback<UserPrivs>() {
            @Override
            public void success(UserPrivs model, Response response) {
                handleUserPrivs(model, response);
            }

            public void handleUserPrivs(UserPrivs model, Response response) {
                if (model != null) {
                    //保存model
                    PrefUtil.saveUserPrivs(model);
                    finish();
                } else {
                    ToastUtil.showMessage("设置出错,请重试!");
                }
            }

            @Override
            public void failure(HttpError error) {
                ToastUtil.showMessage("网络问题请重试!");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code SINGLE_CHOICE comes from toViewAllPark. The default-park label is reread
        // from preferences.
        if (RESULT_OK == resultCode && requestCode == AllParkActivity.SINGLE_CHOICE) {
            ParkList.ParkEntity defaultPark = PrefUtil.getDefaultPark();
            mDefaultParkTv.setText(defaultPark.name);
        }

        // Request code MULTI_CHOICE comes from the grid's "+添加" item. setCommonData does not add the
        // add-button entry, so it is appended here to keep it as the last grid cell.
        if (RESULT_OK == resultCode && requestCode == AllParkActivity.MULTI_CHOICE) {
            ParkList.ParkEntity addedPark = new ParkList.ParkEntity();
            addedPark.name = "+添加";
            addedPark.setAddBtn(true);
            mData.add(addedPark);
            gridViewAdapter.replaceAll(mData);
        }
    }

    /**
     * The listener is registered and the options set here, before any start call in initTask or
     * onResume. High-accuracy mode is used with BD-09 latitude/longitude coordinates, and address
     * lookup is requested for the logged address.
     */
    private void initLocationClient() {
        mLocationClient = new LocationClient(this.getApplicationContext());
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // With a 5 * 1000 ms span the client delivers a fix about every 5 seconds while started,
        // and each one passes through onReceiveLocation.
        option.setScanSpan(5 * 1000);
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts location after onStop halted it. Without the permission nothing starts here;
        // initTask handles the request.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (mLocationClient != null && !mLocationClient.isStarted()) {
                mLocationClient.start();
            }
        }
    }

    @Override
    protected void onStop() {
        // Stopping here ends the periodic fixes while the screen is not visible; onResume starts
        // them again.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.onStop();
    }

    /**
     * Receives each fix, logs its details, and triggers a nearby-park query on the first usable
     * fix and whenever both coordinates change.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null)
                return;

            // Location type 62 or a fix with no time shows the location tip and skips the
            // coordinate update entirely.
            if (62 == location.getLocType() || location.getTime() == null) {
                CommonUtils.showLocationTip(LocationActivity.this);
            } else {
                // The text built below is only written to the log.
                StringBuilder sb = new StringBuilder(256);
                sb.append("time : ");
                sb.append(location.getTime());
                sb.append("\nerror code : ");
                sb.append(location.getLocType());
                sb.append("\nlatitude : ");
                sb.append(location.getLatitude());
                sb.append("\nlontitude : ");
                sb.append(location.getLongitude());
                sb.append("\nradius : ");
                sb.append(location.getRadius());
                if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
                    sb.append("\nspeed : ");
                    sb.append(location.getSpeed());
                    sb.append("\nsatellite : ");
                    sb.append(location.getSatelliteNumber());
                    sb.append("\ndirection : ");
                    sb.append("\naddr : ");
                    sb.append(location.getAddrStr());
                    sb.append(location.getDirection());
                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                    sb.append("\naddr : ");
                    sb.append(location.getAddrStr());
                    //运营商信息
                    sb.append("\noperationers : ");
                    sb.append(location.getOperators());
                }
                Timber.i("BaiduLocation loc:" + sb.toString());
                // A 0 in either stored coordinate means no fix yet, so the fix is stored and
                // queried at once. Otherwise locate runs only when latitude and longitude both
                // differ from the last fix. For example, a last fix of (32.0, 120.9) and a new one
                // of (32.0, 121.0) keeps the old nearby park because latitude is unchanged, though
                // the new values are still stored.
                if (lat != 0 && lon != 0) {
                    if ((location.getLatitude() != lat) && (location.getLongitude() != lon)) {
                        locate();
                    }
                    lat = location.getLatitude();
                    lon = location.getLongitude();
                } else {
                    lat = location.getLatitude();
                    lon = location.getLongitude();
                    locate();
                }
            }
        }
    }

    /**
     * Spins the refresh icon, shows the in-progress label and queries nearby parks with longitude
     * first, then latitude. Before any fix, both values are 0.0.
     */
    void locate() {
        // Logs longitude and latitude joined with no separator.
        LogCatUtil.logTrace("" + lon + lat);

        if (refreshAnimation != null) {
            fresh_image.startAnimation(refreshAnimation);
        } else {
            fresh_image.setAnimation(refreshAnimation);
            fresh_image.startAnimation(refreshAnimation);
        }

        mLocParkTv.setText("定位中...");
        DataApi.getNearbyParks(lon, lat, new com.valvanor.jiangsunantong.api.http.Callback<ParkListLocal>() {
            @Override
            public void success(ParkListLocal result, Response response) {
                handleLocation(result, response);
            }

            public void handleLocation(final ParkListLocal parkList, Response response) {
                if (parkList != null && parkList.result) {
                    if (parkList.data != null && parkList.data.size() > 0) {
                        // The first nearby park is shown 2000 ms after the response, and the icon
                        // keeps spinning until then. locationPark is rebuilt from that park's id,
                        // name and city so that tapping the located label can enter it through
                        // setPark.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mLocParkTv.setText(parkList.data.get(0).name);
                                locationPark = new ParkList.ParkEntity(parkList.data.get(0).id, parkList.data.get(0).name);
                                locationPark.city = parkList.data.get(0).city;
                                fresh_image.clearAnimation();
                            }
                        }, 2000);

                    } else {
                        // On an empty result, the label text changes and the animation is cleared.
                        mLocParkTv.setText("抱歉,未能找到附近园区");
                        fresh_image.clearAnimation();
                    }
                } else {
                    // A false result flag shows a try-again message instead.
                    mLocParkTv.setText("未能探索到周边的园区，请稍后再试");
                    fresh_image.clearAnimation();
                }
            }

            @Override
            public void failure(HttpError error) {
                // On a network failure only the spinner stops; the label keeps its in-progress
                // text.
                fresh_image.clearAnimation();
                LogCatUtil.logTrace(error.getUrl() + "\n" + error.getMessage());
                error.printStackTrace();
            }
        });
    }

    @Override
    public String[] getSections() {
        return alphabetKeys.toArray(new String[alphabetKeys.size()]);
    }

    @Override
    public int getPositionForSection(String section) {
        return sectionPositions.get(section) != null ? sectionPositions.get(section) : -1;
    }

    @Override
    public void setSelection(int position) {
        mLv.setSelectedGroup(position);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Only the grouped list is reloaded; the common-park grid and the located park stay as
        // they are.
        loadParkList();
    }

    /**
     * Shared holder for group and child rows. Group rows set only titleView; child rows also set
     * the checkbox and the divider.
     */
    static class ViewHolder {
        /**
         * 标题文字
         */
        public TextView titleView;
        /**
         * 选中状态
         */
        public CheckBox checkBox;

        public View dividerView;
    }

    /**
     * Reads the static groupTitles and groupedParks directly. populateSections fills them in
     * matching pairs, so index i in one list belongs with index i in the other.
     */
    class MyAdapter extends BaseExpandableListAdapter {
        Context mContext;
        LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mContext = context;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getGroupCount() {
            return groupTitles.size();
        }

        @Override
        public boolean hasStableIds() {
            // Ids are positions: a group id is its index and a child id is its index within the
            // group, so child ids repeat across groups.
            return true;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return groupedParks.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return getGroupTitle(groupPosition);
        }

        public String getGroupTitle(int groupPosition) {
            return groupTitles.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return getChildPark(groupPosition, childPosition);
        }

        public ParkList.ParkEntity getChildPark(int groupPosition, int childPosition) {
            return groupedParks.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Returns false; child taps are handled instead by the click listener set on each
            // child row.
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_allpark_lsit_group, parent, false);
                holder.titleView = (TextView) convertView.findViewById(R.id.title_main_tv);
                convertView.setTag(holder);
            }

            holder.titleView.setText(getGroupTitle(groupPosition));
            // The empty listener lets the header take the tap itself, so tapping a header does not
            // collapse the group that expandAllGroups opened.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_allpark_lsit_child, parent, false);
                holder.titleView = (TextView) convertView.findViewById(R.id.title_sub_tv);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_park_select_status_cb);
                holder.dividerView = convertView.findViewById(R.id.child_divider);
                convertView.setTag(holder);
            }
            // The checkbox is hidden, although its checked state and click listener are still set
            // below.
            holder.checkBox.setVisibility(View.GONE);
            final ParkList.ParkEntity park = getChildPark(groupPosition, childPosition);
            holder.titleView.setText(park.name);

            // The divider is hidden under the last child of each group except the final one. With
            // 3 groups, for example, the last child of groups 0 and 1 hides it and the last child
            // of group 2 shows it.
            if (isLastChild && groupPosition + 1 != getGroupCount()) {
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dividerView.setVisibility(View.VISIBLE);
            }
            if (useCommonParks) {
                holder.checkBox.setChecked(park.isCommonPark());
            } else {
                if (park.id.equals(selectedParkId)) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
            }
            // Built anew on each bind so it captures the park at this position. It follows
            // setPark's flow but also records that a park was chosen with setParkChosen(true).
            View.OnClickListener itemListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DataApi.enterPark(park.id, new com.valvanor.jiangsunantong.api.http.Callback<SetParkModel>() {
                        @Override
                        public void success(SetParkModel model, Response response) {
                            handleSetPark(model, response);
                        }

                        public void handleSetPark(SetParkModel model, Response response) {
                            if (model != null) {
                                Timber.i(model.toJson());
                                if (model.result) {
                                    ToastUtil.showMessage("设置成功");
                                    Global.saveToken(CCApplicationDelegate.mApplication, model.data.token);
                                    Global.saveRefreshToken(CCApplicationDelegate.mApplication, model.data.token);
                                    PrefUtil.setParkChosen(true);
                                    PrefUtil.saveCurrentPark(park);
                                    EventBus.getDefault().post(new ParkRefreshEvent(park, ParkRefreshEvent.Type.change));
                                    getUserPrivs();
                                } else {
                                    ToastUtil.showMessage(model.message);
                                }
                            }
                        }

                        @Override
                        public void failure(HttpError error) {
                            Timber.e(error.getMessage());
                            error.printStackTrace();
                            ToastUtil.show(R.string.net_error_tip);
                        }
                    });
                }
            };
            holder.checkBox.setOnClickListener(itemListener);
            convertView.setOnClickListener(itemListener);
            return convertView;
        }

        /**
         * 当前页面选中状态
         */
        private String selectedParkId;
        /**
         * current selected park bean
         */
        private ParkList.ParkEntity selectedPark;

        /**
         * getChildView reads this id only when useCommonParks is false.
         */
        public void setSelectedParkId(String selectedParkId) {
            this.selectedParkId = selectedParkId;
        }

        public String getSelectedParkId() {
            return selectedParkId;
        }

        /**
         * Stored and returned as given; getChildView does not read it.
         */
        public void setSelectedPark(ParkList.ParkEntity selectedPark) {
            this.selectedPark = selectedPark;
        }

        public ParkList.ParkEntity getSelectedPark() {
            return selectedPark;
        }
    }

    /**
     * Collapses each group the given adapter reports, acting on mLv.
     */
    public void collapseListGroup(ExpandableListAdapter ea) {
        for (int i = 0; i < ea.getGroupCount(); i++) {
            mLv.collapseGroup(i);
        }
    }

    /**
     * Expands each group the given adapter counts. populateSections calls this after each data
     * change so that new groups open.
     */
    private void expandAllGroups(ExpandableListAdapter ea) {
        for (int i = 0; i < ea.getGroupCount(); i++) {
            mLv.expandGroup(i);
        }
    }

    /**
     * Grid of the common parks in mData, whose last cell is the +添加 marker; replaceAll sets its
     * contents.
     */
    class GridViewMyAdapter extends LazyBaseAdapter<ParkList.ParkEntity> {

        public GridViewMyAdapter(Context context) {
            super(context);
        }

        public GridViewMyAdapter(Context context, List<ParkList.ParkEntity> data) {
            super(context, data);
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.item_common_parks_gv;
        }

        @Override
        public View bindViews(LazyBaseAdapter.ViewHolder holder, int position) {
            TextView parkNameTv = (TextView) holder.findView(R.id.cc_common_parks_item);
            final ParkList.ParkEntity park = (ParkList.ParkEntity) getItem(position);
            parkNameTv.setText(park.name);
            // Sizes are read as pixel dimensions, so setTextSize is given COMPLEX_UNIT_PX to apply
            // them without scaling them a second time.
            if (park.isAddBtn()) {
                //加号的特殊处理
                parkNameTv.setTextColor(mContext.getResources().getColor(R.color.blue_main));
                parkNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.cc_select_park_title_size));
            } else {
                //相关园区展示;
                parkNameTv.setTextColor(mContext.getResources().getColor(R.color.cc_title));
                parkNameTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.cc_select_park_item_size));
            }
            holder.convertView.setOnClickListener(new DebouncingClickListener() {
                @Override
                public void doClick(View v) {
                    // A normal cell enters its park the same way the list rows do; the add cell
                    // opens multi-choice park selection.
                    if (!park.isAddBtn()) {
                        DataApi.enterPark(park.id, new com.valvanor.jiangsunantong.api.http.Callback<SetParkModel>() {
                            @Override
                            public void success(SetParkModel model, Response response) {
                                handleSetPark(model, response);
                            }

                            public void handleSetPark(SetParkModel model, Response response) {
                                if (model != null) {
                                    Timber.i(model.toJson());
                                    if (model.result) {
                                        ToastUtil.showMessage("设置成功");
                                        Global.saveToken(CCApplicationDelegate.mApplication, model.data.token);
                                        Global.saveRefreshToken(CCApplicationDelegate.mApplication, model.data.token);
                                        PrefUtil.setParkChosen(true);
                                        PrefUtil.saveCurrentPark(park);
                                        EventBus.getDefault().post(new ParkRefreshEvent(park, ParkRefreshEvent.Type.change));
                                        getUserPrivs();
                                    } else {
                                        ToastUtil.showMessage(model.message);
                                    }
                                }
                            }

                            @Override
                            public void failure(HttpError error) {
                                Timber.e(error.getMessage());
                                error.printStackTrace();
                                ToastUtil.show(R.string.net_error_tip);
                            }
                        });
                    } else {
                        Intent it = new Intent(mContext, AllParkActivity.class);
                        // mContext must be an Activity for this cast to work; initView builds the
                        // adapter with this activity, so the result comes back to its
                        // onActivityResult with MULTI_CHOICE.
                        it.putExtra("serializable_data", AllParkActivity.MULTI_CHOICE);
                        ((Activity) mContext).startActivityForResult(it, AllParkActivity.MULTI_CHOICE);
                    }
                }
            });
            return holder.convertView;
        }
    }

    /**
     * 按拼音首字母排序
     */
    @SuppressLint("DefaultLocale")
    static class PinyinComparator implements Comparator<String> {
        /**
         * Orders strings by one sort letter: the uppercase first pinyin letter of their first
         * character, or # for an empty string, a leading digit, or a character whose pinyin does
         * not start with a-z. Only that letter is compared, so "1号园" and "2号园" both map to # and
         * compare as 0. # sorts before A-Z because its character code is lower.
         */
        @SuppressLint("DefaultLocale")
        @Override
        public int compare(String o1, String o2) {
            String py1 = getSortLetter(o1);
            String py2 = getSortLetter(o2);
            if (isEmpty(py1) && isEmpty(py2))
                return 0;
            if (isEmpty(py1))
                return -1;
            if (isEmpty(py2))
                return 1;
            String str1 = "";
            String str2 = "";
            try {
                // Both sort letters are non-empty here, so only their first uppercase characters
                // are compared.
                str1 = py1.toUpperCase().substring(0, 1);
                str2 = py2.toUpperCase().substring(0, 1);
            } catch (Exception e) {
                Timber.e("某个str为\" \" 空");
            }
            return str1.compareTo(str2);
        }

        /**
         * A string of only whitespace counts as empty.
         */
        private boolean isEmpty(String str) {
            return "".equals(str.trim());
        }

        /**
         * Only the first character is converted. Its first token's pinyin supplies the letter, and
         * the a-z check on the lowercased letter leaves # for anything else.
         */
        private String getSortLetter(String s) {
            String phrase = "#";
            if (!TextUtils.isEmpty(s) && !Character.isDigit(s.charAt(0))) {
                List<HanziToPinyin.Token> p = HanziToPinyin.getInstance().getTokens(s.substring(0, 1));
                String pinyin = p.get(0).pinyin.substring(0, 1).toUpperCase();
                char c = pinyin.toLowerCase().charAt(0);
                if (c >= 'a' && c <= 'z') {
                    phrase = pinyin;
                }
            }

            return phrase;
        }
    }
}
