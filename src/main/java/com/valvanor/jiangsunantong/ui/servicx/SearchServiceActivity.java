/*
 * Acts as the search box's listener. onSearchAction sends a nonempty keyword to
 * DataApi.searchServices under a progress dialog, then replaces the grid's adapter with one built
 * on the returned page of services. afterTextClear swaps in an adapter built without a list. The
 * search box opens in edit mode at start and again whenever it is tapped.
 */
package com.valvanor.jiangsunantong.ui.servicx;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.GridView;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.DataApi;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.SearchServiceModel;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.ui.adapter.HomeServiceGridAdatper;
import com.valvanor.jiangsunantong.utils.ToastUtil;
import com.valvanor.jiangsunantong.widget.CCSearchView;

import okhttp3.Response;

/**
 * Searches the services by name: the keyword typed in the search box is looked up on the server
 * and the services found fill the grid, where a tap opens one. Clearing the box clears the grid.
 */
public class SearchServiceActivity extends BaseActivity implements CCSearchView.OnSearchViewListener {
    private CCSearchView mSearchView;
    private GridView mGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_service);
        mSearchView = (CCSearchView) findViewById(R.id.cc_search_view);
        mGrid = (GridView) findViewById(R.id.cc_service_grid);
        mGrid.setAdapter(new HomeServiceGridAdatper(this));
        mSearchView.setSearchListener(this);
        mSearchView.showEditFrame();
    }

    @Override
    public void onSearchAction(String keyword) {
        // An empty keyword sends nothing and leaves the grid as it is.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        showProgress(R.string.loading);
        DataApi.searchServices(keyword, null, new Callback<SearchServiceModel>() {
            @Override
            public void success(SearchServiceModel model, Response response) {
                dismissProgress();
                // A reply without a page list counts as an error and keeps the previous results on
                // screen.
                if (model == null || !model.result || model.data == null || model.data.page == null) {
                    ToastUtil.showMessage("查询出错");
                    return;
                }
                // An empty page still replaces the grid, so the old results go away while the
                // message says nothing was found.
                if (model.data.page.isEmpty()) {
                    ToastUtil.showMessage("没有相关结果");
                }
                // Each search builds a new adapter over the returned list instead of changing the
                // current one.
                mGrid.setAdapter(new HomeServiceGridAdatper(SearchServiceActivity.this, model.data.page));
            }

            @Override
            public void failure(HttpError error) {
                dismissProgress();
                ToastUtil.show(R.string.net_error_tip);
            }
        });
    }

    @Override
    public void afterTextClear() {
        mGrid.setAdapter(new HomeServiceGridAdatper(this));
    }

    @Override
    public void onSearchViewClick() {
        mSearchView.showEditFrame();
    }
}
