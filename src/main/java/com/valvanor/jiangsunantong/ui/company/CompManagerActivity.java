/*
 * Requests the managers of the organization given by Global.getOrgId through CCPlusAPI and lists
 * them in a two-line SimpleAdapter under a title bar. Each manager becomes a map with "title" for
 * the real name and "sub" for the role label and mobile; these keys must match the from array
 * given to the adapter. The list's empty view shows until an adapter with rows is set.
 */
package com.valvanor.jiangsunantong.ui.company;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.fenlario.Global;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.CompManagerModel;
import com.valvanor.jiangsunantong.model.SmartiInfo;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.utils.ToastUtil;
import com.valvanor.jiangsunantong.widget.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/** The managers of the user's company, each with its role and mobile. */
public class CompManagerActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.org_list_layout);
        TitleBar titleBar = (TitleBar) findViewById(R.id.org_title_bar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setTitle(R.string.company_mangager);
        final ListView listView = (ListView) findViewById(R.id.org_list_lv);
        // The empty view shows while loading and stays if the request fails, since no adapter is
        // set in that case.
        listView.setEmptyView(findViewById(R.id.org_empty_tv));

        showProgress(R.string.loading);
        CCPlusAPI.getInstance().getCompanyManagers(Global.getOrgId(), new Callback<CompManagerModel>() {
            @Override
            public void success(CompManagerModel model, Response response) {
                dismissProgress();
                if (model == null || !model.result || model.data == null) {
                    // A null body shows the generic network tip; a body with a false flag or no
                    // data shows the server's own message.
                    ToastUtil.showMessage(model == null ? getString(R.string.net_error_tip) : model.message);
                    return;
                }
                List<Map<String, String>> rows = new ArrayList<>();
                for (SmartiInfo.DataBean.UserBean user : model.data) {
                    Map<String, String> row = new HashMap<>();
                    row.put("title", user.realname);
                    // Every row gets the same role label, then two spaces, then the mobile, or an
                    // empty tail when the mobile is null.
                    row.put("sub", getString(R.string.org_manager_role) + "  " + (user.mobile == null ? "" : user.mobile));
                    rows.add(row);
                }
                listView.setAdapter(new SimpleAdapter(CompManagerActivity.this, rows, android.R.layout.simple_list_item_2,
                        new String[]{"title", "sub"}, new int[]{android.R.id.text1, android.R.id.text2}));
            }

            @Override
            public void failure(HttpError error) {
                dismissProgress();
                ToastUtil.show(R.string.net_error_tip);
            }
        });
    }
}
