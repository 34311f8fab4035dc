/*
 * Shows the current park's hot posts in a list and opens a post's detail screen when a row is
 * tapped. The adapter is created empty and bound to the list first. One request for the park's hot
 * topics then fills it when the answer arrives. A failed request only shows a network error toast
 * and leaves the list empty.
 */
package com.valvanor.jiangsunantong.ui.topic;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.DataApi;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.HotTopicList;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.ui.adapter.HotTopicAdapter;
import com.valvanor.jiangsunantong.utils.PrefUtil;
import com.valvanor.jiangsunantong.utils.ToastUtil;
import com.valvanor.jiangsunantong.widget.TitleBar;

import okhttp3.Response;

/** 热门话题: the park's most praised posts; a post opens its detail. */
public class AllHotTopicActivity extends BaseActivity {
    /**
     * Shared by the click listener and the request callback, so a tapped position maps directly to
     * the row's post and its id.
     */
    private HotTopicAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_topics);
        ((TitleBar) findViewById(R.id.titlebar)).setTitle(R.string.hot_topics);
        ListView listView = (ListView) findViewById(R.id.cc_common_list);
        adapter = new HotTopicAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FreshDetailActivity.start(AllHotTopicActivity.this, view, adapter.getItem(position).id);
            }
        });
        // The park id is read once here, when the screen is created. A response whose result flag
        // is false, or whose list is null, is dropped without a message and the list stays as it
        // was.
        DataApi.getHotTopics(PrefUtil.getCurrentPark().id, new Callback<HotTopicList>() {
            @Override
            public void success(HotTopicList resp, Response response) {
                if (resp != null && resp.result && resp.list != null)
                    adapter.replaceAll(resp.list);
            }

            @Override
            public void failure(HttpError error) {
                ToastUtil.show(R.string.net_error_tip);
            }
        });
    }
}
