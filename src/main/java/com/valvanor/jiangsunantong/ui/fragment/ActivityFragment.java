/*
 * Shows activity lists as swipeable pages under a tab bar: one page for all activities, plus one
 * page for each label the server returns for the current park. Loading waits for onDelayLoad,
 * which installs an empty pager adapter and calls loadActivityList. That request's answer swaps in
 * a new MyAdapter and restyles the tabs. The tab listener and the restyling loop share
 * selectedTabPosition, so only the chosen tab keeps the selected look. EventBus events for a park
 * change or a style refresh clear the pages and load again. Page start and end are reported to the
 * analytics agent on resume, pause and visibility changes.
 */
package com.valvanor.jiangsunantong.ui.fragment;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.DataApi;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.ActivityList;
import com.valvanor.jiangsunantong.model.ChangeStyleEvent;
import com.valvanor.jiangsunantong.model.ParkRefreshEvent;
import com.valvanor.jiangsunantong.utils.PrefUtil;

import java.util.ArrayList;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import solid.ren.skinlibrary.SkinConfig;

import timber.log.Timber;

public class ActivityFragment extends BaseDelayFragment {
    private static final String ACTIVITY_TITLE = "活动";
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.community_vp)
    ViewPager mViewPager;

    /**
     * Replaced by each successful load. It is null until onDelayLoad or a load answer sets it, and
     * the event handlers reload only when it is set.
     */
    MyAdapter adapter;
    /**
     * Index of the last tab the user selected. It starts at 0, so after the first load the first
     * tab is the one left out of the unselected styling.
     */
    int selectedTabPosition;
    /**
     * Id of the current park, read from preferences when the view is created and updated by
     * park-change events. It is sent as the first argument of the list request.
     */
    private String userId;

    public static ActivityFragment newInstance() {
        ActivityFragment fragment = new ActivityFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mContentView = inflater.inflate(R.layout.fragment_activity, container, false);
        ButterKnife.bind(this, mContentView);
        /**EventBus*/
        if (!EventBus.getDefault().isRegistered(this)) {
            // Registration happens only once even if the view is created again, because EventBus
            // throws when one subscriber registers twice.
            EventBus.getDefault().register(this);
        }
        userId = PrefUtil.getCurrentPark().id;
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Remembered so the restyling loop after a reload keeps this tab's selected look.
                selectedTabPosition = tab.getPosition();
                mViewPager.setCurrentItem(tab.getPosition());
                // Tabs without a custom view get one from the shared layout, so its text view with
                // id text1 can be coloured. The same check comes before every place that styles a
                // tab.
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.table_layout_text);
                }
                TextView txt = (TextView) tab.getCustomView().findViewById(android.R.id.text1);
                txt.setTextColor(getResources().getColor(R.color.tabLayout_tv_select));
                dynamicAddView(txt, "background", R.drawable.tablayout_tv_select_activity_fragment);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.table_layout_text);
                }
                TextView txt = (TextView) tab.getCustomView().findViewById(android.R.id.text1);
                dynamicAddView(txt, "background", R.drawable.tablayout_tv_no_select_activity_fragment);
                // Unselected text uses the colour resource under the default skin and a fixed
                // parsed colour under any other skin.
                if (SkinConfig.isDefaultSkin(getActivity())) {
                    txt.setTextColor(getResources().getColor(R.color.tabLayout_tv_no_select));
                } else {
                    txt.setTextColor(Color.parseColor("#121C35"));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        return mContentView;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    void loadActivityList() {
        // Asks for the label list of the current park, passing two null arguments and 1; the
        // callback builds the pages.
        DataApi.getActivityListByLabel(getUserId(), null, null, 1, new Callback<ActivityList>() {
            @Override
            public void success(ActivityList activityListRet, Response response) {
                // A null answer or a false result leaves the status unchanged, so the loading
                // state set by onDelayLoad stays. An empty label list counts as success but keeps
                // the current pages.
                if (activityListRet == null || activityListRet.result == false) return;
                setInitStatus(InitStatus.success);
                if (activityListRet.activityLabelList == null || activityListRet.activityLabelList.size() <= 0) {
                    return;
                }
                // Pages are built only while the fragment is attached to its activity, since they
                // live in its child fragment manager.
                if (!isAdded()) return;
                // The answer's pages replace the pager's, with none of the old pages' saved state
                mViewPager.setAdapter(adapter = new MyAdapter(getChildFragmentManager()));
                // The first page has no label filter. Each later page is filtered by one label
                // name, which is also its tab title. For labels A and B the pager gets three
                // pages, titled by the fixed first title, then A, then B.
                adapter.addFragment(SubActivitiesFragmemt.newInstance(), "全部");
                for (ActivityList.ActivityTab label : activityListRet.activityLabelList) {
                    adapter.addFragment(SubActivitiesFragmemt.newInstanceForTab(label.name), label.name);

                }
                if (isAdded()) {
                    adapter.notifyDataSetChanged();
                    // setupWithViewPager rebuilds the tabs from the adapter's page titles, so the
                    // new tabs have no custom views and the loop below sets them again.
                    mTabLayout.setupWithViewPager(mViewPager);
                }
                // Style every tab except the selected one as unselected
                for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                    // Example: with three tabs and selectedTabPosition 2, tabs 0 and 1 are
                    // restyled. If fewer tabs come back than that index, every tab is restyled.
                    if (i != selectedTabPosition) {
                        TabLayout.Tab tab = mTabLayout.getTabAt(i);
                        if (tab.getCustomView() == null) {
                            tab.setCustomView(R.layout.table_layout_text);
                        }
                        TextView txt = (TextView) tab.getCustomView().findViewById(android.R.id.text1);
                        // This uses a different colour resource from onTabUnselected and applies
                        // it whatever the skin.
                        txt.setTextColor(getResources().getColor(R.color.tableyout_no_select_tv_color));
                        dynamicAddView(txt, "background", R.drawable.tablayout_tv_no_select_activity_fragment);
                    }
                }
            }

            @Override
            public void failure(HttpError httpError) {
                // Failure only changes the status; any pages already shown stay.
                setInitStatus(InitStatus.failed);
            }
        });
    }

    @Override
    public void onDelayLoad() {
        setInitStatus(InitStatus.loading);
        // An empty adapter is attached first so the pager and tab bar are linked before the
        // request answers; the answer then replaces it.
        adapter = new MyAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
        loadActivityList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParkRefreshEvent event) {
        // Only park changes that carry park data are handled; other event types and a missing
        // payload are ignored.
        if (event == null || ParkRefreshEvent.Type.change != event.type || event.data == null)
            return;

        Timber.i((event.data.id));
        String lastUserId;

        // A park with a null id falls back to the fixed id "1".
        if (event.data.id != null) {
            lastUserId = event.data.id;
        } else {
            lastUserId = "1";
        }

        // For the same park as now there is nothing to reload. Otherwise the new id is stored
        // before loadActivityList reads it through getUserId.
        if (getUserId().equals(lastUserId)) return;
        setUserId(lastUserId);
        Timber.i("onEventMainThread: " + lastUserId);
        if (adapter != null) {
            // Clearing first empties the pager at once, and the reload then installs a fresh
            // adapter. Before the first onDelayLoad the adapter is null, so only the id changes
            // and the later delayed load uses it.
            adapter.clear();
            loadActivityList();
        }

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChangeStyleEvent event) {
        if (event == null || !event.isFreash) return;
        if (adapter != null) {
            adapter.clear();
            loadActivityList();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility changes before the fragment is resumed are not reported; onResume and onPause
        // report page start and end in that window.
        if (!isResumed()) {
            return;
        }
        Timber.i("FreshFragment isVisibleToUser:" + isVisibleToUser);

        if (isVisibleToUser) {
            MobclickAgent.onPageStart(ACTIVITY_TITLE);
        } else {
            MobclickAgent.onPageEnd(ACTIVITY_TITLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(ACTIVITY_TITLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(ACTIVITY_TITLE);
    }

    /**
     * Create a color state list for use as tab text colors.
     *
     * @param TextColor Text color
     * @param TabModel  Mode
     */
    private ColorStateList createTabColorStateList(int TextColor, int TabModel) {
        final int[][] state = {{android.R.attr.state_checked}, {-android.R.attr.state_checked},
                {android.R.attr.state_checked}, {-android.R.attr.state_checked}};
        int firstColor;
        int secondColor;
        if (1 == TabModel) {
            firstColor = Color.parseColor("#121C35");
            secondColor = Color.parseColor("#121C35");
        } else {
            firstColor = Color.parseColor("#EDF2FC");
            secondColor = Color.parseColor("#EDF2FC");
        }
        final int[] colorList = {TextColor, firstColor, TextColor, secondColor};

        return new ColorStateList(state, colorList);

    }

    /**
     * Pager adapter over two parallel lists, pages and titles, which addFragment keeps the same
     * length. getItem hands back the stored instance rather than creating a new one.
     */
    public class MyAdapter extends FragmentStatePagerAdapter {
        private final ArrayList<Fragment> fragments = new ArrayList<Fragment>();

        private final ArrayList<String> titles = new ArrayList<String>();
        //当前展示的页面
        private Fragment mCurrentFragment;

        public MyAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        public void addFragment(BaseFragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        public Fragment getCurrentFragment() {
            return mCurrentFragment;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Tracks the page the pager currently shows, for getCurrentFragment. It stays null
            // until the pager first sets a primary item.
            mCurrentFragment = (Fragment) object;
        }

        public void clear() {
            // Notifies only when there is something to remove, so clearing an empty adapter does
            // not trigger a pager update.
            if (fragments.size() > 0) {
                fragments.clear();
                titles.clear();
                notifyDataSetChanged();
            }
        }
    }

}
