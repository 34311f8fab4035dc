package com.fenlario.activity.message;

import android.os.Bundle;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.model.MessageModel;
import com.valvanor.jiangsunantong.ui.message.CommonMsgActivity;

/**
 * 与我相关: all of the user's messages, with paging; a message opens its target.
 * The list answers the enterprise message screen with RESULT_OK, so that it counts the unread
 * messages again.
 */
public class AboutMeActivity extends CommonMsgActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MessageModel.DataBean type = new MessageModel.DataBean();
        type.noticeType = null;
        type.typeName = getString(R.string.ec_msg_about_me);
        getIntent().putExtra("serializable_key", type);
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK);
    }
}
