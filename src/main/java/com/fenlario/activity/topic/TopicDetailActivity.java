/*
 * Shows a topic's posts from the topicDetailUrl request and offers a reply screen. onResume runs
 * after onCreate and after the reply screen closes, so each of those reloads the list. The request
 * runs on the app's thread pool, and the adapter is filled on the UI thread.
 */
package com.fenlario.activity.topic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fenlario.activity.BaseActivity;
import com.fenlario.activity.topic.knowledge.DetailAdapter;
import com.fenlario.common.entity.SnsItem;
import com.fenlario.common.entity.SnsItemResult;
import com.fenlario.common.httpapi.HttpParameters;
import com.valvanor.jiangsunantong.CCApplicationDelegate;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.widget.DebouncingClickListener;
import com.valvanor.jiangsunantong.widget.TitleBar;

import java.util.ArrayList;

/** A topic of the module ("topic_ID") with its posts and replies, which can be replied to. */
public class TopicDetailActivity extends BaseActivity {
    private String topicId;
    private DetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fresh_detail);
        // Sent back as the discussId that the reply screen posts under.
        topicId = getIntent().getStringExtra("topic_ID");
        ((TitleBar) findViewById(R.id.titlebar)).setTitle(R.string.topic);
        // Starts empty; nothing is shown until load() returns.
        adapter = new DetailAdapter(this, 0, 0, new ArrayList<SnsItem>());
        ((ListView) findViewById(R.id.fresh_detail_list)).setAdapter(adapter);
        findViewById(R.id.fresh_detail_comment_tv).setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                Intent intent = new Intent(TopicDetailActivity.this, TopicReleaseActivity.class);
                intent.putExtra("discussId", topicId);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads here rather than in onCreate, so returning from TopicReleaseActivity shows the new
        // reply.
        load();
    }

    /** Reloads the posts, so a reply made meanwhile shows. */
    private void load() {
        CCApplicationDelegate.mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                final SnsItemResult result = CCApplicationDelegate.getInstance().getHttpApi()
                        .doGetRequest(HttpParameters.topicDetailUrl(topicId), SnsItemResult.class, false, false);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed request or one without data leaves the rows already shown in
                        // place.
                        if (result != null && result.getData() != null) {
                            adapter.clear();
                            adapter.addAll(result.getData());
                        }
                    }
                });
            }
        });
    }
}
