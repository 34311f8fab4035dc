/*
 * Runs the app's main screen, with a bottom tab bar that is built from a cached index
 * configuration or from a fixed default set. The tab bar switches fragments that are added to the
 * content frame once and afterwards only hidden and shown. On creation it turns on push, checks
 * for a newer APK, asks for location, phone and storage permissions, and prepares a location
 * client. Each qualifying location fix feeds an automatic attendance clock-in that chains a token
 * request, a day-record request, a place check and the clock-in call. The first window focus in a
 * process fetches an opening advert shown in a popup with a one-second countdown. Sticky EventBus
 * events rebuild the tabs after a config refetch or refresh the unread badge, and fields such as
 * lat, lon, mSelectId, adPopup and adTimer carry state between all these callbacks.
 */
package com.valvanor.jiangsunantong.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.igexin.sdk.PushManager;
import com.fenlario.common.OnTabActivityResultListener;
import com.fenlario.common.httpapi.HttpParameters;
import com.fenlario.common.utils.PrefHelper;
import com.fenlario.common.utils.StringFormatters;
import com.fenlario.service.DownLoadUpdateService;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.valvanor.jiangsunantong.CCApplicationDelegate;
import com.valvanor.jiangsunantong.Constants;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.api.DataApi;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.AdvertsiModel;
import com.valvanor.jiangsunantong.model.AppUpdate;
import com.valvanor.jiangsunantong.model.ChangeStyleEvent;
import com.valvanor.jiangsunantong.model.CompanyList;
import com.valvanor.jiangsunantong.model.IndexConfig;
import com.valvanor.jiangsunantong.model.KqDayResp;
import com.valvanor.jiangsunantong.model.KqPlaceResp;
import com.valvanor.jiangsunantong.model.KqResp;
import com.valvanor.jiangsunantong.model.KqisClock;
import com.valvanor.jiangsunantong.model.MessageRefreshEvent;
import com.valvanor.jiangsunantong.model.ParkRefreshEvent;
import com.valvanor.jiangsunantong.model.PushMsg1;
import com.valvanor.jiangsunantong.model.SmartiInfo;
import com.valvanor.jiangsunantong.model.UnReadEvent;
import com.valvanor.jiangsunantong.model.WxUserInfo;
import com.valvanor.jiangsunantong.model.ecmodel.EcToken;
import com.valvanor.jiangsunantong.push.CPushReceiver;
import com.valvanor.jiangsunantong.push.NotificationUtil;
import com.valvanor.jiangsunantong.ui.fragment.AllServiceFragment;
import com.valvanor.jiangsunantong.ui.fragment.FoundFragment;
import com.valvanor.jiangsunantong.ui.fragment.MeFragment;
import com.valvanor.jiangsunantong.ui.fragment.ServiceFragment;
import com.valvanor.jiangsunantong.ui.fragment.WebFragment;
import com.valvanor.jiangsunantong.ui.mine.MessageActivity;
import com.valvanor.jiangsunantong.ui.qrcode.ScanResultActivity;
import com.valvanor.jiangsunantong.utils.AnimUtil;
import com.valvanor.jiangsunantong.utils.BadgeUtils;
import com.valvanor.jiangsunantong.utils.CommonUtils;
import com.valvanor.jiangsunantong.utils.DateUtils;
import com.valvanor.jiangsunantong.utils.DeviceIdUtil;
import com.valvanor.jiangsunantong.utils.GsonUtil;
import com.valvanor.jiangsunantong.utils.LogCatUtil;
import com.valvanor.jiangsunantong.utils.PhoneSystemManager;
import com.valvanor.jiangsunantong.utils.PrefUtil;
import com.valvanor.jiangsunantong.utils.StatusBarUtil;
import com.valvanor.jiangsunantong.utils.ThirdPartyUserInfoUitl;
import com.valvanor.jiangsunantong.utils.ToActivity;
import com.valvanor.jiangsunantong.utils.ToastUtil;
import com.valvanor.jiangsunantong.utils.UIUtil;
import com.valvanor.jiangsunantong.widget.BottomTab;
import com.valvanor.jiangsunantong.widget.DebouncingClickListener;
import com.valvanor.jiangsunantong.widget.SelectTypePopupWindow;
import com.valvanor.jiangsunantong.widget.TitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import solid.ren.skinlibrary.SkinConfig;
import solid.ren.skinlibrary.SkinLoaderListener;
import solid.ren.skinlibrary.loader.SkinManager;

import timber.log.Timber;

/**
 * Keeps one static reference to the live instance, set in onCreate and cleared in onDestroy, so
 * helpers and callbacks can reach it through getInstance.
 */
public class MainActivity extends BaseActivity {

    /**
     * onActivityResult handles only REQUEST_CODE_SCAN with RESULT_OK itself. Every other request
     * code, including the three below, and a scan that did not return RESULT_OK, goes to the
     * registered tab listeners.
     */
    public static final int REQUEST_CODE_SCAN = 182;// 添加页面扫码标志位
    public static final int REQUEST_APP_ADD = 183;// 业务添加
    public static final int REQUEST_SCHEDULE_DETAIL = 184;// 日程详情请求标识
    public static final int REQUEST_SCHEDULE_ADD = 185;// 日程安排请求编辑码

    protected static final String TAG = "MainActivity";
    public static int i;
    /**
     * The three static index fields default to 0, 1 and 3 and are reset to those values at the
     * start of every initTabs call. They are then overwritten by the orderIndex of the matching
     * config entry. Being static, they keep their last values across activity instances in the
     * same process.
     */
    public static int indexPage;
    public static int indexService = 1;
    public static int indexMy = 3;
    /** The discovery tab's page that a "more" link asks for before it switches to that tab. */
    public static int tabIndex;
    /**
     * Assigned in onCreate; the clock-in success path uses it to post its notification.
     */
    static Context context;
    /**
     * Null before onCreate runs and again after onDestroy, so callers of getInstance can receive
     * null outside that span.
     */
    private static MainActivity activityInstance;
    /**
     * The pattern joins year, month, day and short weekday with hyphens, which showTypeDialog
     * splits on '-' into exactly those four parts.
     */
    static final SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd-EE");
    @BindView(R.id.tab_bottom_bg_iv)
    public ImageView mTabBgIv;
    /**
     * Id of the tab whose fragment is showing. changeTab returns early when asked for this same
     * id, so the config-refresh handlers reset it to 0 before rebuilding. Without that reset, a
     * freshly inflated tab carrying the old id would never be selected.
     */
    public int mSelectId;
    @BindView(R.id.tabs_container)
    public LinearLayout mTabContainer;
    @BindView(R.id.content)
    public FrameLayout frameLayout;
    /**
     * The tab drawn as selected; changeTab turns it off before it selects the next one.
     */
    public BottomTab mSelectedTab;
    public BottomTab mWebTab;
    public MeFragment mMineFragment;
    public FoundFragment mFoundFragment;
    public ServiceFragment mServiceFragment;
    public AllServiceFragment mAllServiceFragment;
    public WebFragment mWebFragment;
    public BottomTab mMineTab;
    public BottomTab mFoundTab;
    public BottomTab mServiceTab;
    public BottomTab mMessageTab;
    public TitleBar mTb;//标题栏
    /**
     * initTabs sets this to 1 whenever the config contains the discovery entry.
     */
    public static int mCurrentIndex; // 当前视图索引
    public FragmentManager mFtManager;
    //增加定位信息
    public LocationClient mLocationClient = null;
    public MyLocationListener mMyLocationListener;
    /**
     * Counts the window-focus gains that triggered the opening advert. As a static field it
     * survives activity recreation, so the advert request runs once per process.
     */
    public static int isShowPopupWin;
    /**
     * The fragment that changeTab showed last.
     */
    public Fragment mCurrentFragment;//当前加载的fragment
    /**
     * Filled by showUpdateDialog together with filePath. It is read later by requestSDCardPerm,
     * which may run only after a permission round-trip.
     */
    AppUpdate appUpdate;

