/*
 * Fills a grid with every service by calling DataApi.searchServices with an empty keyword, under a
 * progress dialog. The adapter is created empty and set on the grid first, then filled in place
 * with replaceAll when the reply comes. A rejected reply or a network failure leaves the grid
 * empty and shows a message.
 */
package com.valvanor.jiangsunantong.ui.servicx;

import android.os.Bundle;
import android.widget.GridView;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.DataApi;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.SearchServiceModel;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.ui.adapter.HomeServiceGridAdatper;
import com.valvanor.jiangsunantong.utils.ToastUtil;
import com.valvanor.jiangsunantong.widget.TitleBar;

import okhttp3.Response;

/**
 * All services, opened from the "all services" entry of a service grid: the grid of every
 * service the server lists, where a tap opens one.
 */
public class ServiceListActivity extends BaseActivity {
    private HomeServiceGridAdatper adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cc_more_service);
        ((TitleBar) findViewById(R.id.titlebar)).setTitle(R.string.all_service);
        adapter = new HomeServiceGridAdatper(this);
        ((GridView) findViewById(R.id.cc_more_service_gridview)).setAdapter(adapter);
        showProgress(R.string.loading);
        // SearchServiceActivity never sends an empty keyword. Here one is passed to get the full
        // list.
        DataApi.searchServices("", null, new Callback<SearchServiceModel>() {
            @Override
            public void success(SearchServiceModel model, Response response) {
                dismissProgress();
                if (model != null && model.result && model.data != null) {
                    // The adapter set in onCreate is filled in place, so the grid needs no new
                    // adapter.
                    adapter.replaceAll(model.data.page);
                } else {
                    ToastUtil.showMessage("查询出错");
                }
            }

            @Override
            public void failure(HttpError error) {
                dismissProgress();
                ToastUtil.show(R.string.net_error_tip);
            }
        });
    }
}
