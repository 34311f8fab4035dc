/*
 * Shows one way of earning points: it reads a JSON row from the launching intent and fills the
 * title bar, an optional action button, a header image and HTML rule text, or closes at once if
 * the row is missing or cannot be parsed. Rule HTML is formatted on the application thread pool
 * and handed back through a main-looper Handler to the WebView, which configureWebView has
 * prepared beforehand. The button either opens linkAddress as a web page or dials it as a phone
 * number, asking for the call permission first when it is not yet granted.
 */
package com.valvanor.jiangsunantong.ui.score;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.fenlario.Global;
import com.squareup.picasso.Picasso;
import com.valvanor.jiangsunantong.CCApplicationDelegate;
import com.valvanor.jiangsunantong.Constants;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.model.ScoreGetWayModel;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.utils.GsonUtil;
import com.valvanor.jiangsunantong.utils.StringUtil;
import com.valvanor.jiangsunantong.utils.ToActivity;
import com.valvanor.jiangsunantong.utils.ToastUtil;
import com.valvanor.jiangsunantong.widget.TitleBar;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 获取积分页
 */
public class ScoreGetActivity extends BaseActivity {

    /**
     * Header image, filled by loadHeadImage from the row's headPic path.
     */
    @BindView(R.id.score_detial_iamge)
    ImageView tv_score;

    @BindView(R.id.rule_webview)
    WebView webView;

    @BindView(R.id.bt_score)
    Button bt_score;

    /**
     * Parsed row from the intent; it is non-null whenever onCreate gets past its early exit.
     */
    ScoreGetWayModel.Rows scoreRow;
    @BindView(R.id.titlebar)
    TitleBar titleBar;

    /**
     * Value 1 opens linkAddress as a web page; any other value treats linkAddress as a phone
     * number to call.
     */
    int linkType;

    String linkAddress;

