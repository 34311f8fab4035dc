/*
 * Shows a user's card with one possible action: sending a friend request or accepting one.
 * onCreate fills the name and company from intent extras at once, and the extras also decide
 * whether the action button is shown and which call it makes. loadInfo then fetches the full
 * profile and overwrites the name. Both actions end in answered, which hides the button on
 * success.
 */
package com.valvanor.jiangsunantong.ui.friends;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlario.Global;
import com.squareup.picasso.Picasso;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.DataApi;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.BaseResult;
import com.valvanor.jiangsunantong.model.FriendResult;
import com.valvanor.jiangsunantong.model.SmartiInfo;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.utils.GsonUtil;
import com.valvanor.jiangsunantong.utils.ToastUtil;

import okhttp3.Response;

/**
 * A person's card (the user id comes as "serializable_data"). Someone who is not yet a friend can
 * be added; opened from a friend request ("serializable_key"), the request can be accepted.
 */
public class FriendInfoActivity extends BaseActivity {
    /**
     * Set once in onCreate and used by all three server calls.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_info);
        userId = getIntent().getStringExtra("serializable_data");
        // Only the presence of "serializable_key" matters; its value is never read.
        final boolean isRequest = getIntent().getStringExtra("serializable_key") != null;
        setText(R.id.friend_name_tv, getIntent().getStringExtra("serializable_name"));
        setText(R.id.friend_company_tv, getIntent().getStringExtra("companyName"));

        Button actionBtn = (Button) findViewById(R.id.friend_action_btn);
        // A missing "isFriend" extra counts as not a friend, so the button is shown by default.
        if (!getIntent().getBooleanExtra("isFriend", false)) {
            actionBtn.setVisibility(View.VISIBLE);
            actionBtn.setText(isRequest ? R.string.org_accept_friend : R.string.org_add_friend);
            actionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isRequest) {
                        accept();
                    } else {
                        apply();
                    }
                }
            });
        }
        // This runs whatever the button state, so friends also see the fetched profile.
        loadInfo();
    }

    private void loadInfo() {
        DataApi.getFriendInfo(userId, new Callback<FriendResult>() {
            @Override
            public void success(FriendResult model, Response response) {
                if (model == null || !model.result || model.data == null) {
                    // A failed or empty answer leaves the values from the intent on screen.
                    ToastUtil.showMessage(model == null ? getString(R.string.net_error_tip) : model.message);
                    return;
                }
                SmartiInfo.DataBean.UserBean user = model.data;
                // Example: if realname is empty and nickname is "Lee", the name shows "Lee".
                setText(R.id.friend_name_tv, TextUtils.isEmpty(user.realname) ? user.nickname : user.realname);
                // A null mobile or email leaves the label with an empty value instead of "null".
                setText(R.id.friend_mobile_tv, getString(R.string.org_mobile) + "：" + (user.mobile == null ? "" : user.mobile));
                setText(R.id.friend_email_tv, getString(R.string.org_email) + "：" + (user.email == null ? "" : user.email));
                if (!TextUtils.isEmpty(user.photoUrl)) {
                    // The stored photo path is appended to the image base url. Both the
                    // placeholder and the error image show the default photo.
                    Picasso.with(FriendInfoActivity.this).load(Global.getImageBaseUrl() + user.photoUrl)
                            .placeholder(R.drawable.default_photo_three).error(R.drawable.default_photo_three)
                            .into((ImageView) findViewById(R.id.friend_photo_iv));
                }
            }

            @Override
            public void failure(HttpError error) {
                ToastUtil.show(R.string.net_error_tip);
            }
        });
    }

    private void apply() {
        // The two middle parameters are sent as an empty string and false.
        DataApi.applyFriend(userId, "", false, new Callback<BaseResult>() {
            @Override
            public void success(BaseResult result, Response response) {
                answered(result);
            }

            @Override
            public void failure(HttpError error) {
                ToastUtil.show(R.string.net_error_tip);
            }
        });
    }

    private void accept() {
        // This call returns the raw body as a string, which is parsed into BaseResult before the
        // shared handling.
        DataApi.acceptFriend(userId, new Callback<String>() {
            @Override
            public void success(String s, Response response) {
                answered(GsonUtil.fromJson(s, BaseResult.class));
            }

            @Override
            public void failure(HttpError error) {
                ToastUtil.show(R.string.net_error_tip);
            }
        });
    }

    /**
     * A null result is reported as a network error. Hiding the button on success stops the same
     * screen from sending a second request.
     */
    private void answered(BaseResult result) {
        if (result != null && result.result) {
            ToastUtil.show(R.string.org_done);
            findViewById(R.id.friend_action_btn).setVisibility(View.GONE);
        } else {
            ToastUtil.showMessage(result == null ? getString(R.string.net_error_tip) : result.message);
        }
    }

    private void setText(int textViewId, String text) {
        // Null text keeps the view's current text, so a missing extra does not blank a field.
        if (text != null) {
            ((TextView) findViewById(textViewId)).setText(text);
        }
    }
}
