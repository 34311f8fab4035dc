/*
 * Shows a web page in an activity, loading either a URL or an HTML body taken from intent extras.
 * It also routes activity results, payment outcomes and share outcomes from the page through one
 * pending RequestHandler. onCreate first checks the storage permission through SDCardTask, and
 * init inflates the layout only once that permission is held or has been denied. Raw HTML is
 * filled into a cached template and posted to a main-thread Handler, which loads it with the
 * assets folder as base URL. EventBus delivers PayEvent and ShareEvent on the main thread, and
 * these and onActivityResult each hand their result to the pending handler once and then clear it.
 * A static field exposes the most recently created instance until that instance is destroyed.
 */
package com.valvanor.jiangsunantong.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.smtt.sdk.WebView;
import com.valvanor.jiangsunantong.CCApplicationDelegate;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.api.DataApi;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.jsbridge.BridgeInterface;
import com.valvanor.jiangsunantong.jsbridge.RequestHandler;
import com.valvanor.jiangsunantong.model.BaseResult;
import com.valvanor.jiangsunantong.model.HistroyActivityModel;
import com.valvanor.jiangsunantong.model.PayEvent;
import com.valvanor.jiangsunantong.model.ShareEvent;
import com.valvanor.jiangsunantong.utils.StatusBarUtil;
import com.valvanor.jiangsunantong.utils.StringUtil;
import com.valvanor.jiangsunantong.utils.ToActivity;
import com.valvanor.jiangsunantong.utils.ToastUtil;
import com.valvanor.jiangsunantong.utils.UIUtil;
import com.valvanor.jiangsunantong.widget.ShareDialog;
import com.valvanor.jiangsunantong.widget.WebViewkai;

import java.util.List;
import java.util.concurrent.ExecutorService;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import timber.log.Timber;

public class WebActivity extends BaseActivity implements BridgeInterface, WebViewkai.OnActivityForReceiveListener {

    @BindView(R.id.yg_toolsbar_title)
    TextView mTitleTv;

    @BindView(R.id.yg_toolsbar_close)
    ImageView closeIv;

    @BindView(R.id.web_root_layout)
    RelativeLayout mRoot;
    @BindView(R.id.yg_toolsbar_refresh)
    TextView mYgToolsbarRefresh;
    @BindView(R.id.yg_toolsbar_right)
    TextView mYgToolsbarRight;
    /**
     * Assigned in init; null until the permission step has let init run.
     */
    WebView mWebView;

    /**
     * Null before init and after onDestroy, which is why the callbacks and key handlers check it
     * before use.
     */
    WebViewkai mWebViewUtil;

    String url;
    String title;
    String shareImageUrl;
    String shareUrl;
    /**
     * Read from the "navi_up" extra; when true, finish returns to the parent activity through
     * ToActivity instead of ending this one.
     */
    boolean naviUp = false;


