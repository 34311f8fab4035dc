/*
 * Hosts a three-page ViewPager of activity, topic and fresh lists under a tab strip, and styles
 * the strip for the current skin. onCreateView binds views, registers with EventBus, builds the
 * pager and applies either the default colours or white ones; a sticky ChangeStyleEvent reapplies
 * the same styling later, and a sticky PageMessageEvent switches pages. Analytics page start and
 * end calls are paired across onResume, onPause and onHiddenChanged, and the EventBus registration
 * lasts from onCreateView to onDetach.
 */
package com.valvanor.jiangsunantong.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.model.ChangeStyleEvent;
import com.valvanor.jiangsunantong.model.PageMessageEvent;
import com.valvanor.jiangsunantong.ui.MainActivity;
import com.valvanor.jiangsunantong.ui.adapter.CommonFragmentAdapter;
import com.valvanor.jiangsunantong.widget.PagerSlidingTabStrip3;
import com.valvanor.jiangsunantong.widget.SelectTypePopupWindow;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import solid.ren.skinlibrary.SkinConfig;
import solid.ren.skinlibrary.SkinLoaderListener;
import solid.ren.skinlibrary.loader.SkinManager;

import timber.log.Timber;

/**
 * 发现
 */
public class FoundFragment extends BaseFragment {
	/**
	 * Page name given to both the analytics start and end calls, so each pair reports under the
	 * same string.
	 */
	private static final String TITLE = "发现";

	@BindView(R.id.community_pst_tabs)
	PagerSlidingTabStrip3 mTabs;
	@BindView(R.id.community_vp)
	ViewPager mVp;
	CommonFragmentAdapter pagerAdapter;
	private SelectTypePopupWindow typePopup;
	@BindView(R.id.parent)
	LinearLayout  parent;
	@BindView(R.id.fond_view)
	View fond_view;

	public static FoundFragment newInstance() {
		return new FoundFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_found, container, false);
		ButterKnife.bind(this, rootView);
		// Registration comes after ButterKnife.bind because EventBus hands any stored sticky event
		// to the handlers during register, and those handlers use mTabs and mVp.
		EventBus.getDefault().register(this);
		initPager();
		// Only a non-default skin loads the skin file; if loading fails, the skin manager is
		// initialised again from the context.
		if(!SkinConfig.isDefaultSkin(getContext())) {
			SkinManager.getInstance().loadSkin("nantong_change_skin.skin", new SkinLoaderListener() {
				@Override
				public void onStart() {
				}

				@Override
				public void onProgress(int progress) {
					Log.i("SkinLoaderListener", "皮肤文件下载中:" + progress);
				}

				@Override
				public void onFailed(String errMsg) {
					SkinManager.getInstance().init(getContext());
				}

				@Override
				public void onSuccess() {
				}
			});
		}

		// The default skin uses the strip's select and no-select colours and hides fond_view; any
		// other skin uses white text and indicator and shows fond_view. The ChangeStyleEvent
		// handler repeats these same steps.
		if (SkinConfig.isDefaultSkin(getActivity())) {
			//设置选中Tab文字的颜色
			mTabs.setTextColorSelected(getResources().getColor(R.color.pagerSlidingTabStrip2_select));
			mTabs.setTextColorSelected(getResources().getColor(R.color.pagerSlidingTabStrip2_select));
			mTabs.setTextColorNormal(getResources().getColor(R.color.pagerSlidingTabStrip2_no_select));
			mTabs.setIndicatorColor(getResources().getColor(R.color.pagerSlidingTabStrip2_select));
			mTabs.setDividerPadding((int) getResources().getDimension(R.dimen.dp_2));
			fond_view.setVisibility(View.GONE);
		} else {
			mTabs.setTextColorSelected(getResources().getColor(R.color.white));
			mTabs.setTextColorSelected(getResources().getColor(R.color.white));
			mTabs.setTextColorNormal(getResources().getColor(R.color.white));
			mTabs.setIndicatorColor(getResources().getColor(R.color.white));
			mTabs.setDividerPadding((int) getResources().getDimension(R.dimen.dp_2));
			fond_view.setVisibility(View.VISIBLE);
		}
		mTabs.notifyDataSetChanged();


