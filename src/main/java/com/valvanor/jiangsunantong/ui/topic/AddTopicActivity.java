/*
 * Edits a post's text and picture list, then uploads the pictures and publishes the post; leaving
 * any other way saves a draft. The topic object holds all the state. onCreate loads it from a
 * draft or starts it empty, picked pictures are appended to its imageList (which the grid adapter
 * shows), and the send button fills parkId and content before publish. publish uploads one picture
 * at a time, calling itself from each upload's success, and then sends the topic. finish is
 * overridden so every exit, including the one after publishing, passes through the draft handling
 * guarded by kept.
 */
package com.valvanor.jiangsunantong.ui.topic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.fenlario.Global;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.DataApi;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.ImageUpload;
import com.valvanor.jiangsunantong.model.TopReleaseResp;
import com.valvanor.jiangsunantong.model.TopicImage;
import com.valvanor.jiangsunantong.model.TopicRequet;
import com.valvanor.jiangsunantong.publish.PublishTopicDB;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.ui.adapter.ImageGridAdapter;
import com.valvanor.jiangsunantong.utils.GsonUtil;
import com.valvanor.jiangsunantong.utils.PrefUtil;
import com.valvanor.jiangsunantong.utils.ToActivity;
import com.valvanor.jiangsunantong.utils.ToastUtil;
import com.valvanor.jiangsunantong.widget.DebouncingClickListener;
import com.valvanor.jiangsunantong.widget.TitleBar;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Response;

/**
 * Publishes a new post ("new thing") in the current park, with the pictures picked for it, each
 * uploaded first; closes once it is published. A post left unpublished is kept in the drafts
 * (草稿箱), and a draft opened from there (its id and topic JSON) continues here.
 */
public class AddTopicActivity extends BaseActivity {
    /**
     * Shares its imageList with the image adapter, so adding to that list and notifying the
     * adapter shows new pictures.
     */
    private TopicRequet topic;
    /**
     * Id of the draft being continued, or -1 for a new post. It is passed to
     * PublishTopicDB.deleteDraft both on publishing and on leaving, -1 included.
     */
    private long draftId;
    /**
     * Set once the post is published or the draft step has run. After that, finish saves no draft
     * a second time and none after publishing.
     */
    private boolean kept;
    private EditText contentEt;
    private ImageGridAdapter imageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_topic);
        ((TitleBar) findViewById(R.id.titlebar)).setTitle(R.string.home_main_add_topic);
        contentEt = (EditText) findViewById(R.id.reply_et);
        contentEt.setHint(R.string.home_main_topic_hint);
        draftId = getIntent().getLongExtra("serializable_key", -1);
        // A draft's topic arrives as JSON, while a missing key (-1) starts an empty topic.
        topic = draftId < 0 ? new TopicRequet() : GsonUtil.fromJson(getIntent().getStringExtra("serializable_data"), TopicRequet.class);
        // A topic may lack a picture list, so an empty one is made for the adapter and the add
        // loop to work on.
        if (topic.imageList == null) {
            topic.imageList = new ArrayList<>();
        }
        contentEt.setText(topic.content);
        imageAdapter = new ImageGridAdapter(this, topic.imageList, Global.getImageBaseUrl(), false);
        ((GridView) findViewById(R.id.topic_image_grid)).setAdapter(imageAdapter);
        findViewById(R.id.topic_add_image).setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                ToActivity.openImagePicker(AddTopicActivity.this);
            }
        });
        Button sendBtn = (Button) findViewById(R.id.reply_send_btn);
        sendBtn.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                // Park and text are taken at send time, so the post goes to the park that is
                // current when it is sent.
                topic.parkId = PrefUtil.getParkId();
                topic.content = contentEt.getText().toString().trim();
                // Text is required even when pictures are attached, and trimming makes blank text
                // count as empty.
                if (TextUtils.isEmpty(topic.content)) {
                    ToastUtil.show(R.string.home_main_topic_hint);
                    return;
                }
                // The progress dialog stays up through every upload and the final publish. Each
                // path that ends the attempt dismisses it.
                showProgress(R.string.dialog_loading);
                publish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 104: ToActivity.openImagePicker's request; the picked files' paths, in their order.
        if (requestCode == 104 && resultCode == RESULT_OK) {
            // Picked pictures get only a local path. Their empty path marks them for upload in
            // publish.
            for (String path : data.getStringArrayListExtra("serializable_data")) {
                TopicImage image = new TopicImage();
                image.localPath = path;
                topic.imageList.add(image);
            }
            imageAdapter.notifyDataSetChanged();
        }
    }

    /** Uploads the next picture not yet uploaded, then the next, and publishes once all are. */
    private void publish() {
        // Walks the list from the start on each call and uploads the first picture whose path is
        // empty. With three new pictures, publish runs four times: three uploads, then the post.
        for (final TopicImage image : topic.imageList) {
            if (TextUtils.isEmpty(image.path)) {
                DataApi.uploadImage(new File(image.localPath), new Callback<ImageUpload>() {
                    @Override
                    public void success(ImageUpload upload, Response response) {
                        if (upload != null && upload.data != null && upload.data.size() > 0 && upload.data.get(0).result) {
                            // Storing the server's path marks this picture done, so the next
                            // publish call skips it. A failed upload leaves the path empty, and a
                            // later send tries it again.
                            image.path = upload.data.get(0).storagePath;
                            publish();
                        } else {
                            dismissProgress();
                            ToastUtil.show(R.string.failed);
                        }
                    }

                    @Override
                    public void failure(HttpError error) {
                        dismissProgress();
                        ToastUtil.show(R.string.net_error_tip);
                    }
                });
                // Returning here keeps createNewThing from running until every upload has
                // succeeded.
                return;
            }
        }
        DataApi.createNewThing(topic, new Callback<TopReleaseResp>() {
            @Override
            public void success(TopReleaseResp resp, Response response) {
                dismissProgress();
                if (resp != null && resp.result) {
                    // kept is set before finish, so the override deletes nothing more and saves no
                    // draft of the post just sent.
                    kept = true;
                    // The continued draft is removed because its content is now published.
                    PublishTopicDB.deleteDraft(draftId);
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

    /** Leaving unpublished keeps the text and pictures as a draft, in place of the one continued. */
    @Override
    public void finish() {
        // Runs only on the first call, and only if the publish path hasn't already set kept.
        if (!kept) {
            kept = true;
            // The old draft is deleted before saving, so continuing a draft replaces it instead of
            // adding a copy. If text and pictures are both gone, the draft is simply removed.
            PublishTopicDB.deleteDraft(draftId);
            topic.content = contentEt.getText().toString().trim();
            if (!TextUtils.isEmpty(topic.content) || topic.imageList.size() > 0) {
                topic.parkId = PrefUtil.getParkId();
                // The whole topic is stored as JSON, with local picture paths and any uploaded
                // paths included.
                PublishTopicDB.saveDraft(GsonUtil.toJson(topic));
                ToastUtil.show(R.string.draft_saved);
            }
        }
        super.finish();
    }
}
