/*
 * Runs a paged list. Subclasses give the layout, adapter, URL, form per page, page count and
 * answer class, and receive each decoded answer in onDataLoaded. Page 1 loads through reloadData
 * on first showing (or at view creation when auto-load is on), on pull-to-refresh and on a park
 * change event. Later pages load when the user scrolls the footer into view. The LoadingFooter
 * state gates that: Loading, TheEnd and None block page requests. requestPage never advances
 * currentPage, so onDataLoaded must set it.
 */
package com.valvanor.jiangsunantong.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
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
import com.valvanor.jiangsunantong.model.ParkRefreshEvent;
import com.valvanor.jiangsunantong.utils.ToastUtil;
import com.valvanor.jiangsunantong.widget.LoadingFooter;
import com.valvanor.jiangsunantong.widget.MultiSwipeRefreshLayout;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 分页加载基类: a RecyclerView list that loads its pages by POST, with pull-to-refresh and
 * load-more when scrolled to the end. Page numbers count from 1.
 */
public abstract class BaseListFragment extends BaseDelayFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Bound by ButterKnife in onCreateView; null before the view exists.
     */
    MultiSwipeRefreshLayout mSRL;
    RecyclerView mListView;
    protected RecyclerView.Adapter mAdapter;
    protected LoadingFooter loadingFooter;
    protected GridLayoutManager gridLayoutManager;
    protected int currentPage = 1;
    /** Keeps the network error toast to one showing. */
    protected boolean netErrorShown;

    /**
     * readArguments runs before registering; this EventBus registration is paired with the
     * unregister in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        mSRL.setColorSchemeResources(R.color.blue_main);
        mSRL.setOnRefreshListener(this);

        // One span, so the grid is a single column.
        gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        mListView.setLayoutManager(gridLayoutManager);
        RecyclerView.ItemDecoration decoration = createItemDecoration();
        if (decoration != null)
            mListView.addItemDecoration(decoration);
        applyListMargins();

        mAdapter = createAdapter();
        loadingFooter = new LoadingFooter(getActivity());
        // The wrapper adds the footer as the last item, so its item count is the adapter's count
        // plus one.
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
                int last = gridLayoutManager.findLastVisibleItemPosition();
                // Loads only on downward scrolls, once the last visible position reaches the
                // wrapper's last item, the footer. For example, 20 rows plus the footer make 21
                // items, so position 20 triggers it. Any state other than the three above, such as
                // the Error left by a failed page, lets the next scroll try again.
                if (dy > 0 && last >= recyclerView.getAdapter().getItemCount() - 1)
                    loadNextPage();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // loadingFooter already exists here because onCreateView has run.
        if (isAutoLoadEnabled())
            loadData();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /** Reads the fragment's arguments, in onCreate. */
    protected void readArguments() {
    }

    /** Whether the first page loads as soon as the view exists rather than when first shown. */
    protected boolean isAutoLoadEnabled() {
        return false;
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    /** Lets a list set its own layout params once the view is bound. */
    protected void applyListMargins() {
    }

    @Override
    public void loadData() {
        reloadData();
    }

    /** Loads page 1 again from the server. */
    protected void reloadData() {
        // Resets the page and marks the first load as running, so BaseDelayFragment does not start
        // another one meanwhile.
        currentPage = 1;
        setInitStatus(InitStatus.loading);
        loadingFooter.setState(LoadingFooter.State.Loading);
        requestPage(1);
    }

    protected void loadNextPage() {
        // For example, with currentPage 3 of 3: 4 > 3, so the footer shows TheEnd and nothing is
        // requested.
        if (currentPage + 1 > getTotalPages()) {
            loadingFooter.setState(LoadingFooter.State.TheEnd);
        } else {
            loadingFooter.setState(LoadingFooter.State.Loading);
            requestPage(currentPage + 1);
        }
    }

    /** Shows the cached page when the server cannot be reached; nothing is cached here. */
    protected void loadLocalPage(int page) {
    }

    protected void requestPage(final int page) {
        // Page 1 counts as a refresh in both callbacks.
        final boolean isRefresh = page == 1;
        CCPlusAPI.getInstance().postForm(new Callback<Object>() {
            @Override
            public void success(Object data, Response response) {
                if (isRefresh) {
                    mSRL.setRefreshing(false);
                    loadingFooter.setState(LoadingFooter.State.Idle);
                } else {
                    // A later page returns the footer to Idle through the delayed form of
                    // setState, with 1500L.
                    loadingFooter.setState(LoadingFooter.State.Idle, 1500L);
                }
                onDataLoaded(data);
            }

            @Override
            public void failure(HttpError error) {
                error.printStackTrace();
                // The toast shows at most once per fragment instance; nothing here resets the
                // flag.
                if (!netErrorShown) {
                    ToastUtil.show(R.string.net_error_tip);
                    netErrorShown = true;
                }
                if (isRefresh) {
                    mSRL.setRefreshing(false);
                    // Marks the first load failed so the next showing retries it, then lets
                    // loadLocalPage fill in.
                    setInitStatus(InitStatus.failed);
                    loadingFooter.setState(LoadingFooter.State.Idle);
                    loadLocalPage(page);
                } else {
                    // An Error footer keeps load-more open, so the scroll listener retries the
                    // page.
                    loadingFooter.setState(LoadingFooter.State.Error);
                }
            }
        }, getUrl(), buildParams(page), getDataClass());
    }

    public void scrollToTop() {
        mListView.scrollToPosition(0);
    }

    protected void scrollToPositionWithOffset(int position, int offset) {
        gridLayoutManager.scrollToPositionWithOffset(position, offset);
    }

    /** Called before a pull-to-refresh reloads the list. */
    public void onRefreshAction() {
    }

    @Override
    public void onRefresh() {
        onRefreshAction();
        reloadData();
    }

    /** A change of park reloads the list. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParkRefreshEvent event) {
        // Only a change event counts, and only once the view has built the adapter, since
        // reloadData needs the footer.
        if (event != null && event.type == ParkRefreshEvent.Type.change && mAdapter != null)
            reloadData();
    }

    protected abstract int getLayoutId();

    protected abstract RecyclerView.Adapter createAdapter();

    /** Receives the decoded answer of getDataClass(); sets currentPage and the footer. */
    protected abstract void onDataLoaded(Object data);

    protected abstract String getUrl();

    protected abstract FormEncodingBuilder buildParams(int page);

    protected abstract int getTotalPages();

    protected abstract Class getDataClass();
}