		return rootView;
	}

	private void initPager() {
		pagerAdapter = new CommonFragmentAdapter(getChildFragmentManager());
		pagerAdapter.addFragment(ActivityFragment.newInstance(), getString(R.string.activity));
		pagerAdapter.addFragment(TopicFragment.newInstance(), getString(R.string.topic));
		pagerAdapter.addFragment(FreshFragment.newInstance(), getString(R.string.whatis_new));

		// With three pages in total, a limit of 3 keeps the other two pages alive when off screen,
		// so switching tabs does not recreate them.
		mVp.setOffscreenPageLimit(3);
		mVp.setAdapter(pagerAdapter);
		mTabs.setViewPager(mVp);
	}
	@OnClick({R.id.cc_found_add})
	void onclicks(View view) {
		switch (view.getId()) {
			case R.id.cc_found_add:
				// getInstance can return null, in which case the tap does nothing.
				if(MainActivity.getInstance() != null) {
					MainActivity.getInstance().showTypeDialog();
				}
				break;
		}
	}

	@Subscribe(sticky=true,threadMode= ThreadMode.MAIN)
	public void onEventMainThread(ChangeStyleEvent event) {
		// Only events with isFreash set restyle the tabs; null events and events without the flag
		// are ignored.
		if (event!=null&&event.isFreash) {

			if (SkinConfig.isDefaultSkin(getActivity())) {
				//设置选中Tab文字的颜色
				mTabs.setTextColorSelected(getResources().getColor(R.color.pagerSlidingTabStrip2_select));
				mTabs.setTextColorSelected(getResources().getColor(R.color.pagerSlidingTabStrip2_select));
				mTabs.setTextColorNormal(getResources().getColor(R.color.pagerSlidingTabStrip2_no_select));
				mTabs.setIndicatorColor(getResources().getColor(R.color.pagerSlidingTabStrip2_select));
				mTabs.setDividerPadding((int) getResources().getDimension(R.dimen.dp_2));
				mTabs.setDividerPadding((int) getResources().getDimension(R.dimen.dp_2));
				fond_view.setVisibility(View.GONE);
			} else {
				mTabs.setTextColorSelected(getResources().getColor(R.color.white));
				mTabs.setTextColorSelected(getResources().getColor(R.color.white));
				mTabs.setTextColorNormal(getResources().getColor(R.color.white));
				mTabs.setIndicatorColor(getResources().getColor(R.color.white));
				mTabs.setDividerPadding((int) getResources().getDimension(R.dimen.dp_2));
				mTabs.setDividerPadding((int) getResources().getDimension(R.dimen.dp_2));
				fond_view.setVisibility(View.VISIBLE);
			}

			mTabs.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Timber.i("onResume");
		MobclickAgent.onPageStart(TITLE);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {

		super.onHiddenChanged(hidden);
		// Checked against isResumed so that hiding or showing while paused adds no calls beyond
		// those made in onResume and onPause.
		if(isResumed()) {
			if(hidden) {
				MobclickAgent.onPageEnd(TITLE);
			} else {
				MobclickAgent.onPageStart(TITLE);
			}
		}

	}

	@Subscribe(sticky=true,threadMode = ThreadMode.MAIN)
	public void onEventMainThread(PageMessageEvent event) {
		if (event!=null) {
			// The position goes straight to the ViewPager, which clamps it to the 0 to 2 range of
			// the three pages.
			mVp.setCurrentItem(event.position);
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TITLE);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Ends the registration made in onCreateView.
		EventBus.getDefault().unregister(this);
	}
}