    /**
     * Both popups are built on first use and reused afterwards. Only typePopup is closed by the
     * back key in dispatchKeyEvent.
     */
    private SelectTypePopupWindow typePopup, adPopup;//广告弹窗
    private String adId, adUrl;
    /**
     * Seconds left on the advert countdown. The advert response replaces the default with
     * displayTime, and each timer tick decrements the value before displaying it.
     */
    private int adSkipSeconds = 3;     // 广告显示时间
    /**
     * One Timer is shared by both advert layouts and is cancelled by the skip label, by an advert
     * click and by onDestroy. A java.util.Timer that has been cancelled rejects new schedule calls
     * with IllegalStateException, which is why each schedule call sits inside try/catch.
     */
    final Timer adTimer = new Timer();

    Handler mHandler = new Handler();

    //打卡考勤
    private int isFreetime;
    /**
     * The last location fix, where 0 for both values means no fix yet. With no fix, the next one
     * triggers the attendance refresh unconditionally. The place-check failure path sets both back
     * to 0 to get that effect again.
     */
    double lat, lon;
    /**
     * placeId and isFreetime are copied from a successful place check and sent with the clock-in
     * request that follows it.
     */
    private String placeId;
    /**
     * Download URL of the update APK, set by showUpdateDialog and checked for emptiness before a
     * download starts.
     */
    String filePath;

    /**
     * Receivers of the activity results this class does not handle itself; each listener in the
     * list is called, in insertion order.
     */
    List<OnTabActivityResultListener> tabResultListeners = new ArrayList<>();

    /**
     * Appends rather than replaces, so a listener registered twice receives each forwarded result
     * twice.
     */
    public void setOnTabActivityResultListener(OnTabActivityResultListener l) {

        tabResultListeners.add(l);
    }

    /**
     * Start-up order matters here. activityInstance is set before initView because initTabs calls
     * changeTab, which reads getInstance() for the skin check. initLocationClient only creates and
     * configures the location client; initTask, reached at the end through one of three permission
     * branches, is what starts it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activityInstance = MainActivity.this;
        context = this;
        // Only on API 19 exactly is the status bar coloured here. From API 19 upward it is also
        // made translucent further down, and initView adds the status bar height as top padding to
        // the content frame.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setColor(this, R.color.colorPrimaryDark);
        }
        // Push is switched on again on each launch if it has been turned off.
        if (!PushManager.getInstance().isPushTurnedOn(this)) {

            PushManager.getInstance().turnOnPush(this);
        }
        // The push client id that the push receiver reported is used when there is one,
        // otherwise the id from the push SDK.
        if (!TextUtils.isEmpty(Constants.pushClientId)) {

            CPushReceiver.setPushClientId(Constants.pushClientId);
        } else {

            CPushReceiver.setPushClientId(PushManager.getInstance().getClientid(this));
        }
        // Records in preferences that the main screen has been started.
        PrefUtil.setMainLaunched(true);
        Timber.i("onCreate");
        // Every subscription in this class is sticky, so a matching event posted before this call
        // is delivered to its handler right at registration. onDestroy unregisters.
        EventBus.getDefault().register(this);
        initView(savedInstanceState);
        checkVersion();
        // 定位
        if (CommonUtils.isLocationEnabled(this)) {
            // Without location services no client is created for this instance. The dialog only
            // invites the user to switch location on; it does not create the client.
            initLocationClient();
        } else {
            CommonUtils.showOpenLocationDialog(this);
        }

        //微信扫码登录之后检查用户信息是否有补全，没有的话提示补全信息
        SmartiInfo.UserInfo oldUserInfo = PrefUtil.getUserInfo();
        // After a WeChat login with an unbound account, the saved WeChat profile is copied into
        // the user info once and then cleared, so later launches skip this block. An empty string,
        // or one that GsonUtil turns into null, leaves the stored value untouched.
        if (PrefUtil.isWechatLogin() && !oldUserInfo.isBind) {
            String userInfo = PrefUtil.getString("wx_userinfo", "");
            if (!TextUtils.isEmpty(userInfo)) {
                Timber.i(userInfo);
                WxUserInfo wx = GsonUtil.fromJson(userInfo, WxUserInfo.class);
                if (wx != null) {
                    ThirdPartyUserInfoUitl.saveUserInfo(wx.headimgurl, wx.nickname, String.valueOf(wx.sex));
                    // 只提示一次
                    PrefUtil.putString("wx_userinfo", "");
                }
            }
        }
        // 设置透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            PhoneSystemManager.setTranslucentStatus(this);
        }
        // 通知栏点击进入消息页面
        Intent intent = getIntent();
        // A notification tap delivers booleanType=true. Only the intent seen at creation is
        // checked, because onNewIntent merely stores a later intent.
        if (null != intent && intent.getBooleanExtra("booleanType", false)) {
            Intent mIntent = new Intent();
            mIntent.setClass(getInstance(), MessageActivity.class);
            mIntent.putExtra("serializable_name", "消息");
            startActivity(mIntent);
        }
        // 加载皮肤
        if (!SkinConfig.isDefaultSkin(this)) {
            // A non-default skin is reloaded from its skin file on every launch. If loading fails,
            // the skin manager is re-initialised for this activity.
            SkinManager.getInstance().loadSkin("nantong_change_skin.skin", new SkinLoaderListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess() {
                    Log.e("login", "SkinLoaderListener切换成功");
                }

                @Override
                public void onFailed(String errMsg) {
                    SkinManager.getInstance().init(MainActivity.this);
                }

                @Override
                public void onProgress(int progress) {
                    Log.i("SkinLoaderListener", "皮肤文件下载中:" + progress);
                }
            });
        }

        // Each branch ends in initTask. With all three permissions granted, it only starts
        // location. When the system would show a rationale, initTask asks through EasyPermissions
        // at once. Otherwise an explanation dialog appears first, and its OK button calls
        // initTask.
        if (hasLocationPermissions()) {

            initTask();
        } else if (shouldShowAnyRationale(this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            initTask();
        } else {
            new AlertDialog.Builder(this).setTitle("权限申请").setMessage("考勤需要定位权限、电话权限(用于识别您的设备ID)、存储空间权限 才能正常使用，请允许").setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    initTask();
                }
            }).create().show();
        }
    }

    /**
     * Saves the raw update response whenever result is true. It shows the update dialog only when
     * the server's version, parsed as an integer, is greater than the installed version code. For
     * example, server 25 against installed 24 shows the dialog, while 24 against 24 does not.
     * Failures are only logged.
     */
    public void checkVersion() {
        //查看当前版本
        DataApi.checkAppUpdate(new com.valvanor.jiangsunantong.api.http.Callback<AppUpdate>() {

            @Override
            public void success(AppUpdate data, Response response) {
                if (data != null && data.result) {

                    PrefUtil.setString("app_update_info", data.toJson());

                    if (data.data != null && data.data.entity != null && Integer.valueOf(data.data.entity.version) > CCApplicationDelegate.getVersionCode(CCApplicationDelegate.getAppContext())) {

                        showUpdateDialog(MainActivity.this, data);
                    }
                }
            }

            @Override
            public void failure(HttpError error) {

                Timber.i("AppUpdate:error :  " + error.getMessage());
            }
        });
    }

    /**
     * After a recreation, the fragment manager has already restored the fragments, so they are
     * looked up by the same tags that changeTab uses when adding them. Without this lookup,
     * changeTab would add second copies on top of the restored ones.
     */
    private void initView(Bundle savedInstanceState) {

        setContentView(R.layout.fragment_main);
        ButterKnife.bind(this);
        mFtManager = getSupportFragmentManager();
        if (savedInstanceState != null) {
            mServiceFragment = (ServiceFragment) mFtManager.findFragmentByTag("service");
            mFoundFragment = (FoundFragment) mFtManager.findFragmentByTag("found");
            mAllServiceFragment = (AllServiceFragment) mFtManager.findFragmentByTag("message");
            mMineFragment = (MeFragment) mFtManager.findFragmentByTag("me");
            mWebFragment = (WebFragment) mFtManager.findFragmentByTag("webFragment");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The zero check keeps the status bar height from being added a second time to a frame
            // that already has top padding.
            if (frameLayout.getPaddingTop() == 0) {
                frameLayout.setPadding(frameLayout.getPaddingLeft(),
                        frameLayout.getPaddingTop() + UIUtil.getStatusBarHeight(this),
                        frameLayout.getPaddingRight(),
                        frameLayout.getPaddingBottom());
            }
        }

        initTabs();
    }

