/*
 * Shows a list whose first two rows are fixed entries and whose remaining rows are companies
 * fetched from the server, and sends each tapped row to its own screen. onCreateView seeds the
 * rows with the two fixed entries, binds the list, installs the tap handler and then starts
 * loadCompanies. The callback appends companies and their rows in the same order and rebinds the
 * list. The rows and companies lists stay parallel, offset by FIXED_ROWS, so a position minus
 * FIXED_ROWS indexes companies.
 */
package com.valvanor.jiangsunantong.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.ComtactsModelNew;
import com.valvanor.jiangsunantong.ui.company.CompContactsActivityNew;
import com.valvanor.jiangsunantong.ui.mine.MyGroupContactsActivity;
import com.valvanor.jiangsunantong.utils.ToastUtil;
import com.valvanor.jiangsunantong.widget.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * The user's contacts (ContactsAcitivity): my contacts, my groups, then the user's companies, each
 * opening the company's contacts.
 */
public class ContactsFragment2 extends BaseFragment {
    /** The rows before the companies: my contacts and my groups. */
    private static final int FIXED_ROWS = 2;

    private ListView listView;
    /**
     * Backing data for the SimpleAdapter; each map holds the keys title and sub, which must match
     * the from array in showRows.
     */
    private final List<Map<String, String>> rows = new ArrayList<>();
    /**
     * Companies in row order: entry i belongs to list row i + FIXED_ROWS.
     */
    private final List<ComtactsModelNew.DataBean.CompaniesBean> companies = new ArrayList<>();

    public static ContactsFragment2 newInstance() {
        return new ContactsFragment2();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.org_list_layout, container, false);
        TitleBar titleBar = (TitleBar) rootView.findViewById(R.id.org_title_bar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setTitle(R.string.org_contacts);
        rootView.findViewById(R.id.org_empty_tv).setVisibility(View.GONE);
        listView = (ListView) rootView.findViewById(R.id.org_list_lv);
        // The fields belong to the fragment instance and can outlive its view, so both lists are
        // cleared together to stay aligned when the view is created again.
        rows.clear();
        companies.clear();
        // The fixed rows have no subtitle; SimpleAdapter shows a null sub as empty text.
        addRow(getString(R.string.org_contacts_tab), null);
        addRow(getString(R.string.org_my_groups), null);
        showRows();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 and 1 open MyGroupContactsActivity, and the isFragment extra picks
                // which of the two; position 2 opens CompContactsActivityNew with companies[0].id,
                // position 3 with companies[1].id, and so on.
                Intent intent = new Intent(getActivity(), position < FIXED_ROWS ? MyGroupContactsActivity.class : CompContactsActivityNew.class);
                if (position < FIXED_ROWS) {
                    intent.putExtra("isFragment", position == 0 ? "myContacts" : "groupFragment");
                } else {
                    intent.putExtra("company_id", companies.get(position - FIXED_ROWS).id);
                }
                startActivity(intent);
            }
        });
        loadCompanies();
        return rootView;
    }

    private void loadCompanies() {
        CCPlusAPI.getInstance().getRelatedContacts(new Callback<ComtactsModelNew>() {
            @Override
            public void success(ComtactsModelNew model, Response response) {
                // Returns without touching the list if the answer is unusable or the fragment is
                // detached, because showRows needs an activity context.
                if (model == null || !model.result || model.data == null || model.data.companies == null || getActivity() == null)
                    return;
                companies.addAll(model.data.companies);
                // Rows are appended in the same loop order as the companies, which keeps the
                // FIXED_ROWS offset valid.
                for (ComtactsModelNew.DataBean.CompaniesBean company : model.data.companies) {
                    addRow(company.name, company.address);
                }
                // A new adapter is set instead of notifying the old one, so the list rebinds from
                // the whole rows list.
                showRows();
            }

            @Override
            public void failure(HttpError error) {
                // On failure only the two fixed rows stay in the list.
                ToastUtil.show(R.string.net_error_tip);
            }
        });
    }

    /**
     * Builds one two-line row: title goes to text1 and sub to text2.
     */
    private void addRow(String title, String sub) {
        Map<String, String> row = new HashMap<>();
        row.put("title", title);
        row.put("sub", sub);
        rows.add(row);
    }

    private void showRows() {
        listView.setAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "sub"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }
}
