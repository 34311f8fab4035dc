/*
 * Hosts a two-page ViewPager of all posts and followed posts, both shown by WaterFallFragment,
 * under a tab strip whose colours follow the skin. onCreateView binds views, registers with
 * EventBus, builds the pager and colours the tabs; a sticky ChangeStyleEvent recolours them later.
 * Analytics page start and end calls come from onResume and onPause and, while resumed, from
 * setUserVisibleHint changes.
 */
package com.valvanor.jiangsunantong.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.model.ChangeStyleEvent;
import com.valvanor.jiangsunantong.ui.adapter.CommonFragmentAdapter;
import com.valvanor.jiangsunantong.widget.PagerSlidingTabStripFresh;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import solid.ren.skinlibrary.SkinConfig;

import timber.log.Timber;

/**
 * 新鲜事
 */
public class FreshFragment extends BaseFragment {
    private static final String TITLE = "新鲜事";
    @BindView(R.id.community_pst_tabs) PagerSlidingTabStripFresh mTabs;
    @BindView(R.id.community_vp) ViewPager mVp;
    CommonFragmentAdapter pagerAdapter;
    List<OnTitleBarClickListener> titleBarListeners = new ArrayList<OnTitleBarClickListener>();

    /**
     * Callback contract for left and right title-bar clicks, one method each.
     */
    public interface OnTitleBarClickListener {
        public void onTitleBarLeftClick();

        public void onTitleBarRightClick();
    }

    public static FreshFragment newInstance() {
        return new FreshFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_community, container, false);
        ButterKnife.bind(this, rootView);
        // Registered after binding, since a stored sticky ChangeStyleEvent is delivered during
        // register and touches mTabs.
        EventBus.getDefault().register(this);
        initPager();

        // Both skins keep white selected text; the two branches differ only in the normal text
        // colour.
        if (!SkinConfig.isDefaultSkin(getActivity())) {
            mTabs.setTextColorSelected(getResources().getColor(R.color.white));
            mTabs.setTextColorNormal(Color.parseColor("#C40000"));
        } else {
            mTabs.setTextColorSelected(getResources().getColor(R.color.white));
            mTabs.setTextColorNormal(Color.parseColor("#959595"));
        }
        mTabs.notifyDataSetChanged();


        return rootView;
    }

    private void initPager() {
        pagerAdapter = new CommonFragmentAdapter(getChildFragmentManager());
        pagerAdapter.addFragment(WaterFallFragment.newInstance(), getString(R.string.all));
        // The follow tab passes the guanzhu topic type, with both remaining arguments null.
        pagerAdapter.addFragment(WaterFallFragment.newInstanceOfType(WaterFallFragment.TopicType.guanzhu, null, null),
            getString(R.string.follow));
        mVp.setAdapter(pagerAdapter);
        // This strip's setViewPager takes a context as well, unlike the strip in FoundFragment.
        mTabs.setViewPager(mVp,getContext());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Guarded by isResumed so hint changes before resume or after pause add no analytics calls
        // beyond those from onResume and onPause.
        if (isResumed()) {
            Timber.i("FreshFragment isVisibleToUser:" + isVisibleToUser);
            if (isVisibleToUser) {
                MobclickAgent.onPageStart(TITLE);
            } else {
                MobclickAgent.onPageEnd(TITLE);
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN) public void onEventMainThread(ChangeStyleEvent event) {
        // Ignores null events and events without isFreash, matching FoundFragment's handler for
        // the same event.
        if (event != null && event.isFreash) {
            if (!SkinConfig.isDefaultSkin(getActivity())) {
                mTabs.setTextColorSelected(getResources().getColor(R.color.white));
                mTabs.setTextColorNormal(Color.parseColor("#C40000"));
            } else {
                mTabs.setTextColorSelected(getResources().getColor(R.color.white));
                mTabs.setTextColorNormal(Color.parseColor("#959595"));
            }
            mTabs.notifyDataSetChanged();
        }
    }

    @Override public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TITLE);
    }

    @Override public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TITLE);
    }

	@Override
	public void onDetach() {
        // Unregisters before super.onDetach, ending the registration made in onCreateView.
        EventBus.getDefault().unregister(this);
		super.onDetach();
	}
}