    /**
     * Runs on the main looper so loadHtml can be called from network callbacks; the message object
     * is the complete HTML string built by loadHtml.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            WebView mWebView = mWebViewUtil.getWebView();
            if (mWebView != null) {
                // Using the assets folder as base URL lets relative links and resources in the
                // HTML resolve against files bundled in the app.
                mWebView.loadDataWithBaseURL("file:///android_asset/", (String) msg.obj, "text/html", "utf-8", null);
            }
        }
    };
    ProgressBar mProgressBar;

    /**
     * Static and shared by every instance: setting it to false before launching skips the storage
     * check for one creation, after which onCreate sets it back to true.
     */
    public static boolean needPermission = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentInstance = this;
        // The status bar colour is applied only on API 19 exactly.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setColor(this, R.color.toolbar_and_systembar_background);
        }
        try {
            // Turns on hardware acceleration for the window; any exception is only printed, so
            // creation continues either way.
            if (Build.VERSION.SDK_INT >= 11) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (needPermission) {
            SDCardTask();
        } else {
            init();
            needPermission = true;
        }

        cancelScreenAdapter();

    }

    /**
     * With code 191, EasyPermissions calls this method again after the user grants the permission,
     * and the second call then reaches init. The same code is matched in getRationaleMessage and
     * onPermissionsDenied.
     */
    @AfterPermissionGranted(191)
    public void SDCardTask() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            //已有权限
            init();
        } else {
            //没有权限
            //第一个参数 当提示框出现 点击同意允许 监听回调：是谁提示你对权限操作 this  就是谁  activity
            //第二个参数 弹出框的提示信息 给用户来看 会显示我的权限是干什么的
            //第三个参数 请求码 回调方法 区分是哪一个权限的请求 以后回调方法接收到回来数据 找到是哪一个权限的请求 区分回调方法的处理
            //第四个参数 请求应用程序所需的权限名 数组的形式 ：当前可以传多个权限
            EasyPermissions.requestPermissions(this, getString(R.string.sdcard_and_auto_perm_tip), 191, perms);
        }
    }

    /**
     * setContentView must come before ButterKnife.bind, because binding looks the views up in the
     * inflated layout. Registering with EventBus here also delivers any sticky PayEvent or
     * ShareEvent at once.
     */
    private void init() {
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        mWebView = findViewById(R.id.yg_common_webview);
        mProgressBar = findViewById(R.id.toolbar_progress_bar);
        mWebViewUtil = new WebViewkai(this, mWebView, mProgressBar);
        // Adds the status bar height to the top padding only when that padding is still 0, so the
        // offset is not stacked on a layout that already has it.
        if (Build.VERSION.SDK_INT >= 19 && mRoot.getPaddingTop() == 0) {
            mRoot.setPadding(mRoot.getPaddingLeft(), mRoot.getPaddingTop() + UIUtil.getStatusBarHeight(this), mRoot.getPaddingRight(), mRoot.getPaddingBottom());
        }
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("url_title");
            url = intent.getStringExtra("url_url");
            naviUp = intent.getBooleanExtra("navi_up", false);
            // When "loadhtmldata" is true, the "url_title" extra holds HTML content rather than a
            // title, so it goes to loadHtml and the title view is left unset.
            boolean isHtmlData = intent.getBooleanExtra("loadhtmldata", false);
            handleExtras(intent);
            Timber.i(title + " : " + url);
            if (!isHtmlData) {
                mTitleTv.setText(title);
                mWebViewUtil.loadUrl(url);
            } else {
                loadHtml(title);
            }

            // A "MSG_ID" extra marks that message as read on the server; the outcome is only
            // logged.
            if (intent.getStringExtra("MSG_ID") != null) {
                DataApi.setMessagesRead(null, intent.getStringExtra("MSG_ID"), new Callback<BaseResult>() {
                    @Override
                    public void success(BaseResult baseResult, Response response) {
                        if (baseResult != null) {
                            Timber.i(baseResult.toJson());
                        }
                    }

                    @Override
                    public void failure(HttpError httpError) {
                        Timber.e("messageMarkRead:"+httpError.getMessage());
                        httpError.printStackTrace();
                    }
                });
            }

        }
    }

    /**
     * Acts only when the "extra" bundle has isActivity set. It then shows the refresh and share
     * buttons and fetches history content using the bundle's "shareUrl" value.
     */
    private void handleExtras(Intent intent) {
        final Bundle extra = intent.getBundleExtra("extra");

        if (extra == null) {
            return;
        }

        boolean isActivity = extra.getBoolean("isActivity", false);
        if (isActivity) {
            mYgToolsbarRefresh.setVisibility(View.VISIBLE);
            mYgToolsbarRight.setText("分享");
            //加载历史活动信息
            CCPlusAPI.getInstance().getHistoryActivity(extra.getString("shareUrl", ""), new Callback<HistroyActivityModel>() {
                @Override
                public void success(HistroyActivityModel histroyActivityModel, Response response) {
                    handleHistory(histroyActivityModel, response);
                }

                // Returns silently when result is false or data is null. Otherwise it sets the
                // title, loads the content and builds shareUrl as base URL plus
                // SHARE_ACTIVITY_PATH plus the bundle value, so shareUrl stays null until this
                // succeeds.
                private void handleHistory(HistroyActivityModel model, Response response) {
                    if (model.result == false) {
                        return;
                    }
                    if (model.data == null) {
                        return;
                    }
                    mTitleTv.setText(TextUtils.isEmpty(model.data.historyTitle) ? "" : model.data.historyTitle);
                    loadHtml(model.data.historyContent);
                    shareUrl = StringUtil.formatUrl(CCPlusAPI.getInstance().baseUrl + DataApi.SHARE_ACTIVITY_PATH + extra.getString("shareUrl", ""));
                }


                @Override
                public void failure(HttpError httpError) {
                    Timber.i(httpError.getMessage());
                    ToastUtil.show(R.string.net_error_tip);
                }
            });
            // Read straight away, before the history request answers.
            shareImageUrl = extra.getString("shareImage");
            mYgToolsbarRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refresh();
                }
            });
            mYgToolsbarRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share();
                }
            });
        }

    }

    /**
     * 191 maps to the storage text and 192 to the camera text; any other code falls back to the
     * storage text.
     */
    @Override
    protected String getRationaleMessage(int requestcode) {
        String rationaleMessage = null;
        switch (requestcode) {
            case 191: {
                rationaleMessage = getString(R.string.sdcard_rc);
                break;
            }
            case 192: {
                rationaleMessage = getString(R.string.camera_rc);
                break;
            }
            default: {
                rationaleMessage = getString(R.string.sdcard_rc);
                break;
            }
        }
        return rationaleMessage;
    }

    /**
     * A storage denial still calls init, so the page loads without the permission. A camera denial
     * cancels the pending photo request in the web view helper.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        Timber.i("onPermissionsDenied");
        if (requestCode == 191) {
            Timber.i("sdcard Permissions Denied");
            init();
        }
        if (requestCode == 192) {
            Timber.i("camera Permissions Denied");
            if (mWebViewUtil != null) {
                mWebViewUtil.cancelTakePhoto();
            }
        }
    }

    /**
     * Granting code 192 resumes the photo capture that was waiting for the camera permission.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == 192 && mWebViewUtil != null) {
            mWebViewUtil.takePhoto();
        }
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        Timber.i(title);
        mTitleTv.setText(title);
    }

    @Override
    public void onReceivedIcon(WebView webView, Bitmap bitmap) {
    }

    /**
     * The close button is shown only while the web view has history to go back to.
     */
    @Override
    public void onPageFinished(WebView webView, String url) {
        if (mWebViewUtil != null && mWebViewUtil.canBack()) {
            if (closeIv.getVisibility() != View.VISIBLE)
                closeIv.setVisibility(View.VISIBLE);
        } else {
            closeIv.setVisibility(View.GONE);
        }
    }

    /**
     * Steps back through web history when possible, and finishes only at the first page.
     */
    @OnClick({R.id.yg_toolsbar_back})
    void backTo(View v) {
        if (mWebViewUtil != null && mWebViewUtil.canBack()) {
            mWebViewUtil.prev();
        } else {
            finish();
        }
    }

    void refresh() {
        if (mWebViewUtil != null) {
            mWebViewUtil.refresh();
        }
    }

    ShareDialog mShareDialog;

    /**
     * The dialog is built and configured only on first use, so a shareUrl that arrives later is
     * not applied to a dialog that already exists.
     */
    public void share() {

        if (mShareDialog == null) {
            mShareDialog = new ShareDialog(this);
            mShareDialog.setWebpageUrl(shareUrl);
            mShareDialog.setTitle("分享");
            mShareDialog.setDescription("分享到");
            if (shareImageUrl != null) {
                mShareDialog.setThumbnail(shareImageUrl);
            }
        }

        mShareDialog.show();
    }

    /**
     * Shares the same cached dialog, so the url argument takes effect only if no dialog has been
     * built yet.
     */
    public void share(String url) {

        if (mShareDialog == null) {
            mShareDialog = new ShareDialog(this);
            mShareDialog.setWebpageUrl(url);
            mShareDialog.setTitle("分享");
            mShareDialog.setDescription("分享到");
            if (shareImageUrl != null) {
                mShareDialog.setThumbnail(shareImageUrl);
            }
        }

        mShareDialog.show();
    }

    @OnClick(R.id.yg_toolsbar_close)
    void close() {
        finish();
    }


    /**
     * Stores the new intent and recreates the activity, so initView reads the new extras on the
     * next creation.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (Build.VERSION.SDK_INT >= 11) {
            recreate();
        }
    }

    /**
     * Does nothing unless a template is cached under "html_data". The content is filled into the
     * template, processed, and then posted to mHandler. onDestroy clears this cache, so later
     * calls do nothing until the template is stored again.
     */
    public void loadHtml(String content) {
        String htmlStringBefore = StringUtil.htmlCache.get("html_data");
        if (!TextUtils.isEmpty(htmlStringBefore)) {
            String htmlTemp = StringUtil.fillContent(htmlStringBefore, content);
            htmlTemp = StringUtil.processHtml(htmlTemp);
            Message msg = mHandler.obtainMessage(1, htmlTemp);
            msg.sendToTarget();
        }
    }

    /**
     * Finishes at once; the back key itself is already intercepted in onKeyDown.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Holds at most one pending callback. Each consumer copies it and clears the field before
     * calling it, so it runs once, and a handler set during that call is not wiped.
     */
    private RequestHandler mRequestHandler;

    /**
     * A pending bridge handler takes priority; only when none is waiting does the result go to the
     * web view helper.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mRequestHandler != null) {
            RequestHandler temp = mRequestHandler;
            mRequestHandler = null;
            temp.onActivityResult(requestCode, resultCode, data);
        } else {
            if (mWebViewUtil != null) {
                mWebViewUtil.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Set in onCreate, so it points at the newest instance even while an older one is still alive.
     */
    private static WebActivity currentInstance;

    public static WebActivity getInstance() {
        return currentInstance;
    }

    private static final long serialVersionUID = -8425604941600803634L;

    /**
     * The web view is torn down before super.onDestroy, and any exception is swallowed. The static
     * instance is cleared only if it still points here, because a newer instance may already have
     * replaced it.
     */
    @Override
    protected void onDestroy() {
        if (mWebViewUtil != null && mWebViewUtil.getWebView() != null) {
            try {
                mWebViewUtil.getWebView().removeAllViews();
                mWebViewUtil.getWebView().destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
        StringUtil.htmlCache.clear();
        EventBus.getDefault().unregister(this);
        if (currentInstance == this) {
            currentInstance = null;
        }
        url = null;
        mWebViewUtil = null;
    }

    /**
     * Sticky, so a payment result posted before registration is still delivered. "ali" loads the
     * Alipay result page, and "wx" goes to a pending handler or else to the WeChat result page.
     * Any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(PayEvent payEvent) {
        if (payEvent != null && mWebViewUtil != null) {
            if ("ali".equals(payEvent.type)) {
                mWebViewUtil.loadAliPayResultPage(payEvent.result);
            } else if ("wx".equals(payEvent.type)) {
                if (mRequestHandler != null) {
                    RequestHandler temp = mRequestHandler;
                    mRequestHandler = null;
                    temp.onPayResult(payEvent.result, payEvent.message);
                } else {
                    mWebViewUtil.loadWxPayResultPage(payEvent.result);
                }
            }
        }

    }

    /**
     * A share result is forwarded only when a bridge handler is waiting; otherwise it is just
     * logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(ShareEvent event) {
        if (event != null) {
            Timber.i(event.toJson());
            if (mRequestHandler != null) {
                RequestHandler temp = mRequestHandler;
                mRequestHandler = null;
                temp.onShareResult(event.type, event.result, event.message);
            }
        }
    }

    @Override
    public void finish() {
        if (naviUp) {
            ToActivity.returnToParent(this);
        } else {
            super.finish();
        }
    }

    /**
     * The back key is always consumed: it moves back through web history or finishes, and it never
     * reaches the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebViewUtil != null && mWebViewUtil.canBack()) {
                mWebViewUtil.prev();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The callback is stored before the activity starts, so onActivityResult finds it when the
     * result comes back.
     */
    @Override
    public void startActivityForResult(RequestHandler handler, Intent intent, int requestCode) {
        setActivityResultCallback(handler);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void setActivityResultCallback(RequestHandler requestHandler) {
        mRequestHandler = requestHandler;
    }

    /**
     * The result of getInstance is discarded; the pool is read from the static field.
     */
    @Override
    public ExecutorService getThreadPool() {
        CCApplicationDelegate.getInstance();
        return CCApplicationDelegate.mThreadPool;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

}
