/*
 * Creates a WebView with JavaScript enabled and loads the first navigation entry of the saved
 * index config whose url starts with "http". If there is no config or no such entry, the view
 * stays blank.
 */
package com.valvanor.jiangsunantong.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valvanor.jiangsunantong.model.IndexConfig;
import com.valvanor.jiangsunantong.utils.PrefUtil;

/**
 * The configured web page inside a tab: the first web ("http") entry of the saved index
 * config's bottom tabs.
 */
public class WebFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to an
        // external browser.
        webView.setWebViewClient(new WebViewClient());
        IndexConfig config = PrefUtil.getIndexConfig();
        if (config != null && config.data != null && config.data.pageNavData != null) {
            for (IndexConfig.DataBean.PageNavDataBean item : config.data.pageNavData) {
                if (item.url != null && item.url.startsWith("http")) {
                    webView.loadUrl(item.url);
                    break;
                }
            }
        }
        return webView;
    }
}