    String imageUrl;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_get);
        // Must run before configureWebView, because the bound view fields stay null until
        // ButterKnife fills them.
        ButterKnife.bind(this);
        configureWebView(webView);

        String jsonStr = getIntent().getStringExtra("serializable_data");
        if (jsonStr != null) {
            scoreRow = GsonUtil.fromJson(jsonStr, ScoreGetWayModel.Rows.class);
        }
        // Covers both a missing extra and JSON that GsonUtil could not turn into a row; the
        // activity closes before any view is filled.
        if (scoreRow == null) {
            ToastUtil.show("获取失败,请重试");
            finish();
            return;
        }

        // The button is made visible only for non-empty text; otherwise it keeps whatever
        // visibility the layout gives it.
        if (scoreRow != null && scoreRow.buttonText != null && !"".equals(scoreRow.buttonText)) {
            bt_score.setVisibility(View.VISIBLE);
            bt_score.setText(scoreRow.buttonText);
        }

        // Copied into fields so the click handler can read them later.
        linkType = scoreRow.linkType;
        linkAddress = scoreRow.linkAddress;
        imageUrl = scoreRow.headPic;

        titleBar.setTitle(scoreRow.title);
        loadRule(scoreRow.ruleContent);
        loadHeadImage(imageUrl);
    }
    //handler +threadPool 加载包含html标签的内容
    public void loadRule(final String ruleContent){
        // Nothing is loaded for empty rule text or an unbound WebView, so the view stays blank.
        if (webView == null || TextUtils.isEmpty(ruleContent)) {
            return;
        }
        // Bound to the main looper so the WebView is only touched on the UI thread; the worker
        // thread only formats the string.
        final Handler mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The asset base URL lets relative links and images in the rule HTML resolve
                // against the app's bundled assets.
                webView.loadDataWithBaseURL("file:///android_asset/", (String)msg.obj,
                        "text/html", "utf-8", null);
            }
        };
        CCApplicationDelegate.getInstance().mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String content ;
                content = StringUtil.defaultIfNull(ruleContent, "");
                content = StringUtil.formatHtml(content);
                // The handler reads only msg.obj; the what value 1 is not checked.
                mHandler.obtainMessage(1,content).sendToTarget();
            }
        });
    }

    @OnClick(R.id.bt_score)
    void clicks(View view) {
        if (view.getId() == R.id.bt_score) {
            // Link type 1 opens the formatted URL with an empty page title.
            if (1 == linkType) {
                ToActivity.openWebPage(this, "", StringUtil.formatUrl(linkAddress));

            } else {
                // For linkAddress "12345" the intent data becomes tel:12345; ACTION_CALL places
                // the call directly rather than opening the dialer.
                if (EasyPermissions.hasPermissions(this, Manifest.permission.CALL_PHONE)) {
                    Intent intent = new Intent(Intent.ACTION_CALL,
                            Uri.parse("tel:" + linkAddress));
                    // Repeats the permission test through ActivityCompat and returns without
                    // calling if it is not granted.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                } else {
                    // Request code 194 identifies this call-permission request;
                    // getRationaleMessage supplies the text shown for it.
                    EasyPermissions.requestPermissions(this, getString(R.string.call_phone_perm_tip), 194, Manifest.permission.CALL_PHONE);
                }
            }
        }
    }

    @Override
    protected String getRationaleMessage(int requestCode) {
        // Returns the call-permission rationale for every request code.
        return getString(R.string.call_phone_rc);
    }

    void loadHeadImage(String imageUrl) {

        if (imageUrl == null) {
            return;
        }

        // The suffix test checks only two spellings, so "a.gif" and "a.GIF" load as animated GIFs
        // through Glide while "a.Gif" goes to Picasso; imageUrl is a relative path joined to
        // Global.getBaseUrl().
        if (imageUrl.endsWith("gif") || imageUrl.endsWith("GIF")) {
            Glide.with(this).asGif().load(Global.getBaseUrl() + imageUrl).into(tv_score);
        } else {
            // Picasso shows the default header drawable while loading and keeps it if the load
            // fails.
            Picasso.with(this).load(Global.getBaseUrl() + imageUrl).fit().placeholder(R.drawable.score_detail_top).error(R.drawable.score_detail_top).into(tv_score);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    void configureWebView(WebView webView) {
        // On API 21 and above the WebView draws in software with no drawing cache and a white
        // cache background.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null); //html5 bg
            webView.setDrawingCacheEnabled(false);
            webView.setDrawingCacheBackgroundColor(getResources().getColor(R.color.white));
        }

        WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);//JS是否可以开启新窗口

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

        settings.setSaveFormData(false);//保存表单数据
        settings.setSavePassword(false);//保存密码

        // One private app directory serves as both the WebView database path and the geolocation
        // database path.
        String dir = CCApplicationDelegate.getAppContext().getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setDatabaseEnabled(true);
        settings.setDatabasePath(dir);

        //自适应屏幕

        settings.setLoadWithOverviewMode(true);

        settings.setDomStorageEnabled(true);  //启用Dom缓存

        settings.setGeolocationEnabled(true);

        // 设置定位的数据库路径
        settings.setGeolocationDatabasePath(dir);
        // 配置应用缓存
        settings.setAppCacheMaxSize(1024 * 1024 * 5);
        // 应用缓存目录
        String appCachePath = CCApplicationDelegate.getAppContext().getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        // The cache limit set above is 1024 * 1024 * 5 = 5,242,880 bytes, stored in the private
        // "cache" directory.
        settings.setAppCachePath(appCachePath);
        settings.setAppCacheEnabled(true);

        settings.setAllowFileAccess(true);

        if (Build.VERSION.SDK_INT >= 16) {
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setAllowFileAccessFromFileURLs(false);
        }

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        String userAgent = settings.getUserAgentString();
        // Appends a space and the app version constant to the default agent, giving "<default
        // agent> <version>".
        userAgent += " " + Constants.APP_PACKAGE_VERSION;

        settings.setUserAgentString(userAgent);
    }
}
