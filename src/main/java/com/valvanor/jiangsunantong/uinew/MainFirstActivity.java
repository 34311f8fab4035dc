/*
 * Hosts the app's main screen after launch and does its startup work. onCreate turns on push and
 * registers with EventBus for sticky events, checks the server for a newer version, and replays a
 * saved WeChat profile. When the window first gains focus, it loads an advert. The update path
 * runs checkVersion, then showUpdateDialog, then requestSDCardPerm, then the download service;
 * filePath and appUpdate carry the data between those steps. The advert path runs loadAdvert, then
 * showTypeDialog or showTypeDialogTwo, and shares advertPopup, countdownTimer, skipCountdown,
 * advertId and advertUrl with advertClickListener.
 */
package com.valvanor.jiangsunantong.uinew;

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
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.igexin.sdk.PushManager;
import com.fenlario.common.OnTabActivityResultListener;
import com.fenlario.service.DownLoadUpdateService;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.valvanor.jiangsunantong.CCApplicationDelegate;
import com.valvanor.jiangsunantong.Constants;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.api.DataApi;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.AdvertsiModel;
import com.valvanor.jiangsunantong.model.AppUpdate;
import com.valvanor.jiangsunantong.model.IndexConfig;
import com.valvanor.jiangsunantong.model.MessageRefreshEvent;
import com.valvanor.jiangsunantong.model.ParkRefreshEvent;
import com.valvanor.jiangsunantong.model.SmartiInfo;
import com.valvanor.jiangsunantong.model.WxUserInfo;
import com.valvanor.jiangsunantong.push.CPushReceiver;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.ui.mine.MessageActivity;
import com.valvanor.jiangsunantong.ui.qrcode.ScanResultActivity;
import com.valvanor.jiangsunantong.utils.CommonUtils;
import com.valvanor.jiangsunantong.utils.DateUtils;
import com.valvanor.jiangsunantong.utils.GsonUtil;
import com.valvanor.jiangsunantong.utils.ItemViewUtils;
import com.valvanor.jiangsunantong.utils.PhoneSystemManager;
import com.valvanor.jiangsunantong.utils.PrefUtil;
import com.valvanor.jiangsunantong.utils.StatusBarUtil;
import com.valvanor.jiangsunantong.utils.ThirdPartyUserInfoUitl;
import com.valvanor.jiangsunantong.utils.ToActivity;
import com.valvanor.jiangsunantong.utils.ToastUtil;
import com.valvanor.jiangsunantong.utils.UIUtil;
import com.valvanor.jiangsunantong.widget.DebouncingClickListener;
import com.valvanor.jiangsunantong.widget.SelectTypePopupWindow;
import com.valvanor.jiangsunantong.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import solid.ren.skinlibrary.SkinConfig;
import solid.ren.skinlibrary.SkinLoaderListener;
import solid.ren.skinlibrary.loader.SkinManager;

import timber.log.Timber;


public class MainFirstActivity extends BaseActivity {
    protected static final String TAG = "MainFirstActivity";
    /**
     * Request code checked in onActivityResult; a result with this code and RESULT_OK is treated
     * as a scanned QR payload instead of being passed to the tab listeners.
     */
    public static final int REQUEST_CODE_SCAN = 182;
    public static final int REQUEST_APP_ADD = 183;
    public static final int REQUEST_SCHEDULE_DETAIL = 184;
    public static final int REQUEST_SCHEDULE_ADD = 185;

    @BindView(R.id.tab_bottom_bg_iv)
    public ImageView mTabBgIv;
    @BindView(R.id.tabs_container)
    public LinearLayout mTabContainer;
    public TitleBar mTb;

    /**
     * Static tab positions, shared by every instance and readable by other classes without a
     * reference to the activity.
     */
    public static int indexPage = 0;
    public static int indexService = 1;
    public static int indexMy = 3;

    /**
     * Static, so the current and previous tab positions outlive any single activity instance.
     */
    public static int mCurrentIndex = 0;
    public static int lastIndex = 0;
    /**
     * Set by showUpdateDialog and read by requestSDCardPerm to put the target version into the
     * download intent.
     */
    AppUpdate appUpdate;
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null before the first
     * creation and after destruction.
     */
    private static MainFirstActivity instance;
    /**
     * Download URL of the pending update, set by showUpdateDialog; requestSDCardPerm does nothing
     * while it is empty.
     */
    String filePath;

