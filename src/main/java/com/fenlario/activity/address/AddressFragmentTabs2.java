/*
 * Hosts a contacts tab and a group tab as child fragments that share one content area and one
 * search box. switchTab looks up existing children by the tags "address" and "group" before
 * creating them, hides both, shows or adds the chosen one and records it in mCurrentIndex. The
 * search box, the clear button and the overflow menu read mCurrentIndex to decide whether to act
 * on the contacts fragment or the group fragment. initSearchBar must run before the first
 * switchTab, because switchTab updates the search hint.
 */
package com.fenlario.activity.address;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlario.Global;
import com.fenlario.common.utils.ImeHeper;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.utils.DialogUtil;
import com.valvanor.jiangsunantong.utils.UIUtil;
import com.valvanor.jiangsunantong.widget.BanEmojiEditText;

public class AddressFragmentTabs2 extends Fragment implements View.OnClickListener {

	private View rootView;
	private TextView tab1, tab2;
	private View tabWrapper;
	// 构建出Fragment的管理者
	private FragmentManager childFragmentManager;
	// 用于展示联系人的Fragment
	private AddressTabFragment addressTab;
	// 用于展示群聊的Fragment
	private GroupTabFragment groupTab;
	//关于编辑框
	private BanEmojiEditText selectFilter;
	private ImageButton btnDelete;
	//当前Tab的位置
	private int mCurrentIndex = 0;

