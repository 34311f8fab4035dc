/*
 * Lets the user tick companies and people from the company contacts fetched at start, then hands
 * the choice back to the caller. onCreate asks the server for the contacts. show lays them out as
 * one multiple-choice list, companies first and then people, and keeps the model in contacts. The
 * title bar's OK button runs returnChoice, which maps the checked list positions back onto the two
 * lists using that same order. Until the contacts have arrived, OK does nothing.
 */
package com.valvanor.jiangsunantong.ui.onerelease;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.contacts.CompanyContactsModel;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.utils.GsonUtil;
import com.valvanor.jiangsunantong.utils.ToastUtil;
import com.valvanor.jiangsunantong.widget.TitleBar;

import java.util.ArrayList;

import okhttp3.Response;

/**
 * Chooses people, or whole companies, from the user's company address book. The choice comes back
 * under "listData": a CompanyContactsModel as JSON, with the chosen people in dataLists and every
 * company, isCheck set on the chosen ones, in dataCompanyLists.
 */
public class ChoseGroupManActivity extends BaseActivity {
    private ListView mListView;
    /** The rows: the companies first, then the people. */
    private CompanyContactsModel contacts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chose_group_man);
        mListView = (ListView) findViewById(R.id.chose_list);
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.getRightTv().setText(R.string.ok);
        titleBar.setRightBtnOnClickListener(v -> returnChoice());
        CCPlusAPI.getInstance().getCompanyContacts(new Callback<CompanyContactsModel>() {
            @Override
            public void success(CompanyContactsModel model, Response response) {
                // A reply whose result flag is false counts as a failure, like a missing body, and
                // the list then stays empty.
                if (model == null || !model.result) {
                    ToastUtil.show(R.string.start_request_failed);
                    return;
                }
                show(model);
            }

            @Override
            public void failure(HttpError error) {
                ToastUtil.show(R.string.net_error_tip);
            }
        });
    }

    private void show(CompanyContactsModel model) {
        // Null lists become empty ones, so the loops below and returnChoice can take sizes without
        // null checks.
        if (model.dataLists == null)
            model.dataLists = new ArrayList<>();
        if (model.dataCompanyLists == null)
            model.dataCompanyLists = new ArrayList<>();
        contacts = model;
        ArrayList<String> rows = new ArrayList<>();
        // Row order is fixed: companies take positions 0 to n-1 and people follow from n.
        // returnChoice relies on this, so with 2 companies the first person is row 2.
        for (CompanyContactsModel.Company company : model.dataCompanyLists)
            rows.add(getString(R.string.start_chose_company, company.parentName));
        for (CompanyContactsModel.Contact contact : model.dataLists)
            rows.add(contact.name + "  " + (contact.mobile == null ? "" : contact.mobile));
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, rows));
    }

    private void returnChoice() {
        if (contacts == null)
            return;
        // SparseBooleanArray.get returns false for a position it never recorded, so rows that were
        // never tapped count as unchecked.
        SparseBooleanArray checked = mListView.getCheckedItemPositions();
        int companies = contacts.dataCompanyLists.size();
        CompanyContactsModel choice = new CompanyContactsModel();
        choice.result = true;
        // This is the same list object, so setting isCheck below also marks the stored contacts.
        // Every company goes back, checked or not.
        choice.dataCompanyLists = contacts.dataCompanyLists;
        choice.dataLists = new ArrayList<>();
        for (int i = 0; i < companies; i++)
            contacts.dataCompanyLists.get(i).isCheck = checked.get(i);
        for (int i = 0; i < contacts.dataLists.size(); i++) {
            // A person's row is shifted by the company count: with 3 companies, dataLists.get(0)
            // is read from row 3.
            if (checked.get(companies + i))
                choice.dataLists.add(contacts.dataLists.get(i));
        }
        setResult(RESULT_OK, new Intent().putExtra("listData", GsonUtil.toJson(choice)));
        finish();
    }
}
