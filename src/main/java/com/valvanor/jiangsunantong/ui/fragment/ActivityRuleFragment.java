/*
 * Hosts a WebView that shows either HTML fetched off the main thread or a URL loaded directly.
 * loadRule downloads the page on the application thread pool and posts it to mHandler as message
 * 1. loadUrl posts the URL as message 2, and the handler, running on the main looper, applies both
 * to the WebView. Before loading a URL, the handler passes it to StringUtil.syncToken when
 * isTrustedHost accepts its host or the URL contains the needToken=1 flag. Both load methods do
 * nothing until onCreateView has created the WebView, or when the URL is empty.
 */
package com.valvanor.jiangsunantong.ui.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.valvanor.jiangsunantong.CCApplicationDelegate;
import com.valvanor.jiangsunantong.Constants;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.utils.LogCatUtil;
import com.valvanor.jiangsunantong.utils.PrefUtil;
import com.valvanor.jiangsunantong.utils.StringUtil;

import java.util.Locale;

public class ActivityRuleFragment extends BaseFragment {

    WebView webView;
    /**
     * Tied to the main looper because WebView calls must happen on the UI thread. Message what 1
     * carries HTML text and what 2 carries a URL.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // The asset base URL lets relative links in the HTML resolve against the app's
                // bundled assets.
                webView.loadDataWithBaseURL("file:///android_asset/", (String) msg.obj,
                        "text/html", "utf-8", null);
            } else if (msg.what == 2) {

                String url = (String) msg.obj;
                if (isTrustedHost(url) || url.contains("needToken=1")) {
                    StringUtil.syncToken(url);
                }

                LogCatUtil.e("===============" + url);
                webView.loadUrl(url);
            }
        }
    };

    public static boolean isTrustedHost(String url) {
        // Accepts a fixed domain and its subdomains, the API base URL's host, or the host of the
        // stored service URL, which defaults to the base URL; the comparison ignores case. A URL
        // without a host, such as a plain path, returns false.
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        return host.equals("parkportal.example") || host.endsWith(".parkportal.example")
                || host.equalsIgnoreCase(Uri.parse(CCPlusAPI.getInstance().baseUrl).getHost())
                || host.equalsIgnoreCase(Uri.parse(PrefUtil.getString("get_service_url", CCPlusAPI.getInstance().baseUrl)).getHost());
    }

    public static ActivityRuleFragment newInstance() {
        ActivityRuleFragment fragment = new ActivityRuleFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ac_rule, container, false);
        webView = (WebView) v.findViewById(R.id.rule_webview);
        configureWebView(webView);
        return v;
    }

    public void loadRule(final String url) {
        if (webView == null || TextUtils.isEmpty(url)) {
            return;
        }
        CCApplicationDelegate.getInstance().mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // buildUrl is called with an empty second argument before the content is read, and
                // the resulting string goes to the handler unchanged.
                String newUrl = StringUtil.buildUrl(url, "");
                String html = StringUtil.getUrlContent(newUrl);
                mHandler.obtainMessage(1, html).sendToTarget();
            }
        });
    }

    public void loadUrl(final String url) {
        if (webView == null || TextUtils.isEmpty(url)) {
            return;
        }
        CCApplicationDelegate.getInstance().mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Nothing is fetched here; the runnable only posts the URL to the handler.
                mHandler.obtainMessage(2, url).sendToTarget();
            }
        });
    }

    void configureWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        //app caches
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setSaveFormData(false);
        webSettings.setSavePassword(false);
        String dir = CCApplicationDelegate.getAppContext().getDir("database", Context.MODE_PRIVATE).getPath();
        //启用数据库
        webSettings.setDatabaseEnabled(true);
        webSettings.setDatabasePath(dir);
        webSettings.setDomStorageEnabled(true);
        //启用地理定位
        webSettings.setGeolocationEnabled(true);
        //设置定位的数据库路径
        webSettings.setGeolocationDatabasePath(dir);
        //设置应用缓存的大小
        webSettings.setAppCacheMaxSize(5 * 1024 * 1024);
        // The cache cap set above is 5 × 1024 × 1024 = 5,242,880 bytes, and the cache directory is
        // private to the app.
        webSettings.setAppCachePath(CCApplicationDelegate.getAppContext().getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        //启用应用缓存
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);

        //end app caches
        if (Build.VERSION.SDK_INT >= 16) {
            // File access stays on, but from API 16 pages loaded from file URLs may not read other
            // files or other origins.
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setAllowFileAccessFromFileURLs(false);
        }
        //设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= 21) {
                // Compatibility mode lets an HTTPS page load some HTTP content on API 21 and
                // later.
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        }
        // The app's version constant is appended to the default user agent after a space.
        String ua = webSettings.getUserAgentString()+" "+ Constants.APP_PACKAGE_VERSION;
        webSettings.setUserAgentString(ua);
    }
}
