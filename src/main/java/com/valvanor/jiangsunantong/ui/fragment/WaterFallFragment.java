/*
 * Pages through posts of the current park in a two-column staggered grid, choosing the server
 * query from the type, subject id and user id passed as arguments. Loading starts at page 1 from
 * loadData or a pull-to-refresh, and the scroll listener asks for the next page near the end. The
 * loading flag, currentPage and totalPages are shared by both paths and the callback, and they
 * stop requests from overlapping or running past the last page. The fragment is registered on the
 * default EventBus from onCreate to onDestroy, reloading on a park change and passing post events
 * to the adapter. A long press lets the author delete a post.
 */
package com.valvanor.jiangsunantong.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.DataApi;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.BaseResult;
import com.valvanor.jiangsunantong.model.ParkRefreshEvent;
import com.valvanor.jiangsunantong.model.TopicEvent;
import com.valvanor.jiangsunantong.model.WaterFallResp;
import com.valvanor.jiangsunantong.ui.adapter.WaterFallAdapter;
import com.valvanor.jiangsunantong.utils.PrefUtil;
import com.valvanor.jiangsunantong.utils.ToastUtil;
import com.valvanor.jiangsunantong.widget.MultiSwipeRefreshLayout;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新鲜事瀑布流: the posts of the current park in two staggered columns, paged, with
 * pull-to-refresh. The type narrows the list (followed, favourites, one user's posts).
 */
public class WaterFallFragment extends BaseDelayFragment implements SwipeRefreshLayout.OnRefreshListener,
        WaterFallAdapter.OnItemActionListener {

    /**
     * For every constant other than all and dynamic, its name is sent to the server as the type
     * filter. hawkeye uses a separate request.
     */
    public enum TopicType {
        all, guanzhu, shoucang, dynamic, hawkeye
    }

    private TopicType topicType = TopicType.all;
    private String subjectId;
    /** The author of a dynamic list; none means the user's own posts. */
    private String userId;

    private MultiSwipeRefreshLayout mSRL;
    private RecyclerView mListView;
    private StaggeredGridLayoutManager layoutManager;
    private WaterFallAdapter mAdapter;
    /**
     * currentPage and totalPages come from the last successful response. Both start at 0, so no
     * next page is requested before the first response arrives.
     */
    private int currentPage;
    private int totalPages;
    /**
     * This flag is true while a request is in flight, and both callback paths reset it.
     */
    private boolean loading;

    public static WaterFallFragment newInstance() {
        return newInstance(TopicType.all, null, null);
    }

    public static WaterFallFragment newInstanceOfType(TopicType type, String subjectId, String userId) {
        return newInstance(type, subjectId, userId);
    }

    /**
     * The type is stored as a Serializable so that onCreate can read it back and cast it to the
     * enum.
     */
    public static WaterFallFragment newInstance(TopicType type, String subjectId, String userId) {
        WaterFallFragment fragment = new WaterFallFragment();
        Bundle args = new Bundle();
        args.putSerializable("type", type);
        args.putString("subjectId", subjectId);
        args.putString("userId", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Arguments override the defaults. Without arguments the list shows all posts of the
            // park, with no subject or user filter.
            topicType = (TopicType) args.getSerializable("type");
            subjectId = args.getString("subjectId");
            userId = args.getString("userId");
        }
        // Registration lasts from onCreate to onDestroy, which is longer than the life of the
        // view.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activities, container, false);
        mSRL = (MultiSwipeRefreshLayout) view.findViewById(R.id.cc_swipe_layout);
        mListView = (RecyclerView) view.findViewById(R.id.cc_common_list);
        mSRL.setColorSchemeResources(R.color.blue_main);
        mSRL.setOnRefreshListener(this);
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mListView.setLayoutManager(layoutManager);
        mListView.addItemDecoration(new WaterFallAdapter.SpacesItemDecoration(getResources().getDimensionPixelSize(R.dimen.dp_10)));
        mAdapter = new WaterFallAdapter(this, mListView, getActivity());
        mAdapter.setHawkEyeMode(topicType == TopicType.hawkeye);
        mListView.setAdapter(mAdapter);
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Each column reports its own last visible position, and the largest one is used.
                int[] last = layoutManager.findLastVisibleItemPositions(null);
                int max = 0;
                for (int p : last)
                    max = Math.max(max, p);
                // Example: with 20 items loaded, scrolling down until position 18 or 19 is visible
                // requests currentPage + 1, provided no request is running and more pages remain.
                // Scrolling up never triggers a load.
                if (dy > 0 && !loading && currentPage < totalPages && max >= mAdapter.getItemCount() - 2)
                    loadPage(currentPage + 1);
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void loadData() {
        // The spinner is turned on explicitly here, because only a user's pull shows it
        // automatically.
        mSRL.setRefreshing(true);
        loadPage(1);
    }

    @Override
    public void onRefresh() {
        // A pull always restarts from page 1, even while a next-page request is still running.
        loadPage(1);
    }

    private void loadPage(final int page) {
        loading = true;
        if (page == 1)
            setInitStatus(InitStatus.loading);
        // Example: shoucang sends "shoucang", while all and dynamic send no type.
        String type = topicType == TopicType.all || topicType == TopicType.dynamic ? null : topicType.name();
        // Only dynamic lists filter by creator. They use the given user id or, if it is empty, the
        // signed-in user's id.
        String creator = topicType != TopicType.dynamic ? null
                : TextUtils.isEmpty(userId) ? PrefUtil.getUserInfo().id : userId;
        Callback<WaterFallResp> callback = new Callback<WaterFallResp>() {
                    @Override
                    public void success(WaterFallResp resp, Response response) {
                        loading = false;
                        mSRL.setRefreshing(false);
                        if (resp == null || !resp.result) {
                            if (page == 1)
                                setInitStatus(InitStatus.failed);
                            return;
                        }
                        // The page numbers come from the server, not from the page that was
                        // requested.
                        currentPage = resp.currentPage;
                        totalPages = resp.totalPages;
                        mAdapter.setFilePreviewUrl(resp.filePreviewUrl);
                        if (page == 1) {
                            setInitStatus(InitStatus.success);
                            // Page 1 replaces the items, and later pages append to them.
                            mAdapter.clear();
                        }
                        mAdapter.addAll(resp.list);
                    }

                    @Override
                    public void failure(HttpError error) {
                        error.printStackTrace();
                        loading = false;
                        mSRL.setRefreshing(false);
                        if (page == 1)
                            setInitStatus(InitStatus.failed);
                        ToastUtil.show(R.string.net_error_tip);
                    }
                };
        // Hawk-eye lists ignore the computed type and creator and send only the park, the subject
        // and the page.
        if (topicType == TopicType.hawkeye)
            DataApi.getHawkEyeList(PrefUtil.getCurrentPark().id, subjectId, page, callback);
        else
            DataApi.getFilteredNewThingList(PrefUtil.getCurrentPark().id, type, subjectId, creator, page, callback);
    }

    /** A change of park reloads the list. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParkRefreshEvent event) {
        // Only change events reload the list. mAdapter stays null until onCreateView has run, so
        // an event that arrives earlier is ignored.
        if (event != null && event.type == ParkRefreshEvent.Type.change && mAdapter != null)
            loadData();
    }

    /** A post's praise or comments changed on its detail screen. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TopicEvent event) {
        mAdapter.updateFromEvent(event);
    }

    /**
     * Taps on items are not handled by this fragment.
     */
    @Override
    public void onItemClick(View view, WaterFallResp.Entity data) {
    }

    /** The user's own posts can be deleted with a long press. */
    @Override
    public boolean onItemLongClick(View view, final WaterFallResp.Entity data) {
        // For a post with no sponsor, or a post by someone else, this returns false, so the long
        // press is not consumed.
        if (data.sponsor == null || !TextUtils.equals(data.sponsor.id, PrefUtil.getUserInfo().id))
            return false;
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.delete_share)
                .setNegativeButton(R.string.cancle, null)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The item is removed only after the server confirms. A false result gives
                        // no message.
                        DataApi.deleteTopic(data.id, new Callback<BaseResult>() {
                            @Override
                            public void success(BaseResult result, Response response) {
                                if (result != null && result.result) {
                                    mAdapter.removeById(data.id);
                                    ToastUtil.show(R.string.delete_ok);
                                }
                            }

                            @Override
                            public void failure(HttpError error) {
                                ToastUtil.show(R.string.net_error_tip);
                            }
                        });
                    }
                }).show();
        // Returning true consumes the long press once the dialog is shown.
        return true;
    }
}
