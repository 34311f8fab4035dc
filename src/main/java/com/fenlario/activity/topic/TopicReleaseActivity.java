/*
 * Posts a reply to a topic, or to one of its posts, and closes on success. The extras decide the
 * target and the hint. The send button checks the text and builds a form with the topic id, parent
 * id and content. It then posts the form on the app's thread pool and handles the answer on the UI
 * thread.
 */
package com.fenlario.activity.topic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fenlario.activity.BaseActivity;
import com.fenlario.common.entity.Result;
import com.fenlario.common.httpapi.FormEncodingBuilder;
import com.fenlario.common.httpapi.HttpParameters;
import com.valvanor.jiangsunantong.CCApplicationDelegate;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.utils.ToastUtil;
import com.valvanor.jiangsunantong.widget.DebouncingClickListener;
import com.valvanor.jiangsunantong.widget.TitleBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发表回复: a reply to a topic of the module ("discussId"), or to one of its posts ("parentId",
 * whose author "replyMbr" is named); mode 1 is a reply to a post.
 */
public class TopicReleaseActivity extends BaseActivity {
    /** Pictures of a post still being uploaded, by post id; the post's list shows them meanwhile. */
    private static final Map<String, List<String>> upPicCacheMap = new HashMap<>();

    /**
     * Returns the shared static map itself, so any change a caller makes is seen by every other
     * user of it.
     */
    public static Map<String, List<String>> getUpPicCacheMap() {
        return upPicCacheMap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply);
        final String discussId = getIntent().getStringExtra("discussId");
        // Null when the reply is to the topic itself; it is sent as parentId either way.
        final String parentId = getIntent().getStringExtra("parentId");
        String replyMbr = getIntent().getStringExtra("replyMbr");
        ((TitleBar) findViewById(R.id.titlebar)).setTitle(R.string.reply);
        final EditText editText = (EditText) findViewById(R.id.reply_et);
        // The hint names the author only in mode 1 and only when a name was passed.
        if (getIntent().getIntExtra("mode", 0) == 1 && !TextUtils.isEmpty(replyMbr))
            editText.setHint(getString(R.string.reply) + replyMbr);
        findViewById(R.id.reply_send_btn).setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                // Trimmed, so text of blanks alone counts as empty and is not sent.
                String content = editText.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.show(R.string.reply_empty);
                    return;
                }
                send(new FormEncodingBuilder().add("discussionId", discussId).add("parentId", parentId).add("content", content));
            }
        });
    }

    private void send(final FormEncodingBuilder form) {
        showProgress(R.string.dialog_loading);
        CCApplicationDelegate.mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                final Result result = CCApplicationDelegate.getInstance().getHttpApi()
                        .doPostRequest(HttpParameters.saveSnsReplyUrl(), form, Result.class, false, false);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress();
                        // Only a result whose getResult() is exactly "success" counts. RESULT_OK
                        // and finish() then take the user back to the topic, which reloads in
                        // onResume.
                        if (result != null && "success".equals(result.getResult())) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // The screen stays open with the text kept, so the reply can be sent
                            // again.
                            ToastUtil.show(R.string.failed);
                        }
                    }
                });
            }
        });
    }
}
