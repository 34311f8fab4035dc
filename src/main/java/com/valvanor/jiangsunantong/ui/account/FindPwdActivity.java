/*
 * Reuses the shared account form with the mobile field as the target, and asks for a reset code.
 * On submit it posts the mobile number, new password and code, and on a confirmed success it shows
 * a toast and closes.
 */
package com.valvanor.jiangsunantong.ui.account;

import android.os.Bundle;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.utils.ToastUtil;

/** Sets a new password, with a code sent to the account's mobile number; then back to login. */
public class FindPwdActivity extends AccountFormActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitle(R.string.start_find_pwd_title);
        mPasswordEt.setHint(R.string.start_new_password_hint);
        mSubmitBtn.setText(R.string.start_reset_pwd);
    }

    @Override
    protected void sendCode(String target, Callback<String> callback) {
        CCPlusAPI.getInstance().sendResetCode(target, callback);
    }

    @Override
    protected void submit() {
        // Each field is checked only when the one before it passed, so at most one missing-field
        // toast appears; a null password means something was missing.
        String mobile = required(mTargetEt, R.string.start_mobile_empty);
        String code = mobile == null ? null : required(mCodeEt, R.string.start_code_empty);
        String password = code == null ? null : required(mPasswordEt, R.string.start_password_empty);
        if (password == null)
            return;
        CCPlusAPI.getInstance().resetPassword(mobile, password, code, request(() -> {
            ToastUtil.show(R.string.start_reset_done);
            finish();
        }));
    }
}
