/*
 * Lists the user's contact groups filtered by the search text, showing each group's name and
 * member count, and lets a long press delete a group. loadGroups sends the trimmed search text,
 * rebuilds groups and a parallel row list in one order so that a position indexes groups, and sets
 * a new adapter. It runs when the view is created, on the search button and after a successful
 * delete.
 */
package com.valvanor.jiangsunantong.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.contacts.MySelfGroupModel;
import com.valvanor.jiangsunantong.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/** My groups of contacts, searchable by name; a long press deletes one. */
public class MyGroupFragment extends BaseFragment {
    private ListView listView;
    private EditText searchEt;
    /**
     * In the same order as the adapter rows, so groups.get(position) is the long-pressed group; it
     * is replaced as a whole on each load.
     */
    private final List<MySelfGroupModel.GroupBean> groups = new ArrayList<>();

    public static MyGroupFragment newInstance() {
        return new MyGroupFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.org_list_layout, container, false);
        rootView.findViewById(R.id.org_search_ll).setVisibility(View.VISIBLE);
        searchEt = (EditText) rootView.findViewById(R.id.org_search_et);
        searchEt.setHint(R.string.org_group_search_hint);
        // Searching reloads with the current text; a box left blank after trimming sends an empty
        // filter.
        rootView.findViewById(R.id.org_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadGroups();
            }
        });
        listView = (ListView) rootView.findViewById(R.id.org_list_lv);
        // The empty text shows whenever a load leaves no rows.
        listView.setEmptyView(rootView.findViewById(R.id.org_empty_tv));
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                confirmDelete(groups.get(position));
                // Returning true consumes the long press.
                return true;
            }
        });
        loadGroups();
        return rootView;
    }

    private void loadGroups() {
        CCPlusAPI.getInstance().getMyGroups(searchEt.getText().toString().trim(), new Callback<MySelfGroupModel>() {
            @Override
            public void success(MySelfGroupModel model, Response response) {
                // A detached fragment skips the update, because getString and SimpleAdapter need
                // an attached activity.
                if (getActivity() == null)
                    return;
                // The list is cleared before adding, so a failed result empties the list instead
                // of keeping old groups.
                groups.clear();
                if (model != null && model.result && model.data != null) {
                    groups.addAll(model.data);
                }
                List<Map<String, String>> rows = new ArrayList<>();
                for (MySelfGroupModel.GroupBean group : groups) {
                    Map<String, String> row = new HashMap<>();
                    row.put("title", group.groupName);
                    // The count is the number of comma-separated ids: "3,7,9" gives 3, "3,7,"
                    // gives 2 because split drops trailing empty parts, and null or empty gives 0.
                    row.put("sub", getString(R.string.org_group_count,
                            TextUtils.isEmpty(group.contactsIds) ? 0 : group.contactsIds.split(",").length));
                    rows.add(row);
                }
                listView.setAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
                        new String[]{"title", "sub"}, new int[]{android.R.id.text1, android.R.id.text2}));
            }

            @Override
            public void failure(HttpError error) {
                // On failure the previous groups and rows stay as they were.
                ToastUtil.show(R.string.net_error_tip);
            }
        });
    }

    private void confirmDelete(final MySelfGroupModel.GroupBean group) {
        new AlertDialog.Builder(getActivity()).setMessage(getString(R.string.org_delete_ask, group.groupName))
                .setPositiveButton(R.string.org_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CCPlusAPI.getInstance().deleteGroup(group.id, new Callback<String>() {
                            @Override
                            public void success(String s, Response response) {
                                // A successful delete reloads with the current search text.
                                loadGroups();
                            }

                            @Override
                            public void failure(HttpError error) {
                                ToastUtil.show(R.string.net_error_tip);
                            }
                        });
                    }
                }).setNegativeButton(R.string.cancel, null).show();
    }
}
