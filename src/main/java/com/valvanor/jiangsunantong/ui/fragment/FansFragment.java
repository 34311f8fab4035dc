/*
 * Shows a paged list of one user's fans or followed accounts on top of BaseListFragment.
 * newInstance stores the list kind and the user id in the arguments, readArguments restores them,
 * and buildParams sends both with the page number to the fans-or-focus endpoint. Each parsed
 * FansResp arrives through onDataLoaded in handleResponse, which records the page counters, fills
 * the adapter and sets the loading footer.
 */
package com.valvanor.jiangsunantong.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.fenlario.common.httpapi.FormEncodingBuilder;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.api.DataApi;
import com.valvanor.jiangsunantong.model.FansResp;
import com.valvanor.jiangsunantong.ui.adapter.FansListAdapter;
import com.valvanor.jiangsunantong.widget.LoadingFooter;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import timber.log.Timber;

public class FansFragment extends BaseListFragment{

	/**
	 * Null when the arguments carry none; a null or empty id makes createAdapter pass true as the
	 * adapter's third argument.
	 */
	private String userId;
	/**
	 * True asks for the followed list (type GUANZHU in buildParams), false for the fans list
	 * (FANS); the same flag is handed to the adapter.
	 */
	boolean followList;
	private int totalPages;
	@Override
	protected void onDataLoaded(Object data) {
		// The cast matches getDataClass, which names FansResp as the type to parse into.
		handleResponse((FansResp) data);
	}
	public static FansFragment newInstance(boolean followList,String userId) {
		FansFragment fragment = new FansFragment();
		Bundle args = new Bundle();
		// These keys must match readArguments: the flag goes under serializable_data and the id
		// under serializable_key.
		args.putBoolean("serializable_data", followList);
		args.putString("serializable_key", userId);
		fragment.setArguments(args);
		return fragment;
	}
	@Override
	protected void readArguments() {
		Bundle args = getArguments();
		if (args != null) {
			userId = args.getString("serializable_key");
			followList = args.getBoolean("serializable_data",false);
		}
	}
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_activities;
	}

	@Override
	protected boolean isAutoLoadEnabled() {
		return false;
	}

	@Override
	protected RecyclerView.ItemDecoration createItemDecoration() {
		return new HorizontalDividerItemDecoration.Builder(getActivity())
				.size(1)
				.margin(getResources().getDimensionPixelSize(R.dimen.fans_list_item_left_padding), 0)
				.build();
	}

	@Override
	protected RecyclerView.Adapter createAdapter() {
		return new FansListAdapter(getActivity(),followList,TextUtils.isEmpty(userId));
	}

	protected void handleResponse(FansResp response) {
		if (response != null && response.result) {
			Timber.i(response.toJson());
			currentPage = response.currentPage;
			totalPages = response.totalPages;
			((FansListAdapter) mAdapter).setFilePreviewUrl(response.filePreviewUrl);
			// Page 1 replaces every row so a refresh never appends to stale data; later pages
			// append.
			if(currentPage == 1) {// 首页，重置mAdapter
				setInitStatus(BaseDelayFragment.InitStatus.success);
				((FansListAdapter)mAdapter).replaceAll(response.list);
				// An empty first page hides the footer; a null list skips this branch and, when
				// totalPages is also 1, shows TheEnd.
				if (response.list!=null&&response.list.size()==0) {
					loadingFooter.setState(LoadingFooter.State.None);
				} else if (currentPage == totalPages) {
					loadingFooter.setState(LoadingFooter.State.TheEnd);
				}
			} else {
				((FansListAdapter)mAdapter).addAll(response.list);
				// For example, with totalPages 3 the footer switches to TheEnd when page 3
				// arrives.
				if (currentPage == totalPages) {
					loadingFooter.setState(LoadingFooter.State.TheEnd);
				}
			}
		} else {
			// A null response or result false marks the initial load as failed, whichever page was
			// requested.
			setInitStatus(BaseDelayFragment.InitStatus.failed);
		}
	}

	@Override
	protected String getUrl() {
		return CCPlusAPI.getInstance().baseUrl + "social/mobile/personalCenter/getFansOrFocusList.json";
	}

	@Override
	protected FormEncodingBuilder buildParams(int currentPage) {
		return DataApi.buildFansOrFocusForm(currentPage, followList?"GUANZHU":"FANS",userId);
	}

	@Override
	protected int getTotalPages() {
		return totalPages;
	}

	@Override
	protected Class getDataClass() {
		return FansResp.class;
	}
}
