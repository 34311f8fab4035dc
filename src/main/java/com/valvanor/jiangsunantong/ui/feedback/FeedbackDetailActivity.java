/*
 * Shows one feedback entry with its reply thread and posts new replies. loadFeedback fetches the
 * entry by feedbackId, sets its text and time, and rebuilds the reply list, labelling each reply
 * by its source. reply sends the typed text under the same id. On success it clears the box and
 * calls loadFeedback again, so the new reply shows.
 */
package com.valvanor.jiangsunantong.ui.feedback;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.DataApi;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.BaseResult;
import com.valvanor.jiangsunantong.model.FeedbackListRes;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * One feedback item ("serializable_data" is its id) with the replies to it; the user can reply.
 * A feedback push and the feedback message open it.
 */
public class FeedbackDetailActivity extends BaseActivity {
    private String feedbackId;
    private TextView mContentTv;
    private TextView mTimeTv;
    private ListView mReplyLv;
    private EditText mReplyEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_detail);
        // Null if the extra is missing; it is passed as is to both requests.
        feedbackId = getIntent().getStringExtra("serializable_data");
        mContentTv = (TextView) findViewById(R.id.feedback_content_tv);
        mTimeTv = (TextView) findViewById(R.id.feedback_time_tv);
        mReplyLv = (ListView) findViewById(R.id.feedback_reply_lv);
        mReplyEt = (EditText) findViewById(R.id.feedback_reply_et);
        findViewById(R.id.feedback_reply_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reply();
            }
        });
        // First load; it also runs again after each successful reply.
        loadFeedback();
    }

    private void loadFeedback() {
        DataApi.getFeedbackById(feedbackId, new Callback<FeedbackListRes>() {
            @Override
            public void success(FeedbackListRes res, Response response) {
                // Any failed or empty answer keeps the text and list shown before.
                if (res == null || !res.result || res.data == null || res.data.isEmpty()) {
                    ToastUtil.show(R.string.get_failed_please_check);
                    return;
                }
                // The lookup by id returns a list; only its first entry is shown.
                FeedbackListRes.Feedback feedback = res.data.get(0);
                mContentTv.setText(feedback.content);
                mTimeTv.setText(feedback.createTime);
                List<Map<String, String>> rows = new ArrayList<>();
                if (feedback.details != null) {
                    for (FeedbackListRes.Reply reply : feedback.details) {
                        Map<String, String> row = new HashMap<>();
                        // replySource "1" marks the user's own reply; any other value, null
                        // included, is labelled as staff. Label and text are joined by a
                        // full-width colon, as in label + "：" + "ok".
                        row.put("content", getString("1".equals(reply.replySource) ? R.string.acct_reply_mine : R.string.acct_reply_staff)
                                + "：" + reply.replyContent);
                        row.put("time", reply.createTime);
                        rows.add(row);
                    }
                }
                // The keys "content" and "time" map to the two lines of simple_list_item_2. Each
                // load sets a new adapter, replacing the whole list.
                mReplyLv.setAdapter(new SimpleAdapter(FeedbackDetailActivity.this, rows, android.R.layout.simple_list_item_2,
                        new String[]{"content", "time"}, new int[]{android.R.id.text1, android.R.id.text2}));
            }

            @Override
            public void failure(HttpError error) {
                ToastUtil.show(R.string.get_failed_please_check);
            }
        });
    }

    private void reply() {
        String content = mReplyEt.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(R.string.input_empty);
            return;
        }
        DataApi.replyFeedback(feedbackId, content, new Callback<BaseResult>() {
            @Override
            public void success(BaseResult result, Response response) {
                // Success reloads the whole entry instead of appending locally, so the list
                // matches the server.
                if (result != null && result.result) {
                    mReplyEt.setText("");
                    loadFeedback();
                } else if (result != null) {
                    ToastUtil.showText(result.message);
                }
            }

            @Override
            public void failure(HttpError error) {
                ToastUtil.show(R.string.get_failed_please_check);
            }
        });
    }
}
