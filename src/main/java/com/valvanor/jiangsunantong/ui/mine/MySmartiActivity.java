/*
 * Shows and edits the signed-in user's profile: it first shows the cached SmartiInfo from
 * PrefUtil, then asks the server for the bound account types to mark the WeChat row. Each editable
 * row starts a child activity with startActivityForResult, using the NAME..AVATAR constants as
 * request codes. onActivityResult writes the returned value into the view and, for some fields,
 * into the cached SmartiInfo. An avatar change goes picker → UCrop into a cache file →
 * DataApi.uploadImage → updateSmartiInfo → an AvatarEvent this activity receives itself. WeChat
 * bind and unbind go through weixinHelper.sendAuth and a later sticky WxUserInfo event; the
 * EventBus registration in onCreate and unregistration in onDestroy bracket both subscribers.
 */
package com.valvanor.jiangsunantong.ui.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenlario.Global;
import com.fenlario.common.utils.TransformPicasso;
import com.squareup.picasso.Picasso;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.api.DataApi;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.AvatarEvent;
import com.valvanor.jiangsunantong.model.BaseResult;
import com.valvanor.jiangsunantong.model.ImageUpload;
import com.valvanor.jiangsunantong.model.SmartiInfo;
import com.valvanor.jiangsunantong.model.UserAcountType;
import com.valvanor.jiangsunantong.model.WxUserInfo;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.ui.account.AccountTipsActivity;
import com.valvanor.jiangsunantong.ui.account.BindAccountActivity;
import com.valvanor.jiangsunantong.ui.image.ImagePickActivity;
import com.valvanor.jiangsunantong.ui.park.SetDefaultCompanyActivity;
import com.valvanor.jiangsunantong.utils.PrefUtil;
import com.valvanor.jiangsunantong.utils.StringUtil;
import com.valvanor.jiangsunantong.utils.ToActivity;
import com.valvanor.jiangsunantong.utils.ToastUtil;
import com.valvanor.jiangsunantong.utils.WeixinHelper;
import com.valvanor.jiangsunantong.widget.DebouncingClickListener;
import com.yalantis.ucrop.UCrop;

import java.io.File;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 我的智通
 */
public class MySmartiActivity extends BaseActivity {

    /**
     * Fixed file name in the app cache directory, shared by the crop output and the upload, so
     * each new crop overwrites the previous one.
     */
    private static final String CROPPED_AVATAR_NAME = "cropped_avator_name.jpg";

    @BindView(R.id.smartiId) TextView mSmartiIdTv;
    @BindView(R.id.phone_verify) TextView mPhoneVerifyTv;
    @BindView(R.id.email_verify) TextView mEmailVerifyTv;
    @BindView(R.id.smarti_username) TextView mUserNameTv;
    @BindView(R.id.smarti_nickname) TextView mNickNameTv;
    @BindView(R.id.smarti_gender) TextView mGenderTv;
    @BindView(R.id.icon) ImageView mIcon;
    @BindView(R.id.smarti_bind_wrapper) LinearLayout mBindWrapper;
    @BindView(R.id.bind_name) TextView mBindId;
    @BindView(R.id.bind_icon) ImageView mBindIcon;

    /** 绑定标题 */
    @BindView(R.id.bind_title) TextView mBindTitle;

    /**
     * Order female, male, secret, so an index here equals the sex code 0, 1 or 2 that
     * showSmartiInfo reads and that the gender dialog sends to the server.
     */
    String[] genderOptions;
    /**
     * Checked index of the gender dialog, seeded from the cached sex code and updated on each
     * choice.
     */
    private int position;
    /**
     * Built once on first use and reused, so its choice list is only seeded from position at
     * creation.
     */
    AlertDialog genderDialog;
    WeixinHelper weixinHelper;

    /**
     * Request codes for the edit screens; NAME, NICKNAME and PHONE are also passed as an extra so
     * the child screen knows which field it edits. They must differ from UCrop.REQUEST_CROP, since
     * all share one switch in onActivityResult.
     */
    public static final int NAME = 1;
    public static final int NICKNAME = 2;
    public static final int PHONE = 3;
    public static final int EMAIL = 4;
    public static final int AVATAR = 5;

