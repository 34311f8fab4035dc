/*
 * Lists saved drafts by their text and lets the user open or delete one. The list is read again
 * from the database on every resume, so changes made on the publish screen show when the user
 * comes back. load fills the drafts field and the adapter rows together, one row per draft in the
 * same order. That keeps a list position pointing at the same draft in both, which openDraft and
 * confirmDelete rely on.
 */
package com.valvanor.jiangsunantong.ui.topic;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.model.TopicRequet;
import com.valvanor.jiangsunantong.publish.PublishTopicDB;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.utils.GsonUtil;
import com.valvanor.jiangsunantong.widget.TitleBar;

import java.util.List;

/**
 * 草稿箱: the posts saved in PublishTopicDB but not published. A draft opens on the publish screen,
 * to be continued there; a long press deletes it.
 */
public class DraftsActivity extends BaseActivity {
    private ArrayAdapter<String> adapter;
    /**
     * Each pair holds a draft's database id and its stored JSON. load replaces the whole list each
     * time it runs.
     */
    private List<Pair<Long, String>> drafts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_topics);
        ((TitleBar) findViewById(R.id.titlebar)).setTitle(R.string.drafts);
        ListView listView = (ListView) findViewById(R.id.cc_common_list);
        // Shown in place of the list when load finds no drafts.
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
                // Returning true consumes the long press, so the item click that opens the draft
                // does not also fire.
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so loading here covers both the first display and every
        // return to this screen.
        load();
    }

    private void load() {
        drafts = PublishTopicDB.getDrafts();
        adapter.clear();
        for (Pair<Long, String> draft : drafts) {
            // When parsing yields null, the row shows an empty string rather than being skipped.
            // That keeps adapter positions aligned with drafts.
            TopicRequet topic = GsonUtil.fromJson(draft.second, TopicRequet.class);
            adapter.add(topic == null ? "" : topic.content);
        }
    }

    private void openDraft(int position) {
        Intent intent = new Intent(this, AddTopicActivity.class);
        // The draft's id goes as a long extra and its raw JSON as a string, both taken from the
        // pair at the tapped position.
        intent.putExtra("serializable_key", drafts.get(position).first);
        intent.putExtra("serializable_data", drafts.get(position).second);
        startActivity(intent);
    }

    private void confirmDelete(final int position) {
        new AlertDialog.Builder(this)
                .setMessage(R.string.delete_draft)
                .setNegativeButton(R.string.cancle, null)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes by database id, then reloads so the rows and the drafts list
                        // match the database again.
                        PublishTopicDB.deleteDraft(drafts.get(position).first);
                        load();
                    }
                }).show();
    }
}
