/*
 * Lists approval requests page by page from getApplyList, for one of two query types picked by the
 * tabs. loadPage(1) runs at start, on a tab tap and on pull-to-refresh. Page 1 replaces the list,
 * and later pages are appended as the list scrolls to its footer. The footer's state serves as a
 * loading lock and as the end marker. The query type is captured for each request, so that replies
 * for a tab the user has left are dropped.
 */
package com.fenlario.activity.message;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlario.activity.BaseActivity;
import com.fenlario.model.requisiton.RequrtionModel;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.ui.adapter.LazyBaseAdapter;
import com.valvanor.jiangsunantong.utils.ToastUtil;
import com.valvanor.jiangsunantong.widget.LoadingFooter;
import com.valvanor.jiangsunantong.widget.MultiSwipeRefreshLayout;

import okhttp3.Response;

/**
 * 待办: the approvals in two tabs, those waiting for the user (queryType 1) and the user's own
 * applications (2), with paging. It answers the enterprise message screen with RESULT_OK, so that
 * it counts the open ones again.
 */
public class BacklogTabActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Items asked for per page.
     */
    private static final int PAGE_SIZE = 10;

    MultiSwipeRefreshLayout mSRL;
    TextView todoTab, mineTab;
    LoadingFooter footer;
    ApplyAdapter adapter;
    int queryType = 1;
    /**
     * Page last shown and the server's page count; the scroll listener loads more only while
     * currentPage < totalPages.
     */
    int currentPage, totalPages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backlog_tab);
        // Set at creation, so any way of leaving, the back key included, returns RESULT_OK.
        setResult(RESULT_OK);
        mSRL = (MultiSwipeRefreshLayout) findViewById(R.id.cc_swipe_layout);
        ListView listView = (ListView) findViewById(R.id.cc_common_list);
        todoTab = (TextView) findViewById(R.id.backlog_tab_todo);
        mineTab = (TextView) findViewById(R.id.backlog_tab_mine);
        mSRL.setOnRefreshListener(this);

        footer = new LoadingFooter(this);
        // totalCount in onScroll counts this footer too, so the bottom is reached when the footer
        // comes into view.
        listView.addFooterView(footer.getView());
        adapter = new ApplyAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
                // The footer is Loading while a request runs, so repeated scroll events start only
                // one next page, e.g. page 3 when currentPage is 2 and totalPages is 3.
                if (footer.getState() == LoadingFooter.State.Idle && first + visibleCount >= totalCount
                        && currentPage < totalPages) {
                    loadPage(currentPage + 1);
                }
            }
        });
        View.OnClickListener tabListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryType = v == todoTab ? 1 : 2;
                showTab();
                loadPage(1);
            }
        };
        todoTab.setOnClickListener(tabListener);
        mineTab.setOnClickListener(tabListener);
        showTab();
        loadPage(1);
    }

    private void showTab() {
        // The tab being shown gets coder_bat_line and the other color_first_bottom.
        todoTab.setTextColor(getResources().getColor(queryType == 1 ? R.color.coder_bat_line : R.color.color_first_bottom));
        mineTab.setTextColor(getResources().getColor(queryType == 2 ? R.color.coder_bat_line : R.color.color_first_bottom));
    }

    @Override
    public void onRefresh() {
        loadPage(1);
    }

    void loadPage(final int page) {
        footer.setState(LoadingFooter.State.Loading);
        // Captured so that the reply can be matched against the tab still shown.
        final int type = queryType;
        CCPlusAPI.getInstance().getApplyList(type, PAGE_SIZE, page, new Callback<RequrtionModel>() {
            @Override
            public void success(RequrtionModel model, Response response) {
                // A reply for a tab the user has since left is ignored; the newer request for the
                // current tab updates the view.
                if (type != queryType) {
                    return;
                }
                mSRL.setRefreshing(false);
                // A missing model or a false result is treated like a network failure.
                if (model == null || !model.result) {
                    failure(null);
                    return;
                }
                currentPage = page;
                totalPages = model.totalPages;
                if (page == 1) {
                    adapter.replaceAll(model.data);
                } else {
                    adapter.addAll(model.data);
                }
                // None when nothing is listed, TheEnd after the last page, otherwise Idle, which
                // lets the scroll listener ask for the next page.
                footer.setState(adapter.getCount() == 0 ? LoadingFooter.State.None
                        : currentPage >= totalPages ? LoadingFooter.State.TheEnd : LoadingFooter.State.Idle);
            }

            @Override
            public void failure(HttpError error) {
                mSRL.setRefreshing(false);
                // Idle again, so scrolling to the footer retries the page.
                footer.setState(LoadingFooter.State.Idle);
                ToastUtil.show(R.string.get_failed_please_check);
            }
        });
    }

    class ApplyAdapter extends LazyBaseAdapter<RequrtionModel.Apply> {

        ApplyAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getItemLayoutId() {
            return R.layout.item_msg_common_lv;
        }

        @Override
        public View bindViews(ViewHolder holder, int position) {
            RequrtionModel.Apply apply = getItem(position);
            TextView statusTv = holder.findView(R.id.tv_isRead);
            boolean open = "todo".equals(apply.status);
            statusTv.setText(open ? R.string.backlog_status_todo : R.string.backlog_status_done);
            statusTv.setTextColor(getResources().getColor(open ? R.color.red : R.color.green));
            ((TextView) holder.findView(R.id.cc_bill_item_name_tv)).setText(apply.title);
            ((TextView) holder.findView(R.id.cc_bill_item_from_tv)).setText(apply.createTime);
            // The shared message row layout has content and detail views that approvals do not
            // use.
            holder.findView(R.id.cc_bill_item_content_tv).setVisibility(View.GONE);
            holder.findView(R.id.cc_bill_item_view_detail_ll).setVisibility(View.GONE);
            return holder.convertView;
        }
    }
}
