package com.valvanor.jiangsunantong.ui.topic;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.DataApi;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.TopReleaseResp;
import com.valvanor.jiangsunantong.model.TopicRequet;
import com.valvanor.jiangsunantong.publish.PublishTopicDB;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.utils.GsonUtil;
import com.valvanor.jiangsunantong.utils.ToastUtil;
import com.valvanor.jiangsunantong.widget.TitleBar;

import java.util.List;

import okhttp3.Response;

/**
 * 草稿箱: the posts saved in PublishTopicDB but not published. A draft opens to be published or
 * deleted; a long press deletes it.
 */
public class DraftsActivity extends BaseActivity {
    private ArrayAdapter<String> adapter;
    private List<Pair<Long, String>> drafts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_topics);
        ((TitleBar) findViewById(R.id.titlebar)).setTitle(R.string.drafts);
        ListView listView = (ListView) findViewById(R.id.cc_common_list);
        listView.setEmptyView(findViewById(R.id.empty_tv));
        adapter = new ArrayAdapter<>(this, R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openDraft(position);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                confirmDelete(position);
                return true;
            }
        });
        load();
    }

    private void load() {
        drafts = PublishTopicDB.getDrafts();
        adapter.clear();
        for (Pair<Long, String> draft : drafts) {
            TopicRequet topic = GsonUtil.fromJson(draft.second, TopicRequet.class);
            adapter.add(topic == null ? "" : topic.content);
        }
    }

    private void openDraft(final int position) {
        final TopicRequet topic = GsonUtil.fromJson(drafts.get(position).second, TopicRequet.class);
        new AlertDialog.Builder(this)
                .setMessage(topic.content)
                .setNegativeButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        confirmDelete(position);
                    }
                })
                .setPositiveButton(R.string.publish, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        publish(drafts.get(position).first, topic);
                    }
                }).show();
    }

    private void publish(final long draftId, TopicRequet topic) {
        showProgress(R.string.dialog_loading);
        DataApi.createNewThing(topic, new Callback<TopReleaseResp>() {
            @Override
            public void success(TopReleaseResp resp, Response response) {
                dismissProgress();
                if (resp != null && resp.result) {
                    PublishTopicDB.deleteDraft(draftId);
                    load();
                    ToastUtil.show(R.string.publish_ok);
                } else {
                    ToastUtil.show(R.string.failed);
                }
            }

            @Override
            public void failure(HttpError error) {
                dismissProgress();
                ToastUtil.show(R.string.net_error_tip);
            }
        });
    }

    private void confirmDelete(final int position) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.delete_draft)
                .setNegativeButton(R.string.cancle, null)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PublishTopicDB.deleteDraft(drafts.get(position).first);
                        load();
                    }
                }).show();
    }
}