    /**
     * Built lazily by the first showTypeDialog or showTypeDialogTwo call and reused afterwards, so
     * only the first advert's layout and image are ever built.
     */
    private SelectTypePopupWindow advertPopup;

    /**
     * Static flag: after the first focus gain increments it past zero, onWindowFocusChanged never
     * loads adverts again in this process, even for a new activity instance.
     */
    public static int isShowPopupWin = 0;
    /**
     * Id of the advert that is showing, sent with the click action log.
     */
    private String advertId;
    private String advertUrl;
    /**
     * Seconds shown on the skip label; loadAdvert replaces it with the advert's displayTime, and
     * the countdown task decrements it once per tick.
     */
    private int skipCountdown = 3;
    /**
     * One Timer for the activity's whole lifetime. Once it is cancelled (by a skip click, an
     * advert click or onDestroy), any later schedule call throws IllegalStateException, which the
     * empty catch blocks around schedule absorb.
     */
    final Timer countdownTimer = new Timer();


    /**
     * Receivers of every activity result that is not a successful scan, called in the order they
     * registered.
     */
    List<OnTabActivityResultListener> tabResultListeners = new ArrayList<>();
    /**
     * Static copy of the last created activity, assigned in onCreate.
     */
    static Context context;

    /**
     * Appends without checking for duplicates, so a listener registered twice is called twice per
     * result.
     */
    public void setOnTabActivityResultListener(OnTabActivityResultListener listener) {
        tabResultListeners.add(listener);
    }

    DebouncingClickListener debouncingClickListener = new DebouncingClickListener() {
        @Override
        public void doClick(View v) {

        }
    };


