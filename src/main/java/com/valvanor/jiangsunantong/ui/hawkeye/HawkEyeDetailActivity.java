/*
 * Shows a hawk-eye report in the post detail screen of FreshDetailActivity, overriding only its
 * title, hawk-eye flag, reply screen and three network requests. Each request goes to the matching
 * hawk-eye call in DataApi, keyed by topicId, and hands its callback straight through.
 */
package com.valvanor.jiangsunantong.ui.hawkeye;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.DataApi;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.model.FreshCommentResp;
import com.valvanor.jiangsunantong.model.FreshDetailResp;
import com.valvanor.jiangsunantong.model.PraiseResult;
import com.valvanor.jiangsunantong.ui.topic.FreshDetailActivity;
import com.valvanor.jiangsunantong.utils.ToActivity;

/** 鹰眼详情: a reported issue with its pictures, praise and replies, shown like a post. */
public class HawkEyeDetailActivity extends FreshDetailActivity {

    /**
     * The shared view is not used; the id is passed as the "serializable_data" extra.
     */
    public static void start(AppCompatActivity activity, View sharedView, String id) {
        Intent intent = new Intent(activity, HawkEyeDetailActivity.class);
        intent.putExtra("serializable_data", id);
        activity.startActivity(intent);
    }

    @Override
    protected int getTitleRes() {
        return R.string.hawk_eye;
    }

    @Override
    protected boolean isHawkEye() {
        return true;
    }

    @Override
    protected void openReply() {
        ToActivity.openHawkEyeReply(this, topicId, null, false);
    }

    /**
     * The raw Callback cast drops the generic type so the detail callback can be passed as is, and
     * the unchecked warning it causes is suppressed.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void requestDetail(Callback<FreshDetailResp> callback) {
        DataApi.getHawkEyeDetail(topicId, (Callback) callback);
    }

    @Override
    protected void requestComments(Callback<FreshCommentResp> callback) {
        DataApi.getHawkEyeComments(topicId, 1, callback);
    }

    @Override
    protected void requestPraise(boolean praise, Callback<PraiseResult> callback) {
        DataApi.praiseHawkEye(topicId, praise, callback);
    }
}
