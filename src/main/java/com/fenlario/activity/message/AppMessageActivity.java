package com.fenlario.activity.message;

import android.os.Bundle;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.model.MessageModel;
import com.valvanor.jiangsunantong.ui.message.CommonMsgActivity;

/**
 * 应用: the messages of the apps (type YY, the app pushes), with paging.
 * The list answers the enterprise message screen with RESULT_OK, so that it counts the unread
 * messages again.
 */
public class AppMessageActivity extends CommonMsgActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MessageModel.DataBean type = new MessageModel.DataBean();
        type.noticeType = "YY";
        type.typeName = getString(R.string.ec_msg_app);
        getIntent().putExtra("serializable_key", type);
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK);
    }
}
