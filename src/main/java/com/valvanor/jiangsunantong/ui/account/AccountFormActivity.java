package com.valvanor.jiangsunantong.ui.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.BaseResult;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.utils.GsonUtil;
import com.valvanor.jiangsunantong.utils.ToastUtil;
import com.valvanor.jiangsunantong.widget.TitleBar;

import okhttp3.Response;

/**
 * The screens that confirm a mobile number (or an e-mail address) with a code sent to it:
 * register, find password and bind. The name fields start hidden.
 */
abstract class AccountFormActivity extends BaseActivity {
    TitleBar mTitleBar;
    EditText mRealNameEt;
    EditText mNickNameEt;
    /** The mobile number or e-mail address that the code goes to. */
    EditText mTargetEt;
    EditText mCodeEt;
    EditText mPasswordEt;
    Button mSubmitBtn;
    /** Shown when the number or address is missing. */
    int mTargetEmptyTip = R.string.start_mobile_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_form);
        mTitleBar = (TitleBar) findViewById(R.id.titlebar);
        mRealNameEt = (EditText) findViewById(R.id.account_realname_et);
        mNickNameEt = (EditText) findViewById(R.id.account_nickname_et);
        mTargetEt = (EditText) findViewById(R.id.account_mobile_et);
        mCodeEt = (EditText) findViewById(R.id.account_code_et);
        mPasswordEt = (EditText) findViewById(R.id.account_password_et);
        mSubmitBtn = (Button) findViewById(R.id.account_submit_btn);
        findViewById(R.id.account_send_code_btn).setOnClickListener(v -> {
            String target = required(mTargetEt, mTargetEmptyTip);
            if (target != null)
                sendCode(target, request(() -> ToastUtil.show(R.string.start_code_sent)));
        });
        mSubmitBtn.setOnClickListener(v -> submit());
    }

    /** Asks the server to send a code to the number or address. */
    protected abstract void sendCode(String target, Callback<String> callback);

    /** Checks the form and sends it. */
    protected abstract void submit();

    /** The field's trimmed text, or null after telling the user that it is missing. */
    protected String required(EditText field, int emptyTip) {
        String text = field.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.show(emptyTip);
            return null;
        }
        return text;
    }

    /**
     * Shows the progress until the server answers; then runs onSuccess, or shows the server's
     * message when it refused.
     */
    protected Callback<String> request(final Runnable onSuccess) {
        showProgress(R.string.start_submitting);
        return new Callback<String>() {
            @Override
            public void success(String body, Response response) {
                dismissProgress();
                BaseResult result = body == null ? null : GsonUtil.fromJson(body, BaseResult.class);
                if (result != null && result.result) {
                    onSuccess.run();
                } else {
                    ToastUtil.show(result == null || TextUtils.isEmpty(result.message) ? getString(R.string.start_request_failed) : result.message);
                }
            }

            @Override
            public void failure(HttpError error) {
                dismissProgress();
                ToastUtil.show(R.string.net_error_tip);
            }
        };
    }
}
