/*
 * Shows a paged, vertical list of activities for the current park, optionally narrowed by a tab id
 * and an activity type. Network pages arrive through requestPage and go to handleActivityList,
 * which fills the adapter, sets the loading footer and writes every loaded item to a local cache
 * keyed by the list URL plus the tab id. When the fragment is recreated from saved state, loadData
 * reads that cache on the application thread pool instead. It then restores the scroll position
 * and offset saved in onSaveInstanceState. A park-change event swaps the park id and reloads, but
 * only in an instance without a tab id.
 */
package com.valvanor.jiangsunantong.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fenlario.common.httpapi.FormEncodingBuilder;
import com.fenlario.dao.DBHelper;
import com.valvanor.jiangsunantong.CCApplicationDelegate;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.api.DataApi;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.ActivityList;
import com.valvanor.jiangsunantong.model.ParkRefreshEvent;
import com.valvanor.jiangsunantong.ui.adapter.ListDataListener;
import com.valvanor.jiangsunantong.ui.adapterps.ActivityListVerticalAdapter;
import com.valvanor.jiangsunantong.utils.AsyncTask;
import com.valvanor.jiangsunantong.utils.PrefUtil;
import com.valvanor.jiangsunantong.utils.QueryUtil;
import com.valvanor.jiangsunantong.utils.ToastUtil;
import com.valvanor.jiangsunantong.widget.LoadingFooter;
import com.valvanor.jiangsunantong.widget.SpaceItemDecoration;

import java.util.ArrayList;

