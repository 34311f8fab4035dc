/*
 * Takes the text from one field and sends it as a comment, tied to a parent comment when one is
 * given. The item and parent ids come from the launch extras and are kept in fields that send
 * reads, and a subclass can override send to post elsewhere. On success the screen returns
 * RESULT_OK and closes. On failure it stays open with the text still in the field.
 */
package com.valvanor.jiangsunantong.ui.topic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.DataApi;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.ReplyResp;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.utils.ToastUtil;
import com.valvanor.jiangsunantong.widget.DebouncingClickListener;
import com.valvanor.jiangsunantong.widget.TitleBar;

import okhttp3.Response;

/**
 * 回复: writes a comment on a post, or a reply to one of its comments (as ToActivity.openFreshReply
 * passes them), and answers RESULT_OK once it is saved.
 */
public class ReplyActivity extends BaseActivity {
    protected String itemId;
    /**
     * Null or empty means a comment on the item itself. The same test picks the title.
     */
    protected String parentId;
    private EditText mEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply);
        itemId = getIntent().getStringExtra("serializable_key");
        parentId = getIntent().getStringExtra("serializable_data");
        String replyName = getIntent().getStringExtra("replyname");
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle(TextUtils.isEmpty(parentId) ? R.string.comment : R.string.reply);
        mEditText = (EditText) findViewById(R.id.reply_et);
        // For a name X the hint is the reply string followed directly by X, with no space added.
        if (!TextUtils.isEmpty(replyName))
            mEditText.setHint(getString(R.string.reply) + replyName);
        findViewById(R.id.reply_send_btn).setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                // Trimmed, so text made only of spaces counts as empty and nothing is sent.
                String content = mEditText.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.show(R.string.reply_empty);
                    return;
                }
                // Both callbacks dismiss this dialog before doing anything else.
                showProgress(R.string.dialog_loading);
                send(content, new Callback<ReplyResp>() {
                    @Override
                    public void success(ReplyResp resp, Response response) {
                        dismissProgress();
                        if (resp != null && resp.result) {
                            // Set before finish so the caller sees RESULT_OK for this close.
                            setResult(RESULT_OK);
                            finish();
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
        });
    }

    protected void send(String content, Callback<ReplyResp> callback) {
        // parentId is passed through unchanged, including when it is null.
        DataApi.saveTopicComment(itemId, parentId, content, callback);
    }
}
