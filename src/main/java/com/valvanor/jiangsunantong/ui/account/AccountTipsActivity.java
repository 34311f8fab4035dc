/*
 * Tapping change opens BindAccountActivity in phone mode for a result; a successful bind there is
 * passed back as this screen's own result, and the screen closes. Unbinding sends the number with
 * the kind "mb" to the server. On success it clears the mobile number in the saved profile and
 * returns an empty string as the new number.
 */
package com.valvanor.jiangsunantong.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.BaseResult;
import com.valvanor.jiangsunantong.model.SmartiInfo;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.utils.PrefUtil;
import com.valvanor.jiangsunantong.utils.ToastUtil;

import okhttp3.Response;

/**
 * Shows the bound mobile number (extra "data") and offers to change it or to unbind it. The
 * result carries the number now bound, "" after unbinding, under "serializable_data".
 */
public class AccountTipsActivity extends BaseActivity {
    /**
     * Request code for the change screen; onActivityResult acts only on this code.
     */
    private static final int CHANGE_REQUEST = 1;
    private String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_tips);
        // Sent to the server unchanged when unbinding.
        mobile = getIntent().getStringExtra("data");
        ((TextView) findViewById(R.id.account_tips_tv)).setText(getString(R.string.start_bound_phone, mobile));
        findViewById(R.id.account_change_btn).setOnClickListener(v -> startActivityForResult(
                new Intent(this, BindAccountActivity.class).putExtra("serializable_data", BindAccountActivity.PHONE), CHANGE_REQUEST));
        findViewById(R.id.account_unbind_btn).setOnClickListener(v -> unbind());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHANGE_REQUEST && resultCode == RESULT_OK) {
            // The bind screen's intent, which holds the new number under "serializable_data", is
            // forwarded so the caller receives it directly. Any other request or result code
            // leaves this screen open.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private void unbind() {
        showProgress(R.string.start_submitting);
        CCPlusAPI.getInstance().unbindAccount(mobile, "mb", new Callback<BaseResult>() {
            @Override
            public void success(BaseResult result, Response response) {
                dismissProgress();
                // A null body and a refusal both end here; the server's errorMsg is shown when it
                // has text, otherwise a generic failure text.
                if (result == null || !result.result) {
                    ToastUtil.show(result == null || TextUtils.isEmpty(result.errorMsg) ? getString(R.string.start_request_failed) : result.errorMsg);
                    return;
                }
                SmartiInfo info = PrefUtil.getSmartiInfo();
                // Only a saved profile that has a user is updated; without one, the unbind still
                // counts as done.
                if (info != null && info.data != null && info.data.user != null) {
                    info.data.user.mobile = "";
                    PrefUtil.saveSmartiInfo(info);
                }
                ToastUtil.show(R.string.start_unbind_done);
                // An empty string, not null, tells the caller that no number is bound now.
                setResult(RESULT_OK, new Intent().putExtra("serializable_data", ""));
                finish();
            }

            @Override
            public void failure(HttpError error) {
                dismissProgress();
                ToastUtil.show(R.string.net_error_tip);
            }
        });
    }
}
