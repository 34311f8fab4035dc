/*
 * Shows the user's paged order list for the current park and lets the user filter it three ways: a
 * title popup picks the order type, three tabs pick the status, and a search view sets a keyword.
 * Each change updates the filter fields, resets paging to page 1 and asks the base list class to
 * reload. The base class then calls buildQuery or buildListForm for each page and hands the parsed
 * BillList back through onDataLoaded. handleBillList stores the page count, replaces or appends
 * rows, and sets the footer and empty view. loadNextPage uses that stored count to decide whether
 * another page exists.
 */
package com.valvanor.jiangsunantong.ui.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenlario.common.httpapi.FormEncodingBuilder;
import com.valvanor.jiangsunantong.widget.TitleBar;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.api.DataApi;
import com.valvanor.jiangsunantong.model.BillList;
import com.valvanor.jiangsunantong.model.ParkList;
import com.valvanor.jiangsunantong.ui.adapter.BillListAdapter;
import com.valvanor.jiangsunantong.utils.LogCatUtil;
import com.valvanor.jiangsunantong.utils.PrefUtil;
import com.valvanor.jiangsunantong.utils.QueryUtil;
import com.valvanor.jiangsunantong.widget.CCSearchView;
import com.valvanor.jiangsunantong.widget.DebouncingClickListener;
import com.valvanor.jiangsunantong.widget.LoadingFooter;
import com.valvanor.jiangsunantong.widget.Solve7PopupWindow;

import solid.ren.skinlibrary.SkinConfig;

import timber.log.Timber;

public class BillFragment extends BaseListFragmentGet implements CCSearchView.OnSearchViewListener{
	/** 订单主界面搜索框 */
	@BindView(R.id.cc_at_search_parent)
	LinearLayout mSearchLl;
	@BindView(R.id.cc_searchview)
	CCSearchView mSearchView;
	@BindView(R.id.ly_order_one)
	RelativeLayout ly_order_one;
	@BindView(R.id.ly_order_three)
	RelativeLayout ly_order_three;
	@BindView(R.id.ly_order_two)
	RelativeLayout ly_order_two;
	@BindView(R.id.tv_order_tag1)
	TextView tv_order_tag1;
	@BindView(R.id.tv_order_tag2)
	TextView tv_order_tag2;
	@BindView(R.id.tv_order_tag3)
	TextView tv_order_tag3;
	@BindView(R.id.view_order_tag1)
	View view_order_tag1;
	@BindView(R.id.view_order_tag2)
	View view_order_tag2;
	@BindView(R.id.view_order_tag3)
	View view_order_tag3;
	@BindView(R.id.code_frame_search)
	FrameLayout zl_code_frame;
	@BindView(R.id.search_view_mareleft)
	View zl_view_mareleft;
	@BindView(R.id.line_no_bill)
	LinearLayout line_no_bill;
	@BindView(R.id.titlebar)
	TitleBar tvCenter;
	/**
	 * Search text from the search view. It is null after the text is cleared and is sent with both
	 * request builders.
	 */
	private String keyword;
	/**
	 * Page count from the last successful response. Filter changes reset it to 1 before reloading,
	 * and loadNextPage compares against it.
	 */
	private int totalPages;
	private ImageView arrowIv;
	private int mScreenWidth;
	private TextView mTitleTv;
	LinearLayout titleLl;
	PopupWindow popupWindow;
	View popupView;
	TextView allTv, secondTv, thirdTv;
	View allTvDivider;

	/**
	 * One of "CREATION", "HANDLING" or "HANDLED", chosen in the title popup. Only buildQuery sends
	 * it.
	 */
	String orderType = "CREATION";
	@Override
	protected void onDataLoaded(Object data) {
		// The cast matches getDataClass, which names BillList as the data type.
		handleBillList((BillList) data);
	}
	public static BillFragment newInstance() {
		BillFragment fragment = new BillFragment();
		return fragment;
	}
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// Fills every @BindView field on the view returned by super. All of the setup below reads
		// those fields, so it must come first.
		ButterKnife.bind(this, view);
		mScreenWidth = getResources().getDisplayMetrics().widthPixels;
		titleLl = tvCenter.getTitleLl();
		mTitleTv = tvCenter.getTitleTv();
		arrowIv = (ImageView) titleLl.findViewById(R.id.tianan_arrow_iv);
		arrowIv.setVisibility(View.VISIBLE);
		// Picks the dark arrow for the default skin and the light one for any other skin.
		if (SkinConfig.isDefaultSkin(getActivity())) {
			arrowIv.setImageResource(R.drawable.bill_ic_arrow_black_down);// 资源替换
		} else {
			arrowIv.setImageResource(R.drawable.bill_ic_arrow_write_down);
		}

