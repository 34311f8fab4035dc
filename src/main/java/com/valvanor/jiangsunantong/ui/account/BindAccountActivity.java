package com.valvanor.jiangsunantong.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.model.SmartiInfo;
import com.valvanor.jiangsunantong.utils.PrefUtil;
import com.valvanor.jiangsunantong.utils.ToastUtil;

/**
 * Binds a mobile number (extra "serializable_data" PHONE) or an e-mail address (EMAIL) to the
 * account, confirmed by a code sent to it. The result carries the bound value under
 * "serializable_data".
 */
public class BindAccountActivity extends AccountFormActivity {
    /** The kinds of account, as the profile screen numbers them. */
    static final int PHONE = 3;
    static final int EMAIL = 4;

    private boolean email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        email = getIntent().getIntExtra("serializable_data", PHONE) == EMAIL;
        mTitleBar.setTitle(email ? R.string.start_bind_email : R.string.start_bind_phone);
        mPasswordEt.setVisibility(View.GONE);
        mSubmitBtn.setText(R.string.start_bind);
        if (email) {
            mTargetEt.setHint(R.string.start_email_hint);
            mTargetEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            mTargetEmptyTip = R.string.start_email_empty;
        }
    }

    @Override
    protected void sendCode(String target, Callback<String> callback) {
        if (email)
            CCPlusAPI.getInstance().sendEmailCode(target, callback);
        else
            CCPlusAPI.getInstance().sendOtherCode(target, callback);
    }

    @Override
    protected void submit() {
        final String target = required(mTargetEt, mTargetEmptyTip);
        String code = target == null ? null : required(mCodeEt, R.string.start_code_empty);
        if (code == null)
            return;
        if (email)
            CCPlusAPI.getInstance().updateEmail(code, target, request(() -> bound(target)));
        else
            CCPlusAPI.getInstance().bindAccountByName(target, code, request(() -> bound(target)));
    }

    /** Keeps the new value in the saved profile and hands it back. */
    private void bound(String value) {
        SmartiInfo info = PrefUtil.getSmartiInfo();
        if (info != null && info.data != null && info.data.user != null) {
            if (email)
                info.data.user.email = value;
            else
                info.data.user.mobile = value;
            PrefUtil.saveSmartiInfo(info);
        }
        ToastUtil.show(R.string.start_bind_done);
        setResult(RESULT_OK, new Intent().putExtra("serializable_data", value));
        finish();
    }
}
