/*
 * The button checks the two fields and calls the static login, which RegisterActivity also calls
 * after registering. Login chains two requests, first the login and then the profile fetch, and
 * the progress dialog stays up across both. A refused or failed login dismisses the progress and
 * stays on this screen. Once the login is accepted, the profile result does not change the
 * outcome, since enterMain runs whether that fetch succeeds or fails.
 */
package com.valvanor.jiangsunantong.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.SmartiInfo;
import com.valvanor.jiangsunantong.model.TokenInfo;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.ui.IPSetActivity;
import com.valvanor.jiangsunantong.ui.park.AllParkActivity;
import com.valvanor.jiangsunantong.utils.PrefUtil;
import com.valvanor.jiangsunantong.utils.ToActivity;
import com.valvanor.jiangsunantong.utils.ToastUtil;

import okhttp3.Response;

/** Logs in with mobile number and password; links to register, find password and the server setting. */
public class LoginActivity extends BaseActivity {
    private EditText mMobileEt;
    private EditText mPasswordEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mMobileEt = (EditText) findViewById(R.id.login_mobile_et);
        mPasswordEt = (EditText) findViewById(R.id.login_password_et);
        findViewById(R.id.login_btn).setOnClickListener(v -> login());
        findViewById(R.id.login_register_tv).setOnClickListener(v -> ToActivity.openRegister(this));
        findViewById(R.id.login_find_pwd_tv).setOnClickListener(v -> ToActivity.openFindPwd(this));
        findViewById(R.id.login_server_tv).setOnClickListener(v -> startActivity(new Intent(this, IPSetActivity.class)));
    }

    private void login() {
        String mobile = mMobileEt.getText().toString().trim();
        // Unlike the mobile number, the password is not trimmed, so spaces in it are kept.
        String password = mPasswordEt.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.show(R.string.start_mobile_empty);
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.show(R.string.start_password_empty);
        } else {
            login(this, mobile, password);
        }
    }

    /**
     * Logs in. The token comes in the answer's Token header, which CCPlusAPI keeps (Global); here
     * the login state and the user's profile are kept, and the main screen replaces the activity.
     */
    static void login(final BaseActivity activity, String mobile, String password) {
        activity.showProgress(R.string.start_logging_in);
        CCPlusAPI.getInstance().login(mobile, password, new Callback<TokenInfo>() {
            @Override
            public void success(TokenInfo info, Response response) {
                // A null body counts as a refusal; the server's message is shown when it has text,
                // otherwise a generic failure text.
                if (info == null || !info.result) {
                    activity.dismissProgress();
                    ToastUtil.show(info == null || TextUtils.isEmpty(info.message) ? activity.getString(R.string.start_request_failed) : info.message);
                    return;
                }
                // The login state is set before the profile is fetched, so it stays set even when
                // that fetch fails.
                PrefUtil.setLoginState(true);
                CCPlusAPI.getInstance().getSmartiInfo(new Callback<SmartiInfo>() {
                    @Override
                    public void success(SmartiInfo smartiInfo, Response response) {
                        // Only a successful profile replaces the saved one; otherwise the stored
                        // profile is left as it was.
                        if (smartiInfo != null && smartiInfo.result)
                            PrefUtil.saveSmartiInfo(smartiInfo);
                        enterMain(activity);
                    }

                    @Override
                    public void failure(HttpError error) {
                        enterMain(activity);
                    }
                });
            }

            @Override
            public void failure(HttpError error) {
                activity.dismissProgress();
                ToastUtil.show(R.string.net_error_tip);
            }
        });
    }

    /** The main screen shows a park: with none chosen yet, the user first picks one, which then opens it. */
    private static void enterMain(BaseActivity activity) {
        activity.dismissProgress();
        // With a park already chosen, the main screen opens directly.
        if (PrefUtil.hasSelectedPark()) {
            ToActivity.launchMainActivity(activity);
        } else {
            // Opens the park list in single-choice mode, with true passed under
            // "serializable_key".
            activity.startActivity(new Intent(activity, AllParkActivity.class)
                    .putExtra("serializable_data", AllParkActivity.SINGLE_CHOICE).putExtra("serializable_key", true));
        }
        // The calling screen closes on both paths, so it is not left behind the screen that opens
        // next.
        activity.finish();
    }
}
