/*
 * Shows one post as a list: a fixed header holds the author, text, images and the praise and
 * comment counts, and the comments fill the rows below it. onCreate wires the header and starts
 * two independent requests, one for the detail and one for the first page of comments. The detail
 * answer fills the shared detail field, which toggling praise and refreshing counts both need. The
 * request methods, title and hawk-eye flag are overridable, so a subclass can point the same
 * screen at other endpoints. Each local change to praise or counts is posted as a TopicEvent on
 * the default EventBus.
 */
package com.valvanor.jiangsunantong.ui.topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenlario.common.utils.TransformPicasso;
import com.squareup.picasso.Picasso;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.DataApi;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.FreshCommentResp;
import com.valvanor.jiangsunantong.model.FreshDetailResp;
import com.valvanor.jiangsunantong.model.PraiseResult;
import com.valvanor.jiangsunantong.model.TopicEvent;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.ui.adapter.FreshCommentAdatper;
import com.valvanor.jiangsunantong.ui.image.ImagesActivity;
import com.valvanor.jiangsunantong.ui.mine.PersonalInfoActivity;
import com.valvanor.jiangsunantong.utils.ToActivity;
import com.valvanor.jiangsunantong.utils.ToastUtil;
import com.valvanor.jiangsunantong.widget.DebouncingClickListener;
import com.valvanor.jiangsunantong.widget.TitleBar;
import com.valvanor.jiangsunantong.widget.animator.LikeAnimator;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 新鲜事详情: a post with its images, praise and the first page of its comments. Replies come
 * back with request code 20485 (see ToActivity.openFreshReply).
 */
public class FreshDetailActivity extends BaseActivity {
    /**
     * Package-visible. onActivityResult reloads comments only for this request code together with
     * RESULT_OK.
     */
    static final int REQUEST_REPLY = 20485;

    protected String topicId;
    protected FreshCommentAdatper commentAdapter;
    /**
     * Null until the first detail request succeeds. togglePraise and loadComments check it before
     * touching the counts.
     */
    private FreshDetailResp.Entity detail;
    private View header;
    private TextView praiseTv, commentCountTv;
    private ImageView praiseIv;

    /** Opens the post; the shared view is the card's image that was tapped. */
    public static void start(AppCompatActivity activity, View sharedView, String id) {
        Intent intent = new Intent(activity, FreshDetailActivity.class);
        intent.putExtra("serializable_data", id);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fresh_detail);
        topicId = getIntent().getStringExtra("serializable_data");
        ((TitleBar) findViewById(R.id.titlebar)).setTitle(getTitleRes());

        ListView listView = (ListView) findViewById(R.id.fresh_detail_list);
        header = LayoutInflater.from(this).inflate(R.layout.header_fresh_detail, listView, false);
        // The header is added as not selectable, so it ignores item clicks. On older platforms a
        // header must be added before setAdapter, which is the order used here.
        listView.addHeaderView(header, null, false);
        commentAdapter = new FreshCommentAdatper(this, topicId);
        // Nested replies are on only when isHawkEye returns true.
        commentAdapter.setNestedReply(isHawkEye());
        listView.setAdapter(commentAdapter);

