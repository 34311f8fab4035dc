/*
 * Uses the shared account form with the real name and nickname fields made visible, and sends a
 * register code to the mobile number. On submit it registers. A confirmed success logs in at once
 * with the same number and password through LoginActivity.login.
 */
package com.valvanor.jiangsunantong.ui.account;

import android.os.Bundle;
import android.view.View;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.api.http.Callback;

/** Registers with a mobile number confirmed by its code, then logs in with it. */
public class RegisterActivity extends AccountFormActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitle(R.string.start_register);
        mRealNameEt.setVisibility(View.VISIBLE);
        mNickNameEt.setVisibility(View.VISIBLE);
        mSubmitBtn.setText(R.string.start_register);
    }

    @Override
    protected void sendCode(String target, Callback<String> callback) {
        CCPlusAPI.getInstance().sendRegisterCode(target, callback);
    }

    @Override
    protected void submit() {
        final String mobile = required(mTargetEt, R.string.start_mobile_empty);
        String code = mobile == null ? null : required(mCodeEt, R.string.start_code_empty);
        // The mobile number, code and password are required in turn. The real name and nickname
        // are sent trimmed, even when they are empty.
        final String password = code == null ? null : required(mPasswordEt, R.string.start_password_empty);
        if (password == null)
            return;
        CCPlusAPI.getInstance().register(mRealNameEt.getText().toString().trim(), mNickNameEt.getText().toString().trim(),
                mobile, password, code, request(() -> LoginActivity.login(this, mobile, password)));
    }
}
