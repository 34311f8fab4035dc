/*
 * Shows the current company's stored members as a searchable list and can copy them into the
 * phone's contacts. Rows are read from the local Member table on a pool thread. They replace
 * allMembers on the UI thread, and the adapter then shows the subset that matches the last
 * keyword. On its first visit in a run it also starts a server sync, and its first read waits for
 * that sync to finish. Rows can be exported all at once through a contacts batch, or one at a time
 * through the system's new-contact screen.
 */
package com.fenlario.activity.address;

import android.Manifest;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlario.Global;
import com.fenlario.common.utils.CustomToast;
import com.fenlario.dao.DBHelper;
import com.fenlario.model.address.Member;
import com.j256.ormlite.dao.Dao;
import com.valvanor.jiangsunantong.CCApplicationDelegate;
import com.valvanor.jiangsunantong.R;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The contacts tab of AddressFragmentTabs2: the stored members of the current company by
 * department, searchable, each opening AddressDetailActivity.
 */
public class AddressTabFragment extends AddressBaseFragment {
	/**
	 * Request code handed to EasyPermissions when the contacts permission is asked for.
	 */
	private static final int RC_CONTACTS = 196;

	/**
	 * Every stored member of the company; the adapter holds only the part that passes the current
	 * keyword.
	 */
	private final List<Member> allMembers = new ArrayList<Member>();
	private ArrayAdapter<Member> adapter;
	/**
	 * The last search text, kept so that each refresh applies it again to the newly read members.
	 */
	private String keyword;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.address_tab_layout, container, false);
		ListView listView = (ListView) rootView.findViewById(R.id.address_member_lv);
		listView.setEmptyView(rootView.findViewById(R.id.address_empty_tv));
		// ArrayAdapter's own getView fills text1 from toString(), so the override writes the name
		// over it and puts the joined department, job and mobile into text2.
		adapter = new ArrayAdapter<Member>(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				Member member = getItem(position);
				((TextView) view.findViewById(android.R.id.text1)).setText(member.getName());
				((TextView) view.findViewById(android.R.id.text2)).setText(
						join(member.getDeptName(), member.getJob(), member.getMobilePhone()));
				return view;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), AddressDetailActivity.class);
				// The member comes from the adapter, not allMembers, so the position matches the
				// filtered rows on screen.
				intent.putExtra("member", adapter.getItem(position));
				startActivity(intent);
			}
		});
		// The first visit of the run loads the address book from the server.
		if (CCApplicationDelegate.mAddressLoadState == AddressUtil.LOAD_STATE_NONE && Global.getCompanyId() != null) {
			Global.updateAddressBook(getActivity(), Global.getCompanyId(), Global.getSelectTime(getActivity(), Global.getCompanyId()));
		}
		// Passing true makes this read wait for the sync that may have just been started above.
		refresh(true);
		return rootView;
	}

	@Override
	public void refresh() {
		refresh(false);
	}

	/** Reads the stored members again; afterSync first waits for a running sync to end. */
	public void refresh(final boolean afterSync) {
		showProgressDialog(R.string.loading);
		CCApplicationDelegate.mThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				// Polls at most 100 times at 100 ms, about 10 seconds, while a sync is running,
				// then reads whatever is stored. An interrupt returns without touching the list.
				for (int i = 0; afterSync && i < 100 && CCApplicationDelegate.mAddressLoadState == AddressUtil.LOAD_STATE_LOADING; i++) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						return;
					}
				}
				final List<Member> members = queryMembers();
				// A fragment that has been detached has no activity, so the results are dropped.
				if (getActivity() == null)
					return;
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissProgressDialog();
						allMembers.clear();
						allMembers.addAll(members);
						// Rebuilds the adapter from the new list; a null or empty keyword shows
						// every member.
						filter(keyword);
					}
				});
			}
		});
	}

	private List<Member> queryMembers() {
		try {
			Dao<Member, String> dao = DBHelper.getInstance().getDao(Member.class);
			// Sorts by department and then name, for the current company only. Any exception gives
			// an empty list, so the empty view shows.
			return dao.queryBuilder().orderBy("deptName", true).orderBy("name", true)
					.where().eq("compId", Global.getCompanyId()).query();
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<Member>();
		}
	}

	/** Keeps the members whose name, department or mobile contains the keyword. */
	public void filter(String condition) {
		keyword = condition;
		if (TextUtils.isEmpty(keyword)) {
			showAllMembers();
			return;
		}
		adapter.clear();
		for (Member member : allMembers) {
			// String.contains is case-sensitive and is run on the joined fields, e.g. "an" matches
			// a member named "Yan".
			if (join(member.getName(), member.getDeptName(), member.getMobilePhone()).contains(keyword))
				adapter.add(member);
		}
	}

	public void clearFilter() {
		// Only resets the keyword; the rows shown stay until the next filter or refresh.
		keyword = null;
	}

	public void showAllMembers() {
		adapter.clear();
		adapter.addAll(allMembers);
	}

	/** Writes every listed member into the phone's contacts, after the contacts permission. */
	public void processContacts() {
		// Without the permission it only asks for it and returns, so the export must be started
		// again once it is granted.
		if (!EasyPermissions.hasPermissions(getActivity(), Manifest.permission.WRITE_CONTACTS)) {
			EasyPermissions.requestPermissions(getActivity(), "该功能需要访问您通讯录的权限", RC_CONTACTS,
					Manifest.permission.WRITE_CONTACTS);
			return;
		}
		final Context context = getActivity().getApplicationContext();
		// A copy, so that a refresh on the UI thread cannot change the list while the pool thread
		// walks it. Every member is exported, not just the filtered ones.
		final List<Member> members = new ArrayList<Member>(allMembers);
		showProgressDialog(R.string.loading);
		CCApplicationDelegate.mThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				boolean done = true;
				try {
					for (Member member : members) {
						// Each member has its own batch, so the first failing member stops the
						// loop while those before it stay written.
						context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, contactOperations(member));
					}
				} catch (Exception e) {
					e.printStackTrace();
					done = false;
				}
				final boolean saved = done;
				if (getActivity() == null)
					return;
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissProgressDialog();
						CustomToast.show(context, saved ? "已导出" + members.size() + "位联系人" : "导出失败");
					}
				});
			}
		});
	}

	private static ArrayList<ContentProviderOperation> contactOperations(Member member) {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		// A raw contact with null account type and name; the two data rows below take its id
		// through a back reference to operation 0.
		ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
				.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
				.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, member.getName()).build());
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, member.getMobilePhone())
				.withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE).build());
		return ops;
	}

	/** Opens the phone's new-contact screen filled in with the member's card. */
	public static void saveToContacts(Context context, Member member) {
		// Only opens the editor; nothing is stored unless the user saves there.
		Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
		intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
		intent.putExtra(ContactsContract.Intents.Insert.NAME, member.getName());
		intent.putExtra(ContactsContract.Intents.Insert.PHONE, member.getMobilePhone());
		intent.putExtra(ContactsContract.Intents.Insert.EMAIL, member.getMemberEmail());
		intent.putExtra(ContactsContract.Intents.Insert.COMPANY, member.getCompanyName());
		intent.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, member.getJob());
		context.startActivity(intent);
	}

	private static String join(String... parts) {
		StringBuilder builder = new StringBuilder();
		for (String part : parts) {
			// Empty and null parts are skipped and the rest are separated by two spaces, e.g.
			// ("Sales", null, "123") gives "Sales  123".
			if (!TextUtils.isEmpty(part))
				builder.append(builder.length() > 0 ? "  " : "").append(part);
		}
		return builder.toString();
	}
}