    /**
     * Every tab routes through changeTab with animation enabled; only the initial selection in
     * initTabs may skip the animation.
     */
    DebouncingClickListener tabClickListener = new DebouncingClickListener() {
        @Override
        public void doClick(View v) {
            changeTab(v, false);
        }
    };

    /**
     * Rebuilds the tab bar from scratch on each call, inflating five fresh tab views and giving
     * them default ids, icons and names. The views are then placed according to the cached config.
     * Without a usable config, the defaults are added in the fixed order service, message, found,
     * mine, with the service tab selected. The web tab can only appear through the config.
     */
    private void initTabs() {
        indexPage = 0;
        indexService = 1;
        indexMy = 3;
        mTabContainer.removeAllViews();
        LayoutInflater inflater = getLayoutInflater();

        mServiceTab = (BottomTab) inflater.inflate(R.layout.item_main_bottom_tab,
                mTabContainer, false);
        mMessageTab = (BottomTab) inflater.inflate(R.layout.item_main_bottom_tab,
                mTabContainer, false);
        mFoundTab = (BottomTab) inflater.inflate(R.layout.item_main_bottom_tab,
                mTabContainer, false);
        mMineTab = (BottomTab) inflater.inflate(R.layout.item_main_bottom_tab,
                mTabContainer, false);
        mWebTab = (BottomTab) inflater.inflate(R.layout.item_main_bottom_tab,
                mTabContainer, false);

        mServiceTab.setId(R.id.tab_service);
        mServiceTab.setDefaultIcon(R.drawable.cc_commu_nor);
        mServiceTab.setDefaultSelectedIcon(R.drawable.cc_commu_select);
        mServiceTab.setName(R.string.first_page);

        mMessageTab.setId(R.id.tab_message);
        mMessageTab.setDefaultIcon(R.drawable.cc_contacts_nor);
        mMessageTab.setDefaultSelectedIcon(R.drawable.cc_contacts_select);
        mMessageTab.setName(R.string.service);

        mFoundTab.setId(R.id.tab_found);
        mFoundTab.setDefaultIcon(R.drawable.cc_apps_nor);
        mFoundTab.setDefaultSelectedIcon(R.drawable.cc_apps_select);
        mFoundTab.setName(R.string.tab_found);

        mMineTab.setId(R.id.tab_mine);
        mMineTab.setDefaultIcon(R.drawable.cc_me_nor);
        mMineTab.setDefaultSelectedIcon(R.drawable.cc_me_select);
        mMineTab.setName(R.string.tab_mine);

        // The web tab starts with the mine id and receives tab_web only when a config entry with
        // an http url is met.
        mWebTab.setId(R.id.tab_mine);
        mWebTab.setDefaultIcon(R.drawable.cc_me_nor);
        mWebTab.setDefaultSelectedIcon(R.drawable.cc_me_select);
        mWebTab.setName("电商");

        mMineTab.setOnClickListener(tabClickListener);
        mServiceTab.setOnClickListener(tabClickListener);
        mFoundTab.setOnClickListener(tabClickListener);
        mMessageTab.setOnClickListener(tabClickListener);
        mWebTab.setOnClickListener(tabClickListener);

        BottomTab targetTab = null;
        IndexConfig config = PrefUtil.getIndexConfig();
        // Tabs are added in the config list's order. Each known url adds its tab once per entry;
        // the one web tab is added once, however many http entries there are.
        // The orderIndex values only feed the static index fields and do not change the order.
        if (config != null && config.data != null && config.data.pageNavData != null && config.data.pageNavData.size() > 0) {
            // Copying the list to an array lets the loop index decide which entry supplies the
            // initially selected tab.
            IndexConfig.DataBean.PageNavDataBean[] items = config.data.pageNavData.toArray(new IndexConfig.DataBean.PageNavDataBean[0]);
            for (int i = 0; i < items.length; i++) {
                IndexConfig.DataBean.PageNavDataBean item = items[i];
                BottomTab bottomtab = null;
                // Each known scheme url maps to one fixed tab. An entry whose url is null or
                // matches nothing adds no tab.
                if (item.url != null && "ccplus://indexPage".equals(item.url)) {        // 首页
                    indexPage = item.orderIndex;
                    mServiceTab.setId(R.id.tab_service);
                    mServiceTab.setNormalIconUrl(item.treeLogo);
                    mServiceTab.setSelectedIconUrl(item.submoduleLogo);
                    mServiceTab.setName(item.name);
                    mTabContainer.addView(mServiceTab);
                    bottomtab = mServiceTab;
                }
                if (item.url != null && "ccplus://indexFind".equals(item.url)) {        // 发现
                    mCurrentIndex = 1;
                    mFoundTab.setId(R.id.tab_found);
                    mFoundTab.setNormalIconUrl(item.treeLogo);
                    mFoundTab.setSelectedIconUrl(item.submoduleLogo);
                    mFoundTab.setName(item.name);
                    mTabContainer.addView(mFoundTab);
                    bottomtab = mFoundTab;
                }
                if (item.url != null && "ccplus://indexService".equals(item.url)) {     // 服务
                    indexService = item.orderIndex;
                    mMessageTab.setId(R.id.tab_message);
                    mMessageTab.setNormalIconUrl(item.treeLogo);
                    mMessageTab.setSelectedIconUrl(item.submoduleLogo);
                    mMessageTab.setName(item.name);
                    mTabContainer.addView(mMessageTab);
                    bottomtab = mMessageTab;
                }
                if (item.url != null && "ccplus://indexMy".equals(item.url)) {          // 个人
                    indexMy = item.orderIndex;
                    mMineTab.setId(R.id.tab_mine);
                    mMineTab.setNormalIconUrl(item.treeLogo);
                    mMineTab.setSelectedIconUrl(item.submoduleLogo);
                    mMineTab.setName(item.name);
                    mTabContainer.addView(mMineTab);
                    bottomtab = mMineTab;
                }
                // All http entries share mWebTab. The parent check stops a second addView, and
                // each later entry overwrites the name and icons. So with two http entries A then
                // B, one web tab appears at A's position, labelled with B's name.
                if (item.url != null && item.url.startsWith("http")) { // web
                    mWebTab.setId(R.id.tab_web);
                    mWebTab.setNormalIconUrl(item.treeLogo);
                    mWebTab.setSelectedIconUrl(item.submoduleLogo);
                    mWebTab.setName(item.name);
                    if (mWebTab.getParent() == null) {
                        mTabContainer.addView(mWebTab);
                    }
                    bottomtab = mWebTab;
                }
                // Only the tab for entry 0 becomes the initial selection, and each other added tab
                // is drawn unselected without animation. If entry 0 matches no known url,
                // targetTab stays null and changeTab returns at once. If entry 0 is an http url,
                // the initial changeTab opens the web page instead of selecting a fragment.
                if (bottomtab != null) {
                    if (i == 0) {
                        targetTab = bottomtab;
                    } else {
                        bottomtab.toggleSelect(false, true);
                    }
                }
            }
            changeTab(targetTab, true);
        } else {
            mTabContainer.addView(mServiceTab);
            mTabContainer.addView(mMessageTab);
            mTabContainer.addView(mFoundTab);
            mTabContainer.addView(mMineTab);
            mFoundTab.toggleSelect(false, false);
            mMessageTab.toggleSelect(false, false);
            mMineTab.toggleSelect(false, false);
            changeTab(mServiceTab, false);
        }
        // Reached when the config had entries but none matched a known url, which leaves the
        // container empty. The default four tabs are then used exactly as in the branch above.
        if (mTabContainer.getChildCount() <= 0) {
            mTabContainer.addView(mServiceTab);
            mTabContainer.addView(mMessageTab);
            mTabContainer.addView(mFoundTab);
            mTabContainer.addView(mMineTab);
            mFoundTab.toggleSelect(false, false);
            mMessageTab.toggleSelect(false, false);
            mMineTab.toggleSelect(false, false);
            changeTab(mServiceTab, false);
        }
    }

    /**
     * Returns the instance stored by onCreate, or null once onDestroy has run.
     */
    public static MainActivity getInstance() {
        return activityInstance;
    }


