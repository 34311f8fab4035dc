package com.valvanor.jiangsunantong.ui.topic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.DataApi;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.TopReleaseResp;
import com.valvanor.jiangsunantong.model.TopicRequet;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.utils.PrefUtil;
import com.valvanor.jiangsunantong.utils.ToastUtil;
import com.valvanor.jiangsunantong.widget.DebouncingClickListener;
import com.valvanor.jiangsunantong.widget.TitleBar;

import okhttp3.Response;

/** Publishes a new post ("new thing") in the current park; closes once it is published. */
public class AddTopicActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply);
        ((TitleBar) findViewById(R.id.titlebar)).setTitle(R.string.home_main_add_topic);
        final EditText contentEt = (EditText) findViewById(R.id.reply_et);
        contentEt.setHint(R.string.home_main_topic_hint);
        Button sendBtn = (Button) findViewById(R.id.reply_send_btn);
        sendBtn.setText(R.string.publish);
        sendBtn.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                TopicRequet topic = new TopicRequet();
                topic.parkId = PrefUtil.getParkId();
                topic.content = contentEt.getText().toString().trim();
                if (TextUtils.isEmpty(topic.content)) {
                    ToastUtil.show(R.string.home_main_topic_hint);
                    return;
                }
                publish(topic);
            }
        });
    }

    private void publish(TopicRequet topic) {
        showProgress(R.string.dialog_loading);
        DataApi.createNewThing(topic, new Callback<TopReleaseResp>() {
            @Override
            public void success(TopReleaseResp resp, Response response) {
                dismissProgress();
                if (resp != null && resp.result) {
                    ToastUtil.show(R.string.publish_ok);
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
}
