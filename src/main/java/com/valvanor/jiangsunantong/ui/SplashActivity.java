/*
 * Runs at app launch and, before anything else, gates startup on the privacy agreement. If the
 * agreement has not been saved, a dialog that cannot be dismissed shows text with two tappable
 * links. Agreeing saves the flag, initializes the application delegate and continues, and
 * disagreeing closes the screen. On continuing, init requests the index configuration, keeps it
 * when the response reports success, and on success or failure moves to the intro screen or the
 * main screen depending on whether the intro has been shown. Analytics are told of each resume and
 * pause.
 */
package com.valvanor.jiangsunantong.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.valvanor.jiangsunantong.CCApplicationDelegate;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.IndexConfig;
import com.valvanor.jiangsunantong.utils.CommonUtils;
import com.valvanor.jiangsunantong.utils.PrefUtil;
import com.valvanor.jiangsunantong.utils.ToActivity;

import okhttp3.Response;

public class SplashActivity extends AppCompatActivity {

    public static final String splashImage = "SPLASH_IMAGE_DATA";
    public static final String splashImageUri = "SPLASH_IMAGE_URI";

    ImageView splashImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cc_splash);
        CommonUtils.setTranslucentStatus(this, true);

        // 如果没有注册协议的同意，就弹出协议同意对话框
        if (!PrefUtil.isPrivacyAgreed()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialog_Permission_style);
            View view = LayoutInflater.from(this).inflate(R.layout.alert_dialog_yinsi, null);
            TextView privacyText = (TextView) view.findViewById(R.id.title_text);
            TextView agreeText = (TextView) view.findViewById(R.id.tv_update_info);
            TextView agreeButton = (TextView) view.findViewById(R.id.dialog_btn_sure);
            TextView disagreeButton = (TextView) view.findViewById(R.id.dialog_btn_cancel);
            privacyText.setText(buildPrivacyText());
            // A highlight color of 0 is transparent, so tapping a link leaves no colored
            // background behind it.
            privacyText.setHighlightColor(0);
            // Without LinkMovementMethod the ClickableSpans would draw but never receive taps.
            privacyText.setMovementMethod(LinkMovementMethod.getInstance());
            final Dialog dialog = builder.create();
            // Both outside touches and the back key are disabled, so one of the two buttons is the
            // only way out of the dialog.
            dialog.setCanceledOnTouchOutside(false);
            // 背景透明度调整
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setDimAmount(0.5f);
            }
            dialog.setCancelable(false);
            dialog.show();
            // The custom view is set on the window after show(), so it replaces the dialog's whole
            // content area.
            dialog.getWindow().setContentView(view);
            agreeButton.setOnClickListener(v -> onAgreed(dialog, v));
            disagreeButton.setOnClickListener(v -> onDisagreed(dialog, v));
        } else {
            CCApplicationDelegate.getInstance().init();
            init();
        }
    }

    /**
     * The same delegate init plus init() that runs when the flag is already saved, now run after
     * the user agrees.
     */
    private void onAgreed(Dialog dialog, View v) {
        PrefUtil.setPrivacyAgreed(true);
        dialog.dismiss();
        CCApplicationDelegate.getInstance().init();
        init();
    }

    /**
     * Nothing is saved on disagreement, so the dialog appears again on the next launch.
     */
    private void onDisagreed(Dialog dialog, View v) {
        dialog.dismiss();
        finish();
        System.gc();
    }

    /**
     * Builds the dialog's message with two link ranges, characters 58 to 71 and 73 to 79 (end
     * excluded), each made clickable, not underlined and drawn in the same blue. The offsets are
     * fixed positions in the literal text, so editing the text means recalculating them.
     */
    private SpannableString buildPrivacyText() {
        View.OnClickListener userAgreementClick = this::openUserAgreement;
        View.OnClickListener privacyPolicyClick = this::openPrivacyPolicy;
        SpannableString privacyText = new SpannableString("感谢您使用星河产业园App,星河产业园非常重视对您的个人信息的保护,在您使用星河产业园提供的服务之前,请您阅读并同意《星河产业园软件许可协议》以及《隐私政策》。星河产业园App将可能申请并使用到如下权限：");
        privacyText.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                // Clears a static flag on WebActivity before opening the page; it stays false
                // after the page is opened.
                WebActivity.needPermission = false;
                userAgreementClick.onClick(widget);
            }
        }, 58, 71, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyText.setSpan(new ForegroundColorSpan(Color.parseColor("#0066FF")), 58, 71, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyText.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                WebActivity.needPermission = false;
                privacyPolicyClick.onClick(widget);
            }
        }, 73, 79, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        privacyText.setSpan(new ForegroundColorSpan(Color.parseColor("#0066FF")), 73, 79, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return privacyText;
    }

    private void openUserAgreement(View view) {
        ToActivity.openWebPage(this, "", CCPlusAPI.baseUrl + CCPlusAPI.userDealUrl);
    }

    private void openPrivacyPolicy(View view) {
        ToActivity.openWebPage(this, "隐私政策", CCPlusAPI.baseUrl + "/admin/AppPrivacy.html");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Runs PrefUtil.beforeEnterMain as a side effect each time the main screen is chosen.
     */
    protected Class<?> getMainActivityClass() {
        PrefUtil.beforeEnterMain();
        return MainActivity.class;
    }

    protected Class<?> getIntroActivityClass() {
        return IntroActivity.class;
    }

    protected void init() {
        splashImageView = (ImageView) findViewById(R.id.splash_splash_iv);
        loadIndexConfig();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
    }

    /**
     * Both callbacks end in navigateNext, so the splash screen moves on whether the request
     * succeeds or fails.
     */
    protected void loadIndexConfig() {
        CCPlusAPI.getInstance().getIndexConfig(new Callback() {
            @Override
            public void success(Object o, Response response) {
                onConfigLoaded((IndexConfig)o, response);
            }

            public void onConfigLoaded(IndexConfig config, Response response) {
                // A config whose result is false is not saved, but navigation still continues.
                if (config.result) {
                    PrefUtil.saveIndexConfig(config);
                }
                navigateNext();
            }

            @Override
            public void failure(HttpError error) {
                navigateNext();
            }
        });
    }

    /**
     * Each branch starts the next screen and finishes this one, so back navigation never returns
     * to the splash.
     */
    void navigateNext() {
        if (PrefUtil.isIntroShown()) {
            Intent intent = new Intent(this, getMainActivityClass());
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, getIntroActivityClass());
            startActivity(intent);
            finish();
        }
    }
}
