/*
 * Lists the comments of one topic page by page. Pull to refresh reloads page 1, and scrolling to
 * the footer loads the next page. The hawkEye flag from the starting intent picks which DataApi
 * call fetches the comments and turns on nested replies in the adapter; both calls share one
 * callback. The footer's state serves as the loading guard: Loading while a request is out, Idle
 * afterwards, TheEnd once the last page is in, and Error after a network failure. A RESULT_OK from
 * the reply screen reloads from page 1.
 */
package com.valvanor.jiangsunantong.ui.topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.AbsListView;
import android.widget.ListView;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.DataApi;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.FreshCommentResp;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.ui.adapter.FreshCommentAdatper;
import com.valvanor.jiangsunantong.utils.ToastUtil;
import com.valvanor.jiangsunantong.widget.LoadingFooter;
import com.valvanor.jiangsunantong.widget.MultiSwipeRefreshLayout;
import com.valvanor.jiangsunantong.widget.TitleBar;

import okhttp3.Response;

/**
 * 全部评论: all comments of a post or of a hawk eye issue, paged. Replies come back with request
 * code 21251 (see ToActivity.openFreshReply).
 */
public class AllFreshCommentActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Request code for the reply screen, checked in onActivityResult.
     */
    static final int REQUEST_REPLY = 21251;

    private String topicId;
    private boolean hawkEye;
    private MultiSwipeRefreshLayout mSRL;
    private FreshCommentAdatper adapter;
    private LoadingFooter footer;
    /**
     * Both come from each reply's own counters, not from the page asked for. They stay 0 until the
     * first reply, so no scroll load happens before page 1 is in.
     */
    private int currentPage;
    private int totalPages;

    /**
     * Puts the topic id under "serializable_data" and the flag under "hawkEye", the keys onCreate
     * reads.
     */
    public static void start(Context context, String topicId, boolean hawkEye) {
        Intent intent = new Intent(context, AllFreshCommentActivity.class);
        intent.putExtra("serializable_data", topicId);
        intent.putExtra("hawkEye", hawkEye);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_comments);
        topicId = getIntent().getStringExtra("serializable_data");
        hawkEye = getIntent().getBooleanExtra("hawkEye", false);
        ((TitleBar) findViewById(R.id.titlebar)).setTitle(R.string.all_comments);
        mSRL = (MultiSwipeRefreshLayout) findViewById(R.id.cc_swipe_layout);
        mSRL.setColorSchemeResources(R.color.blue_main);
        mSRL.setOnRefreshListener(this);
        ListView listView = (ListView) findViewById(R.id.cc_common_list);
        footer = new LoadingFooter(this);
        listView.addFooterView(footer.getView());
        adapter = new FreshCommentAdatper(this, topicId);
        adapter.setNestedReply(hawkEye);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
                // An Idle footer means no request is out and the list hasn't ended or failed.
                // totalCount > 1 skips the case where only the footer row exists. With currentPage
                // 1 and totalPages 4, reaching the footer loads page 2.
                if (footer.getState() == LoadingFooter.State.Idle && totalCount > 1
                        && first + visibleCount >= totalCount && currentPage < totalPages)
                    loadPage(currentPage + 1);
            }
        });
        // The spinner is switched on by hand, because calling onRefresh directly doesn't show it.
        mSRL.setRefreshing(true);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        loadPage(1);
    }

    private void loadPage(final int page) {
        // The footer goes to Loading before the request, so the scroll listener asks for nothing
        // more until the reply.
        footer.setState(LoadingFooter.State.Loading);
        Callback<FreshCommentResp> callback = new Callback<FreshCommentResp>() {
            @Override
            public void success(FreshCommentResp resp, Response response) {
                mSRL.setRefreshing(false);
                footer.setState(LoadingFooter.State.Idle);
                if (resp == null || !resp.result)
                    return;
                currentPage = resp.currentPage;
                totalPages = resp.totalPages;
                adapter.setFilePreviewUrl(resp.filePreviewUrl);
                // Page 1, from a refresh or the first load, replaces the list, while later pages
                // are appended.
                if (page == 1)
                    adapter.replaceAll(resp.list);
                else
                    adapter.addAll(resp.list);
                // Once currentPage reaches totalPages the footer shows the end. The scroll
                // listener then stops, because it loads only from Idle.
                if (currentPage >= totalPages)
                    footer.setState(LoadingFooter.State.TheEnd);
            }

            @Override
            public void failure(HttpError error) {
                mSRL.setRefreshing(false);
                // An Error footer blocks further scroll loading, and a pull to refresh starts over
                // from page 1.
                footer.setState(LoadingFooter.State.Error);
                ToastUtil.show(R.string.net_error_tip);
            }
        };
        if (hawkEye)
            DataApi.getHawkEyeComments(topicId, page, callback);
        else
            DataApi.getTopicComments(topicId, page, callback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful reply reloads the whole list from page 1.
        if (requestCode == REQUEST_REPLY && resultCode == Activity.RESULT_OK)
            onRefresh();
    }
}
