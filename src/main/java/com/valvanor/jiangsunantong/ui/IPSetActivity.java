/*
 * Lets the user choose the server environment, either from three presets in a dialog or by typing
 * a host, then saves the base URLs to preferences and writes them into static fields of CCPlusAPI
 * and HttpParameters. onCreate reduces the saved base API to a bare host and, when it equals a
 * preset domain, preselects that entry in the dialog. Picking a different preset also clears the
 * login state and the saved current park. Typing a host and submitting changes only the base API
 * and closes the screen.
 */
package com.valvanor.jiangsunantong.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenlario.common.httpapi.HttpParameters;
import com.fenlario.common.utils.PrefHelper;
import com.valvanor.jiangsunantong.CCApplicationDelegate;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.utils.PrefUtil;

import timber.log.Timber;

public class IPSetActivity extends BaseActivity {

    @BindView(R.id.username_et) EditText mIPEt;
    @BindView(R.id.submit_btn) Button mSubmitBtn;
    @BindView(R.id.select_ip) Button mSelectBtn;

    private String ipAddress;

    /**
     * Dialog labels, matched by index with domains and ecUrls.
     */
    String[] strings = new String[]{"正式环境", "测试113环境", "预发布环境"};
    public static final String DEFAULT_DOMAIN = "prod.example";
    public static final String TEST_DOMAIN = "test.example";
    public static final String DEV_DOMAIN = "staging.example";

    public static final String EC_DEFAULT_URL = "https://prod.example/ec/";
    public static final String EC_TEST__URL = "https://192.168.91.116:8080/ec/";
    public static final String EC_DEV_URL = "https://192.168.91.116:8080/ec/";

    String[] domains = new String[]{DEFAULT_DOMAIN, TEST_DOMAIN, DEV_DOMAIN};
    String[] ecUrls = new String[]{EC_DEFAULT_URL, EC_TEST__URL, EC_DEV_URL};
    /**
     * Stays -1 when the saved host matches no preset, so the dialog opens with no item checked.
     */
    int selected = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_set_ip);
        ButterKnife.bind(this);

        // Strips the scheme, "/mobile" and a trailing slash from the saved base API so it can be
        // compared with the domain constants.
        String oldApi = PrefUtil.getString("base_smarti_api", "http://prod.example/");
        if (oldApi.contains("https://")) {
            oldApi = oldApi.replace("https://", "");
        } else {
            oldApi = oldApi.replace("http://", "");
        }
        oldApi = oldApi.replace("/mobile", "");
        if (oldApi.endsWith("/")) {
            oldApi = oldApi.substring(0, oldApi.length() - 1);
        }

        // The preset domains differ, so at most one of these checks matches.
        if (DEFAULT_DOMAIN.equals(oldApi)) {
            selected = 0;
        }
        if (TEST_DOMAIN.equals(oldApi)) {
            selected = 1;
        }
        if (DEV_DOMAIN.equals(oldApi)) {
            selected = 2;
        }
    }

    @OnClick(R.id.select_ip)
    void show() {
        new AlertDialog.Builder(this).setTitle("选择登录环境")
                .setSingleChoiceItems(strings, selected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ipAddress = domains[which];
                        dialog.dismiss();
                        mIPEt.setText(ipAddress);

                        // Only the DEV_DOMAIN preset is given https; the other presets use http.
                        String url = "http://" + ipAddress + "/";

                        if (ipAddress.contains(IPSetActivity.DEV_DOMAIN)) {
                            url = "https://" + ipAddress + "/";
                        }

                        Timber.i(url);
                        PrefUtil.setString("base_smarti_api", url);
                        CCPlusAPI.baseUrl = url;
                        // The EC base URL is written to two preference stores and two static
                        // fields so every reader sees the new environment.
                        PrefUtil.setString("ec_base_url", ecUrls[which]);
                        PrefHelper.putString(IPSetActivity.this, "ip_ec", ecUrls[which]);
                        CCPlusAPI.ecBaseUrl = ecUrls[which];
                        HttpParameters.baseUrl = ecUrls[which];
                        Timber.i("CCPlusAPI.BASE_URL ipsetting : " + CCPlusAPI.baseUrl);
                        // selected still holds the preset found in onCreate, so this compares with
                        // the environment the screen opened with.
                        if (selected != which) {
                            PrefUtil.setLoginState(false);

                            SharedPreferences sharedPreferences = PreferenceManager
                                    .getDefaultSharedPreferences(CCApplicationDelegate.getAppContext());
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("current_park", "");
                            editor.apply();
                        }
                    }
                }).create()
                .show();
    }

    @OnClick(R.id.submit_btn)
    void submit(View view) {
        // Empty or blank input saves nothing and leaves the screen open.
        if (readIpInput()) {

            // Unlike the dialog, this path leaves the EC URLs, login state and current park
            // unchanged.
            String url = "http://" + ipAddress + "/";

            if (ipAddress.contains(IPSetActivity.DEV_DOMAIN)) {
                url = "https://" + ipAddress + "/";
            }

            PrefUtil.setString("base_smarti_api", url);
            CCPlusAPI.baseUrl = url;
            Timber.i("CCPlusAPI.BASE_URL ipsetting : " + CCPlusAPI.baseUrl);
            finish();
        }
    }

    private boolean readIpInput() {
        ipAddress = mIPEt.getText().toString().trim();
        return !TextUtils.isEmpty(ipAddress);
    }

}