		// Hides the code search frame and shows the left margin view in its place beside the
		// search view.
		zl_code_frame.setVisibility(View.GONE);
		zl_view_mareleft.setVisibility(View.VISIBLE);
		initPopupContent();
		mSearchView.setSearchListener(this);
		ly_order_one.setOnClickListener(orderClickListener);
		ly_order_two.setOnClickListener(orderClickListener);
		ly_order_three.setOnClickListener(orderClickListener);
		mTitleTv.setText(R.string.my_create_order);
		mTitleTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is created lazily and shared with showPopwin, so whichever click
				// creates it first fixes its class and size.
				if (popupWindow == null) {
					popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					popupWindow.setOutsideTouchable(true);
					popupWindow.setFocusable(true);
					popupWindow.setAnimationStyle(R.style.PopupFadeAnimation);
					popupWindow.update();
					popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
						}
					});
				}
				showPopupWindow(mTitleTv);
			}
		});
		return view;
	}
	/**
	 * MATCH_PARENT makes getWidth() negative, so the screen width is used and xoff becomes 0. With
	 * a 600 px popup on a 1080 px screen, xoff is -300 + 540 = 240, which shifts it right by half
	 * the width difference. It drops 6 px below the anchor.
	 */
	private void showPopupWindow(View v) {
		int popupWidth = popupWindow.getWidth() < 0 ? mScreenWidth : popupWindow.getWidth();
		int xoff = -popupWidth / 2 + mScreenWidth / 2;
		popupWindow.showAsDropDown(v, xoff, 6);
	}
	private void initPopupContent() {
		popupView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_my_bills_ps, null);
		allTv = (TextView) popupView.findViewById(R.id.pop_all_tv);
		secondTv = (TextView) popupView.findViewById(R.id.pop_second_tv);
		thirdTv = (TextView) popupView.findViewById(R.id.pop_third_tv);
		allTv.setText(R.string.my_create_order);
		secondTv.setText(R.string.need_handle_order);
		thirdTv.setText(R.string.alread_order);
		allTvDivider = popupView.findViewById(R.id.pop_all_tv_divider);
		allTv.setOnClickListener(popupClickListener);
		secondTv.setOnClickListener(popupClickListener);
		thirdTv.setOnClickListener(popupClickListener);
		popupView.setOnClickListener(new DebouncingClickListener() {
			@Override
			public void doClick(View v) {
				if (popupWindow != null)
					popupWindow.dismiss();
			}
		});
	}
	/**
	 * Selects the order type from the tapped popup row and copies that row's label into the title.
	 * Any click here then resets paging and refreshes.
	 */
	DebouncingClickListener popupClickListener = new DebouncingClickListener() {
		@Override
		public void doClick(View v) {
			switch (v.getId()) {
				case R.id.pop_all_tv:
					mTitleTv.setText(allTv.getText().toString().trim());
					orderType = "CREATION";
					break;
				case R.id.pop_second_tv:
					mTitleTv.setText(secondTv.getText().toString().trim());
					orderType = "HANDLING";
					break;
				case R.id.pop_third_tv:
					mTitleTv.setText(thirdTv.getText().toString().trim());
					orderType = "HANDLED";
					break;
			}
			// Resetting totalPages keeps the previous list's count from allowing a next-page load
			// before the new response arrives.
			totalPages = 1;
			currentPage = 1;
			refreshData();
			if (popupWindow != null)
				popupWindow.dismiss();
		}
	};
	@Override
	protected RecyclerView.Adapter createAdapter() {
		return new BillListAdapter(getActivity());
	}
	/**
	 * Keeps the keyword, type and status, and restarts from page 1.
	 */
	@Override
	public void onRefresh() {
		currentPage = 1;
		refreshData();
	}
	/**
	 * A null response or a false result on page 1 marks loading as failed. Otherwise
	 * data.data.page is dereferenced without a check.
	 */
	protected void handleBillList(BillList data) {
		if(data != null && data.result) {
			Timber.i(data.toJson());
			LogCatUtil.logTrace("订单返回=="+data.toJson());
			// pageCount drives loadNextPage. For example, pageCount 3 allows loading pages 2 and 3
			// only.
			totalPages = data.data.page.pageCount;
			((BillListAdapter) mAdapter).setFilePreviewUrl(data.filePreviewUrl);
			// An empty or null row list hides the list and shows the no-bill view instead.
			if(data.data.page.rows != null && data.data.page.rows.size()!=0){
				line_no_bill.setVisibility(View.GONE);
				mSRL.setVisibility(View.VISIBLE);
			}else{
				loadingFooter.setState(LoadingFooter.State.None);
				line_no_bill.setVisibility(View.VISIBLE);
				mSRL.setVisibility(View.GONE);
			}
			// Page 1 replaces the adapter's contents and marks the first load as a success. Later
			// pages append.
			if (currentPage == 1) {
				setInitStatus(InitStatus.success);
				((BillListAdapter) mAdapter).replaceAll(data.data.page.rows);
				// This checks the top-level list field, not page.rows. When that list is null, a
				// page-1 response with pageCount 1 still shows TheEnd.
				if(data.list != null && data.list.size() == 0){
					loadingFooter.setState(LoadingFooter.State.None);
				} else if(totalPages == currentPage) {//总页数与当前页数相等也说明已经是最后一页了，也要显示TheEnd
					loadingFooter.setState(LoadingFooter.State.TheEnd);
				}
			} else {
				((BillListAdapter) mAdapter).addAll(data.data.page.rows);
				if(totalPages == currentPage) {//总页数与当前页数相等也说明已经是最后一页了，也要显示TheEnd
					loadingFooter.setState(LoadingFooter.State.TheEnd);
				}
			}
		} else if (currentPage == 1) {
			setInitStatus(InitStatus.failed);
		}
	}

	/**
	 * 加载下一页数据
	 */
	@Override
	protected void loadNextPage() {
		// For example, with currentPage 3 and totalPages 3, 4 > 3 shows TheEnd and nothing is
		// requested. With currentPage 2, the page advances to 3 and loadPage(3) runs.
		Timber.i("mPage: " + currentPage);
		Timber.i("TotalPages: " + getTotalPages());
		if (currentPage + 1 > getTotalPages()) {
			loadingFooter.setState(LoadingFooter.State.TheEnd);
			Timber.i("TheEnd");
		} else {
			loadingFooter.setState(LoadingFooter.State.Loading);
			currentPage++;
			loadPage(currentPage);
		}
	}

	@Override
	protected String getUrl() {
		return  CCPlusAPI.baseUrl + "basefunc/userinfo/orders";
	}
	@Override
	protected FormEncodingBuilder buildListForm(int pageNo) {
		// Sends the current park id, status, keyword and requested page, with a page size of 10.
		// The order type is not included in this form.
		return DataApi.buildPagedFormWithTitle(PrefUtil.getCurrentPark().id,getOrderStatus(), getKeyword(), pageNo, 10);
	}

	@Override
	protected QueryUtil buildQuery(int page) {
		ParkList.ParkEntity parkinfos = PrefUtil.getCurrentPark();
		// Same parameters as buildListForm plus orderType, again with 10 rows per page.
		return DataApi.buildPagedQuery(orderType,parkinfos.id, getOrderStatus(), getKeyword(), page, 10);
	}
	@Override
	protected int getTotalPages() {
		return totalPages;
	}
	@Override
	protected Class getDataClass() {
		return BillList.class;
	}
	/**
	 * Null for the first tab, "1" for the second and "2" for the third. It is set only by
	 * orderClickListener.
	 */
	private String orderStatus;
	@Override
	public void onSearchAction(String keyword) {
		// Each search restarts at page 1 so the results replace the old list instead of being
		// appended to it.
		this.keyword = keyword;
		currentPage = 1;
		refreshData();
	}
	@Override
	public void afterTextClear() {
		// Clearing the text drops the keyword filter entirely and reloads from page 1.
		this.keyword = null;
		currentPage = 1;
		refreshData();
	}
	@Override
	public void onSearchViewClick() {
		mSearchView.showEditFrame();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Collapses the search edit frame whenever the fragment stops.
		mSearchView.hiddenEditFrame();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@OnClick(R.id.cc_at_left_btn)
	protected void showPopwin(View v) {
		// Builds the shared popup at -1 x -1, which is MATCH_PARENT in both directions, if the
		// title click has not already created it. The popup then drops directly under the search
		// bar with no offset.
		if (popupWindow == null) {
			popupWindow = new Solve7PopupWindow(popupView, -1, -1, true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setAnimationStyle(R.style.PopupFadeAnimation);
			popupWindow.update();
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {

				}
			});
		}
		popupWindow.showAsDropDown(mSearchLl);
	}
	public void setSearchText(String text) {
		mSearchView.setSearchText(text);
	}
	public String getOrderStatus() {
		return orderStatus;
	}
	public String getKeyword() {
		return keyword;
	}
	/**
	 * Sets the status filter and tab highlight, then reloads through reloadPage rather than
	 * refreshData. Like popupClickListener, it dismisses the popup if one exists.
	 */
	DebouncingClickListener orderClickListener = new DebouncingClickListener() {
		@Override
		public void doClick(View v) {
			switch (v.getId()) {
				case R.id.ly_order_one:
					orderStatus = null;
					currentPage = 1;
					setOrderTab(0);
					break;
				case R.id.ly_order_two:
					orderStatus = "1";
					currentPage = 1;
					setOrderTab(1);
					break;
				case R.id.ly_order_three:
					orderStatus = "2";
					currentPage = 1;
					setOrderTab(2);
					break;
			}
			// Reset for the same reason as in popupClickListener: a stale page count must not
			// allow next-page loads.
			totalPages = 1;
			reloadPage();
			if (popupWindow != null)
				popupWindow.dismiss();
		}
	};
	/**
	 * 设置订单的tab切换UI效果
     */
	public void setOrderTab(int index){
		switch (index){
			case 0:
				tv_order_tag1.setTextColor(getResources().getColor(R.color.coder_bat_line));
				tv_order_tag2.setTextColor(getResources().getColor(R.color.color_first_bottom));
				tv_order_tag3.setTextColor(getResources().getColor(R.color.color_first_bottom));
				view_order_tag1.setBackgroundColor(getResources().getColor(R.color.coder_bat_line));
				view_order_tag2.setBackgroundColor(getResources().getColor(R.color.transparent));
				view_order_tag3.setBackgroundColor(getResources().getColor(R.color.transparent));
				break;
			case 1:
				tv_order_tag2.setTextColor(getResources().getColor(R.color.coder_bat_line));
				tv_order_tag1.setTextColor(getResources().getColor(R.color.color_first_bottom));
				tv_order_tag3.setTextColor(getResources().getColor(R.color.color_first_bottom));
				view_order_tag1.setBackgroundColor(getResources().getColor(R.color.transparent));
				view_order_tag2.setBackgroundColor(getResources().getColor(R.color.coder_bat_line));
				view_order_tag3.setBackgroundColor(getResources().getColor(R.color.transparent));
				break;
			case 2:
				tv_order_tag3.setTextColor(getResources().getColor(R.color.coder_bat_line));
				tv_order_tag1.setTextColor(getResources().getColor(R.color.color_first_bottom));
				tv_order_tag2.setTextColor(getResources().getColor(R.color.color_first_bottom));
				view_order_tag1.setBackgroundColor(getResources().getColor(R.color.transparent));
				view_order_tag2.setBackgroundColor(getResources().getColor(R.color.transparent));
				view_order_tag3.setBackgroundColor(getResources().getColor(R.color.coder_bat_line));
				break;
		}
	}

	@Override
	protected int getLayoutRes() {
		// The layout this returns must contain every id bound by the base and this fragment's
		// binders, or binding fails.
		return R.layout.fragment_my_bill;
	}
}
