package com.valvanor.jiangsunantong.ui.hawkeye;

import com.valvanor.jiangsunantong.api.DataApi;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.model.ReplyResp;
import com.valvanor.jiangsunantong.ui.topic.ReplyActivity;

/** 鹰眼回复: a reply to a reported issue or to one of its replies (ToActivity.openHawkEyeReply). */
public class HawkEyeReplyActivity extends ReplyActivity {
    @Override
    protected void send(String content, Callback<ReplyResp> callback) {
        DataApi.saveHawkEyeComment(itemId, parentId, content, callback);
    }
}
