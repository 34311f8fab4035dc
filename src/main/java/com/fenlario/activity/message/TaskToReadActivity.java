package com.fenlario.activity.message;

import android.os.Bundle;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.model.MessageModel;
import com.valvanor.jiangsunantong.ui.message.CommonMsgActivity;

/**
 * 邮件、任务、文档: the shared office documents, mails and tasks (the OfficeShare messages).
 * The list answers the enterprise message screen with RESULT_OK, so that it counts the unread
 * messages again.
 */
public class TaskToReadActivity extends CommonMsgActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MessageModel.DataBean type = new MessageModel.DataBean();
        type.noticeType = "OfficeShare";
        type.typeName = getString(R.string.ec_msg_task_to_read);
        getIntent().putExtra("serializable_key", type);
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK);
    }
}
