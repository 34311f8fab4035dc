/*
 * start() passes the activity id as "serializable_data". onCreate places a header with the
 * details, the join button and the members above a plain comment list, then sends three separate
 * requests for details, members and comments. The join button depends on the details: until they
 * arrive, activity is null and toggleJoin does nothing. Joining or leaving changes the local flag
 * and count only after the server confirms, then reloads the members. Sending a comment reloads
 * the comment list, and each response is checked for null and result before any view changes.
 */
package com.valvanor.jiangsunantong.ui.activitx;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.DataApi;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.ActivityCommentResp;
import com.valvanor.jiangsunantong.model.ActivityDetail;
import com.valvanor.jiangsunantong.model.ActivityList;
import com.valvanor.jiangsunantong.model.ActivityMembers;
import com.valvanor.jiangsunantong.model.BaseResult;
import com.valvanor.jiangsunantong.model.ReplyResp;
import com.valvanor.jiangsunantong.model.TopicComment;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.ui.adapter.JoinListAdapter;
import com.valvanor.jiangsunantong.utils.ToastUtil;
import com.valvanor.jiangsunantong.widget.DebouncingClickListener;
import com.valvanor.jiangsunantong.widget.TitleBar;

import okhttp3.Response;

/** 活动详情: an activity with joining or leaving it, its members and its comments. */
public class ActivityDetail3Activity extends BaseActivity {
    private String activityId;
    /**
     * Null until loadDetail succeeds; toggleJoin and updateJoin read and change it after that.
     */
    private ActivityList.ActivityEntity activity;
    private View header;
    private Button joinBtn;
    private LinearLayout membersLl;
    /**
     * Used only to build member views, which are copied into membersLl rather than shown in a list
     * of their own.
     */
    private JoinListAdapter joinAdapter;
    /**
     * Holds one "name：content" line for each comment.
     */
    private ArrayAdapter<String> commentAdapter;
    private EditText commentEt;