import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class SubActivitiesFragmemt extends BaseListFragment implements FreshFragment.OnTitleBarClickListener {

    /**
     * Copied from every list that is handled and compared with currentPage to decide when the
     * footer shows TheEnd; also reported to the base class through getTotalPages.
     */
    private int totalPages;
    /**
     * Holds the current park's id from PrefUtil and is sent as the first argument of each activity
     * list request.
     */
    private String userId;
    private ListDataListener listDataListener;
    private String tabId;
    private String activityType;
    /**
     * Scroll state: written by onSaveInstanceState, read back in onActivityCreated, zeroed by
     * reloadData, and applied only when position is non-zero.
     */
    int offset;
    int position;

    /**
     * True makes loadData go to the network; false makes it read the local cache first.
     */
    boolean isFirstLoad = true;
    @Override
    protected void onDataLoaded(Object data) {
        handleActivityList((ActivityList) data);
    }

    public static SubActivitiesFragmemt newInstance() {
        return new SubActivitiesFragmemt();
    }

    /**
     * The tab id is read in onCreateView, forms part of the cache key, and when empty lets the
     * fragment follow park changes.
     */
    public static SubActivitiesFragmemt newInstanceForTab(String tabId) {
        Bundle args = new Bundle();
        args.putString("tabId", tabId);
        SubActivitiesFragmemt fragment = new SubActivitiesFragmemt();
        fragment.setArguments(args);
        return fragment;
    }

    public static SubActivitiesFragmemt newInstanceForTabAndType(String tabId,
                                                                 String activityType) {
        Bundle args = new Bundle();
        args.putString("tabId", tabId);
        args.putString("activityType", activityType);
        SubActivitiesFragmemt fragment = new SubActivitiesFragmemt();
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Assigned unconditionally here, so a value given to setUserId before the view is created
        // is overwritten.
        userId = PrefUtil.getCurrentPark().id;

        Bundle arg = getArguments();
        if (arg != null) {
            tabId = arg.getString("tabId");
            activityType = arg.getString("activityType");
        }
        Timber.i("onCreateView: "+tabId);
        DBHelper.getInstance().init();
        return view;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new ActivityListVerticalAdapter(getActivity());
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new SpaceItemDecoration(20);
    }

    @Override
    protected void applyListMargins() {
        LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are in pixels, so the 35 left inset does not scale with screen density.
        flp.setMargins(35, 0, 0, 0);
        mListView.setLayoutParams(flp);
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.i("onResume: "+tabId);
    }

    @Override
    public void onStop() {
        super.onStop();
        Timber.i("onStop: "+tabId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.i("onCreate: "+tabId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Timber.i("onActivityCreated: "+tabId);
        // Only a recreated fragment has saved state; the isFirst default of true means a bundle
        // without that key still loads from the network.
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("position", 0);
            offset = savedInstanceState.getInt("offset", 0);
            isFirstLoad = savedInstanceState.getBoolean("isFirst", true);
            Timber.i(tabId+" saved position: " + position);
            Timber.i(tabId+" saved offset: " + offset);
        }
        loadData();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Timber.i("onSaveInstanceState: "+tabId );
        // Always false, so any instance restored from this bundle reads the cache instead of
        // refetching.
        outState.putBoolean("isFirst", false);
        // Example: if item 4 is the first visible row and its top edge sits at -120, the restore
        // later scrolls to item 4 with offset -120, showing the row partly scrolled off as before.
        int p = gridLayoutManager.findFirstVisibleItemPosition();
        Timber.i(tabId+" position: " + p);
        outState.putInt("position", p);
        // 第一个可见条目的顶边位置作为偏移
        View topView = gridLayoutManager.findViewByPosition(p);
        // With no view for that position, no offset is stored and the restore falls back to 0.
        if (topView != null) {
            int top = topView.getTop();
            Timber.i(tabId+" offset: " + top);
            outState.putInt("offset", top);
        }else {
            Timber.i(tabId+" top: " + null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Timber.i("onPause: "+tabId);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Timber.i("onDetach: "+tabId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Timber.i("onDestroyView: "+tabId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Timber.i("onDestroy: "+tabId);
    }

    @Override
    protected void reloadData() {
        // Cleared so that results from a fresh load are not scrolled back to a stale spot;
        // handleActivityList skips scrolling when position is 0.
        position = 0;
        offset = 0;
        super.reloadData();
        if (listDataListener != null) {
            listDataListener.onReload();
        }
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParkRefreshEvent event) {
        // As a sticky subscription, the last posted event is also delivered when the fragment
        // registers. Only change events that carry data are acted on, and a missing id falls back
        // to "1".
        if (event != null && ParkRefreshEvent.Type.change == event.type &&
                event.data != null) {
            Timber.i(event.data.id);
            String id=event.data.id!=null ? event.data.id:"1";
            // Reacts only when the park really differs and the fragment has no tab id; isFirstLoad
            // is reset so a later loadData goes to the network again.
            if (!getUserId().equals(id) && TextUtils.isEmpty(tabId)) {
                setUserId(id);
                Timber.i("onEventMainThread: "+id);
                isFirstLoad = true;
                reloadData();
            }
        }
    }

    public void loadData(){
        if (isFirstLoad) {
            Timber.i("第一次显示Fragment");
            reloadData();
        }else {
                    Timber.i("取DB");
                    AsyncTask<Void, Integer, ActivityList> asyncTask = new AsyncTask<Void, Integer, ActivityList>() {

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            setInitStatus(InitStatus.loading);
                        }

                        @Override
                        protected ActivityList doInBackground(Void... voids) {
                            return loadFromLocal(voids);
                        }

                        // Builds the same key that handleActivityList stores under, so each tab
                        // keeps its own cache; a null tabId becomes the literal text "null" in the
                        // key.
                        protected ActivityList loadFromLocal(Void... params) {
                            return ActivityList.fromLocal(getUrl() + "?tabId=" + tabId);
                        }

                        @Override
                        protected void onPostExecute(ActivityList activityList) {
                            handleLocalList(activityList);
                        }

                        // Unlike handleActivityList, this path does not check the result flag or
                        // rewrite the cache. It also tests for the last page before testing for an
                        // empty list. A missing cache falls back to reloadData.
                        protected void handleLocalList(ActivityList activityList) {
                            super.onPostExecute(activityList);
                            if (activityList != null) {
                                Timber.i(tabId+" size:"+activityList.activitylist.size());
                                currentPage = activityList.currentPage;
                                totalPages = activityList.totalPages;
                                setInitStatus(InitStatus.success);
                                ((ActivityListVerticalAdapter) mAdapter).replaceAll(activityList.activitylist);
                                if (!isFirstLoad && position != 0) {
                                    scrollToPositionWithOffset(position, offset);
                                }
                                // Example: currentPage 3 with totalPages 3 sets TheEnd; page 2 of
                                // 3 leaves the footer alone.
                                if (currentPage == totalPages) {
                                    loadingFooter.setState(LoadingFooter.State.TheEnd);
                                } else if (activityList.activitylist != null && activityList.activitylist.size() == 0) {
                                    loadingFooter.setState(LoadingFooter.State.None);
                                    if (listDataListener != null) {
                                        listDataListener.noData("activity");
                                    }
                                }

                            } else {
                                Timber.i(tabId+" db: nodata");
                                reloadData();
                            }
                        }
                    };
                    asyncTask.executeOnExecutor(CCApplicationDelegate.getInstance().mThreadPool);
                }

    }

    @Override
    protected void loadLocalPage(int page) {
        // Ignores page and reloads the whole cached list; it is used as the fallback when a
        // refresh request fails.
        ActivityList activityList = ActivityList.fromLocal(getUrl() + "?tabId=" + tabId);
        if (activityList != null) {
            handleActivityList(activityList);
        }
    }

    @Override
    protected void requestPage(final int page) {
        final boolean isRefresh = page == 1;
        DataApi.getActivityListByLabel(userId, tabId, activityType, page,
                new Callback<ActivityList>() {
                    @Override
                    public void success(ActivityList activityList, Response response) {
                        if (isRefresh) {
                            mSRL.setRefreshing(false);
                            loadingFooter.setState(LoadingFooter.State.Idle);
                        } else {
                            loadingFooter.setState(LoadingFooter.State.Idle, 1500L);
                        }

                        // && binds tighter than ||, so a refresh always reaches
                        // handleActivityList, even with a null or unsuccessful list, where it
                        // marks the initial load as failed; later pages are passed on only when
                        // result is true.
                        if (isRefresh || activityList != null && activityList.result)
                            handleActivityList(activityList);
                    }

                    @Override
                    public void failure(HttpError error) {
                        error.printStackTrace();
                        // netErrorShown is not reset in this class, so the toast appears at most
                        // once here.
                        if (!netErrorShown) {
                            ToastUtil.show(R.string.net_error_tip);
                            netErrorShown = true;
                        }
                        // A failed refresh shows cached data if any; a failed later page only sets
                        // the footer to Error so the user can retry.
                        if (isRefresh) {
                            mSRL.setRefreshing(false);
                            setInitStatus(InitStatus.failed);
                            loadingFooter.setState(LoadingFooter.State.Idle);
                            loadLocalPage(page);
                        } else {
                            loadingFooter.setState(LoadingFooter.State.Error);
                        }
                    }
                });
    }


    protected void handleActivityList(final ActivityList activityList) {
        if (activityList != null && activityList.result) {
            currentPage = activityList.currentPage;
            totalPages = activityList.totalPages;
            // Page 1 replaces the adapter contents; any later page is appended.
            if (currentPage == 1) {
                setInitStatus(InitStatus.success);
                ((ActivityListVerticalAdapter) mAdapter).replaceAll(activityList.activitylist);
                if (!isFirstLoad && position != 0) {
                    scrollToPositionWithOffset(position, offset);
                }

                // Emptiness is checked before the last-page test, so an empty first page shows
                // None and notifies the listener even when totalPages is 1.
                if (activityList.activitylist != null && activityList.activitylist.size() == 0) {
                    loadingFooter.setState(LoadingFooter.State.None);
                    if (listDataListener != null) {
                        listDataListener.noData("activity");
                    }
                } else if (currentPage == totalPages) {
                    loadingFooter.setState(LoadingFooter.State.TheEnd);
                }
            } else {
                ((ActivityListVerticalAdapter) mAdapter).addAll(activityList.activitylist);
                if (currentPage == totalPages) {
                    loadingFooter.setState(LoadingFooter.State.TheEnd);
                }
            }

            // Replaces the page's items with a copy of everything the adapter now holds, so the
            // cache holds all pages loaded so far and the background write does not share the
            // adapter's list.
            activityList.activitylist = new ArrayList<>(((ActivityListVerticalAdapter) mAdapter).getAllData());
            // The write runs on the application thread pool, off the main thread.
            CCApplicationDelegate.getInstance().mThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    activityList.store2Local(getUrl() + "?tabId=" + tabId);
                }
            });
        } else {
            setInitStatus(InitStatus.failed);
        }
    }

    @Override
    protected String getUrl() {
        CCPlusAPI.getInstance();
        return CCPlusAPI.baseUrl + DataApi.ACTIVITY_LIST_PATH;
    }

    @Override
    protected FormEncodingBuilder buildParams(int page) {
        return null;
    }

    /**
     * Builds the same four-value query that requestPage sends through DataApi.
     */
    protected QueryUtil createQuery(int page) {
        return DataApi.buildActivityListQuery(
                userId, tabId, activityType, page);
    }

    @Override
    protected int getTotalPages() {
        return totalPages;
    }

    @Override
    protected Class getDataClass() {
        return ActivityList.class;
    }

    @Override
    public void onRefreshAction() {


    }

    @Override
    public void onTitleBarLeftClick() {
        // Only a fragment whose user-visible hint is set scrolls, so a title bar click moves just
        // the page the user sees.
        if (getUserVisibleHint()) {
            scrollToTop();
            Timber.i("onLogoClick");
        }
    }

    @Override
    public void onTitleBarRightClick() {
        if (getUserVisibleHint()) {
            scrollToTop();
            Timber.i("onGapClick");
        }
    }

    /**
     * The listener is told onReload on each reloadData and noData("activity") when a first page
     * comes back empty.
     */
    public void setListDataListener(ListDataListener listDataListener) {
        this.listDataListener = listDataListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_activities;
    }
}