    /**
     * Startup sequence. The static references are set first, then the push service and its client
     * id, the launch flag, the EventBus registration and the layout. After that come the version
     * check, the one-time WeChat profile copy, the message-screen shortcut and the skin load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Publish this instance before anything else, because the message shortcut below calls
        // getInstance().
        instance = this;
        context = this;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT)
            StatusBarUtil.setStatusBarColor(this, R.color.toolbar_and_systembar_background);

        // Push is turned on only when it is off, so repeated launches do not restart it.
        if (!PushManager.getInstance().isPushTurnedOn(this)) {
            PushManager.getInstance().turnOnPush(this);
        }
        // A client id already stored in Constants takes priority; otherwise the push SDK is asked
        // for its current id.
        if (!TextUtils.isEmpty(Constants.pushClientId)) {
            CPushReceiver.setPushClientId(Constants.pushClientId);
        } else {
            CPushReceiver.setPushClientId(PushManager.getInstance().getClientid(this));
        }

        PrefUtil.markLaunched(true);
        Timber.i("onCreate");
        // Registering delivers any sticky MessageRefreshEvent or ParkRefreshEvent at once;
        // onDestroy must unregister to match.
        EventBus.getDefault().register(this); //事件订阅消息
        initViews(savedInstanceState);
        checkVersion();
        ItemViewUtils.fetchEcToken();
        SmartiInfo.UserInfo info = PrefUtil.getUserInfo();
        // Only for WeChat login with an account that is not yet bound: the stored JSON profile is
        // parsed, and its avatar, nickname and sex are saved through ThirdPartyUserInfoUitl.
        if (PrefUtil.isWxLoginEnabled() && !info.isBind) {
            String userinfoStr = PrefUtil.getString("wx_userinfo", "");
            if (!TextUtils.isEmpty(userinfoStr)) {
                Timber.i(userinfoStr);
                WxUserInfo user = GsonUtil.fromJson(userinfoStr, WxUserInfo.class);
                if (user != null) {
                    ThirdPartyUserInfoUitl.saveUserInfo(user.headimgurl, user.nickname, user.sex + "");
                    // Clearing the stored string makes the profile copy run at most once; an empty
                    // or unparsable string leaves nothing saved.
                    PrefUtil.putString("wx_userinfo", "");//保存一次后就将数据清空
                }
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            PhoneSystemManager.setTranslucentStatus(this);
        }



        // A launch intent with booleanType=true opens MessageActivity on top at once; onNewIntent
        // only stores later intents and does not repeat this check.
        Intent intent = getIntent();
        if (intent!=null){
            boolean value = intent.getBooleanExtra("booleanType",false);
            if (value== true) {
                Intent intent1 = new Intent();
                intent1.setClass(getInstance(), MessageActivity.class);
                intent1.putExtra("serializable_name", "消息");
                startActivity(intent1);
            }
        }



        //皮肤切换
        boolean isDefaultSkin = SkinConfig.isDefaultSkin(this);
        // With a non-default skin chosen, the packaged skin file is loaded; on failure the
        // SkinManager is re-initialised with this activity.
        if (!isDefaultSkin) {
            SkinManager.getInstance().loadSkin("nantong_change_skin.skin", new SkinLoaderListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess() {
                    Log.e("login","SkinLoaderListener切换成功");
                }

                @Override
                public void onFailed(String errMsg) {
                    SkinManager.getInstance().init(MainFirstActivity.this);
                }

                @Override
                public void onProgress(int progress) {
                    Log.i("SkinLoaderListener","皮肤文件下载中:"+progress);
                }
            });
        }
    }



    //获取最新的版本
    public void checkVersion() {
        DataApi.checkAppUpdate(new Callback<AppUpdate>() {
            @Override
            public void success(AppUpdate appUpdate, Response response) {
                handleAppUpdate(appUpdate, response);
            }

            public void handleAppUpdate(AppUpdate updateInfo, Response response) {
                if (updateInfo != null && updateInfo.result) {
                    PrefUtil.setString("app_update_info", updateInfo.toJson());
                    if (updateInfo.data != null && updateInfo.data.entity != null && Integer.valueOf(updateInfo.data.entity.version) > CCApplicationDelegate.getVersionCode(CCApplicationDelegate.getAppContext())) {
                        showUpdateDialog(MainFirstActivity.this, updateInfo);// 弹窗提示更新版本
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
     * Inflates the layout before ButterKnife binds mTabBgIv and mTabContainer; binding first would
     * find no views.
     */
    private void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_main);
        ButterKnife.bind(this);
    }

    public static MainFirstActivity getInstance() {
        return instance;
    }

    /**
     * Undoes onCreate: removes the EventBus subscription, stops all advert countdowns and clears
     * the static instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        countdownTimer.cancel();
        instance = null;
    }

    /**
     * Sticky, so an event posted before this activity registered is still delivered when it
     * registers. Only an event with refresh set triggers the foreground check.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageRefreshEvent event) {
        Timber.i("MessageRefreshEvent");
        if (event != null && event.refresh) {
            CCApplicationDelegate.isAppRunningForeground(CCApplicationDelegate.getAppContext());
        }
    }

    /**
     * The page start and resume calls here pair with the page end and pause calls in onPause, so
     * the time on this screen is recorded.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainFirstActivity");
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        Timber.i("onPause");
        MobclickAgent.onPageEnd("MainFirstActivity");
        MobclickAgent.onPause(this); // 统计时长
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
     * Replaces the stored intent so later getIntent calls see the newest one.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

    }

    // 按返回键时将应用退到后台，而不是关闭
    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                this.moveTaskToBack(true);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Successful scans are routed by content. A result like "addfriends_42" splits on "_" and
     * opens the friend with id "42". A result ending in an image suffix opens an image viewer,
     * with GIFs in their own viewer. Any other non-empty text opens ScanResultActivity. Results
     * that are not a successful scan, including a cancelled scan, go to every tab listener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Timber.i("onTabActivityResult: requestCode: " + requestCode + "  resultCode:" + resultCode);
        if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String scanResult = bundle.getString("result");
            Timber.d(scanResult);

            if (!TextUtils.isEmpty(scanResult) && scanResult.startsWith("addfriends") && scanResult.split("_").length > 1) {//添加好友
                ToActivity.openFriendInfoBrief(this, scanResult.split("_")[1], false);
            } else if (!TextUtils.isEmpty(scanResult)) {
                // Case matters here: jpg, png, gif and jpeg match in all-lower or all-upper case,
                // but bmp matches only in lower case. Mixed case such as "Jpg" falls through to
                // ScanResultActivity.
                if (scanResult.endsWith("jpg") || scanResult.endsWith("JPG") || scanResult.endsWith("PNG") || scanResult.endsWith("png") || scanResult.endsWith("gif") || scanResult.endsWith("GIF") || scanResult.endsWith("jpeg") || scanResult.endsWith("JPEG") || scanResult.endsWith("bmp")) {
                    // 打开大图
                    if (scanResult.endsWith("gif") || scanResult.endsWith("GIF")) {
                        ToActivity.openBigImageWithGif(this, Uri.parse(scanResult), true);
                    } else {
                        ToActivity.openBigImage(this, Uri.parse(scanResult));
                    }

                } else {
                    Intent intent = new Intent(getInstance(), ScanResultActivity.class);
                    intent.putExtra("result", scanResult);
                    getInstance().startActivity(intent);
                }
            }
        } else if (tabResultListeners.size() > 0) {
            for (OnTabActivityResultListener listener : tabResultListeners) {
                listener.onTabActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * The same storage rationale text is returned for every request code.
     */
    @Override
    protected String getRationaleMessage(int requestCode) {
        return getString(R.string.sdcard_rc);
    }

    /**
     * Request code 191 ties this method to EasyPermissions: the first call without storage
     * permission only requests it and returns, and EasyPermissions calls the method again once it
     * is granted.
     */
    @AfterPermissionGranted(191)
    public void requestSDCardPerm() {
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.sdcard_perm_tip),
                    191,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return;
        } else {
            // Both fields come from showUpdateDialog; without them there is nothing to download.
            if (TextUtils.isEmpty(filePath)) {
                return;
            }
            if(appUpdate == null){
                return;
            }
            Intent intent = new Intent(this, DownLoadUpdateService.class);
            // The file name is the text after the last slash, so "a/b/app.apk" gives "app.apk"; a
            // URL with no slash gives the whole string.
            String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
            intent.putExtra("filepath", filePath);
            intent.putExtra("filename", fileName);
            intent.putExtra("version", appUpdate.data.entity.version);
            startService(intent);
            ToastUtil.show("开始下载新版本");
        }
    }

    /**
     * Stores the download URL and update info for requestSDCardPerm, then shows a dialog that
     * cannot be cancelled with the back key. A URL that is empty or does not contain ".apk" stops
     * here with only a log line. The update button starts the permission and download path.
     */
    void showUpdateDialog(Activity activity, final AppUpdate appUpdate) {
        if (activity == null) return;
        filePath = appUpdate.data.entity.downloadUrl;
        this.appUpdate = appUpdate;
        if (TextUtils.isEmpty(filePath) || !filePath.contains(".apk")) {
            Timber.i("下载地址出错...");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("版本更新");
        builder.setCancelable(false);
        builder.setMessage(appUpdate.data.entity.description);
        builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestSDCardPerm();
            }
        });
        // The dismiss button is added only when forceUpdate equals "2"; for any other value the
        // update button is the only way out, which makes the update mandatory.
        if ("2".equals(appUpdate.data.entity.forceUpdate)) {
            builder.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        }
        AlertDialog alertDialog = builder.create();
        // Showing a dialog on a finishing activity would fail, so it is skipped there.
        if (!activity.isFinishing())
            alertDialog.show();
    }

    /**
     * Acts only on a park change with data. A null id counts as "1", and the config is fetched
     * only when the id equals the stored park id; a successful config is saved and failures are
     * ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParkRefreshEvent event) {
        if (event != null && ParkRefreshEvent.Type.change == event.type && event.data != null) {//切换园区
            Timber.i(event.data.id);
            String id = event.data.id != null ? event.data.id : "1";
            if (id.equals(PrefUtil.getParkId())) {
                CCPlusAPI.getInstance().getIndexConfig(new Callback<IndexConfig>() {
                    @Override
                    public void success(IndexConfig indexConfig, Response response) {
                        handleIndexConfig(indexConfig, response);
                    }

                    public void handleIndexConfig(IndexConfig indexConfig, Response response) {
                        if (indexConfig != null && indexConfig.result) {//存储新园区配置信息
                            PrefUtil.saveIndexConfig(indexConfig);

                        }
                    }

                    @Override
                    public void failure(HttpError error) {

                    }
                });
            }

        }
    }

    //加载广告
    void loadAdvert() {
        if (CommonUtils.isNetworkAvailable(this)) {
            CCPlusAPI.getInstance().getAdverts(new Callback<AdvertsiModel>() {
                @Override
                public void success(AdvertsiModel AdvertsiModel, Response response) {
                    handleAdverts(AdvertsiModel, response);
                }

                public void handleAdverts(AdvertsiModel advertsiModel, Response response) {
                    if (advertsiModel.result == true) {
                        if (advertsiModel.data != null && advertsiModel.data.size() > 0) {
                            AdvertsiModel.DataBean dataBean = advertsiModel.data.get(0);
                            advertId = dataBean.id;
                            if (dataBean.titlePicture == null) {
                                return;
                            }
                            if (!"".equals(dataBean.titlePicture)) {

                                skipCountdown = Integer.parseInt(TextUtils.isEmpty(dataBean.displayTime) ? "3" : dataBean.displayTime);
                                advertUrl = TextUtils.isEmpty(dataBean.url) ? "" : dataBean.url;
                                // ONCE_A_DAY shows the advert only when DateUtils.isNewDay() is
                                // true, and NO_LIMIT shows it every time. Any other frequency
                                // shows nothing. For the layout, POP_UP selects showTypeDialogTwo
                                // and every other display type gets the full-screen version.
                                if ("ONCE_A_DAY".equals(dataBean.displayFrequency)) {
                                    if (DateUtils.isNewDay()) {
                                        if ("FULL_SCREEN".equals(dataBean.displayType)) {//全屏
                                            showTypeDialog(dataBean.titlePicture);
                                        } else if ("POP_UP".equals(dataBean.displayType)) {//弹窗
                                            showTypeDialogTwo(dataBean.titlePicture);
                                        } else {//默认值为全屏
                                            showTypeDialog(dataBean.titlePicture);
                                        }
                                    }
                                } else if ("NO_LIMIT".equals(dataBean.displayFrequency)) {
                                    if ("FULL_SCREEN".equals(dataBean.displayType)) {//全屏
                                        showTypeDialog(dataBean.titlePicture);
                                    } else if ("POP_UP".equals(dataBean.displayType)) {//弹窗
                                        showTypeDialogTwo(dataBean.titlePicture);
                                    } else {//默认值为全屏
                                        showTypeDialog(dataBean.titlePicture);
                                    }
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
     * Full-screen advert. The popup is built once and shown over the whole decor view with the
     * background dimmed. On later calls the existing window is shown again, and titlePicture is
     * not used on that path.
     */
    public void showTypeDialog(String titlePicture) {
        if (advertPopup == null) {
            View contarctView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.advertise_show_pop, null);
            ImageView iv_detail_photo = (ImageView) contarctView.findViewById(R.id.iv_detail_photo);
            FrameLayout layout = (FrameLayout) contarctView.findViewById(R.id.frame_pop);
            final TextView countdownText = (TextView) contarctView.findViewById(R.id.textView);
            final ProgressBar pb = (ProgressBar) contarctView.findViewById(R.id.pb_detail_photo);
            iv_detail_photo.setOnClickListener(advertClickListener);
            // The countdown starts only after Picasso loads the image. On an error, the progress
            // bar is hidden and the popup is closed.
            Picasso.with(this).load(titlePicture).centerCrop().fit().into(iv_detail_photo, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    countdownText.setVisibility(View.VISIBLE);
                    pb.setVisibility(View.GONE);
                    try {
                        // The first tick runs with no delay and decrements before drawing, so a
                        // count of 3 shows 2, 1 and 0 at about 0, 1 and 2 seconds. At 0, only this
                        // task is cancelled and the popup is closed. The UI work is posted with
                        // runOnUiThread because TimerTask runs on the Timer's thread.
                        countdownTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        countdownText.setText("跳过广告" + (--skipCountdown));
                                        if (skipCountdown == 0) {
                                            cancel();
                                            advertPopup.dismiss();
                                        }
                                    }
                                });
                            }
                        }, 0, 1000);
                    } catch (Exception e) {
                    }
                    // Tapping the label skips the advert by cancelling the whole shared Timer, not
                    // just this task.
                    countdownText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            countdownTimer.cancel();
                            advertPopup.dismiss();
                        }
                    });
                }

                @Override
                public void onError() {
                    pb.setVisibility(View.GONE);
                    advertPopup.dismiss();
                }
            });
            advertPopup = new SelectTypePopupWindow(contarctView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
            advertPopup.setMenuLayout(layout);
            advertPopup.setBackgroundDrawable(new BitmapDrawable());
            advertPopup.setOutsideTouchable(false);//点击popup外部，pop是否消失
            advertPopup.setFocusable(false);
            advertPopup.setAnimationStyle(R.style.PopupFadeAnimation);
            advertPopup.setDuration(350);//设置popwindow的动画时长
            advertPopup.update();
            // Restores the background alpha set just before showing, whatever closed the popup.
            advertPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    //SET THE BACKGROUND ALPHA SPECIFIC
                    UIUtil.setBackgroundAlpha(MainFirstActivity.this, false);
                }
            });
            UIUtil.setBackgroundAlpha(this, true);
            advertPopup.showAtLocation(getWindow().getDecorView(), Gravity.FILL, 0, 0);
        } else {
            UIUtil.setBackgroundAlpha(this, true);
            advertPopup.showAtLocation(getWindow().getDecorView(), Gravity.FILL, 0, 0);
        }

    }

    /**
     * Pop-up advert with its own layout and a close image. Creation, reuse and countdown work as
     * in showTypeDialog. The close image and the countdown appear only after the picture loads,
     * and the close image dismisses the popup at any time.
     */
    public void showTypeDialogTwo(String titlePicture) {
        if (advertPopup == null) {

            View contarctView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.advertise_show_pop_one, null);
            ImageView iv_detail_photo = (ImageView) contarctView.findViewById(R.id.iv_detail_photo);
            FrameLayout layout = (FrameLayout) contarctView.findViewById(R.id.frame_pop);
            final TextView countdownText = (TextView) contarctView.findViewById(R.id.textView);
            final ProgressBar pb = (ProgressBar) contarctView.findViewById(R.id.pb_detail_photo);
            final ImageView closeImage = (ImageView) contarctView.findViewById(R.id.colse_image);
            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    advertPopup.dismiss();
                }
            });
            iv_detail_photo.setOnClickListener(advertClickListener);
            Picasso.with(this).load(titlePicture).centerCrop().fit().into(iv_detail_photo, new com.squareup.picasso.Callback() {
                @Override
                public void onSuccess() {
                    closeImage.setVisibility(View.VISIBLE);
                    countdownText.setVisibility(View.VISIBLE);
                    try {
                        countdownTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        countdownText.setText("跳过广告" + (--skipCountdown));
                                        if (skipCountdown == 0) {
                                            cancel();
                                            advertPopup.dismiss();
                                        }
                                    }
                                });
                            }
                        }, 0, 1000);
                    } catch (Exception e) {
                    }
                    countdownText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            countdownTimer.cancel();
                            advertPopup.dismiss();
                        }
                    });
                }

                @Override
                public void onError() {
                    pb.setVisibility(View.GONE);
                    advertPopup.dismiss();
                }
            });
            advertPopup = new SelectTypePopupWindow(contarctView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
            advertPopup.setMenuLayout(layout);
            advertPopup.setBackgroundDrawable(new BitmapDrawable());
            advertPopup.setOutsideTouchable(false);//点击popup外部，pop是否消失
            advertPopup.setFocusable(false);
            advertPopup.setAnimationStyle(R.style.PopupFadeAnimation);
            advertPopup.setDuration(350);//设置popwindow的动画时长
            advertPopup.update();
            advertPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    //SET THE BACKGROUND ALPHA SPECIFIC
                    UIUtil.setBackgroundAlpha(MainFirstActivity.this, false);
                }
            });

            UIUtil.setBackgroundAlpha(this, true);
            advertPopup.showAtLocation(getWindow().getDecorView(), Gravity.FILL, 0, 0);
        } else {

            UIUtil.setBackgroundAlpha(this, true);
            advertPopup.showAtLocation(getWindow().getDecorView(), Gravity.FILL, 0, 0);
        }
    }

    // 广告点击事件
    View.OnClickListener advertClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (advertUrl != null && !"".equals(advertUrl)) {
                countdownTimer.cancel();
                advertPopup.dismiss();
                CCPlusAPI.getInstance().addActionLog(advertId, "banner_view", new Callback<String>() {
                    @Override
                    public void failure(HttpError error) {

                    }

                    @Override
                    public void success(String s, Response response) {

                    }
                });

                ToActivity.openWebPage(MainFirstActivity.this, "", advertUrl);
            }
        }
    };


    // 窗口首次获得焦点时加载一次广告
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (isShowPopupWin == 0) {
                loadAdvert();//加载广告
                isShowPopupWin++;
            }
        }
    }

}
