/*
 * Lists the chat groups for the address book tab, fetched from the group list URL in an AsyncTask;
 * only groups whose status is 1 are kept. Results are appended to the shared groups list on the
 * main thread. A MSG_RENEW message then makes renew hand that list to the adapter. refresh clears
 * the list before loading again, and filterGroups shows a name-filtered copy without changing it.
 * Tapping a group with a chat id opens GroupDetailActivity.
 */
package com.fenlario.activity.address;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fenlario.activity.commonadapter.AddressGroupAdapter;
import com.fenlario.common.entity.Group;
import com.fenlario.common.entity.GroupInfo;
import com.fenlario.common.entity.GroupResult;
import com.fenlario.common.httpapi.HttpApi;
import com.fenlario.common.httpapi.HttpParameters;
import com.fenlario.common.utils.CustomToast;
import com.fenlario.common.utils.JSonUtils;
import com.fenlario.common.utils.T;
import com.valvanor.jiangsunantong.CCApplicationDelegate;
import com.valvanor.jiangsunantong.R;

public class GroupTabFragment extends AddressBaseFragment {
	/**
	 * Sent after loading so that renew runs from the handler.
	 */
	private static final int MSG_RENEW     = 1;

	HttpApi httpApi;
	AddressGroupAdapter adapter;
	RelativeLayout emptyLayout;
	ListView mListView;
	View rootView;
	
	/**
	 * Holds all loaded groups with status 1; loadGroups appends to it, so it must be cleared first
	 * to avoid repeats, as refresh does.
	 */
	Group<GroupInfo> groups = new Group<GroupInfo>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.group_activity_layout, container, false);
		initView();
		return rootView;
	}

	private void initView() {
		httpApi = HttpApi.getInstance(getActivity());
		mListView = (ListView) rootView.findViewById(R.id.group_info_listview);
		adapter = new AddressGroupAdapter(getActivity());
		// Starts with an empty list so the view has an adapter before the first load finishes.
		adapter.setGroup(new Group<GroupInfo>());
		mListView.setAdapter(adapter);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// The GroupInfo is read from the row view's tag stored under the item layout id,
				// not from the adapter by position.
				GroupInfo item = (GroupInfo) view.getTag(R.layout.address_group_item_layout);
				String huanxinId = item.getHuanxinGroupId();
				// A group with a chat id (not empty and not the literal "null") opens its details;
				// other groups show a toast.
				if(!TextUtils.isEmpty(huanxinId) && !huanxinId.equals("null")){
					startActivity(new Intent(getActivity(), GroupDetailActivity.class).putExtra("info", item));
					return;
				}
				CustomToast.show(getActivity(), "该群还未注册聊天账户");
			}
		});
		
		loadGroups();
	}

    public void renew() {
        if (groups != null) {
            adapter.setGroup(groups);
        }
    }

    @Override
    public void refresh() {
        // Clearing the list before loading keeps loadGroups from adding the same groups twice, and
        // resetting the adapter removes the old rows at once.
        if ( groups != null ) { 
			groups.clear();
            adapter.setGroup(groups);
        }
		loadGroups();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

	@Override
	public void onStop() {
		super.onStop();
		// Closes the progress dialog if the screen stops while a load is still running.
		dismissProgressDialog();
	}

	private void loadGroups() {
		showProgressDialog(R.string.loading);
		new AsyncTask<Void, Integer, GroupResult>() {
			@Override
			protected GroupResult doInBackground(Void... params) {
				String request_url = HttpParameters.getGroupListUrl();
				String json = httpApi.requestRaw(request_url, String.class, false, false);

				GroupResult groupResult = null;
				// An empty body or "{}" yields null, which onPostExecute ignores. A body without
				// "errormsg" is taken as the bare list and wrapped as {"data": ...} to fit
				// GroupResult; a body with it is parsed as is, so the error message field is
				// filled.
				if( !TextUtils.isEmpty(json) && !"{}".equals(json)) {
					if(!json.contains("errormsg")){
						String jsonStr = String.format("{\"data\": %s}", json);
						System.out.println("request_url--------" + jsonStr);
						groupResult = JSonUtils.fromJson(jsonStr, GroupResult.class);
					}else{
						groupResult = JSonUtils.fromJson(json, GroupResult.class);
					}
				}
				return groupResult;
			}

			@Override
			protected void onPostExecute(GroupResult result) {
				super.onPostExecute(result);
				dismissProgressDialog();
				
				if(result==null) {
					return;
				}
				// A server error message is shown as a toast, and the list stays as it was.
				if (!TextUtils.isEmpty(result.getErrormsg())) {
					T.show(CCApplicationDelegate.getAppContext(), result.getErrormsg());
					return;
				}

				Group<GroupInfo> groupsData = result.getData();
				if ( groupsData != null ) {
					for (GroupInfo groupInfo : groupsData) {
							// Only groups with status 1 are added.
							if (groupInfo.getStatus() == 1) {
								groups.add(groupInfo);
							}
					}
				}
				mHandler.sendEmptyMessage(MSG_RENEW);
			}
		}.execute();
	}

	/**
	 * Created with no Looper argument, so it uses the looper of the thread that creates the
	 * fragment.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_RENEW:
				renew();
				break;
			}
		}
	};
	
    /**
     * 根据群组名称过滤
     */
    public void filterGroups(String keyword) {
    	Group<GroupInfo> tempGroups = new Group<GroupInfo>();
		for (int i = 0; i < groups.size(); i++) {
			String groupName = groups.get(i).getGroupName();
			// An empty keyword keeps every group; otherwise a group is kept when its name contains
			// the keyword, matched case-sensitively, e.g. keyword "ab" keeps "lab" but not "AB".
			if (TextUtils.isEmpty(keyword)) {
				tempGroups.add(groups.get(i));
			} else if (!TextUtils.isEmpty(groupName) && groupName.indexOf(keyword) != -1) {
				tempGroups.add(groups.get(i));
			}
		}
        adapter.setGroup(tempGroups);
    }
}
