/*
 * Entry screen offering login, registration and a language choice, plus a WeChat button that only
 * logs a message. The language label comes from the saved language preference. The register button
 * becomes visible only once the city park list request returns a successful, non-empty list; on
 * failure its visibility is left unchanged. Login and registration open their screens and close
 * this one.
 */
package com.valvanor.jiangsunantong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.DataApi;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.ParkList;
import com.valvanor.jiangsunantong.utils.PrefUtil;
import com.valvanor.jiangsunantong.utils.StatusBarUtil;
import com.valvanor.jiangsunantong.utils.ToActivity;

import java.util.Locale;

import okhttp3.Response;

import solid.ren.skinlibrary.loader.SkinManager;

import timber.log.Timber;

public class IntroActivity extends BaseActivity {

    @BindView(R.id.cc_intro_login_tv) TextView loginBtn;
    @BindView(R.id.cc_intro_register_tv) TextView registerBtn;
    @BindView(R.id.cc_intro_weinxin_register_tv) FrameLayout weixinBtn;

    @BindView(R.id.cc_intro_bottom_parent) LinearLayout mBottomWrapper;
    @BindView(R.id.cc_intro_logo_iv) ImageView mLogo;
    @BindView(R.id.change_language) TextView mLanguageTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title feature and fullscreen flag are set before the content view is created, which
        // requestWindowFeature requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cc_intro);

        ButterKnife.bind(this);

        loginBtn.setOnClickListener(onClickListener);
        registerBtn.setOnClickListener(onClickListener);
        weixinBtn.setOnClickListener(onClickListener);
        mLanguageTv.setOnClickListener(onClickListener);

        // A saved language other than Chinese or English leaves the label with its layout text.
        String localLanguage = PrefUtil.getLanguage();
        if (TextUtils.isEmpty(localLanguage)) {
            mLanguageTv.setText(R.string.language);
        } else if (Locale.CHINESE.getLanguage().equals(localLanguage)) {
            mLanguageTv.setText("简体中文");
        } else if (Locale.ENGLISH.getLanguage().equals(localLanguage)) {
            mLanguageTv.setText("English");
        }

        DataApi.getCityParkList(new Callback() {
            @Override
            public void success(Object o, Response response) {
                // The callback is untyped, so the parsed result is cast to ParkList here.
                showRegisterIfParksExist((ParkList) o, response);
            }

            @Override
            public void failure(HttpError e) {
            }

            public void showRegisterIfParksExist(ParkList parkList, Response response) {
                // Both the result flag and a non-empty list are needed before registration is
                // shown.
                if (parkList != null && parkList.result) {
                    if (parkList.data.list != null && parkList.data.list.size() > 0) {
                        registerBtn.setVisibility(View.VISIBLE); // 有园区时才显示注册
                    }
                }
            }
        });

        SkinManager.getInstance().restoreDefaultTheme();
        StatusBarUtil.setStatusBarColor(this, R.color.toolbar_and_systembar_background);

    }


    /**
     * One listener serves all four views and dispatches on the clicked view's id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.cc_intro_login_tv) {
                goToLogin();
            } else if (id == R.id.cc_intro_register_tv) {
                goToRegister();
            } else if (id == R.id.cc_intro_weinxin_register_tv) { // 微信
                // The WeChat button has no action beyond this log line.
                Timber.i("weixin login");
            } else if (id == R.id.change_language) {
                startActivity(new Intent(IntroActivity.this, LanguageActivity.class));
            }
        }
    };

    /**
     * Finishing after the new screen is opened keeps Back from returning to this intro.
     */
    protected void goToRegister() {
        ToActivity.openRegister(this);
        finish();
    }

    protected void goToLogin() {
        ToActivity.openLogin(this);
        finish();
    }
}