	/**
	 * Compared with MULTI_CHOICE_MODE in initTitleBar to choose between a back arrow with a
	 * confirm label and the overflow icon.
	 */
	private int mMode = 0;
	private static final int MULTI_CHOICE_MODE = 1;
	private int initialIndex = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		this.rootView = inflater.inflate(R.layout.address_fragment_tabs, container, false);
		// Fetched before initTabs, because switchTab(0) uses it right away to add the first child.
		childFragmentManager = getChildFragmentManager();
		initTabs();
		initTitleBar();
		return this.rootView;
	}


	/**
	 * 初始化Tab布局以及相应的操作 *
	 */
	private void initTabs() {
		tabWrapper = this.rootView.findViewById(R.id.tv_tab_wrapper);
		tab1 = (TextView) this.rootView.findViewById(R.id.tv_tab1);
		tab2 = (TextView) this.rootView.findViewById(R.id.tv_tab2);
		tab1.setOnClickListener(this);
		tab2.setOnClickListener(this);
		//初始化搜索
		initSearchBar();
		// Opens the contacts tab first; the tab bar's background and colours change only in
		// onClick.
		switchTab(0);
	}

	// TitleBar ~~~~~~~~~~~~~~~~~~~~~~~~~~
	protected void initTitleBar() {
		ImageView left = (ImageView) this.rootView.findViewById(R.id.iv_left);
		TextView right = (TextView) this.rootView.findViewById(R.id.tv_right);
		if (mMode == MULTI_CHOICE_MODE) {
			left.setVisibility(View.VISIBLE);
		}
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		if (mMode == MULTI_CHOICE_MODE) {
			right.setText(R.string.confirm);
		} else {
			UIUtil.setTextViewDrawable(getActivity(), right, R.drawable.cc_ic_top_overflow);
		}

		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mMode == MULTI_CHOICE_MODE) {
				} else {
					//刷新和导入.
					showOverflowMenu();
				}
			}
		});
	}

	public void showOverflowMenu() {
		String[] items = {"更新通讯录", "导出通讯录到本地", "邀请加入公司", "取消"};
		ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.simple_list_item_x, items);
		// Item 0 starts checked. Choice 0 asks Global to update the address book for the current
		// company and then refreshes the visible tab; choice 1 exports contacts only if the
		// contacts fragment exists; choice 2 shows a progress dialog.
		new AlertDialog.Builder(getActivity()).setSingleChoiceItems(adapter, 0, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case 0:
						Global.updateAddressBook(getActivity(), Global.getCompanyId(), "");
						if (mCurrentIndex == 0) {
							addressTab.refresh(true);
						} else {
							groupTab.refresh();
						}

						break;
					case 1:
						if (addressTab != null)
							addressTab.processContacts();
						break;
					case 2:
						showLoadingDialog();
						break;
					default:
						break;
				}

				dialog.dismiss();
			}

		}).create().show();
	}

	/**
	 * 显示加载中的Dialog
	 */
	private void showLoadingDialog() {
		// Shows the progress dialog only when a current company exists.
		if (Global.getCurrentCompany() != null) {
			DialogUtil dialogUtil = new DialogUtil(getActivity());
			dialogUtil.showProgressDialog("正在加载...");
		}
	}

	/**
	 * 初始化搜索匡.
	 */
	private void initSearchBar() {
		selectFilter = (BanEmojiEditText) this.rootView.findViewById(R.id.address_select_et);
		btnDelete = (ImageButton) this.rootView.findViewById(R.id.address_search_delete_ib);
		updateSearchHint();
		selectFilter.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Filters only on Enter key-down (action 0 is ACTION_DOWN), so the matching key-up
				// does not filter a second time; returning false lets the edit text handle the key
				// as well.
				if ((keyCode == KeyEvent.KEYCODE_ENTER) && (0 == event.getAction())) {
					String condition = selectFilter.getEditableText().toString();
					if (mCurrentIndex == 0) {
						addressTab.filter(condition);
					} else {
						groupTab.filterGroups(condition);
					}
				}
				return false;
			}
		});
		//"x"号 是否显示.
		selectFilter.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus swaps the hint for the clear button; losing focus restores the
				// hint for the current tab and hides the soft keyboard.
				if (hasFocus) {
					btnDelete.setVisibility(View.VISIBLE);
					selectFilter.setHint("");
				} else {
					btnDelete.setVisibility(View.GONE);
					updateSearchHint();
					ImeHeper.hideSoftInput(AddressFragmentTabs2.this.getActivity(), selectFilter);
				}
			}
		});

		btnDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing focus first fires the focus listener, which hides the keyboard and
				// restores the hint before the text is emptied; then the current tab drops its
				// filter.
				selectFilter.clearFocus();
				selectFilter.setText("");
				btnDelete.setVisibility(View.GONE);
				if (mCurrentIndex == 0) {
					addressTab.clearFilter();
					addressTab.showAllMembers();
				} else {
					groupTab.renew();
				}
			}
		});
	}

	private void updateSearchHint() {
		if (mCurrentIndex == 0) {
			selectFilter.setHint(R.string.address_search_hint);
		} else {
			selectFilter.setHint(R.string.address_group_search_hint);
		}
	}

	@Override
	public void onClick(View v) {
		// The tab bar is restyled only here, after switchTab has swapped the fragments.
		switch (v.getId()) {
			case R.id.tv_tab1:
				switchTab(0);
				tabWrapper.setBackgroundResource(R.drawable.cc_bg_contacts_top_friends);
				tab1.setTextColor(getResources().getColor(R.color.topbar_contacts_selected));
				tab2.setTextColor(getResources().getColor(R.color.white));
				break;

			case R.id.tv_tab2:
				switchTab(1);
				tabWrapper.setBackgroundResource(R.drawable.cc_bg_contacts_top_group);
				tab1.setTextColor(getResources().getColor(R.color.white));
				tab2.setTextColor(getResources().getColor(R.color.topbar_contacts_selected));
				break;
		}
	}
	private void switchTab(int index) {
		resetTabSelection();
		FragmentTransaction transaction = childFragmentManager.beginTransaction();
		// Looks up children by tag before creating them, so fragments the manager already holds
		// are reused instead of being added a second time.
		if (addressTab == null)
			addressTab = (AddressTabFragment) childFragmentManager.findFragmentByTag("address");
		if (groupTab == null)
			groupTab = (GroupTabFragment) childFragmentManager.findFragmentByTag("group");
		// Both tabs are hidden before the chosen one is shown or added, so only the chosen tab is
		// visible.
		hideAllFragments(transaction);
		switch (index) {
			case 0:
				if (addressTab == null) {
					addressTab = new AddressTabFragment();
					transaction.add(R.id.address_content_fl,
							addressTab, "address");
				} else {
					transaction.show(addressTab);
				}
				mCurrentIndex = 0;
				break;
			case 1:
				if (groupTab == null) {
					groupTab = new GroupTabFragment();
					transaction.add(R.id.address_content_fl,
							groupTab, "group");
				} else {
					transaction.show(groupTab);
				}
				mCurrentIndex = 1;
				break;
		}
		// commit() applies the transaction asynchronously, while mCurrentIndex and the hint change
		// at once.
		transaction.commit();
		updateSearchHint();
	}

	private void resetTabSelection() {
		// 取消两个Tab的选中状态
		tab1.setSelected(false);
		tab2.setSelected(false);
	}

	private void hideAllFragments(FragmentTransaction transaction) {
		// 先隐藏已添加的Fragment
		if (addressTab != null) {
			transaction.hide(addressTab);
		}
		if (groupTab != null) {
			transaction.hide(groupTab);
		}
	}
}
