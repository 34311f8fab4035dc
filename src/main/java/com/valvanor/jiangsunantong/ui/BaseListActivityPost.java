/*
 * Shows a paged list loaded by form POST requests, with pull-to-refresh and automatic loading of
 * the next page when the list is scrolled to its end. onCreate binds the views, lets the subclass
 * set up through initView, attaches a LoadingFooter and the subclass adapter, then fetches page 1
 * through refreshData. The footer state gates paging: the scroll listener only calls loadNextPage
 * while the footer is not Loading, TheEnd or None, and each response sets it back to Idle.
 * loadNextPage compares page + 1 with totalPages, which this class only reads. Subclasses supply
 * the URL, form parameters, response class and handling of parsed results.
 */
package com.valvanor.jiangsunantong.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlario.common.httpapi.FormEncodingBuilder;
import com.squareup.picasso.Picasso;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.ui.adapter.LazyBaseAdapter;
import com.valvanor.jiangsunantong.utils.StatusBarUtil;
import com.valvanor.jiangsunantong.utils.ToastUtil;
import com.valvanor.jiangsunantong.utils.UIUtil;
import com.valvanor.jiangsunantong.widget.LoadingFooter;
import com.valvanor.jiangsunantong.widget.MultiSwipeRefreshLayout;
import com.valvanor.jiangsunantong.widget.TitleBar;

import okhttp3.Response;

import timber.log.Timber;

/**
 * 使用post的请求列表的activity基类
 *
 * @param <T> 相应的需要解析的类
 */
