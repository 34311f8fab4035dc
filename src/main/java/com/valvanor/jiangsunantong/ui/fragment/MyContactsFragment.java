/*
 * Lists the user's own contacts filtered by the search text, and supports adding, editing and
 * deleting them. loadContacts sends the trimmed search text and rebuilds both the contacts list
 * and a parallel row list in one order, so a list position indexes contacts directly. It runs when
 * the view is created, on the search button, after a successful delete, and on a ContactsEvent
 * with refresh set. The EventBus subscription lasts from onCreateView to onDestroyView. Editing
 * passes the contact's fields as extras to AddContactsActivity, which the add button opens without
 * extras.
 */
package com.valvanor.jiangsunantong.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.contacts.ContactsEvent;
import com.valvanor.jiangsunantong.model.contacts.MySelfContactsModel;
import com.valvanor.jiangsunantong.ui.onerelease.AddContactsActivity;
import com.valvanor.jiangsunantong.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * My own contacts, searchable. A tap edits one in AddContactsActivity, a long press deletes it, and
 * the list reloads when AddContactsActivity reports a saved contact (ContactsEvent).
 */
public class MyContactsFragment extends BaseFragment {
    private ListView listView;
    private EditText searchEt;
    /**
     * In the same order as the adapter rows, so contacts.get(position) is the tapped contact; it
     * is replaced as a whole on each load.
     */
    private final List<MySelfContactsModel.ContactBean> contacts = new ArrayList<>();

    public static MyContactsFragment newInstance() {
        return new MyContactsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.org_list_layout, container, false);
        rootView.findViewById(R.id.org_search_ll).setVisibility(View.VISIBLE);
        searchEt = (EditText) rootView.findViewById(R.id.org_search_et);
        searchEt.setHint(R.string.org_contact_search_hint);
        // Searching reloads with the current text; a box left blank after trimming sends an empty
        // filter.
        rootView.findViewById(R.id.org_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadContacts();
            }
        });
        Button addBtn = (Button) rootView.findViewById(R.id.org_bottom_btn);
        addBtn.setVisibility(View.VISIBLE);
        addBtn.setText(R.string.org_add_contact);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opened without extras, unlike the edit path below, which passes the contact's id
                // and fields.
                startActivity(new Intent(getActivity(), AddContactsActivity.class));
            }
        });
        listView = (ListView) rootView.findViewById(R.id.org_list_lv);
        // The empty text shows whenever the adapter has no rows, including after a load returns
        // nothing.
        listView.setEmptyView(rootView.findViewById(R.id.org_empty_tv));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MySelfContactsModel.ContactBean contact = contacts.get(position);
                Intent intent = new Intent(getActivity(), AddContactsActivity.class);
                // Each field goes as a separate extra under its own key.
                intent.putExtra("id", contact.id);
                intent.putExtra("name", contact.name);
                intent.putExtra("mobile", contact.mobile);
                intent.putExtra("email", contact.email);
                intent.putExtra("remark", contact.remark);
                startActivity(intent);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                confirmDelete(contacts.get(position));
                // Returning true consumes the long press, so the tap listener does not fire as
                // well.
                return true;
            }
        });
        // Registered before the first load so that a refresh event arriving from here on reaches
        // onContactsEvent.
        EventBus.getDefault().register(this);
        loadContacts();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactsEvent(ContactsEvent event) {
        // Only events with refresh set trigger a reload.
        if (event.refresh) {
            loadContacts();
        }
    }

    private void loadContacts() {
        CCPlusAPI.getInstance().getMyContacts(searchEt.getText().toString().trim(), new Callback<MySelfContactsModel>() {
            @Override
            public void success(MySelfContactsModel model, Response response) {
                // A detached fragment skips the update, because SimpleAdapter needs an activity
                // context.
                if (getActivity() == null)
                    return;
                // The list is cleared before adding, so an answer with a false result empties the
                // list instead of keeping stale rows.
                contacts.clear();
                if (model != null && model.result && model.data != null) {
                    contacts.addAll(model.data);
                }
                // Rows are rebuilt from contacts in the same order: name goes to text1 and mobile
                // to text2.
                List<Map<String, String>> rows = new ArrayList<>();
                for (MySelfContactsModel.ContactBean contact : contacts) {
                    Map<String, String> row = new HashMap<>();
                    row.put("title", contact.name);
                    row.put("sub", contact.mobile);
                    rows.add(row);
                }
                listView.setAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
                        new String[]{"title", "sub"}, new int[]{android.R.id.text1, android.R.id.text2}));
            }

            @Override
            public void failure(HttpError error) {
                // On failure the previous contacts and rows stay as they were.
                ToastUtil.show(R.string.net_error_tip);
            }
        });
    }

    private void confirmDelete(final MySelfContactsModel.ContactBean contact) {
        new AlertDialog.Builder(getActivity()).setMessage(getString(R.string.org_delete_ask, contact.name))
                .setPositiveButton(R.string.org_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The delete is sent only after the user confirms in the dialog.
                        CCPlusAPI.getInstance().deleteContact(contact.id, new Callback<String>() {
                            @Override
                            public void success(String s, Response response) {
                                // A successful delete reloads with the current search text, so the
                                // list matches the server.
                                loadContacts();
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
