/*
 * Shows a paged list of notices of one type and opens a matching screen when a row is tapped. The
 * type comes from the "serializable_key" intent extra, as either a MessageModel.DataBean (its
 * noticeType) or a Type enum (its name). loadPage fetches PAGE_SIZE rows from
 * DataApi.getMessageListByType; page 1 replaces the adapter rows and later pages are appended. The
 * currentPage and totalPages from each response drive loadNextPage. The LoadingFooter state gates
 * the scroll listener, so it loads another page only while the footer is not Loading, TheEnd or
 * None. Pull-to-refresh, onCreate and onResume all reload page 1.
 */
package com.valvanor.jiangsunantong.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.DataApi;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.BaseResult;
import com.valvanor.jiangsunantong.model.MessageModel;
import com.valvanor.jiangsunantong.model.MineMsgResultZL;
import com.valvanor.jiangsunantong.model.ParkRefreshEvent;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.ui.MainActivity;
import com.valvanor.jiangsunantong.ui.activitx.ActivityDetail3Activity;
import com.valvanor.jiangsunantong.ui.adapter.LazyBaseAdapter;
import com.valvanor.jiangsunantong.ui.feedback.FeedbackDetailActivity;
import com.valvanor.jiangsunantong.ui.qrcode.ScanResultActivity;
import com.valvanor.jiangsunantong.ui.topic.FreshDetailActivity;
import com.valvanor.jiangsunantong.utils.PrefUtil;
import com.valvanor.jiangsunantong.utils.ToActivity;
import com.valvanor.jiangsunantong.utils.ToastUtil;
import com.valvanor.jiangsunantong.widget.DebouncingClickListener;
import com.valvanor.jiangsunantong.widget.LoadingFooter;
import com.valvanor.jiangsunantong.widget.MultiSwipeRefreshLayout;
import com.valvanor.jiangsunantong.widget.TitleBar;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class CommonMsgActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Rows requested per page; how far the list can go is set by totalPages from the server, not
     * by this value.
     */
    private final static int PAGE_SIZE = 10;
    @BindView(R.id.titlebar)
    TitleBar titleBar;
    @BindView(R.id.cc_swipe_layout)
    MultiSwipeRefreshLayout mSRL;
    /**
     * Built in code rather than bound, so it is created after ButterKnife.bind; its state decides
     * whether scrolling may start a request.
     */
    LoadingFooter footer;
    @BindView(R.id.cc_common_list)
    ListView mListView;
    MyAdapter adapter;
    /**
     * At most one of messageData and listType is set from the intent; if the extra is missing,
     * both stay null and loadPage returns without a request.
     */
    MessageModel.DataBean messageData;
    Type listType;
    /**
     * currentPage and totalPages are overwritten by each successful response; before the first
     * one, totalPages is 0, so loadNextPage gives 1 + 1 = 2 > 0 and shows TheEnd.
     */
    private int currentPage = 1;
    int totalPages;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_msg);
        ButterKnife.bind(this);
        mSRL.setColorSchemeResources(R.color.blue_main);
        mSRL.setOnRefreshListener(this);
        // A list type (a push's) leaves the default title; its name is the notice type listed.
        if (getIntent().getSerializableExtra("serializable_key") instanceof Type) {
            listType = (Type) getIntent().getSerializableExtra("serializable_key");
        } else {
            messageData = (MessageModel.DataBean) getIntent().getSerializableExtra("serializable_key");
        }
        if (messageData != null && messageData.typeName != null) {
            titleBar.setTitle(messageData.typeName);
        }

        footer = new LoadingFooter(this);
        View v = new View(this);
        // An empty header view, so the list always has one header; the scroll check below counts
        // it.
        mListView.addHeaderView(v);
        mListView.addFooterView(footer.getView());
        adapter = new MyAdapter(this);
        mListView.setAdapter(adapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Skipping these states stops repeat scroll events from firing duplicate requests
                // while one is running, after the last page, or for an empty list.
                if (footer.getState() == LoadingFooter.State.Loading
                        || footer.getState() == LoadingFooter.State.TheEnd
                        || footer.getState() == LoadingFooter.State.None) {
                    return;
                }
                // 若是最后一个条目可见了，并TheEnd未显示，则请求加载下一页
                if (firstVisibleItem + visibleItemCount >= totalItemCount
                        && totalItemCount != 0
                        && totalItemCount != mListView.getHeaderViewsCount()
                        + mListView.getFooterViewsCount()
                        && mListView.getCount() > 0) {
                    Timber.i("到底了");
                    loadNextPage();
                }
            }
        });
        // Posted on each creation with the stored park id and the change type; the activity does
        // not subscribe to it.
        EventBus.getDefault().post(new ParkRefreshEvent(PrefUtil.getParkId(), ParkRefreshEvent.Type.change));

        // Sets the footer to Loading, then requests page 1; onResume will request page 1 again.
        loadFirstPage();
        // A message id passed in the intent is marked read on the server; the result or error is
        // only logged and the list is not touched.
        if (getIntent() != null && getIntent().getStringExtra("MSG_ID") != null) {
            DataApi.setMessagesRead(null, getIntent().getStringExtra("MSG_ID"), new Callback<BaseResult>() {
                @Override
                public void success(BaseResult baseResult, Response response) {
                    onMarkReadSuccess(baseResult, response);
                }

                public void onMarkReadSuccess(BaseResult baseResult, Response response) {
                    if (baseResult != null) {
                        Timber.i(baseResult.toJson());
                    }
                }

                @Override
                public void failure(HttpError error) {
                    Timber.e("messageMarkRead:" + error.getMessage());
                    error.printStackTrace();

                }
            });
        }
    }

    /**
     * Does nothing for a null or empty id; the request is not awaited, and the row's read label is
     * not changed here.
     */
    private void markMessageRead(String id) {
        if (!TextUtils.isEmpty(id)) {
            DataApi.setMessagesRead(null, id, new Callback<BaseResult>() {
                @Override
                public void success(BaseResult baseResult, Response response) {
                    onMarkReadSuccess(baseResult, response);
                }

                public void onMarkReadSuccess(BaseResult baseResult, Response response) {
                    if (baseResult != null) {
                        Timber.i(baseResult.toJson());
                    }
                }

                @Override
                public void failure(HttpError error) {
                    Timber.e("messageMarkRead:" + error.getMessage());
                    error.printStackTrace();

                }
            });
        }
    }

    /**
     * With currentPage 2 and totalPages 2, 3 > 2 so TheEnd is shown and no request is sent; with
     * currentPage 1 and totalPages 3, page 2 is requested.
     */
    protected void loadNextPage() {
        if (currentPage + 1 > totalPages) {
            footer.setState(LoadingFooter.State.TheEnd);
            Timber.i("TheEnd");
        } else {
            footer.setState(LoadingFooter.State.Loading);
            loadPage(currentPage + 1);
        }
    }

    protected void loadFirstPage() {
        // Loading is set before the request so the scroll listener stays quiet until the response
        // puts the footer back to Idle.
        footer.setState(LoadingFooter.State.Loading);
        loadPage(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 whenever the screen comes back to the front, without changing the footer
        // state first.
        loadPage(1);
    }

    void loadPage(final int pageIndex) {
        // Without messageData or a list type no request is made, and the footer keeps whatever
        // state the caller set.
        if (messageData == null && listType == null) {
            return;
        }
        // Captured per request so the callback knows whether to stop the pull-to-refresh spinner.
        final boolean isRefresh = pageIndex == 1;
        // noticeType from messageData wins; otherwise the enum's name, such as "PARK", is sent as
        // the type.
        DataApi.getMessageListByType(messageData != null ? messageData.noticeType : listType.name(), null, pageIndex, PAGE_SIZE, new Callback<MineMsgResultZL>() {
            @Override
            public void success(MineMsgResultZL result, Response response) {
                onPageLoaded(result, response);
            }

            public void onPageLoaded(MineMsgResultZL result, Response response) {
                Timber.i(result.toJson());
                // A refresh returns the footer to Idle at once; a next-page load passes 1500 to
                // the two-argument setState.
                if (isRefresh) {
                    mSRL.setRefreshing(false);
                    footer.setState(LoadingFooter.State.Idle);
                } else {
                    footer.setState(LoadingFooter.State.Idle, 1500);
                }
                // Paging state is taken from the response, not from pageIndex, and the
                // replace-or-append choice below uses it too.
                currentPage = result.data.currentPage;
                totalPages = result.data.totalPages;
                // A null list sets None, which also stops further scroll loading.
                if (result.data.list == null) {
                    footer.setState(LoadingFooter.State.None);
                }
                // An empty first page shows None; an empty later page shows TheEnd, so scrolling
                // stops asking for more.
                if (currentPage == 1) {
                    adapter.replaceAll(result.data.list);
                    if (result.data.list != null && result.data.list.size() == 0) {
                        footer.setState(LoadingFooter.State.None);
                    }
                } else {
                    adapter.addAll(result.data.list);
                    if (result.data.list != null && result.data.list.size() == 0) {
                        footer.setState(LoadingFooter.State.TheEnd);
                    }
                }
            }

            @Override
            public void failure(HttpError error) {
                // Both branches return the footer to Idle, so a later scroll can retry the failed
                // page; only a refresh also stops the spinner.
                if (isRefresh) {
                    mSRL.setRefreshing(false);
                    footer.setState(LoadingFooter.State.Idle, 1000);
                } else {
                    footer.setState(LoadingFooter.State.Idle, 1000);
                }
                ToastUtil.show(R.string.get_failed_please_check);
            }
        });
    }

    @Override
    public void onRefresh() {
        loadFirstPage();
    }

    /**
     * Binds one notice row per item and routes its tap by noticeType.
     */
    class MyAdapter extends LazyBaseAdapter<MineMsgResultZL.DataBean.ListBean> {

        public MyAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.item_msg_common_lv;
        }

        @Override
        public View bindViews(ViewHolder holder, int position) {
            final MineMsgResultZL.DataBean.ListBean listBean = getItem(position);
            TextView titleTv = (TextView) holder.getView(R.id.cc_bill_item_name_tv);
            TextView isReadTv = (TextView) holder.getView(R.id.tv_isRead);
            TextView contentTv = (TextView) holder.getView(R.id.cc_bill_item_content_tv);
            TextView fromTv = (TextView) holder.getView(R.id.cc_bill_item_from_tv);
            LinearLayout detailLL = (LinearLayout) holder.getView(R.id.cc_bill_item_view_detail_ll);

            // isRead picks the label text and its colour: green for read, red for unread.
            if (listBean.isRead) {
                isReadTv.setText("已读");
                isReadTv.setTextColor(getResources().getColor(R.color.green));
            } else {
                isReadTv.setText("未读");
                isReadTv.setTextColor(getResources().getColor(R.color.red));
            }

            titleTv.setText(listBean.noticeTitle);
            // The short description is preferred; the full notice content is shown only when
            // simpleDesc is null.
            if (listBean.simpleDesc != null) {
                contentTv.setText(listBean.simpleDesc);
            } else {
                contentTv.setText(listBean.noticeContent);
            }
            fromTv.setText(listBean.createTime);
            // Rows without a link show their whole content, and rows with one are cut to three
            // lines; the detail row is hidden either way.
            if (TextUtils.isEmpty(listBean.handleUrlMobile)) {
                detailLL.setVisibility(View.GONE);
                contentTv.setMaxLines(Integer.MAX_VALUE);
            } else {
                detailLL.setVisibility(View.GONE);
                contentTv.setMaxLines(3);
            }
            holder.convertView.setOnClickListener(new DebouncingClickListener() {
                @Override
                public void doClick(View v) {
                    // The item is marked read before any navigation, whatever its type.
                    markMessageRead(listBean.id);
                    switch (listBean.noticeType) {
                        // The value after the first '=' of the link is the argument passed to the
                        // detail screens.
                        case "Activity": {
                            ActivityDetail3Activity.start(mContext, extractParam(listBean.handleUrlMobile));
                        }
                        break;
                        case "Topic": {
                            Intent intent = new Intent(mContext, FreshDetailActivity.class);
                            intent.putExtra("serializable_data", extractParam(listBean.handleUrlMobile));
                            mContext.startActivity(intent);
                        }
                        break;
                        // Unlike Topic, a feedback item opens only when the extracted value is
                        // non-empty.
                        case "ProblemFeedBack": {
                            String data = extractParam(listBean.handleUrlMobile);
                            if (!TextUtils.isEmpty(data)) {
                                Intent i1 = new Intent(mContext, FeedbackDetailActivity.class);
                                i1.putExtra("serializable_data", data);
                                mContext.startActivity(i1);
                            }
                            break;
                        }
                        default: {
                            // A PARK list always goes to openWebPageCheckMobile, even with an
                            // empty link; other lists open a non-empty link as a web page.
                            if (listType == Type.PARK) {
                                ToActivity.openWebPageCheckMobile(CommonMsgActivity.this, "", listBean.handleUrlMobile, false);
                            } else {
                                if (listBean.handleUrlMobile != null && !"".equals(listBean.handleUrlMobile)) {
                                    ToActivity.openWebPage(CommonMsgActivity.this, "", listBean.handleUrlMobile);
                                } else {
                                    // Without a link, the content and title are shown on
                                    // ScanResultActivity, started from the MainActivity instance,
                                    // with null values passed as empty strings.
                                    Intent intent = new Intent(MainActivity.getInstance(), ScanResultActivity.class);
                                    intent.putExtra("result", TextUtils.isEmpty(listBean.noticeContent) ? "" : listBean.noticeContent);
                                    intent.putExtra("title", TextUtils.isEmpty(listBean.noticeTitle) ? "" : listBean.noticeTitle);
                                    MainActivity.getInstance().startActivity(intent);
                                }
                            }
                            break;
                        }
                    }
                }
            });
            return holder.convertView;
        }

        // For http and ccplus links, returns the part after the first '='
        private String extractParam(final String url) {
            // Null or empty input is returned as is, and so is text with any other prefix. Without
            // '=', indexOf gives -1, so substring starts at 0 and the whole string is returned;
            // "httpA=B=C" gives "B=C".
            String paramString = url;
            if (!TextUtils.isEmpty(paramString)) {
                if (paramString.startsWith("http")) {
                    paramString = paramString.substring(paramString.indexOf("=") + 1, paramString.length());
                } else if (paramString.startsWith("ccplus")) {
                    paramString = paramString.substring(paramString.indexOf("=") + 1, paramString.length());
                }
            }
            return paramString;
        }
    }

    /**
     * The name of a value is sent as the notice type, and PARK also changes how a row tap is
     * handled.
     */
    public enum Type {
        BILL, ACTIVE, PARK
    }
}
