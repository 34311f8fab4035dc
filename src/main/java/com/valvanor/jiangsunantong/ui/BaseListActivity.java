/*
 * Subclasses supply the adapter, the URL, the class to parse into, and what to do with the result
 * and with a tapped item. onCreate binds the views, wires the pull gesture and the list, then
 * calls loadData once. Each load, first or pulled, shows the spinner and asks CCPlusAPI for
 * getUrl() decoded as getResponseClass(). It hides the spinner again on either outcome, then
 * passes the result to onDataReceived or shows a failure toast.
 */
package com.valvanor.jiangsunantong.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.ui.adapter.LazyBaseAdapter;
import com.valvanor.jiangsunantong.utils.ToastUtil;
import com.valvanor.jiangsunantong.widget.MultiSwipeRefreshLayout;
import com.valvanor.jiangsunantong.widget.TitleBar;

import okhttp3.Response;

/**
 * 使用get请求列表的activity基类: the list of {@link BaseListActivityPost} read with one GET
 * request, loaded on opening and again on pull to refresh.
 *
 * @param <T> 相应的需要解析的类
 */
public abstract class BaseListActivity<T> extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Created once in onCreate by createAdapter; the items passed to onItemClicked are taken from
     * it by list position.
     */
    protected LazyBaseAdapter adapter;
    @BindView(R.id.titlebar) public TitleBar mTb;
    @BindView(R.id.cc_swipe_layout) MultiSwipeRefreshLayout mSRL;
    @BindView(R.id.cc_common_list) ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_topics);
        // Must come before any use of mSRL or mListView, which stay null until they are bound from
        // the layout set just above.
        ButterKnife.bind(this);
        mSRL.setOnRefreshListener(this);
        // The adapter is created and attached before the first load begins.
        adapter = createAdapter();
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemClicked(adapter.getItem(position));
            }
        });
        loadData();
    }

    protected abstract LazyBaseAdapter createAdapter();

    protected abstract void onItemClicked(Object object);

    protected abstract void onDataReceived(T t);

    /** The parsed result is delivered to onDataReceived as T, so this class must match T. */
    protected abstract Class getResponseClass();

    protected abstract String getUrl();

    protected void loadData() {
        // The spinner is also switched on here for the first load from onCreate, not only when the
        // user pulls.
        mSRL.setRefreshing(true);
        CCPlusAPI.getInstance().getDecoded(new Callback<T>() {
            @Override
            public void success(T t, Response response) {
                // Both outcomes clear the spinner, so a failed request does not leave it running.
                mSRL.setRefreshing(false);
                onDataReceived(t);
            }

            @Override
            public void failure(HttpError error) {
                mSRL.setRefreshing(false);
                ToastUtil.show(R.string.get_failed_please_check);
            }
        }, getUrl(), getResponseClass());
    }

    @Override
    public void onRefresh() {
        loadData();
    }
}
