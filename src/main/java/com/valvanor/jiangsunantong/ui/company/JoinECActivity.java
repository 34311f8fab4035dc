/*
 * Looks up a company by the trimmed invitation code through CCPlusAPI.getCompanyByInvitationCode
 * and, when the company is found, writes a sentence naming it into the result text view. The
 * screen stays open after success so the user can read the result; failures only raise a toast. A
 * progress dialog spans the request, and both callbacks dismiss it.
 */
package com.valvanor.jiangsunantong.ui.company;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.CompanyInfo;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.utils.ToastUtil;

import okhttp3.Response;

/** Applies to join a company with its invitation code; the answer names the company. */
public class JoinECActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_ec);
        final EditText codeEt = (EditText) findViewById(R.id.join_code_et);
        final TextView resultTv = (TextView) findViewById(R.id.join_result_tv);
        findViewById(R.id.join_submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeEt.getText().toString().trim();
                // An empty code is rejected before any request is made.
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.show(R.string.org_fill_code);
                    return;
                }
                showProgress(R.string.loading);
                CCPlusAPI.getInstance().getCompanyByInvitationCode(code, new Callback<CompanyInfo>() {
                    @Override
                    public void success(CompanyInfo info, Response response) {
                        dismissProgress();
                        // Success needs a body, a true result flag and data; if any of these is
                        // missing, the message branch runs.
                        if (info != null && info.result && info.data != null) {
                            // The company name fills the format argument of org_joined_company; a
                            // null name is formatted as the text null.
                            resultTv.setText(getString(R.string.org_joined_company, info.data.name));
                        } else {
                            ToastUtil.showMessage(info == null ? getString(R.string.net_error_tip) : info.message);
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
