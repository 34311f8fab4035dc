/*
 * Reuses an organisation list layout as a friend search screen. The search button sends the
 * trimmed text to the server, the matches are kept in found and shown as two-line rows, and
 * tapping a row opens FriendInfoActivity for that user, marked as not yet a friend. found is the
 * only source for both the rows and the click lookup, so the two stay index-aligned.
 */
package com.valvanor.jiangsunantong.ui.friends;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.DataApi;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.SearchFriend;
import com.valvanor.jiangsunantong.model.SmartiInfo;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.utils.ToastUtil;
import com.valvanor.jiangsunantong.widget.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/** Searches people by mobile or name; a found person opens FriendInfoActivity, which adds them. */
public class AddFriendsActivity extends BaseActivity {
    private ListView listView;
    /**
     * Only search fills this list, and row positions in the list view index directly into it.
     */
    private final List<SmartiInfo.DataBean.UserBean> found = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.org_list_layout);
        TitleBar titleBar = (TitleBar) findViewById(R.id.org_title_bar);
        // The title bar and the search row are made visible explicitly for this screen.
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setTitle(R.string.org_add_friend);
        findViewById(R.id.org_search_ll).setVisibility(View.VISIBLE);
        final EditText searchEt = (EditText) findViewById(R.id.org_search_et);
        searchEt.setHint(R.string.org_friend_search_hint);
        listView = (ListView) findViewById(R.id.org_list_lv);
        listView.setEmptyView(findViewById(R.id.org_empty_tv));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AddFriendsActivity.this, FriendInfoActivity.class);
                // Only the user id is passed, because FriendInfoActivity loads the rest of the
                // profile itself.
                intent.putExtra("serializable_data", found.get(position).id);
                // With isFriend set to false, the card shows the add button.
                intent.putExtra("isFriend", false);
                startActivity(intent);
            }
        });
        findViewById(R.id.org_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String condition = searchEt.getText().toString().trim();
                // Input made only of spaces is also rejected, because the text is trimmed first.
                if (TextUtils.isEmpty(condition)) {
                    ToastUtil.show(R.string.org_fill_condition);
                } else {
                    search(condition);
                }
            }
        });
    }

    private void search(String condition) {
        showProgress(R.string.loading);
        DataApi.searchFriend(condition, new Callback<SearchFriend>() {
            @Override
            public void success(SearchFriend model, Response response) {
                dismissProgress();
                // The list is cleared before the result is checked, so a failed search also
                // empties the previous results.
                found.clear();
                if (model != null && model.result && model.data != null) {
                    found.addAll(model.data);
                } else if (model != null) {
                    ToastUtil.showMessage(model.message);
                }
                List<Map<String, String>> rows = new ArrayList<>();
                for (SmartiInfo.DataBean.UserBean user : found) {
                    Map<String, String> row = new HashMap<>();
                    // The real name is preferred, and if it is empty the nickname is shown.
                    row.put("title", TextUtils.isEmpty(user.realname) ? user.nickname : user.realname);
                    row.put("sub", user.mobile);
                    rows.add(row);
                }
                // A new adapter is built on every search, which also replaces the rows shown
                // before.
                listView.setAdapter(new SimpleAdapter(AddFriendsActivity.this, rows, android.R.layout.simple_list_item_2,
                        new String[]{"title", "sub"}, new int[]{android.R.id.text1, android.R.id.text2}));
            }

            @Override
            public void failure(HttpError error) {
                // On a network failure, found keeps its previous results.
                dismissProgress();
                ToastUtil.show(R.string.net_error_tip);
            }
        });
    }
}