    public static void start(Context context, String id) {
        Intent intent = new Intent(context, ActivityDetail3Activity.class);
        intent.putExtra("serializable_data", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_detail);
        activityId = getIntent().getStringExtra("serializable_data");
        ((TitleBar) findViewById(R.id.titlebar)).setTitle(R.string.activity_detail);
        ListView listView = (ListView) findViewById(R.id.ac_detail_list);
        header = LayoutInflater.from(this).inflate(R.layout.header_activity_detail, listView, false);
        // The header is added before setAdapter; passing false makes it not selectable.
        listView.addHeaderView(header, null, false);
        commentAdapter = new ArrayAdapter<>(this, R.layout.simple_list_item_1);
        listView.setAdapter(commentAdapter);
        joinBtn = (Button) header.findViewById(R.id.ac_detail_join_btn);
        membersLl = (LinearLayout) header.findViewById(R.id.ac_detail_members_ll);
        joinAdapter = new JoinListAdapter(this);
        joinBtn.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                toggleJoin();
            }
        });
        commentEt = (EditText) findViewById(R.id.ac_detail_comment_et);
        findViewById(R.id.ac_detail_send_btn).setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                sendComment();
            }
        });
        // The three loads run side by side and may answer in any order; each one changes only its
        // own part of the screen.
        loadDetail();
        loadMembers();
        loadComments();
    }

    private void loadDetail() {
        DataApi.getActivityDetail(activityId, new Callback<ActivityDetail>() {
            @Override
            public void success(ActivityDetail resp, Response response) {
                // A refused or empty answer shows a toast and leaves the header unfilled, so
                // activity stays null and toggleJoin keeps returning early.
                if (resp == null || !resp.result || resp.data == null) {
                    ToastUtil.show(R.string.get_failed_please_check);
                    return;
                }
                activity = resp.data;
                ImageView image = (ImageView) header.findViewById(R.id.ac_detail_iv);
                // The image URL is the answer's preview base joined directly to the image path,
                // with no separator added; without image info, no image is loaded.
                if (activity.imageInfo != null)
                    Glide.with(ActivityDetail3Activity.this).load(resp.filePreviewUrl + activity.imageInfo.imgPath).into(image);
                ((TextView) header.findViewById(R.id.ac_detail_name_tv)).setText(activity.name);
                ((TextView) header.findViewById(R.id.ac_detail_time_tv)).setText(
                        getString(R.string.activity_time, activity.startTime, activity.endTime));
                ((TextView) header.findViewById(R.id.ac_detail_address_tv)).setText(activity.location);
                ((TextView) header.findViewById(R.id.ac_detail_intro_tv)).setText(activity.introduction);
                updateJoin();
            }

            @Override
            public void failure(HttpError error) {
                ToastUtil.show(R.string.net_error_tip);
            }
        });
    }

    /** Joining is open while the activity has not ended and its sign-up time is on. */
    private void updateJoin() {
        ((TextView) header.findViewById(R.id.ac_detail_count_tv)).setText(getString(R.string.activity_join_count, activity.joinCount));
        // A joined user may leave until the activity has ended; after that the exit button is
        // disabled.
        if (activity.isJoin) {
            joinBtn.setText(R.string.activity_exit);
            joinBtn.setEnabled(!activity.expiration());
        } else if (activity.expiration()) {
            joinBtn.setText(R.string.activity_ended);
            joinBtn.setEnabled(false);
        } else {
            // Example: sign-up started and not yet over gives an enabled join button; not started,
            // or already over, gives a disabled "sign-up closed" button.
            boolean open = activity.singUpIsStart() && !activity.singUpIsOver();
            joinBtn.setText(open ? R.string.activity_join : R.string.activity_signup_closed);
            joinBtn.setEnabled(open);
        }
    }

    private void toggleJoin() {
        // The details have not loaded yet.
        if (activity == null)
            return;
        // The current flag picks the request: not joined means join, joined means leave.
        final boolean join = !activity.isJoin;
        Callback<BaseResult> callback = new Callback<BaseResult>() {
            @Override
            public void success(BaseResult result, Response response) {
                dismissProgress();
                if (result != null && result.result) {
                    // Local state changes only on a confirmed success, without fetching the
                    // details again; for example, a count of 5 becomes 6 after joining or 4 after
                    // leaving.
                    activity.isJoin = join;
                    activity.joinCount += join ? 1 : -1;
                    ToastUtil.show(join ? R.string.joined : R.string.activity_exited);
                    updateJoin();
                    loadMembers();
                } else {
                    ToastUtil.show(R.string.failed);
                }
            }

            @Override
            public void failure(HttpError error) {
                dismissProgress();
                ToastUtil.show(R.string.net_error_tip);
            }
        };
        // Progress is shown after the callback is built and before the request starts, and both
        // callback paths dismiss it.
        showProgress(R.string.dialog_loading);
        if (join)
            DataApi.joinActivity(activityId, callback);
        else
            DataApi.exitActivity(activityId, callback);
    }

    private void loadMembers() {
        DataApi.getActivityMembers(activityId, new Callback<ActivityMembers>() {
            @Override
            public void success(ActivityMembers resp, Response response) {
                // A refused or empty answer leaves the earlier member views in place.
                if (resp == null || !resp.result || resp.list == null)
                    return;
                joinAdapter.setPhotoBaseUrl(resp.filePreviewUrl);
                joinAdapter.replaceAll(resp.list);
                // Old member views are removed first, so a reload after joining does not duplicate
                // them.
                membersLl.removeAllViews();
                // Each row is built with no recycled view and added to the header layout, so every
                // member is shown at once.
                for (int i = 0; i < joinAdapter.getCount(); i++)
                    membersLl.addView(joinAdapter.getView(i, null, membersLl));
            }

            @Override
            public void failure(HttpError error) {
                error.printStackTrace();
            }
        });
    }

    private void loadComments() {
        // Only page 1 is requested, with null as the second argument.
        DataApi.getActivityComments(activityId, null, 1, new Callback<ActivityCommentResp>() {
            @Override
            public void success(ActivityCommentResp resp, Response response) {
                if (resp == null || !resp.result || resp.list == null)
                    return;
                // The list is cleared before it is refilled, so each reload replaces the whole
                // list.
                commentAdapter.clear();
                for (TopicComment comment : resp.list) {
                    // The nickname is shown when it has text, otherwise the author's name.
                    String name = TextUtils.isEmpty(comment.authorNickName) ? comment.authorName : comment.authorNickName;
                    commentAdapter.add(name + "：" + comment.content);
                }
            }

            @Override
            public void failure(HttpError error) {
                error.printStackTrace();
            }
        });
    }

    private void sendComment() {
        String content = commentEt.getText().toString().trim();
        // Blank or whitespace-only input is refused before any request is sent.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(R.string.reply_empty);
            return;
        }
        DataApi.saveActivityComment(activityId, null, content, new Callback<ReplyResp>() {
            @Override
            public void success(ReplyResp resp, Response response) {
                if (resp != null && resp.result) {
                    // The field is cleared and the list reloaded only after the server accepts; on
                    // a refusal the typed text stays for another try.
                    commentEt.setText("");
                    loadComments();
                } else {
                    ToastUtil.show(R.string.failed);
                }
            }

            @Override
            public void failure(HttpError error) {
                ToastUtil.show(R.string.net_error_tip);
            }
        });
    }
}
