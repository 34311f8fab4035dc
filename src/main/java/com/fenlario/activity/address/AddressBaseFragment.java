package com.fenlario.activity.address;

import com.fenlario.activity.BaseFragment;

/** The address book's tabs (AddressFragmentTabs2): each reloads its list on refresh. */
public abstract class AddressBaseFragment extends BaseFragment {

	/** Loads the tab's list again. */
	public abstract void refresh();
}
