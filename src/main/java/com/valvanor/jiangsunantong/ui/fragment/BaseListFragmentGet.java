/*
 * Runs the same paged list as BaseListFragment, but each page is fetched as a GET with the query
 * from buildQuery, or posted with buildListForm when that query is null. Here currentPage is
 * advanced before a next-page request and stepped back if it fails, so it tracks the last page
 * that loaded. loadData reloads currentPage with the footer, while pull-to-refresh resets to page
 * 1 under the spinner. It has no park-change subscription.
 */
package com.valvanor.jiangsunantong.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.fenlario.common.httpapi.FormEncodingBuilder;
import com.lzc.recyclermod.HeaderAndFooterRecyclerViewAdapter;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.utils.QueryUtil;
import com.valvanor.jiangsunantong.utils.ToastUtil;
import com.valvanor.jiangsunantong.widget.LoadingFooter;
import com.valvanor.jiangsunantong.widget.MultiSwipeRefreshLayout;

import okhttp3.Response;

/**
 * 分页加载基类 (GET): a RecyclerView list whose pages are asked for with the query of
 * buildQuery(page) on getUrl(), with pull-to-refresh and load-more at the end of the list.
 */
public abstract class BaseListFragmentGet extends BaseDelayFragment implements SwipeRefreshLayout.OnRefreshListener {
    MultiSwipeRefreshLayout mSRL;
    RecyclerView mListView;
    protected RecyclerView.Adapter mAdapter;
    protected LoadingFooter loadingFooter;
    /** The page last asked for, counted from 1. */
    protected int currentPage = 1;
    /**
     * One toast per instance; the flag is never cleared here.
     */
    private boolean netErrorShown;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutRes(), container, false);
        ButterKnife.bind(this, view);
        mSRL.setColorSchemeResources(R.color.blue_main);
        mSRL.setOnRefreshListener(this);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mListView.setLayoutManager(layoutManager);
        mAdapter = createAdapter();
        loadingFooter = new LoadingFooter(getActivity());
        HeaderAndFooterRecyclerViewAdapter wrapper = new HeaderAndFooterRecyclerViewAdapter(mAdapter);
        wrapper.addFooterView(loadingFooter.getView());
        mListView.setAdapter(wrapper);
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LoadingFooter.State state = loadingFooter.getState();
                if (state == LoadingFooter.State.Loading || state == LoadingFooter.State.TheEnd
                        || state == LoadingFooter.State.None)
                    return;
                // Requests the next page on a downward scroll once the footer, the wrapper's last
                // item, is visible. A footer that is Loading, TheEnd or None blocks the request.
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= recyclerView.getAdapter().getItemCount() - 1)
                    loadNextPage();
            }
        });
        return view;
    }

    @Override
    public void loadData() {
        // After a failed first load currentPage is still 1, so this retry asks for page 1 again.
        reloadPage();
    }

    /** Loads currentPage again with the loading footer, as on the first showing. */
    protected void reloadPage() {
        setInitStatus(InitStatus.loading);
        loadingFooter.setState(LoadingFooter.State.Loading);
        loadPage(currentPage);
    }

    /** Loads page 1 again under the pull-to-refresh spinner. */
    protected void refreshData() {
        currentPage = 1;
        // Shows the spinner itself, so a call from code looks like the gesture.
        mSRL.setRefreshing(true);
        loadPage(1);
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    protected void loadNextPage() {
        // For example, at 2 of 5 it sets currentPage to 3 before the answer arrives.
        if (currentPage + 1 > getTotalPages()) {
            loadingFooter.setState(LoadingFooter.State.TheEnd);
        } else {
            loadingFooter.setState(LoadingFooter.State.Loading);
            currentPage++;
            loadPage(currentPage);
        }
    }

    /** GETs the page with the query of buildQuery; without a query the form of buildListForm is posted. */
    protected void loadPage(final int page) {
        final boolean isRefresh = page == 1;
        Callback<Object> callback = new Callback<Object>() {
            @Override
            public void success(Object data, Response response) {
                // Stops the spinner whichever page answered.
                mSRL.setRefreshing(false);
                if (isRefresh) {
                    loadingFooter.setState(LoadingFooter.State.Idle);
                } else {
                    loadingFooter.setState(LoadingFooter.State.Idle, 1500L);
                }
                onDataLoaded(data);
            }

            @Override
            public void failure(HttpError error) {
                error.printStackTrace();
                if (!netErrorShown) {
                    ToastUtil.show(R.string.net_error_tip);
                    netErrorShown = true;
                }
                mSRL.setRefreshing(false);
                if (isRefresh) {
                    setInitStatus(InitStatus.failed);
                    loadingFooter.setState(LoadingFooter.State.Idle);
                } else {
                    // Steps back so the failed page is asked for again: page 3 failing returns
                    // currentPage to 2, and the next scroll asks for 3.
                    currentPage--;
                    loadingFooter.setState(LoadingFooter.State.Error);
                }
            }
        };
        // A null query selects the POST form instead of the GET.
        QueryUtil query = buildQuery(page);
        if (query != null) {
            CCPlusAPI.getInstance().getDecoded(callback, query.toUrl(getUrl()), getDataClass());
        } else {
            CCPlusAPI.getInstance().postForm(callback, getUrl(), buildListForm(page), getDataClass());
        }
    }

    protected abstract int getLayoutRes();

    protected abstract RecyclerView.Adapter createAdapter();

    /** Receives the decoded answer of getDataClass(); sets the footer and the page count. */
    protected abstract void onDataLoaded(Object data);

    protected abstract String getUrl();

    protected abstract QueryUtil buildQuery(int page);

    protected abstract FormEncodingBuilder buildListForm(int page);

    protected abstract int getTotalPages();

    protected abstract Class getDataClass();
}
