/*
 * Shows the message list of an ECMsgFragment placed into R.id.content. When launched with a MSG_ID
 * extra, it also marks that message read on the server and only logs the result or the error.
 */
package com.valvanor.jiangsunantong.ui.message;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.DataApi;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.BaseResult;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.ui.fragment.ECMsgFragment;

import okhttp3.Response;

import timber.log.Timber;

public class EcMsgActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        ECMsgFragment fragment = new ECMsgFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace swaps out any fragment already in the container, so each onCreate ends with one
        // new ECMsgFragment there.
        transaction.replace(R.id.content, fragment);
        transaction.commit();
        if (getIntent().getStringExtra("MSG_ID") != null) {
            DataApi.setMessagesRead(null, getIntent().getStringExtra("MSG_ID"), new Callback<BaseResult>() {
                @Override
                public void success(BaseResult baseResult, Response response) {
                    onMarkReadSuccess(baseResult, response);
                }

                // Called only from success; a null result is skipped and nothing on screen
                // changes.
                public void onMarkReadSuccess(BaseResult baseResult, Response response) {
                    if (baseResult != null) {
                        Timber.i(baseResult.toJson());
                    }
                }

                @Override
                public void failure(HttpError error) {
                    Timber.e("messageMarkRead:" + error.getMessage());
                    error.printStackTrace();

                }
            });
        }
    }
}