public abstract class BaseListActivityPost<T> extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * One-based page last requested; loadNextPage raises it before sending, and a failed
     * later-page request lowers it again.
     */
    protected int page = 1;
    protected LoadingFooter footer;
    protected LazyBaseAdapter adapter;
    @BindView(R.id.titlebar) public TitleBar mTb;
    @BindView(R.id.cc_swipe_layout) MultiSwipeRefreshLayout mSRL;
    @BindView(R.id.cc_common_list) ListView mListView;

    /**
     * Starts at 0, and while it stays 0 the check page + 1 > totalPages always holds, so scrolling
     * to the end only sets TheEnd.
     */
    protected int totalPages;

    /**
     * Never reset in this class, so at most one failure toast appears per activity instance.
     */
    private boolean failureToastShown; // 避免多次提示请求失败

    @Override
    protected boolean getTransparentFlag() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.initStatusBar(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_topics);
        // Binding must come before initView and every use of mTb, mSRL or mListView, which are
        // null until bound.
        ButterKnife.bind(this);

        // Runs before footer and adapter are created, so both are still null inside initView.
        initView();

        if (useWhiteTitleBar()) {
            mTb.showBottomLine(true);
            mTb.setBackgroundColor(getResources().getColor(R.color.titlebar_bg_white));
            mTb.getTitleTv().setTextColor(getResources().getColor(R.color.cc_title));
            mTb.getLeftTv().setTextColor(getResources().getColor(R.color.cc_sub_title));
            mTb.getLeftTv().setText(getString(R.string.cancel));
            UIUtil.setTextViewDrawable(this, mTb.getLeftTv(), 0);
        }

        mSRL.setColorSchemeResources(R.color.blue_main);
        mSRL.setOnRefreshListener(this);

        footer = new LoadingFooter(this);
        // Added before setAdapter, which ListView required on older platform versions for footers
        // to show.
        mListView.addFooterView(footer.getView());
        mListView.setOnItemClickListener(onItemClickListener);

        adapter = createAdapter();
        mListView.setAdapter(adapter);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image requests tagged with the MainActivity instance are paused during a fling
                // and resumed in every other scroll state.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    Picasso.with(MainActivity.getInstance()).pauseTag(MainActivity.getInstance());
                } else {
                    Picasso.with(MainActivity.getInstance()).resumeTag(MainActivity.getInstance());
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
                // 正在加载、已到底或无状态时不再加载
                if (footer.getState() == LoadingFooter.State.Loading
                        || footer.getState() == LoadingFooter.State.TheEnd
                        || footer.getState() == LoadingFooter.State.None) {
                    return;
                }

                // 当前页面最大显示的 Item 的下标
                int lastItemPosition = first + visibleCount;

                // Example with no header and one footer: first 5, visibleCount 6, totalCount 11
                // gives 11 >= 11 and loads; totalCount 1 means only the footer is present, so
                // nothing loads.
                if (lastItemPosition >= totalCount && totalCount != 0 && totalCount != mListView.getHeaderViewsCount() + mListView.getFooterViewsCount()) {
                    if (mListView.getCount() > 0) {
                        // 滑到底部后自动加载
                        Timber.i("到底了");
                        loadNextPage();
                    }
                }
            }
        });

        refreshData();
    }

    protected abstract boolean useWhiteTitleBar();

    protected abstract void initView();

    /**
     * Example: page 2 and totalPages 3 move page to 3 and load it; the next call sees 4 > 3 and
     * shows TheEnd.
     */
    protected void loadNextPage() {
        Timber.i("mPage: " + page);
        Timber.i("TotalPages: " + getTotalPages());
        // 判断是否读到最后一页了
        if (page + 1 > getTotalPages()) {
            footer.setState(LoadingFooter.State.TheEnd);
            Timber.i("TheEnd");
        } else {
            footer.setState(LoadingFooter.State.Loading);
            page++;
            // 加载数据
            loadData(page);
        }
    }

    private int getTotalPages() {
        return totalPages;
    }

    /**
     * Shared by the initial load and pull-to-refresh; it resets paging to page 1 without clearing
     * adapter data itself.
     */
    protected void refreshData() {
        footer.setState(LoadingFooter.State.Loading);
        page = 1;
        loadData(1);
    }

    /**
     * Called on success for the first and later pages alike with no page argument, after the
     * refresh spinner and footer have been updated.
     */
    protected abstract void onDataReceived(T t);


    protected abstract LazyBaseAdapter createAdapter();

    protected abstract void onItemClicked(Object object);

    /**
     * Passed to postForm along with getUrl() and buildParams(page) to parse the response into T.
     */
    protected abstract Class getResponseClass();

    protected abstract String getUrl();

    protected abstract FormEncodingBuilder buildParams(int page);

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
            // Positions count header views, so they are subtracted; header and footer clicks fall
            // outside the adapter range and are ignored.
            int index = position - mListView.getHeaderViewsCount();
            if (index < 0 || index >= adapter.getCount()) {
                return;
            }
            Object object = adapter.getItem(index);
            onItemClicked(object);
        }
    };

    protected void loadData(final int page) {
        // Captured per request so the callback knows which page it served even if page changes
        // meanwhile.
        final boolean firstPage = (page == 1);

        Timber.i("loadData : page = " + page);

        CCPlusAPI.getInstance().postForm(new Callback<T>() {
            @Override
            public void success(T o, Response response) {
                if (firstPage) {
                    mSRL.setRefreshing(false);
                    footer.setState(LoadingFooter.State.Idle);
                } else {
                    footer.setState(LoadingFooter.State.Idle, 1500L);
                }
                onDataReceived(o);
            }


            @Override
            public void failure(HttpError e) {
                e.printStackTrace();
                if (!failureToastShown) {
                    ToastUtil.show(R.string.get_failed_please_check);
                    failureToastShown = true;
                }
                if (firstPage) {
                    mSRL.setRefreshing(false);
                    // A failed first page stops the refresh spinner; page stays 1.
                    footer.setState(LoadingFooter.State.Idle, 1000L);
                } else {
                    // Rolls back only if no newer request has moved page since: a failed page 3
                    // with page still 3 resets it to 2, so the next scroll retries page 3.
                    if (BaseListActivityPost.this.page == page) {
                        BaseListActivityPost.this.page = page - 1;
                    }
                    footer.setState(LoadingFooter.State.Idle, 1000L);
                }
            }
        }, getUrl(), buildParams(page), getResponseClass());
    }

    @Override
    public void onRefresh() {
        refreshData();
    }
}
