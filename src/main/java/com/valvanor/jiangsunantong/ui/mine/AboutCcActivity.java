/*
 * Runs the about screen. It shows the installed version name, checks for an app update, and
 * handles taps on rows that open the QR screen, a web page, the app market listing or an update
 * dialog. onCreate stores the installed version code and calls checkVersion. Its callback keeps
 * the server's AppUpdate in latestUpdate and sets the update label. A tap on the update row
 * compares that stored info with versionCode; when the server's version is newer, showUpdateDialog
 * saves the download URL and the update in filePath and pendingUpdate. Confirming the dialog runs
 * requestSDCardPerm, which starts DownLoadUpdateService once storage write permission is held.
 */
package com.valvanor.jiangsunantong.ui.mine;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenlario.service.DownLoadUpdateService;
import com.valvanor.jiangsunantong.CCApplicationDelegate;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.api.DataApi;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.AppUpdate;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.ui.MainActivity;
import com.valvanor.jiangsunantong.utils.ToActivity;
import com.valvanor.jiangsunantong.utils.ToastUtil;

import okhttp3.Response;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import timber.log.Timber;

public class AboutCcActivity extends BaseActivity {

    /**
     * Both views are assigned by AboutCcActivity_ViewBinding when ButterKnife.bind runs in
     * onCreate, so they are null before that call.
     */
    @BindView(R.id.app_version_tv) TextView mVersionTv;
    @BindView(R.id.smarti_update_tv) TextView mUpdateTv;

