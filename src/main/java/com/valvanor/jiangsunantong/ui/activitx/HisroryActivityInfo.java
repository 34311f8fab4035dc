/*
 * Loads one past activity by the "activity_id" intent extra through CCPlusAPI, then shows its
 * title in a TextView and its HTML body in a WebView. Both views are looked up once before the
 * request so the callback can fill them. A failed or empty answer only raises a toast.
 */
package com.valvanor.jiangsunantong.ui.activitx;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.HistroyActivityModel;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.utils.ToastUtil;
import com.valvanor.jiangsunantong.widget.TitleBar;

import okhttp3.Response;

/** 活动回顾: the review of a past activity, its title and its HTML content. */
public class HisroryActivityInfo extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_info);
        ((TitleBar) findViewById(R.id.titlebar)).setTitle(R.string.history_activity);
        final TextView titleTv = (TextView) findViewById(R.id.history_title_tv);
        final WebView webView = (WebView) findViewById(R.id.history_webview);
        // If the extra is missing, getStringExtra yields null and null is passed as the id.
        CCPlusAPI.getInstance().getHistoryActivity(getIntent().getStringExtra("activity_id"),
                new Callback<HistroyActivityModel>() {
                    @Override
                    public void success(HistroyActivityModel model, Response response) {
                        // A null body, a false result flag and a null data payload are all treated
                        // as the same failure.
                        if (model == null || !model.result || model.data == null) {
                            ToastUtil.show(R.string.get_failed_please_check);
                            return;
                        }
                        titleTv.setText(model.data.historyTitle);
                        // A null base URL loads the markup as given, and null content becomes an
                        // empty page instead of being passed to the WebView.
                        webView.loadDataWithBaseURL(null, model.data.historyContent == null ? "" : model.data.historyContent,
                                "text/html", "UTF-8", null);
                    }

                    @Override
                    public void failure(HttpError error) {
                        ToastUtil.show(R.string.net_error_tip);
                    }
                });
    }
}
