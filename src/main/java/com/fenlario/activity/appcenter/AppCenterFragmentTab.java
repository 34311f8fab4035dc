/*
 * Shows a two-tab screen of app lists: the managed apps and the market apps waiting to be
 * downloaded. The lists are first parsed from JSON in the launching intent's "data" extra and kept
 * in two Group<AppInfo> objects, which the public getters expose. After that, every non-empty
 * String on the default EventBus replaces them. The empty view works as a retry button: it posts a
 * request string, and this activity's own subscriber answers it with an HTTP query whose result
 * comes back over the bus. A package broadcast receiver moves a newly installed app from the
 * market list to the manager list. Registrations made in initView are undone in onDestroy.
 */
package com.fenlario.activity.appcenter;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlario.activity.BaseActivity;
import com.fenlario.common.entity.Group;
import com.fenlario.common.httpapi.HttpParameters;
import com.valvanor.jiangsunantong.widget.TitleBar;
import com.fenlario.common.utils.JSonUtils;
import com.fenlario.model.appcenter.AppInfo;
import com.fenlario.model.appcenter.AppInfoListData;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.widget.AdapterEmptyView;
import com.valvanor.jiangsunantong.widget.CustomViewpager;
import com.valvanor.jiangsunantong.widget.DebouncingClickListener;
import com.valvanor.jiangsunantong.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import timber.log.Timber;

/**
 * 应用管理
 */
public class AppCenterFragmentTab extends BaseActivity {
    /**
     * Views are filled in by ButterKnife.bind in onCreate through
     * AppCenterFragmentTab_ViewBinding, so they are null before that call.
     */
    @BindView(R.id.cc_app_pst_tabs)
    PagerSlidingTabStrip mPsts;
    @BindView(R.id.cc_app_vp)
    CustomViewpager mVp;
    @BindView(android.R.id.empty)
    AdapterEmptyView mEmptyView;
    ProgressDialog progressDialog;
    TitleBar titleBar;
    /**
     * Both fragment references are kept so that renew() can be called on each tab after the shared
     * lists change.
     */
    MyPagerAdapter pagerAdapter;
    private AppManagerFragment managerFragment;
    private AppMarketFragment marketFragment;
    private AppInfoListData appInfoListData;
    /**
     * Both groups start empty and are only changed in place (clear, addAll, add, remove), never
     * reassigned, so a reference taken from a getter stays current.
     */
    private Group<AppInfo> managerAppInfos = new Group<>();
    private Group<AppInfo> marketAppInfos = new Group<>();
    private AppBootReceiver bootReceiver;