    /**
     * The installed version code is read once in onCreate, and licks compares the server's version
     * against it.
     */
    private int versionCode;
    /**
     * Stays null until checkVersion succeeds with non-null info, so an update tap before then, or
     * after a failed check, shows the failure toast.
     */
    private AppUpdate latestUpdate;



    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_cc);
        ButterKnife.bind(this);

        mVersionTv.setText("App v" + CCApplicationDelegate.getVersionName(MainActivity.getInstance()));
        versionCode = CCApplicationDelegate.getVersionCode(CCApplicationDelegate.getAppContext());
       // The result comes back through the Callback, which fills latestUpdate and rewrites
       // mUpdateTv; until then the label keeps its layout text.
       checkVersion();
    }


    /**
     * One handler serves all five rows, and the binding class wires it to them; the intro row does
     * nothing.
     */
    @OnClick({R.id.smarti_intro_wrapper, R.id.smarti_update_wrapper, R.id.smarti_qrcode_wrapper,
        R.id.smarti_function_wrapper, R.id.smarti_vote_wrapper})
    void licks(View v) {
        switch (v.getId()) {
            case R.id.smarti_intro_wrapper:
                break;
            case R.id.smarti_update_wrapper:
                if (latestUpdate != null) {
                    // The server's version string is parsed as a decimal int. With versionCode 24,
                    // "25" opens the dialog and "24" shows the latest-version toast; a non-numeric
                    // string throws NumberFormatException.
                    if (Integer.valueOf(latestUpdate.data.entity.version) > versionCode) {
                        showUpdateDialog(this, latestUpdate);
                    } else {
                        ToastUtil.show(R.string.this_is_the_latest_version);
                    }
                } else {
                    ToastUtil.show(R.string.get_failed_please_check);
                }
                break;
            case R.id.smarti_qrcode_wrapper:
                startActivity(new Intent(this, CcpQrActivity.class));
                break;
            case R.id.smarti_function_wrapper:
                // The web page is opened with an empty park id, and its address is the API base
                // URL joined with the userDealUrl path.
                ToActivity.openWebWithParkId(this, "", CCPlusAPI.baseUrl +CCPlusAPI.userDealUrl);
                break;
            case R.id.smarti_vote_wrapper:
                try {
                    // If no installed app handles the market URI, startActivity throws
                    // ActivityNotFoundException; the catch turns that into a toast instead of a
                    // crash.
                    Uri uri = Uri.parse("market://details?id=" +getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(R.string.app_market);
                }
                break;
        }

    }

    /**
     * Requests update info from the server; success casts the returned data to AppUpdate, failure
     * only logs.
     */
    private void checkVersion() {
        DataApi.checkAppUpdate(new Callback() {
            @Override public void success(Object data, Response response) {
                onUpdateInfo((AppUpdate) data, response);
            }

            // Uses the same comparison as the tap handler but reads the version code fresh. For
            // example, 25 > 24 sets the new-version label. Null info leaves latestUpdate and the
            // label unchanged.
            public void onUpdateInfo(AppUpdate info, Response response) {
                if (info != null) {
                    latestUpdate = info;
                    Timber.i("AppUpdate: "+info.toJson());
                        int newVersion = Integer.parseInt(info.data.entity.version);
                        int currentVersion = CCApplicationDelegate.getVersionCode(CCApplicationDelegate.getAppContext());
                    if(newVersion > currentVersion) {
                        mUpdateTv.setText(R.string.new_version_found);
                    }else {
                        mUpdateTv.setText(R.string.latest_version);
                    }
                }
            }

            // latestUpdate keeps its previous value, which is null on the first check, so a later
            // tap on the update row shows the failure toast.
            @Override public void failure(HttpError error) {
                Timber.i("AppUpdate:error :  "+error.getMessage());
            }
        });
    }

    /**
     * Returns the same storage rationale text for every request code.
     */
    @Override protected String getRationaleMessage(int requestCode) {
        return getString(R.string.sdcard_rc);
    }

    /**
     * showUpdateDialog sets both fields and requestSDCardPerm reads them. That read may come
     * later, after a permission grant, so the fields must outlive the dialog.
     */
    String filePath;
    AppUpdate pendingUpdate;

    /**
     * EasyPermissions calls this method again once request code 191 is granted. Because the
     * request below uses the same code, the first call asks for permission and the repeat call
     * starts the download.
     */
    @AfterPermissionGranted(191) public void requestSDCardPerm() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Have permission, do the thing!
            if (!TextUtils.isEmpty(filePath)) {
                if (pendingUpdate != null) {
                    Timber.i("info下载apk,更新 ");
                    Intent intent = new Intent(this, DownLoadUpdateService.class);
                    // Takes the text after the last slash, so ".../app-v25.apk" gives
                    // "app-v25.apk"; with no slash, lastIndexOf returns -1 and the whole string is
                    // kept.
                    String filename = filePath.substring(filePath.lastIndexOf("/") + 1);
                    intent.putExtra("filepath", filePath);
                    intent.putExtra("filename", filename);
                    intent.putExtra("version", pendingUpdate.data.entity.version);
                    startService(intent);
                    ToastUtil.showText("开始下载新版本");
                }
            }

        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(this, getString(R.string.sdcard_perm_tip), 191,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }


    /**
     * A null activity returns before any field is set. The URL and update are stored before the
     * URL check, and the dialog appears only when the URL is non-empty and contains ".apk";
     * otherwise only a log line is written.
     */
    void showUpdateDialog(Activity activity, AppUpdate appUpdate) {
        if(activity == null) {
            return;
        }
        filePath = appUpdate.data.entity.downloadUrl;
        pendingUpdate = appUpdate;
        if (!TextUtils.isEmpty(filePath) && filePath.contains(".apk")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("版本更新");
            // Back and outside taps cannot close the dialog, so when forceUpdate is anything other
            // than "0" the update button is the only way out.
            builder.setCancelable(false);
            builder.setMessage(appUpdate.data.entity.description);
            builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
                @Override public void onClick(DialogInterface dialog, int which) {
                    requestSDCardPerm();
                }
            });
            // forceUpdate "0": the update may be postponed (下次再说)
            if("0".equals(appUpdate.data.entity.forceUpdate)) {
                builder.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {

                    }
                });
            }
            AlertDialog dialog = builder.create();
            // The dialog is not shown when the activity is finishing, since its window is going
            // away.
            if (!activity.isFinishing()) {
                dialog.show();
            }
        } else {
            Timber.i( "下载地址出错...");
        }
    }



}