    /**
     * Switches the visible fragment for the tab view v. It ignores null and the id that is already
     * selected, and handles the web tab by opening pages without changing the selection. Otherwise
     * it hides the known fragments, shows or adds the one for the tab, adjusts the status bar
     * padding for the current skin, and commits.
     */
    public void changeTab(View v, boolean noAnim) {
        if (v == null) {
            return;
        }
        int id = v.getId();
        if (mSelectId == id) {
            return;
        }

        // The web tab is never selected. It opens a web page for every http entry in the cached
        // config, so two such entries give two pages. It then returns before touching
        // mSelectedTab, mSelectId or the fragments.
        if (R.id.tab_web == id) {
            IndexConfig config = PrefUtil.getIndexConfig();
            List<IndexConfig.DataBean.PageNavDataBean> tabs = config.data.pageNavData;
            for (IndexConfig.DataBean.PageNavDataBean item : tabs) {
                if (item.url != null && item.url.startsWith("http")) {
                    String url = item.url;
                    ToActivity.openWebPage(this, item.name, url);
                }
            }
            return;
        }

        if (mSelectedTab != null) {
            mSelectedTab.toggleSelect(false, noAnim);
        }
        // Both values are recorded before the switch, so a repeated call with the same id returns
        // early at the check above.
        mSelectedTab = (BottomTab) v;
        mSelectId = id;
        // Fragments are only hidden and shown, never replaced, so each keeps its view state
        // between tab switches. hideAllFragments runs first so the previously shown fragment is
        // hidden before the chosen one is shown or added.
        FragmentTransaction ft = mFtManager.beginTransaction();
        hideAllFragments(ft);
        switch (id) {
            case R.id.tab_web:
                IndexConfig config = PrefUtil.getIndexConfig();
                List<IndexConfig.DataBean.PageNavDataBean> tabs = config.data.pageNavData;
                for (IndexConfig.DataBean.PageNavDataBean item : tabs) {
                    if (item.url != null && item.url.startsWith("http")) {
                        String url = item.url;
                        ToActivity.openWebPage(this, item.name, url);
                    }
                }
                ft.show(mCurrentFragment);
                break;
            case R.id.tab_service:
                // With a non-default skin, the first page draws under the status bar, with zero
                // top padding and the status bar in light mode. With the default skin, the frame
                // gets the status bar height as top padding. Each padding check changes the value
                // only when it is not already in the wanted state.
                if (!SkinConfig.isDefaultSkin(getInstance())) {
                    StatusBarUtil.setLightMode(this);                                         //判断字体是黑色
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        if (frameLayout.getPaddingTop() != 0) {
                            frameLayout.setPadding(frameLayout.getPaddingLeft(),
                                    0,
                                    frameLayout.getPaddingRight(),
                                    frameLayout.getPaddingBottom());
                        }
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        if (frameLayout.getPaddingTop() == 0) {
                            frameLayout.setPadding(frameLayout.getPaddingLeft(),
                                    frameLayout.getPaddingTop() + UIUtil.getStatusBarHeight(this),
                                    frameLayout.getPaddingRight(),
                                    frameLayout.getPaddingBottom());
                        }
                    }
                }
                if (mServiceFragment != null) {
                    ft.show(mServiceFragment);
                } else {
                    mServiceFragment = ServiceFragment.newInstance();
                    ft.add(R.id.content, mServiceFragment, "service");
                }
                mServiceTab.toggleSelect(true, noAnim);
                mCurrentFragment = mServiceFragment;
                break;

            case R.id.tab_found://发现
                // The discovery tab keeps the status bar padding in both skins; a non-default skin
                // additionally colours the status bar.
                if (SkinConfig.isDefaultSkin(getInstance())) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        if (frameLayout.getPaddingTop() == 0) {
                            frameLayout.setPadding(frameLayout.getPaddingLeft(),
                                    frameLayout.getPaddingTop() + UIUtil.getStatusBarHeight(this),
                                    frameLayout.getPaddingRight(),
                                    frameLayout.getPaddingBottom());
                        }
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        if (frameLayout.getPaddingTop() == 0) {
                            frameLayout.setPadding(frameLayout.getPaddingLeft(),
                                    frameLayout.getPaddingTop() + UIUtil.getStatusBarHeight(this),
                                    frameLayout.getPaddingRight(),
                                    frameLayout.getPaddingBottom());
                        }
                    }
                    StatusBarUtil.setColor(this, R.color.contentScrim_nt);
                }
                if (mFoundFragment != null) {
                    ft.show(mFoundFragment);
                } else {
                    mFoundFragment = FoundFragment.newInstance();
                    ft.add(R.id.content, mFoundFragment, "found");
                }
                mFoundTab.toggleSelect(true, noAnim);
                mCurrentFragment = mFoundFragment;
                break;

            case R.id.tab_message://服务
                // Same padding rule as the discovery tab: padding always, plus the status bar
                // colour under a non-default skin.
                if (SkinConfig.isDefaultSkin(getInstance())) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        if (frameLayout.getPaddingTop() == 0) {
                            frameLayout.setPadding(frameLayout.getPaddingLeft(),
                                    frameLayout.getPaddingTop() + UIUtil.getStatusBarHeight(this),
                                    frameLayout.getPaddingRight(),
                                    frameLayout.getPaddingBottom());
                        }
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        if (frameLayout.getPaddingTop() == 0) {
                            frameLayout.setPadding(frameLayout.getPaddingLeft(),
                                    frameLayout.getPaddingTop() + UIUtil.getStatusBarHeight(this),
                                    frameLayout.getPaddingRight(),
                                    frameLayout.getPaddingBottom());
                        }
                    }
                    StatusBarUtil.setColor(this, R.color.contentScrim_nt);
                }
                if (mAllServiceFragment != null) {
                    ft.show(mAllServiceFragment);
                } else {
                    mAllServiceFragment = AllServiceFragment.newInstance();
                    ft.add(R.id.content, mAllServiceFragment, "message");
                }
                mMessageTab.toggleSelect(true, noAnim);
                mCurrentFragment = mAllServiceFragment;
                break;

            case R.id.tab_mine:
                // The personal tab always draws under the status bar, with zero top padding in
                // both skins. Only a non-default skin switches the status bar to light mode.
                if (SkinConfig.isDefaultSkin(getInstance())) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        if (frameLayout.getPaddingTop() != 0) {
                            frameLayout.setPadding(frameLayout.getPaddingLeft(),
                                    0,
                                    frameLayout.getPaddingRight(),
                                    frameLayout.getPaddingBottom());
                        }
                    }
                } else {
                    StatusBarUtil.setLightMode(this);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        if (frameLayout.getPaddingTop() != 0) {
                            frameLayout.setPadding(frameLayout.getPaddingLeft(),
                                    0,
                                    frameLayout.getPaddingRight(),
                                    frameLayout.getPaddingBottom());
                        }
                    }
                }
                if (mMineFragment != null) {
                    ft.show(mMineFragment);
                } else {
                    mMineFragment = MeFragment.newInstance();
                    ft.add(R.id.content, mMineFragment, "me");
                }

                mMineTab.toggleSelect(true, noAnim);
                mCurrentFragment = mMineFragment;
                break;
        }
        // commitAllowingStateLoss lets this run after onSaveInstanceState without throwing, for
        // example when a config refresh rebuilds the tabs while the activity is stopped. The
        // switch can then be missing after a restore.
        ft.commitAllowingStateLoss();
    }


    /**
     * Hides each of the four tab fragments that has been created. Null ones are skipped because
     * they were never added.
     */
    private void hideAllFragments(FragmentTransaction ft) {
        if (null != mMineFragment) {
            ft.hide(mMineFragment);
        }
        if (null != mServiceFragment) {
            ft.hide(mServiceFragment);
        }
        if (null != mFoundFragment) {
            ft.hide(mFoundFragment);
        }
        if (null != mAllServiceFragment) {
            ft.hide(mAllServiceFragment);
        }
    }

    /**
     * Can be called from any thread; the unread-count request is always started from the UI
     * thread.
     */
    public void refreshUI() {
        runOnUiThread(new Runnable() {
            public void run() {
                //更新未读消息数
                refreshUnreadCount();
            }
        });
    }

    /**
     *  更新未读消息数
     */
    protected void refreshUnreadCount() {

        // Expects a JSON body with a boolean result and an integer data count, and ignores a
        // negative count. A body that is not JSON, or that lacks either key, raises JSONException,
        // which is only printed. Network failures are ignored, so the badge keeps its previous
        // value.
        DataApi.getUnreadMessageCount(new com.valvanor.jiangsunantong.api.http.Callback<String>() {

            @Override
            public void success(String data, Response response) {
                try {
                    JSONObject object = new JSONObject(data);
                    if (object.getBoolean("result")) {
                        if (object.getInt("data") >= 0) {
                            updateUnreadLabel(object.getInt("data"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(HttpError error) {
            }
        });
    }

    /**
     * Stops location updates, unsubscribes from EventBus, and cancels the advert timer so no
     * countdown task touches the popup afterwards. The static instance is cleared last.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        EventBus.getDefault().unregister(this);
        adTimer.cancel();
        activityInstance = null;
    }

    /**
     * Because the subscription is sticky, the last posted event is replayed when a new instance
     * registers. The unread count is fetched only while the app is in the foreground; an event
     * received in the background is merely logged.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageRefreshEvent event) {

        Timber.i("MessageRefreshEvent");
        if (event != null && event.refresh) {

            if (CCApplicationDelegate.isAppRunningForeground(CCApplicationDelegate.getAppContext())) {

                Timber.i("app is running in Foreground");
                //更新UI
                refreshUI();
            } else {
                Timber.i("app is running in background");
            }
        }
    }

    /**
     * The count goes both to the red dot on the personal tab and to the launcher badge. Any
     * exception from BadgeUtils is caught after the tab dot has already been set.
     */
    public void updateUnreadLabel(int allUnreadMsgCount) {

        mMineTab.setRedDotNum(allUnreadMsgCount);
        try {
            BadgeUtils.setBadgeCount(allUnreadMsgCount, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each return to this screen refreshes the unread count. When the permissions are present and
     * the client exists, it also restarts the location client if it has stopped.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainActivity"); //统计页面
        MobclickAgent.onResume(this); //友盟统计

        refreshUI();
        // 刷新好友申请的未读提醒
        if (PrefUtil.hasNewFriendApply()) {
            // A pending friend request is reposted as an UnReadEvent with count 0 for other
            // subscribers.
            UnReadEvent event = new UnReadEvent("new_friend", 0);
            EventBus.getDefault().post(event);
        }
        if (hasLocationPermissions()) {
            if (mLocationClient != null) {
                if (!mLocationClient.isStarted()) {
                    mLocationClient.start();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Timber.i("onPause");
        MobclickAgent.onPageEnd("MainActivity"); //统计页面
        MobclickAgent.onPause(this); //友盟统计
    }

    @Override
    protected void onStop() {

        Timber.i("onstop");
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * setIntent makes getIntent return the new intent, but nothing in this class reads its extras
     * after onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }


    /**
     * On the back key going down, the add popup is closed if it is open. Otherwise the task moves
     * to the background instead of finishing, so the activity and its fragments stay alive. Back
     * key up and all other keys take the default path.
     */
    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (typePopup != null && typePopup.isShowing()) {
                typePopup.dismiss();
                return true;
            }
            moveTaskToBack(true);
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * A scan result starting with addfriends is split on '_', and the second part opens a friend
     * profile, so addfriends_42 opens the profile for 42 while a bare addfriends does nothing.
     * Other text ending in one of the listed image suffixes, matched exactly as written, opens an
     * image viewer, with GIF suffixes going to the GIF viewer. Anything else non-empty goes to
     * ScanResultActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Timber.i("onTabActivityResult: requestCode: " + requestCode
                + "  resultCode:" + resultCode);
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String scanResult = bundle.getString("result");
            Timber.d(scanResult);
            LogCatUtil.logTrace("======================" + scanResult);
            if (!TextUtils.isEmpty(scanResult) && scanResult.startsWith("addfriends")) {
                String[] args = scanResult.split("_");
                if (args.length > 1) {
                    ToActivity.openFriendInfoBrief(this, args[1], false);
                }
            } else {
                if (!TextUtils.isEmpty(scanResult)) {
                    //content是条形码内容 再作进一步处理
                    if (scanResult.endsWith("jpg") || scanResult.endsWith("JPG") || scanResult.endsWith("PNG")
                            || scanResult.endsWith("png")
                            || scanResult.endsWith("gif") || scanResult.endsWith("GIF") || scanResult.endsWith("jpeg")
                            || scanResult.endsWith("JPEG")
                            || scanResult.endsWith("bmp")) {
                        if (scanResult.endsWith("gif") || scanResult.endsWith("GIF")) {
                            ToActivity.openBigImageWithGif(MainActivity.this, Uri.parse(scanResult), true);

                        } else {
                            ToActivity.openBigImage(MainActivity.this, Uri.parse(scanResult));
                        }
                    } else {
                        Intent intent = new Intent(getInstance(), ScanResultActivity.class);
                        intent.putExtra("result", scanResult);
                        getInstance().startActivity(intent);
                    }
                }
            }

        } else {
            // Every other result, including a scan that returned without RESULT_OK, is handed to
            // each registered tab listener.
            if (tabResultListeners.size() > 0) {
                for (OnTabActivityResultListener listener : tabResultListeners) {
                    listener.onTabActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }


    /**
     * 选择类型
     */
    private DebouncingClickListener typePopupClickListener = new DebouncingClickListener() {
        // Every click, including on the cancel icon and the dimmed background, closes the popup
        // after its action unless AnimUtil reports a fast click.
        @Override
        public void doClick(View v) {
            switch (v.getId()) {
                case R.id.cc_add_a_activity:
                    ToActivity.openAddActivity(MainActivity.this);
                    break;
                case R.id.cc_add_a_topic:
                    ToActivity.openAddTopic();
                    break;
                case R.id.cc_add_a_scan:
                    ToActivity.openScan();
                    break;
                case R.id.add_pop_cancel:
                case R.id.content:
                    break;
                default:
                    break;
            }
            if (!AnimUtil.isFastClick()) {
                typePopup.dismiss();
            }
        }
    };

    /**
     * Builds the add-menu popup on the first call and reuses it afterwards. The date header is
     * written only when the popup is created.
     */
    public void showTypeDialog() {
        if (typePopup == null) {

            View layout = LayoutInflater.from(this).inflate(
                    R.layout.select_add_type_pop, null);
            LinearLayout menuLayout = (LinearLayout) layout
                    .findViewById(R.id.menu);
            TextView mAppTodo = (TextView) layout.findViewById(R.id.cc_add_a_activity);
            TextView mDoJob = (TextView) layout.findViewById(R.id.cc_add_a_topic);
            TextView mDoTo = (TextView) layout.findViewById(R.id.cc_add_a_scan);
            ImageView addCancel = (ImageView) layout.findViewById(R.id.add_pop_cancel);
            View bg = layout.findViewById(R.id.content);
            mAppTodo.setOnClickListener(typePopupClickListener);
            mDoJob.setOnClickListener(typePopupClickListener);          // 发动态
            mDoTo.setOnClickListener(typePopupClickListener);           // 扫一扫
            bg.setOnClickListener(typePopupClickListener);
            addCancel.setOnClickListener(typePopupClickListener);

            TextView freshDay = (TextView) layout.findViewById(R.id.fresh_day);
            TextView freshYearMonth = (TextView) layout.findViewById(R.id.fresh_year_month);
            TextView freshWeek = (TextView) layout.findViewById(R.id.fresh_week);
            TextView freshWeather = (TextView) layout.findViewById(R.id.fresh_weather);
            // The header shows month/year, the day on its own, and the weekday. A weekday short
            // name containing 周 has it replaced by 星期, so 周X becomes 星期X. Fewer than four parts
            // leaves the header empty.
            String time = dateFormat.format(new Date());
            String[] temp = time.split("-");
            if (temp != null && temp.length >= 4) {
                freshYearMonth.setText(temp[1] + "/" + temp[0]);
                freshDay.setText(temp[2]);

                String week = temp[3];
                if (!TextUtils.isEmpty(week) && week.contains("周")) {
                    week = week.replace("周", "星期");
                    freshWeek.setText(week);
                } else {
                    freshWeek.setText(week);
                }
            }

            typePopup = new SelectTypePopupWindow(layout,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            typePopup.setMenuLayout(menuLayout);
            typePopup.setBackgroundDrawable(new BitmapDrawable());
            typePopup.setOutsideTouchable(false);
            typePopup.setFocusable(false);
            typePopup.setAnimationStyle(R.style.PopupFadeAnimation);
            typePopup.setDuration(350);
            typePopup.update();
            typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    UIUtil.dimBackground(getInstance(), false);
                }
            });

            // The background is dimmed on every show and restored by the dismiss listener.
            UIUtil.dimBackground(getInstance(), true);
            typePopup.showAtLocation(getWindow().getDecorView(),
                    Gravity.FILL, 0, 0);
        } else {
            UIUtil.dimBackground(getInstance(), true);
            typePopup.showAtLocation(getWindow().getDecorView(),
                    Gravity.FILL, 0, 0);
        }
    }

    /**
     * Returns the storage rationale for every request code, including the location request 193.
     */
    @Override
    protected String getRationaleMessage(int requestCode) {

        return getString(R.string.sdcard_rc);
    }

    @AfterPermissionGranted(191)
    public void requestSDCardPerm() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (!TextUtils.isEmpty(filePath)) {
                if (appUpdate != null) {
                    Timber.i("info下载apk,更新 ");
                    Intent intent = new Intent(MainActivity.this, DownLoadUpdateService.class);
                    String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
                    intent.putExtra("filepath", filePath);
                    intent.putExtra("filename", fileName);
                    intent.putExtra("version", appUpdate.data.entity.version);
                    startService(intent);
                    ToastUtil.showText("开始下载新版本");
                }
            }
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.sdcard_perm_tip),
                    191, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Stores the URL and update info for requestSDCardPerm first. It then shows a non-cancelable
     * dialog only when the URL contains .apk; otherwise it only logs.
     */
    void showUpdateDialog(Activity activity, AppUpdate info) {
        if (null == activity) {
            return;
        }
        filePath = info.data.entity.downloadUrl;
        appUpdate = info;
        if (!TextUtils.isEmpty(filePath) && filePath.contains(".apk")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("版本更新");
            //点击外部不会dismis，只有点击按钮才会dismiss
            builder.setCancelable(false);
            builder.setMessage(info.data.entity.description);
            builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog,
                                    int which) {
                    requestSDCardPerm();
                }
            });

            // For any other forceUpdate value the dialog has only the update button, so it cannot
            // be closed without going through requestSDCardPerm.
            if ("2".equals(info.data.entity.forceUpdate)) {                    // 不需要强制更新
                builder.setNegativeButton("下次再说",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        });
            }

            AlertDialog dialog = builder.create();
            // The update check answers asynchronously, so the activity may already be finishing;
            // the dialog is then skipped.
            if (!activity.isFinishing()) {
                dialog.show();
            }
        } else {
            Timber.i("下载地址出错...");
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ParkRefreshEvent event) {
        // A park change with data refetches the index config only when the event's park id,
        // defaulting to 1 when null, equals the stored park id. On success the config is saved and
        // the tabs are rebuilt, with mSelectId cleared so changeTab selects the new first tab.
        if (event != null && ParkRefreshEvent.Type.change == event.type && event.data != null) {
            Timber.i(event.data.id);
            String parkId = event.data.id != null ? event.data.id : "1";
            if (parkId.equals(PrefUtil.getParkId())) {
                CCPlusAPI.getInstance().getIndexConfig(new com.valvanor.jiangsunantong.api.http.Callback<IndexConfig>() {
                    @Override
                    public void success(IndexConfig data, Response response) {
                        handleConfigResponse(data, response);
                    }

                    public void handleConfigResponse(IndexConfig data, Response response) {
                        if (data != null && data.result) {
                            PrefUtil.saveIndexConfig(data);
                            mSelectId = 0;
                            initTabs();
                        }
                    }

                    @Override
                    public void failure(HttpError error) {
                    }
                });
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChangeStyleEvent event) {
        // A style change with isFreash set refetches the config regardless of park and rebuilds
        // the tabs the same way. A failure leaves the current tabs in place.
        if (event != null && event.isFreash) {
            CCPlusAPI.getInstance().getIndexConfig(new com.valvanor.jiangsunantong.api.http.Callback<IndexConfig>() {
                @Override
                public void success(IndexConfig data, Response response) {
                    handleConfigResponse(data, response);
                }

                public void handleConfigResponse(IndexConfig data, Response response) {
                    if (data != null && data.result) {
                        PrefUtil.saveIndexConfig(data);
                        mSelectId = 0;
                        initTabs();
                    }
                }

                @Override
                public void failure(HttpError error) {
                }
            });
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The advert request is tied to the first focus gain rather than to onCreate. The counter
        // increases even when there is no network, so a missed advert is not retried in this
        // process.
        if (hasFocus && (isShowPopupWin == 0)) {

            // 开屏广告
            showAdvertisement();

            isShowPopupWin++;
        }
    }


    /**
     * Uses only the first advert of the response, and only when it has a picture. ONCE_A_DAY shows
     * the advert only when DateUtils reports the first opening today, and NO_LIMIT always shows
     * it. FULL_SCREEN and unknown display types use the full-screen layout and POP_UP uses the
     * popup layout, while an unknown frequency shows nothing.
     */
    void showAdvertisement() {
        if (CommonUtils.isNetworkAvailable(this)) {
            CCPlusAPI.getInstance().getAdverts(new com.valvanor.jiangsunantong.api.http.Callback<AdvertsiModel>() {
                @Override
                public void success(AdvertsiModel data, Response response) {
                    handleAdvertResponse(data, response);
                }

                public void handleAdvertResponse(AdvertsiModel data, Response response) {
                    if (data.result && (data.data != null) && data.data.size() > 0) {
                        AdvertsiModel.DataBean bean = data.data.get(0);
                        // adId is recorded for the first advert even when it has no picture; only
                        // the click log reads it.
                        adId = bean.id;

                        if (bean.titlePicture != null && !"".equals(bean.titlePicture)) {
                            // An empty displayTime keeps the countdown at 3, and a non-empty one
                            // becomes the starting count.
                            adSkipSeconds = Integer.parseInt(TextUtils.isEmpty(bean.displayTime) ? "3" : bean.displayTime);
                            adUrl = !TextUtils.isEmpty(bean.url) ? bean.url : "";

                            // 广告规则 ONCE_A_DAY 每天1次, NO_LIMIT 不限次数
                            // displayType 展示方式 FULL_SCREEN 全屏, POP_UP 弹窗
                            if ("ONCE_A_DAY".equals(bean.displayFrequency)) {
                                if (DateUtils.isFirstOpenToday()) {
                                    if ("FULL_SCREEN".equals(bean.displayType)) {       // 全屏

                                        showTypeDialog(bean.titlePicture);
                                    } else if ("POP_UP".equals(bean.displayType)) {     // 弹窗
                                        showTypeDialogTwo(bean.titlePicture);
                                    } else {
                                        showTypeDialog(bean.titlePicture);
                                    }
                                }
                            } else if ("NO_LIMIT".equals(bean.displayFrequency)) {
                                if ("FULL_SCREEN".equals(bean.displayType)) {           // 全屏

                                    showTypeDialog(bean.titlePicture);
                                } else if ("POP_UP".equals(bean.displayType)) {         // 弹窗
                                    showTypeDialogTwo(bean.titlePicture);
                                } else {
                                    showTypeDialog(bean.titlePicture);
                                }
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

    /**
     * 广告链接跳转
     */
    View.OnClickListener adClickListener = new View.OnClickListener() {
        // A click on the advert image does nothing unless the advert had a url. Otherwise it stops
        // the countdown, closes the popup, logs a banner_view action without waiting for the
        // result, and opens the page with an empty title.
        @Override
        public void onClick(View view) {
            if (adUrl != null && !"".equals(adUrl)) {
                adTimer.cancel();
                adPopup.dismiss();
                // 广告跳转统计
                CCPlusAPI.getInstance().addActionLog(adId, "banner_view", new com.valvanor.jiangsunantong.api.http.Callback<String>() {
                    @Override
                    public void success(String data, Response response) {}
                    @Override
                    public void failure(HttpError error) {}
                });
                ToActivity.openWebPage(MainActivity.this, "", adUrl);
            }
        }
    };

    /**
     * 全屏弹窗广告
     */
    public void showTypeDialog(String url) {
        // Shows the full-screen advert. The image loads through Picasso, and the skip label and
        // countdown start only after the image has loaded; a load error closes the popup.
        if (adPopup == null) {
            View layout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.advertise_show_pop, null);
            ImageView imageView = (ImageView) layout.findViewById(R.id.iv_detail_photo);
            FrameLayout menuLayout = (FrameLayout) layout.findViewById(R.id.frame_pop);
            final TextView textView = (TextView) layout.findViewById(R.id.textView);

            final ProgressBar progressBar = (ProgressBar) layout.findViewById(R.id.pb_detail_photo);
            imageView.setOnClickListener(adClickListener);

            //加载图片完成后关闭进度提示

            Picasso.with(this).load(url).centerCrop().fit().into(imageView, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    textView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    try {
                        // The task ticks at once and then every 1000 ms, decrementing before
                        // display. With adSkipSeconds 3, the label reads 2, then 1, then 0, and
                        // the popup closes at 0. The cancel() inside the Runnable resolves to the
                        // enclosing TimerTask, so only this task stops.
                        adTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //更新文本
                                        textView.setText("跳过广告" + (--adSkipSeconds));
                                        //时间到取消任务并关闭广告
                                        if (adSkipSeconds <= 0) {
                                            cancel();
                                            adPopup.dismiss();
                                        }
                                    }
                                });
                            }
                        }, 0, 1000);
                    } catch (Exception e) {

                    }
                    // Tapping the skip label cancels the whole Timer, not just this task, and
                    // closes the advert.
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            adTimer.cancel();
                            adPopup.dismiss();
                        }
                    });

                }

                @Override
                public void onError() {
                    progressBar.setVisibility(View.GONE);
                    adPopup.dismiss();
                }
            });
            // adPopup is shared with showTypeDialogTwo, so whichever layout is built first is the
            // one reused by later calls of either method.
            adPopup = new SelectTypePopupWindow(layout,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            adPopup.setMenuLayout(menuLayout);
            adPopup.setBackgroundDrawable(new BitmapDrawable());
            adPopup.setOutsideTouchable(false);
            adPopup.setFocusable(false);
            adPopup.setAnimationStyle(R.style.PopupFadeAnimation);
            adPopup.setDuration(350);
            adPopup.update();
            adPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                public void onDismiss() {
                    UIUtil.dimBackground(MainActivity.this, false);
                }
            });

            UIUtil.dimBackground(MainActivity.this, true);
            adPopup.showAtLocation(getWindow().getDecorView(),
                    Gravity.FILL, 0, 0);
        } else {
            UIUtil.dimBackground(MainActivity.this, true);
            adPopup.showAtLocation(getWindow().getDecorView(),
                    Gravity.FILL, 0, 0);
        }
    }

    /**
     * 弹窗广告
     */
    public void showTypeDialogTwo(String url) {
        // Follows the same flow as the full-screen advert but with the smaller popup layout. A
        // close icon appears together with the skip label once the image has loaded, and it closes
        // the popup directly.
        if (adPopup == null) {
            View layout = LayoutInflater.from(
                    getApplicationContext()).inflate(
                    R.layout.advertise_show_pop_one, null);
            ImageView imageView = (ImageView) layout.findViewById(R.id.iv_detail_photo);
            FrameLayout menuLayout = (FrameLayout) layout.findViewById(R.id.frame_pop);
            final TextView textView = (TextView) layout.findViewById(R.id.textView);
            final ProgressBar progressBar = (ProgressBar) layout.findViewById(R.id.pb_detail_photo);
            final ImageView colseImage = (ImageView) layout.findViewById(R.id.colse_image);
            colseImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adPopup.dismiss();
                }
            });
            imageView.setOnClickListener(adClickListener);

            Picasso.with(this).load(url).centerCrop().fit().into(imageView, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    colseImage.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.VISIBLE);
                    try {
                        adTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        textView.setText("跳过广告" + (--adSkipSeconds));
                                        if (adSkipSeconds <= 0) {
                                            cancel();
                                            adPopup.dismiss();
                                        }
                                    }
                                });
                            }
                        }, 0, 1000);
                    } catch (Exception e) {

                    }
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            adTimer.cancel();
                            adPopup.dismiss();
                        }
                    });
                }

                @Override
                public void onError() {
                    progressBar.setVisibility(View.GONE);
                    adPopup.dismiss();

                }
            });
            adPopup = new SelectTypePopupWindow(layout,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            adPopup.setMenuLayout(menuLayout);
            adPopup.setBackgroundDrawable(new BitmapDrawable());
            adPopup.setOutsideTouchable(false);
            adPopup.setFocusable(false);
            adPopup.setAnimationStyle(R.style.PopupFadeAnimation);
            adPopup.setDuration(350);
            adPopup.update();
            adPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                public void onDismiss() {
                    UIUtil.dimBackground(MainActivity.this, false);
                }
            });

            UIUtil.dimBackground(MainActivity.this, true);
            adPopup.showAtLocation(getWindow().getDecorView(), Gravity.FILL, 0, 0);
        } else {
            UIUtil.dimBackground(MainActivity.this, true);
            adPopup.showAtLocation(getWindow().getDecorView(), Gravity.FILL, 0, 0);
        }
    }

    // 每天打卡考勤
    private void refreshAttendanceData() {

        // Runs on qualifying location fixes, but only inside the two windows passed to
        // DateUtils.isInTimeRange. It fetches the token and stores the token, file URLs and
        // company, then loads today's day record. Once that succeeds, the locally saved KqisClock
        // decides whether to clock in: setKaoqin runs inside the narrower morning or evening
        // window whose flag is still false.
        if (DateUtils.isInTimeRange(7, 00, 12, 00)
                || DateUtils.isInTimeRange(13, 35, 19, 35)) {

            CCPlusAPI.getInstance().getEcToken(new com.valvanor.jiangsunantong.api.http.Callback<EcToken>() {

                @Override
                public void success(EcToken ecToken, Response response) {

                    handleEcToken(ecToken, response);
                }

                public void handleEcToken(EcToken ecToken, Response response) {
                    LogCatUtil.logMessage("打卡考勤1==" + (ecToken != null));
                    if (ecToken != null) {
                        if (null != ecToken.access_token) {
                            PrefUtil.setString("ec_token", ecToken.access_token);
                        }
                        if (null != ecToken.filePreviewUrl) {
                            PrefUtil.setString("ec_file_preview_url", ecToken.filePreviewUrl);
                        }
                        if (null != ecToken.fileUploadUrl) {
                            PrefUtil.setString("ec_file_upload_url", ecToken.fileUploadUrl);
                        }
                        if (null != ecToken.curUser && ecToken.curUser.companyId != null) {
                            CompanyList.MyCompany company = new CompanyList.MyCompany();
                            company.companyId = ecToken.curUser.companyId;
                            PrefUtil.saveCompany(company);
                            PrefHelper.setCompanyChanged(CCApplicationDelegate.getAppContext(), true);
                        }

                        // Today's date in DAY_FORMAT keys both the day-record request and the
                        // saved KqisClock.
                        SimpleDateFormat sdf = StringFormatters.DAY_FORMAT;
                        String date = sdf.format(new Date());
                        HttpParameters.queryDayRecord(date, new com.valvanor.jiangsunantong.api.http.Callback<KqDayResp>() {
                            @Override
                            public void success(KqDayResp kqDayResp, Response response) {
                                handleKqDayResponse(kqDayResp, response);
                            }

                            public void handleKqDayResponse(KqDayResp kqDayResp, Response response) {
                                LogCatUtil.logMessage("打卡考勤2==" + kqDayResp.toJson());
                                if (kqDayResp.isSuccess()) {
                                    Timber.i("loadKqDayData: " + kqDayResp.toJson());
                                    KqisClock preKqDay = PrefUtil.getKqisClock();
                                    // A missing saved record starts as an empty KqisClock, so both
                                    // flags read false.
                                    if (null == preKqDay) {
                                        preKqDay = new KqisClock();
                                    }

                                    SimpleDateFormat sdf = StringFormatters.DAY_FORMAT;
                                    String date = sdf.format(new Date());
                                    // On the first run of a new day both flags are cleared and
                                    // saved, so each day allows one automatic morning clock-in and
                                    // one evening clock-in.
                                    if (!date.equals(preKqDay.date)) {
                                        preKqDay.date = date;
                                        preKqDay.nantongMorning = false;
                                        preKqDay.nantongAfternoon = false;
                                        PrefUtil.saveKqisClock(preKqDay);
                                    }

                                    LogCatUtil.logMessage("打卡考勤3==" + preKqDay.toJson());
                                    // The narrower windows lie inside the outer ones checked
                                    // above. So a fix between 9,00 and 12,00 in the same argument
                                    // form fetches the token and day record but never clocks in.
                                    if (DateUtils.isInTimeRange(7, 00, 9, 00)) {

                                        if (!preKqDay.nantongMorning) {

                                            setKaoqin();
                                        }
                                    } else if (DateUtils.isInTimeRange(17, 30, 19, 30)) {

                                        if (!preKqDay.nantongAfternoon) {

                                            setKaoqin();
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

                @Override
                public void failure(HttpError error) {
                }
            });
        }
    }

    // 签到考勤
    public void setKaoqin() {
        // Checks whether the current lon/lat lies inside an attendance place. Only when it does is
        // the clock-in submitted, with the place id, the device id and the free-time flag. Being
        // outside the place does nothing. A place-check failure resets lat and lon to 0, so the
        // next fix reruns the whole refresh.
        HttpParameters.checkInPlace(lon, lat, new com.valvanor.jiangsunantong.api.http.Callback<KqPlaceResp>() {

            @Override
            public void success(KqPlaceResp kqPlaceResp, Response response) {
                handlePlaceResponse(kqPlaceResp, response);
            }

            public void handlePlaceResponse(KqPlaceResp kqPlaceResp, Response response) {
                dismissProgress();
                LogCatUtil.logMessage("打卡考勤4==" + (kqPlaceResp != null ? kqPlaceResp.toJson() : null));
                if (null != kqPlaceResp && kqPlaceResp.isSuccess()) {

                    if (kqPlaceResp.isInPlace) {
                        placeId = kqPlaceResp.placeId;
                        isFreetime = kqPlaceResp.isFreetime;

                        HttpParameters.checkWorkAttendance(lon, lat, placeId,
                                DeviceIdUtil.getDeviceId(MainActivity.this), isFreetime, new com.valvanor.jiangsunantong.api.http.Callback<KqResp>() {

                                    @Override
                                    public void success(KqResp kqResp, Response response) {

                                        handleClockResponse(kqResp, response);
                                    }

                                    public void handleClockResponse(KqResp kqResp, Response response) {
                                        LogCatUtil.logMessage("打卡考勤5==" + kqResp.toJson());
                                        Timber.i(kqResp.toJson());
                                        // On success a toast and a local notification report it,
                                        // and a fresh KqisClock for today is saved with the
                                        // current window's flag set. That flag stops
                                        // refreshAttendanceData from clocking in again in the same
                                        // window.
                                        if (kqResp.isSuccess()) {
                                            ToastUtil.showText("打卡成功");
                                            PushMsg1 pushMsg = new PushMsg1();
                                            pushMsg.type = "KaoqinActivity";
                                            pushMsg.title = "打卡成功";
                                            pushMsg.content = "打卡成功";
                                            NotificationUtil.showPushNotification(context, pushMsg);

                                            KqisClock kqDay = new KqisClock();
                                            SimpleDateFormat sdf = StringFormatters.DAY_FORMAT;
                                            String date = sdf.format(new Date());
                                            kqDay.date = date;
                                            if (DateUtils.isInTimeRange(7, 00, 9, 00)) {

                                                kqDay.nantongMorning = true;
                                            } else if (DateUtils.isInTimeRange(17, 30, 19, 30)) {

                                                kqDay.nantongAfternoon = true;
                                            }
                                            PrefUtil.saveKqisClock(kqDay);
                                        } else {
                                            ToastUtil.showText("打卡失败：" + kqResp.errorMsg);
                                        }
                                    }

                                    @Override
                                    public void failure(HttpError error) {
                                        ToastUtil.show(R.string.net_error_tip);
                                        Timber.e(error.getMessage());
                                        error.printStackTrace();
                                    }
                                });
                    }
                }
            }

            @Override
            public void failure(HttpError error) {
                lat = 0;
                lon = 0;
                dismissProgress();
                Timber.e(error.getMessage());
                error.printStackTrace();
            }
        });
    }


    private void initLocationClient() {
        // 定位初始化
        mLocationClient = new LocationClient(getApplicationContext());
        // Configures the client for repeated high-accuracy fixes every 5000 ms with addresses, and
        // attaches the listener, but does not start it. initTask and onResume start it once the
        // permissions are present.
        mMyLocationListener = new MyLocationListener();
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setCoorType("bd09ll");
        //可选，默认gcj02，设置返回的定位结果坐标系
        option.setScanSpan(5000);
        //可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setIsNeedAddress(true);
        //可选，设置是否需要地址信息，默认不需要
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(mMyLocationListener);

    }

    @AfterPermissionGranted(193)
    public void initTask() {
        // Reached from onCreate and, through @AfterPermissionGranted(193), again after the user
        // grants the requested permissions. With all three granted, it starts the location client
        // if one exists and initialises the device id that the clock-in request sends. Otherwise
        // it asks for all three together.
        if (hasLocationPermissions()) {
            if (mLocationClient != null) {
                if (!mLocationClient.isStarted()) {
                    mLocationClient.start();
                }
            }

            // 获取设备id
            DeviceIdUtil.init(this);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.kq_perm_tip),
                    193, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
    }

    /**
     * 实现实位回调监听
     */
    public class MyLocationListener implements BDLocationListener {

        /**
         * Ignores a null fix, and shows the failure tip for location type 62 or for a fix without
         * a time. A usable fix is logged in detail and then compared with the previous one.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            //Receive Location
            if (location == null) {
                return;
            }
            if (62 == location.getLocType() || location.getTime() == null) {
                CommonUtils.showLocationFailedTip(MainActivity.this);
                return;
            }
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
                sb.append(location.getSpeed());// 单位：公里每小时
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());
                sb.append("\ndirection : ");
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                sb.append(location.getDirection());// 单位度
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
                //运营商信息
                sb.append("\noperationers : ");
                sb.append(location.getOperators());
            }
            Timber.i("BaiduLocation" + " loc:" + sb.toString());
            // With no earlier fix (lat and lon both 0), the fix is stored and the attendance
            // refresh runs. Otherwise the refresh runs only when both latitude and longitude
            // differ from the stored values, so moving from (a, b) to (a, c) does not trigger it.
            // The new values are stored in either case.
            if (lat != 0 && lon != 0) {
                if (location.getLatitude() != lat && location.getLongitude() != lon) {
                    LogCatUtil.logMessage("222==========lon=" + lon + "lat=" + lat);
                    refreshAttendanceData();
                }
                lat = location.getLatitude();
                lon = location.getLongitude();
            } else {
                lat = location.getLatitude();
                lon = location.getLongitude();
                LogCatUtil.logMessage("111==========lon=" + lon + "lat=" + lat);
                refreshAttendanceData();
            }
        }
    }

    /**
     * Attendance needs all three permissions, so a single missing permission counts as not
     * granted.
     */
    private boolean hasLocationPermissions() {
        return EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    // 任一权限需要显示申请说明时返回true
    private boolean shouldShowAnyRationale(Activity activity, String... perms) {
        // ORs the per-permission rationale flags, so one permission that needs an explanation is
        // enough to return true. An empty permission list returns false.
        boolean hasRationale = false;

        for (String perm : perms) {
            hasRationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
        }

        return hasRationale;
    }
}
