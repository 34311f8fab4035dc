/*
 * Collects a feedback entry and submits it for the current park. onCreate fetches the park's
 * feedback types, keeps them in types and fills the spinner with their names in list order. submit
 * needs non-empty text and a loaded list. It maps the spinner position back into types for the id
 * and sends it with the device model and Android release. A successful answer finishes the
 * activity; a failing one shows the server's message.
 */
package com.valvanor.jiangsunantong.ui.feedback;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.DataApi;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.BaseResult;
import com.valvanor.jiangsunantong.model.FeedbackTypeRes;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.utils.PrefUtil;
import com.valvanor.jiangsunantong.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 意见反馈: the type, chosen from the park's feedback types, the text and an optional phone number,
 * sent to the park.
 */
public class FeedbackActivity extends BaseActivity {
    private Spinner mTypeSp;
    private EditText mContentEt;
    private EditText mTelEt;
    /**
     * Null until the types request succeeds. Spinner position i is types.get(i), because the names
     * are built in this order.
     */
    private List<FeedbackTypeRes.FeedbackType> types;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        mTypeSp = (Spinner) findViewById(R.id.feedback_type_sp);
        mContentEt = (EditText) findViewById(R.id.feedback_content_et);
        mTelEt = (EditText) findViewById(R.id.feedback_tel_et);
        findViewById(R.id.feedback_submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        DataApi.getFeedbackTypes(PrefUtil.getParkId(), new Callback<FeedbackTypeRes>() {
            @Override
            public void success(FeedbackTypeRes res, Response response) {
                // A failed answer leaves the spinner empty and types null; an empty data list
                // leaves types empty. In both cases submit refuses.
                if (res == null || !res.result || res.data == null)
                    return;
                types = res.data;
                List<String> names = new ArrayList<>();
                for (FeedbackTypeRes.FeedbackType type : types) {
                    names.add(type.name);
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<>(FeedbackActivity.this, android.R.layout.simple_spinner_item, names);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                mTypeSp.setAdapter(adapter);
            }

            @Override
            public void failure(HttpError error) {
                ToastUtil.show(R.string.get_failed_please_check);
            }
        });
    }

    private void submit() {
        // Trimmed, so text of only spaces counts as empty.
        String content = mContentEt.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(R.string.input_empty);
            return;
        }
        if (types == null || types.isEmpty()) {
            ToastUtil.show(R.string.get_failed_please_check);
            return;
        }
        // The spinner has an adapter whenever types is non-empty, so the selected position (the
        // first item by default) indexes types.
        String typeId = types.get(mTypeSp.getSelectedItemPosition()).id;
        showProgress(R.string.loading);
        // The phone number is trimmed and may be an empty string.
        DataApi.submitFeedback(PrefUtil.getParkId(), content, null, "app", typeId, Build.MODEL,
                "Android " + Build.VERSION.RELEASE, mTelEt.getText().toString().trim(), false, new Callback<BaseResult>() {
                    @Override
                    public void success(BaseResult result, Response response) {
                        dismissProgress();
                        // A null result only closes the dialog.
                        if (result != null && result.result) {
                            ToastUtil.show(R.string.acct_submit_ok);
                            finish();
                        } else if (result != null) {
                            ToastUtil.showText(result.message);
                        }
                    }

                    @Override
                    public void failure(HttpError error) {
                        dismissProgress();
                        ToastUtil.show(R.string.get_failed_please_check);
                    }
                });
    }
}