    /**
     * 个人信息data字段
     */
    SmartiInfo.DataBean smartiData;

    /**
     * Set when the picker returns, and set again before the upload, since a recreation while
     * the crop screen is open loses it; read again after the upload.
     */
    private File croppedAvatarFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_smarti);
        // Views must exist before binding, and binding must come before registration.
        ButterKnife.bind(this);
        // Sticky events already posted are delivered during this call, and both handlers write to
        // the bound views.
        EventBus.getDefault().register(this);
        weixinHelper = WeixinHelper.getInstance(this);

        genderOptions = new String[]{getString(R.string.female), getString(R.string.male), getString(R.string.secret)};
        loadData();
    }

    /**
     * Cached data is shown at once with no network wait; only the account types are fetched here,
     * and the profile itself is not reloaded from the server.
     */
    void loadData() {
        SmartiInfo smartiInfo = PrefUtil.getSmartiInfo();
        if (smartiInfo != null) {
            showSmartiInfo(smartiInfo);
        }

        CCPlusAPI.getInstance().getAccountTypes(new Callback<UserAcountType>() {
            @Override
            public void success(UserAcountType result, Response response) {
                handleAccountTypes(result, response);
            }

            public void handleAccountTypes(UserAcountType result, Response response){
                // A null result is ignored silently; result false shows the server message as a
                // toast.
                if (result!=null) {
                    if (result.result) {
                        for (int i = 0; i < result.data.size(); i++) {
                            // "wx_cc" is the same account type string the bind and unbind calls
                            // send, so any match marks WeChat as bound.
                            if ("wx_cc".equals(result.data.get(i))) {
                                mBindId.setText(R.string.already_bind);
                            }
                        }
                    } else {
                        ToastUtil.showText(result.message);
                    }
                }
            }
            @Override
            public void failure(HttpError error) {
                ToastUtil.showText("网络错误!");
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AvatarEvent event) {
        // Loads the given uri with the same round transform as showSmartiInfo. When posted by
        // updateSmartiInfo this is the local cropped file, so the new avatar shows without a
        // download.
        if (event != null && event.refresh) {
            Picasso.with(this).load(event.uri).transform(TransformPicasso.roundTransform(150)).centerCrop().fit().error(R.drawable.cc_ic_default_circle).placeholder(
                    R.drawable.cc_ic_default_circle).into(mIcon);
            // The stored photoUrl becomes the uri string itself, for example a file: uri, unlike
            // SmartiInfo's photoUrl, which is a path appended to the base URL.
            SmartiInfo.UserInfo userInfo = PrefUtil.getUserInfo();
            if (userInfo != null) {
                userInfo.photoUrl = event.uri.toString();
                Timber.i("onEventMainThread: " + event.uri.toString());
                PrefUtil.saveUserInfo(userInfo);
            }
        }
    }

    /**
     * Proceeds only when result is true; otherwise it shows a load-failed toast. It fills
     * smartiData, which the click handlers read, and saves the info back to the cache at the end,
     * including any sex default written below.
     */
    private void showSmartiInfo(SmartiInfo smartiInfo) {
        if (smartiInfo!=null&&smartiInfo.result){
            Timber.i(smartiInfo.toJson());
            smartiData = smartiInfo.data;
            if(smartiData != null && smartiData.user != null){
                // An empty photoUrl loads just the base URL. The placeholder shows while loading
                // and the error drawable if the load fails.
                Picasso.with(this)
                        .load(Global.getBaseUrl() + (TextUtils.isEmpty(smartiData.user.photoUrl) ? "" : smartiData.user.photoUrl))
                        .transform(TransformPicasso.roundTransform(150))
                        .centerCrop()
                        .fit()
                        .error(R.drawable.cc_ic_default_circle)
                        .placeholder(R.drawable.cc_ic_default_circle)
                        .into(mIcon);
                mPhoneVerifyTv.setText(smartiData.user.mobile);
                // With no mobile the row reads as a bind prompt with a red dot; the PHONE result
                // later clears the dot by passing 0 to setDotDrawable.
                if (TextUtils.isEmpty(smartiData.user.mobile)) {
                    mPhoneVerifyTv.setText(R.string.bind);
                    setDotDrawable(mPhoneVerifyTv, R.drawable.red_dot);
                }

                // A null email turns into the text "null" here, but TextUtils.isEmpty(null) is
                // true, so the next check replaces it with the no-data text.
                mEmailVerifyTv.setText(smartiData.user.email + "");
                if(TextUtils.isEmpty(smartiData.user.email)){
                    mEmailVerifyTv.setText("暂无");
                }
                mUserNameTv.setText(smartiData.user.realname);
                mNickNameTv.setText(smartiData.user.nickname);

                // A missing sex is treated as secret and written back as 2, so the cache saved
                // below holds 2 from then on.
                if (smartiData.user.sex == null) {
                    position = 2;
                    smartiData.user.sex = 2;
                    mGenderTv.setText(R.string.secret);
                } else {
                    position = smartiData.user.sex;
                    if (smartiData.user.sex == 0) {
                        mGenderTv.setText(R.string.female);
                    } else if (1 == smartiData.user.sex) {
                        mGenderTv.setText(R.string.male);
                    } else if (2 == smartiData.user.sex) {
                        mGenderTv.setText(R.string.secret);
                    }
                }

                // The cached WeChat flag can only set the bound label; otherwise the label keeps
                // whatever it already shows.
                if(PrefUtil.isWxBound()){//已绑定
                    mBindId.setText(R.string.already_bind);
                }
                // The debounced listener drops rapid repeat taps so only one confirm dialog opens.
                mBindWrapper.setOnClickListener(new DebouncingClickListener() {
                    @Override
                    public void doClick(View view) {
                        showBindDialog();
                    }
                });
                PrefUtil.saveSmartiInfo(smartiInfo);
            }
        }else {
            ToastUtil.showText("加载失败");
        }

    }
    /**
     * The title chooses bind or unbind by comparing the label with the unbound text. The OK button
     * calls sendAuth in both cases, and the actual action is chosen later in the WxUserInfo
     * handler by the same label test.
     */
    private void showBindDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.alert_style_view, null);
        final TextView tv_msg =(TextView)view.findViewById(R.id.dialog_content);
        tv_msg.setText("");
        final TextView titlebar =(TextView)view.findViewById(R.id.dialog_title);
        if("未绑定".equals(mBindId.getText().toString().trim())){
            titlebar.setText("您确定绑定微信吗?");
        }else {
            titlebar.setText("您确定解绑微信吗?");
        }
        Button OkBtn = (Button) view.findViewById(R.id.dialog_btn_sure);
        Button map_nav_button = (Button) view.findViewById(R.id.dialog_btn_cancel);
        final Dialog dialog = builder.create();
        dialog.show();
        // Set after show(), because AlertDialog builds its own layout when first shown and would
        // replace a view set earlier.
        dialog.getWindow().setContentView(view);
        OkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                weixinHelper.sendAuth();
                dialog.dismiss();
            }
        });
        map_nav_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
    @OnClick({R.id.smarti_username_wrapper, R.id.smarti_nickname_wrapper, R.id.smarti_qrcode_wrapper, R.id.icon, R.id.icon_wrapper,
            R.id.smarti_gender_wrapper, R.id.email_verify_wrapper, R.id.smarti_bind_wrapper, R.id.phone_verify_wrapper, R.id.setting_company})
    void click(View view){
        // Each case maps a row id to its edit path.
        switch (view.getId()) {
            case R.id.smarti_username_wrapper:
                startInputActivity(NAME);
                break;
            case R.id.smarti_nickname_wrapper:
                startInputActivity(NICKNAME);
                break;
            case R.id.smarti_qrcode_wrapper:
                Intent intent = new Intent(this, MyQrActivity.class);
                // CLEAR_TOP reuses an existing MyQrActivity in the task and finishes any
                // activities above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.icon:
                // Reads the cached info rather than smartiData; a null photoUrl opens the base URL
                // alone.
                SmartiInfo smartiInfo = PrefUtil.getSmartiInfo();
                if (smartiInfo!=null) {
                    ToActivity.openBigImage(this, Uri.parse(Global.getBaseUrl()+(smartiInfo.data.user.photoUrl!=null?smartiInfo.data.user.photoUrl:"")));
                }
                break;
            case R.id.icon_wrapper:
                Intent intent1 = new Intent(this, ImagePickActivity.class);
                // The picked image comes back in the AVATAR case, which starts the crop.
                startActivityForResult(intent1, AVATAR);
                break;
            case R.id.smarti_gender_wrapper:
                showGenderDialog();
                break;

            case R.id.phone_verify_wrapper:
                // Before smartiData is loaded both values are null, so the empty-content branch
                // opens the bind screen.
                toBindAccountActivity(PHONE, "phone", smartiData!=null?smartiData.user.mobile:null, smartiData!=null?smartiData.user:null);
                break;
            case R.id.setting_company:
                startActivity(new Intent(this, SetDefaultCompanyActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * A choice updates position and the label at once, before the server replies; the cache
     * changes only when the request succeeds.
     */
    void showGenderDialog() {
        if (genderDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setSingleChoiceItems(genderOptions, position, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    position = which;
                    mGenderTv.setText(genderOptions[position]);
                    // Sends the index as text, for example "1" for male, with a null photoUrl, so
                    // only the gender field is changed.
                    updateSmartiInfo(null, "" + position);
                    dialog.dismiss();
                }

            }).setTitle(getString(R.string.select_gender));
            genderDialog = builder.create();
        }
        genderDialog.show();
    }

    /**
     * Shared by the gender and avatar paths; each caller passes exactly one non-null argument. The
     * reply is parsed as raw JSON, and a missing "result" key throws JSONException, which is only
     * logged, with no toast.
     */
    void updateSmartiInfo(final String photoUrl, final String gender) {
            CCPlusAPI.getInstance().updateUserInfo(photoUrl, null, null, gender, new Callback<String>() {
                @Override
                public void success(String result, Response response) {
                    dismissProgress();
                    try {
                        Timber.i(result);
                        JSONObject json = new JSONObject(result);
                        if (json.getBoolean("result")) {
                            SmartiInfo info = PrefUtil.getSmartiInfo();
                            // Each field is copied into the cache only when its argument was sent,
                            // so a gender update leaves photoUrl untouched and the reverse.
                            if (info != null && gender != null) {
                                info.data.user.sex = Integer.parseInt(gender);
                                PrefUtil.saveSmartiInfo(info);
                            }
                            if (info != null && photoUrl != null) {
                                info.data.user.photoUrl = photoUrl;
                                PrefUtil.saveSmartiInfo(info);
                            }
                            // Uses croppedAvatarFile, so it must still point at the uploaded crop
                            // when this reply arrives.
                            if (photoUrl != null) {
                                EventBus.getDefault().post(new AvatarEvent(true, Uri.fromFile(croppedAvatarFile)));
                            }
                        } else {
                            ToastUtil.show(R.string.failed);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(HttpError error) {
                    // The progress shown by uploadCroppedAvatar stays open across the upload and
                    // this request and is closed on both outcomes here.
                    dismissProgress();
                    ToastUtil.show(R.string.get_failed_please_check);
                }
            });
    }

    /**
     * The field code is both the extra and the request code, so the result returns to the matching
     * NAME or NICKNAME case.
     */
    void startInputActivity(int index){
        Intent intent = new Intent(this, InputActivity.class);
        intent.putExtra("serializable_data",index);
        startActivityForResult(intent, index);
    }

    /**
     * Empty content opens BindAccountActivity to add a value; otherwise AccountTipsActivity
     * receives the type key and the current value. Both return under request code what, for
     * example PHONE.
     */
    public void toBindAccountActivity(int what, String key, String content, SmartiInfo.DataBean.UserBean user) {
        if (TextUtils.isEmpty(content)) {
            Intent intent = new Intent(this, BindAccountActivity.class);
            intent.putExtra("serializable_data", what);
            intent.putExtra("serializable_key", user);
            startActivityForResult(intent, what);
        } else {
            Intent intent = new Intent(this, AccountTipsActivity.class);
            intent.putExtra("type", key);
            intent.putExtra("data", content);
            intent.putExtra("serializable_key", user);
            startActivityForResult(intent, what);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results, including a cancelled crop, change nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case NAME:
                // The new name only updates the view and the cache here; no request is sent from
                // this method.
                String userName = data.getStringExtra("serializable_data");
                mUserNameTv.setText(userName);
                SmartiInfo info = PrefUtil.getSmartiInfo();
                if (info!=null) {
                    info.data.user.realname = userName;
                    PrefUtil.saveSmartiInfo(info);
                }
                break;
            case NICKNAME:
                mNickNameTv.setText(data.getStringExtra("serializable_data"));
                SmartiInfo sinfo = PrefUtil.getSmartiInfo();
                if (sinfo!=null) {
                    // Reads the label back, so the cached nickname is the trimmed returned text.
                    sinfo.data.user.nickname = mNickNameTv.getText().toString().trim();
                    PrefUtil.saveSmartiInfo(sinfo);
                }
                break;
            case PHONE:
                mPhoneVerifyTv.setText(data.getStringExtra("serializable_data"));
                // A non-empty new value removes the red dot and keeps only the arrow; the cache is
                // not updated for phone or email.
                if (!TextUtils.isEmpty(mPhoneVerifyTv.getText())) {
                    setDotDrawable(mPhoneVerifyTv, 0);
                }
                break;
            case EMAIL:
                mEmailVerifyTv.setText(data.getStringExtra("serializable_data"));
                if (!TextUtils.isEmpty(mEmailVerifyTv.getText())) {
                    setDotDrawable(mEmailVerifyTv, 0);
                }
                break;
            case AVATAR:
                Uri uri = data.getData();
                if (uri != null) {
                    // Crops to a square JPEG at quality 80 into the fixed cache file; UCrop
                    // returns under UCrop.REQUEST_CROP.
                    croppedAvatarFile = new File(getCacheDir(), CROPPED_AVATAR_NAME);
                    UCrop uCrop = UCrop.of(uri, Uri.fromFile(croppedAvatarFile));
                    uCrop.withAspectRatio(1, 1);
                    UCrop.Options options = new UCrop.Options();
                    options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
                    options.setCompressionQuality(80);
                    uCrop.withOptions(options);
                    uCrop.start(this);
                }
                break;
            case UCrop.REQUEST_CROP:
                uploadCroppedAvatar(data);
                break;
            default:
                break;
        }
    }

    /**
     * Progress is shown before the null check, and the file at the fixed cache path is uploaded,
     * not the returned uri. On success with a stored path the request moves on to
     * updateSmartiInfo, which closes the progress.
     */
    private void uploadCroppedAvatar(Intent result) {
        showProgress(R.string.uploading);
        Uri uri = UCrop.getOutput(result);
        if (uri == null) {
            return;
        }
        croppedAvatarFile = new File(getCacheDir(), CROPPED_AVATAR_NAME);
            DataApi.uploadImage(croppedAvatarFile, new Callback<ImageUpload>() {
                @Override
                public void success(ImageUpload imageUpload, Response response) {
                    // A null reply or an empty data list counts as a failed upload.
                    if (imageUpload == null || imageUpload.data == null || imageUpload.data.size() <= 0) {
                        dismissProgress();
                        ToastUtil.show(R.string.failed);
                        return;
                    }

                    Timber.i(imageUpload.toJson());
                    // Only the first storage entry is used; its storagePath becomes the new
                    // photoUrl.
                    ImageUpload.ImageStorage imageStorage = imageUpload.data.get(0);
                    if (imageStorage.result) {
                        updateSmartiInfo(imageStorage.storagePath, null);
                    } else {
                        dismissProgress();
                        ToastUtil.show(R.string.failed);
                    }
                }

                @Override
                public void failure(HttpError error) {
                    dismissProgress();
                    ToastUtil.show(R.string.get_failed_please_check);
                }
            });
    }

    /**
     * The right side always gets the settings arrow; iconRes 0 means no left icon. Bounds are set
     * because setCompoundDrawables draws each drawable at its set bounds, and unset bounds are
     * zero-sized.
     */
    public void setDotDrawable(TextView tv, int iconRes) {
        Drawable foot_point = getResources().getDrawable(R.drawable.c_ic_settings_arrow);
        foot_point.setBounds(0, 0, foot_point.getMinimumWidth(), foot_point.getMinimumHeight());
        if (iconRes == 0) {
            tv.setCompoundDrawables(null, null, foot_point, null);
            return;
        }
        Drawable drawable = getResources().getDrawable(iconRes);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(drawable, null, foot_point, null);
    }

    /**
     * 绑定/解绑微信
     * */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WxUserInfo wxUserInfo) {
        // With no access token the screen closes and no bind or unbind is attempted. Being sticky,
        // an event posted before registration arrives during onCreate's register call.
        if (TextUtils.isEmpty(StringUtil.getAccessToken())) {
            finish();
            return;
        }
        if (wxUserInfo!=null) {
            Timber.i("login wx: " + wxUserInfo.toJson());
            // An empty unionid does nothing: no progress and no request.
            if (!TextUtils.isEmpty(wxUserInfo.unionid)) {
                    showProgress(R.string.loading);

                    // Binding sends the unionid with type "wx_cc" and unbinding sends only the
                    // type. On success the label flips, so the next dialog offers the opposite
                    // action.
                    if("未绑定".equals(mBindId.getText().toString().trim())){
                        CCPlusAPI.getInstance().bindAccount(null, wxUserInfo.unionid, "wx_cc", new Callback<BaseResult>() {
                            @Override
                            public void success(BaseResult baseResult, Response response) {
                                handleBindResult(baseResult, response);
                            }
                            public void handleBindResult(BaseResult baseResult, Response response){
                                dismissProgress();
                                Log.e("login","---------------------------"+(baseResult != null ? baseResult.toJson() : null));
                                if (baseResult == null) {
                                    ToastUtil.showText("服务器异常,请重试");
                                    return;
                                }
                                if (baseResult.result) {
                                    mBindId.setText("已绑定");
                                    ToastUtil.showText("绑定成功");
                                } else {
                                    // A server refusal shows the bind reply's message field, while
                                    // the unbind path below shows errorMsg.
                                    ToastUtil.showText(baseResult.message);
                                }
                            }
                            @Override
                            public void failure(HttpError error) {
                                // A network failure only closes the progress, with no toast.
                                dismissProgress();
                            }
                        });
                    }else{
                        CCPlusAPI.getInstance().unbindAccount(null, "wx_cc", new Callback<BaseResult>() {
                            @Override
                            public void success(BaseResult baseResult, Response response) {
                                handleUnbindResult(baseResult, response);
                            }
                            public void handleUnbindResult(BaseResult baseResult, Response response){
                                dismissProgress();
                                Log.e("login","----------------555555-----------"+baseResult);
                                if (baseResult == null) {
                                    ToastUtil.showText("服务器异常,请重试");
                                    return;
                                }
                                if (baseResult.result) {
                                    // Setting the unbound text here makes the label match what the
                                    // bind test above compares against.
                                    mBindId.setText("未绑定");
                                    ToastUtil.showText("解绑成功");
                                } else {
                                    ToastUtil.showText(baseResult.errorMsg);
                                }
                            }

                            @Override
                            public void failure(HttpError error) {
                                Log.e("login","----------------555555-----------"+error.getMessage());
                                dismissProgress();
                            }
                        });
                    }
            }
        }
    }
}
