package com.valvanor.jiangsunantong.utils;

import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;

import okhttp3.Response;
import timber.log.Timber;

/** Fills the user's profile from the account the user signed in with (WeChat). */
public class ThirdPartyUserInfoUitl {

    /** Saves the avatar address, nickname and sex ("1" male, "2" female) to the user's profile. */
    public static void saveUserInfo(String avatarUrl, String nickname, String sex) {
        CCPlusAPI.getInstance().updateUserInfo(avatarUrl, null, nickname, sex, new Callback<String>() {
            @Override
            public void success(String result, Response response) {
                Timber.i("profile filled from the signed-in account");
            }

            @Override
            public void failure(HttpError error) {
                Timber.w("filling the profile failed: %s", error.getMessage());
            }
        });
    }
}
