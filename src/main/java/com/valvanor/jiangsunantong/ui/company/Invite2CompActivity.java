/*
 * Sends an invitation by mobile number to the company whose id arrives in the "serializable_data"
 * intent extra, using CCPlusAPI.inviteOrgUser. The raw string reply is parsed with GsonUtil into a
 * BaseResult. On success the screen toasts and closes; a null parse or a false result shows a
 * message and keeps the input.
 */
package com.valvanor.jiangsunantong.ui.company;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.BaseResult;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.utils.GsonUtil;
import com.valvanor.jiangsunantong.utils.ToastUtil;

import okhttp3.Response;

/** A company manager invites someone to the company (the "serializable_data" extra) by mobile. */
public class Invite2CompActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite2_comp);
        // Read once in onCreate and captured by the click handler; if the extra is absent, null is
        // sent as the company id.
        final String companyId = getIntent().getStringExtra("serializable_data");
        final EditText mobileEt = (EditText) findViewById(R.id.invite_mobile_et);
        findViewById(R.id.invite_submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed, so a number made only of spaces counts as empty; no format
                // check is made beyond that.
                String mobile = mobileEt.getText().toString().trim();
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtil.show(R.string.org_fill_mobile);
                    return;
                }
                // Both callbacks dismiss the dialog, so every answer ends it.
                showProgress(R.string.loading);
                CCPlusAPI.getInstance().inviteOrgUser(companyId, mobile, new Callback<String>() {
                    @Override
                    public void success(String s, Response response) {
                        dismissProgress();
                        BaseResult result = GsonUtil.fromJson(s, BaseResult.class);
                        if (result != null && result.result) {
                            ToastUtil.show(R.string.org_done);
                            finish();
                        } else {
                            // A null parse gives the generic network tip; a false result gives the
                            // server's own message.
                            ToastUtil.showMessage(result == null ? getString(R.string.net_error_tip) : result.message);
                        }
                    }

                    @Override
                    public void failure(HttpError error) {
                        dismissProgress();
                        ToastUtil.show(R.string.net_error_tip);
                    }
                });
            }
        });
    }
}