    /**
     * When true at finish(), the flag is sent back to the caller as the "operate_flag" extra with
     * RESULT_OK.
     */
    public boolean mOperateFlag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_center_fragment_tabs);
        // Binding has to come first, because initView uses mEmptyView straight away.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Registration is undone in onDestroy.
        EventBus.getDefault().register(this);
        mEmptyView.setOnClickListener(new DebouncingClickListener() {

            @Override
            public void doClick(View v) {
                mEmptyView.reset();
                // The view stays unclickable until the reply arrives, so repeated taps cannot
                // start overlapping queries; a failed reply makes it clickable again.
                mEmptyView.setClickable(false);
                // The bus delivers this request string back to onEventMainThread in this activity,
                // which starts the query.
                EventBus.getDefault().post("AppGridViewFragment");

            }
        });
        String appInfoList = getIntent().getStringExtra("data");
        Timber.i(appInfoList);
        // If the result is null, the else branch below shows the clickable error view.
        appInfoListData = JSonUtils.fromJson(appInfoList, AppInfoListData.class);

        if (appInfoListData != null) {
            // A list is replaced only when the incoming one is non-null and non-empty; otherwise
            // the current contents stay, which here is the initial empty group.
            if (appInfoListData.getManagerAppInfos() != null
                    && appInfoListData.getManagerAppInfos().size() > 0) {
                managerAppInfos.clear();
                managerAppInfos.addAll(appInfoListData.getManagerAppInfos());
            }

            if (appInfoListData.getMarketAppInfos() != null
                    && appInfoListData.getMarketAppInfos().size() > 0) {
                marketAppInfos.clear();
                marketAppInfos.addAll(appInfoListData.getMarketAppInfos());
            }

            // netError shows the error view even if some list was filled above.
            if (appInfoListData.netError) {
                mEmptyView.setClickable(true);
                mEmptyView.error();
                mEmptyView.show();
            }
        } else {
            mEmptyView.setClickable(true);
            mEmptyView.error();
            mEmptyView.show();
        }
        bootReceiver = new AppBootReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package added/removed broadcasts carry a "package:" data URI, so the filter must declare
        // that scheme or it would not match them.
        intentFilter.addDataScheme("package");
        registerReceiver(bootReceiver, intentFilter);
        // The pager is built last, after the lists have been filled.
        initViewPager();
    }

    /**
     * The annotation value must equal the request code passed below, so that EasyPermissions calls
     * init() again once the permission is granted.
     */
    @AfterPermissionGranted(191)
    public void init() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            initView();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.sdcard_perm_tip),
                    191, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    protected String getRationaleMessage(int request) {
        return getString(R.string.sdcard_rc);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The null check covers the case where initView never ran.
        if (bootReceiver != null) {
            unregisterReceiver(bootReceiver);
        }
    }

    private void initViewPager() {
        titleBar = (TitleBar) findViewById(R.id.bar);

        managerFragment = new AppManagerFragment();
        marketFragment = new AppMarketFragment();
        // The order of addFragment calls sets the tab positions: 0 is the manager list and 1 is
        // the market list, matching MyPagerAdapter's titles.
        pagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(managerFragment);
        pagerAdapter.addFragment(marketFragment);

        mVp.setAdapter(pagerAdapter);
        // The tab strip is attached only after the pager has its adapter.
        mPsts.setViewPager(mVp);
    }

    /**
     * Sticky subscription, so a String posted before this activity registered is still delivered
     * when it registers. It runs on the main thread because it touches the dialog and the views.
     * Every String posted on the default bus arrives here. The "AppGridViewFragment" request
     * posted by the empty view is answered by querying the apps again and posting the answer (an
     * empty one on failure) on the bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(String result) {
        // A request is not data, so the return keeps it out of the JSON handling below.
        if ("AppGridViewFragment".equals(result)) {
            HttpParameters.queryApps(new Callback<String>() {
                @Override
                public void success(String json, Response response) {
                    // The reply is posted without sticky, and it arrives back in this method as a
                    // data string.
                    EventBus.getDefault().post(json);
                }

                @Override
                public void failure(HttpError error) {
                    // An empty string on failure leads to the else branch below, which shows the
                    // error view and makes it clickable for another retry.
                    EventBus.getDefault().post("");
                }
            });
            return;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // For example, "" shows the error view. Non-empty text that parses to null still renews
        // the tabs and hides the empty view, with the lists left unchanged.
        if (!TextUtils.isEmpty(result)) {
            appInfoListData = JSonUtils.fromJson(result, AppInfoListData.class);
            if (appInfoListData != null) {
                if (appInfoListData.getManagerAppInfos() != null
                        && appInfoListData.getManagerAppInfos().size() > 0) {
                    managerAppInfos.clear();
                    managerAppInfos.addAll(appInfoListData.getManagerAppInfos());
                }

                if (appInfoListData.getMarketAppInfos() != null
                        && appInfoListData.getMarketAppInfos().size() > 0) {
                    marketAppInfos.clear();
                    marketAppInfos.addAll(appInfoListData.getMarketAppInfos());
                }
            }
            // The fragments are null only before initViewPager runs.
            if (managerFragment != null && marketFragment != null) {
                managerFragment.renew();
                marketFragment.renew();
            }
            mEmptyView.hidden();
        } else {
            mEmptyView.setClickable(true);
            mEmptyView.error();
            mEmptyView.show();
        }
    }

    /**
     * The adapter holds a fixed list of fragment instances; getItem returns the same instance for
     * a position each time, and the page count is the list size.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<Fragment> fragments = new ArrayList<>();
        /**
         * Titles are looked up by position, so there must be at least as many entries as added
         * fragments; two are added here.
         */
        String[] titles = {"应用管理", "待下载"};
        /**
         * Set by setPrimaryItem to the page currently shown; null until the first call.
         */
        private Fragment mCurrentFragment;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return titles[position];
        }

        public void addFragment(Fragment fragment) {
            fragments.add(fragment);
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

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            mCurrentFragment = ((Fragment) object);
        }
    }

    /**
     * @param appName 应用名称
     */
    private AppInfo findManagerAppByName(String appName) {
        // A linear search for the first entry whose label exactly equals appName, skipping entries
        // with empty labels. The match is changed in place to state 2 and returned; if appName is
        // empty or nothing matches, it returns null.
        AppInfo searchAppInfo = null;
        if (!TextUtils.isEmpty(appName) && managerAppInfos != null) {
            for (AppInfo appInfo: managerAppInfos) {
                if (!TextUtils.isEmpty(appInfo.getAppName())) {
                    if (appName.equals(appInfo.getAppName())) {
                        searchAppInfo = appInfo;
                        searchAppInfo.setAppState(2);
                        break;
                    }
                }

            }
        }
        return searchAppInfo;
    }

    public Group<AppInfo> getManagerAppInfos() {
        return managerAppInfos;
    }

    public Group<AppInfo> getMarketAppInfos() {
        return marketAppInfos;
    }

    /**
     * Same search over the market list, but a match is set to state 4.
     */
    private AppInfo findMarketAppByName(String appName) {
        AppInfo searchAppInfo = null;
        if (!TextUtils.isEmpty(appName) && marketAppInfos != null) {
            for (AppInfo appInfo: marketAppInfos) {
                if (!TextUtils.isEmpty(appInfo.getAppName())) {
                    if (appName.equals(appInfo.getAppName())) {
                        searchAppInfo = appInfo;
                        searchAppInfo.setAppState(4);
                        break;
                    }
                }
            }
        }
        return searchAppInfo;
    }

    public class AppBootReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            List<PackageInfo> packageInfos = null;
            // Only ACTION_PACKAGE_ADDED is acted on here.
            if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
                // For a URI such as "package:com.example", the scheme-specific part is the package
                // name "com.example".
                String packageName = intent.getData().getSchemeSpecificPart();
                // The installed package with that name is found so its user-visible label can be
                // read, because market entries are matched by label, not by package name.
                packageInfos = AppHelper.getInstalledPackages(getPackageManager());
                int size = packageInfos.size();
                AppInfo searchAppInfo = null;
                for (int i = 0; i < size; i++) {
                    PackageInfo packageInfo = packageInfos.get(i);
                    if (packageName.equals(packageInfo.packageName)) {
                        String appName = packageInfo.applicationInfo.loadLabel(getPackageManager()).toString();
                        searchAppInfo = findMarketAppByName(appName);
                        if (searchAppInfo != null) {
                            searchAppInfo.setPackageInfo(packageInfo);
                            searchAppInfo.setPackageName(packageName);
                        }
                        break;
                    } else {
                        // After the loop, searchAppInfo is non-null only if the installed package
                        // was found and its label matched a market entry.
                        searchAppInfo = null;
                    }
                }

                if (searchAppInfo != null) {
                    // move the newly installed app from the market list to the manager list
                    searchAppInfo.setAppState(4);
                    // Adding before removing keeps the same object in one of the two lists
                    // throughout.
                    managerAppInfos.add(searchAppInfo);
                    marketAppInfos.remove(searchAppInfo);
                    if (managerFragment != null && marketFragment != null) {
                        managerFragment.renew();
                        marketFragment.renew();
                    }
                }
                return;
            }

        }

    }


    /**
     * Puts the flag into an Intent result with RESULT_OK.
     */
    private void setOperateResult() {
        Intent data = new Intent();
        data.putExtra("operate_flag", mOperateFlag);
        setResult(RESULT_OK, data);
    }

    @Override
    public void finish() {
        if (mOperateFlag) {
            // The result is set only when the flag is true; otherwise the activity's default
            // result stands.
            setOperateResult();
        }
        // The result has to be set before super.finish() so it is delivered to the caller.
        super.finish();
    }
}