        praiseIv = (ImageView) header.findViewById(R.id.fresh_detail_praise_iv);
        praiseTv = (TextView) header.findViewById(R.id.fresh_detail_praise_tv);
        commentCountTv = (TextView) header.findViewById(R.id.fresh_detail_comment_count_tv);
        DebouncingClickListener praiseClick = new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                togglePraise();
            }
        };
        // The icon and the count share one debounced listener, so tapping either one toggles
        // praise.
        praiseIv.setOnClickListener(praiseClick);
        praiseTv.setOnClickListener(praiseClick);
        header.findViewById(R.id.fresh_detail_all_comments).setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                AllFreshCommentActivity.start(FreshDetailActivity.this, topicId, isHawkEye());
            }
        });
        findViewById(R.id.fresh_detail_comment_tv).setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                openReply();
            }
        });
        // Both requests start together and may answer in either order. Here loadComments skips
        // refreshCounts because detail is still null.
        loadDetail();
        loadComments();
    }

    protected int getTitleRes() {
        return R.string.whatis_new;
    }

    protected boolean isHawkEye() {
        return false;
    }

    /** Writes a comment on the post itself. */
    protected void openReply() {
        ToActivity.openFreshReply(this, topicId, null, null, false, true);
    }

    protected void requestDetail(Callback<FreshDetailResp> callback) {
        DataApi.getNewThingDetail(topicId, callback);
    }

    protected void requestComments(Callback<FreshCommentResp> callback) {
        // Always asks for page 1, the only page this screen shows.
        DataApi.getTopicComments(topicId, 1, callback);
    }

    protected void requestPraise(boolean praise, Callback<PraiseResult> callback) {
        DataApi.praiseTopic(topicId, praise, callback);
    }

    private void loadDetail() {
        requestDetail(new Callback<FreshDetailResp>() {
            @Override
            public void success(FreshDetailResp resp, Response response) {
                if (resp != null && resp.result && resp.data != null) {
                    detail = resp.data;
                    // filePreviewUrl is the prefix joined to every avatar and image path in the
                    // detail.
                    bindDetail(resp.filePreviewUrl);
                } else {
                    ToastUtil.show(R.string.get_failed_please_check);
                }
            }

            @Override
            public void failure(HttpError error) {
                error.printStackTrace();
                ToastUtil.show(R.string.net_error_tip);
            }
        });
    }

    private void bindDetail(final String previewUrl) {
        ImageView icon = (ImageView) header.findViewById(R.id.fresh_detail_icon);
        TextView name = (TextView) header.findViewById(R.id.fresh_detail_name);
        if (detail.sponsor != null) {
            name.setText(detail.sponsor.nickName);
            // The address is the prefix followed by the relative path, so a prefix P/ and path
            // a.jpg give P/a.jpg. Both the placeholder and a failed load show the default circle.
            Picasso.with(this).load(previewUrl + detail.sponsor.photoUrl)
                    .transform(TransformPicasso.roundTransform(150.0F)).centerCrop().fit()
                    .placeholder(R.drawable.cc_ic_default_circle).error(R.drawable.cc_ic_default_circle)
                    .into(icon);
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonalInfoActivity.start(FreshDetailActivity.this, detail.sponsor.id);
                }
            });
        }
        ((TextView) header.findViewById(R.id.fresh_detail_time)).setText(detail.createTime);
        ((TextView) header.findViewById(R.id.fresh_detail_content)).setText(detail.content);

        LinearLayout images = (LinearLayout) header.findViewById(R.id.fresh_detail_images);
        // Cleared first so a second bind does not add a second copy of the images.
        images.removeAllViews();
        // A null image list counts as zero images and leaves the row empty.
        final int count = detail.imageList == null ? 0 : detail.imageList.size();
        // All addresses are collected in one array, so each image's click opens the viewer on the
        // whole set at its own index.
        final String[] urls = new String[count];
        for (int i = 0; i < count; i++) {
            urls[i] = previewUrl + detail.imageList.get(i).path;
            ImageView iv = new ImageView(this);
            iv.setAdjustViewBounds(true);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = getResources().getDimensionPixelSize(R.dimen.dp_2);
            images.addView(iv, lp);
            Glide.with(this).load(urls[i]).into(iv);
            // Copied into a final local because the anonymous listener cannot capture the changing
            // loop variable.
            final int index = i;
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImagesActivity.launch(FreshDetailActivity.this, urls, index);
                }
            });
        }
        // No animation on the first bind. Only a confirmed praise toggle animates.
        updatePraise(false);
    }

    private void updatePraise(boolean animate) {
        praiseTv.setText(String.valueOf(detail.praisedCount));
        praiseIv.setImageResource(detail.isPraised ? R.drawable.cc3_waterfall_item_like : R.drawable.cc3_waterfall_item_unlike);
        commentCountTv.setText(getString(R.string.comment_count, detail.commentCount));
        // The like animation plays only when praise turns on, running for 500 ms with no delay.
        if (animate && detail.isPraised)
            new LikeAnimator().play(praiseIv, 500, 0, new AccelerateDecelerateInterpolator(), null);
    }

    private void togglePraise() {
        // Taps before the detail has loaded are ignored, since there is no current state to invert
        // yet.
        if (detail == null)
            return;
        // Asks the server for the opposite of the current state. The local state flips only after
        // the server confirms it.
        requestPraise(!detail.isPraised, new Callback<PraiseResult>() {
            @Override
            public void success(PraiseResult result, Response response) {
                if (result != null && result.result) {
                    detail.isPraised = !detail.isPraised;
                    // The count comes from the server rather than from local arithmetic. Math.abs
                    // turns a value such as -3 into 3.
                    detail.praisedCount = Math.abs(result.praisedCount);
                    updatePraise(true);
                    postChange();
                } else {
                    ToastUtil.showText("点赞失败");
                }
            }

            @Override
            public void failure(HttpError error) {
                ToastUtil.show(R.string.net_error_tip);
            }
        });
    }

    /** Tells the lists showing this post of its new praise and comment counts. */
    private void postChange() {
        TopicEvent event = new TopicEvent();
        event.id = topicId;
        event.isPraised = detail.isPraised;
        event.praisedCount = detail.praisedCount;
        event.commentCount = detail.commentCount;
        // Carries the post id with its current praise state and both counts, all read from detail.
        EventBus.getDefault().post(event);
    }

    /** Reloads the first page of comments (after a reply or a deletion) and the post's counts. */
    public void loadComments() {
        // Always requests the comments. It also refetches the detail for fresh counts once detail
        // exists, since a new reply changes commentCount.
        requestComments(new Callback<FreshCommentResp>() {
            @Override
            public void success(FreshCommentResp resp, Response response) {
                if (resp != null && resp.result) {
                    commentAdapter.setFilePreviewUrl(resp.filePreviewUrl);
                    // Replaces the rows rather than appending, so the list is always a fresh page
                    // 1.
                    commentAdapter.replaceAll(resp.list);
                }
            }

            @Override
            public void failure(HttpError error) {
                ToastUtil.show(R.string.net_error_tip);
            }
        });
        if (detail != null)
            refreshCounts();
    }

    private void refreshCounts() {
        requestDetail(new Callback<FreshDetailResp>() {
            @Override
            public void success(FreshDetailResp resp, Response response) {
                if (resp != null && resp.result && resp.data != null) {
                    // Only the three counters are copied. The header's text and images are not
                    // bound again.
                    detail.commentCount = resp.data.commentCount;
                    detail.praisedCount = resp.data.praisedCount;
                    detail.isPraised = resp.data.isPraised;
                    updatePraise(false);
                    postChange();
                }
            }

            @Override
            public void failure(HttpError error) {
                error.printStackTrace();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reply screen that closes without RESULT_OK triggers no reload.
        if (requestCode == REQUEST_REPLY && resultCode == Activity.RESULT_OK)
            loadComments();
    }
}
