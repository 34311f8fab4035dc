/*
 * Collects the fields of a new activity from the form, checks that a name is present, and sends it
 * through DataApi.saveActivity. The click handler builds an ActivityRequest tagged with the park
 * id from PrefUtil. publish then shows a progress dialog that both callbacks dismiss. Only a
 * non-null response whose result flag is true closes the screen; any other answer or a network
 * failure leaves the form filled so the user can retry.
 */
package com.valvanor.jiangsunantong.ui.activitx;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.DataApi;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.ActivityRequest;
import com.valvanor.jiangsunantong.model.TopReleaseResp;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.utils.PrefUtil;
import com.valvanor.jiangsunantong.utils.ToastUtil;
import com.valvanor.jiangsunantong.widget.DebouncingClickListener;
import com.valvanor.jiangsunantong.widget.TitleBar;

import okhttp3.Response;

/** Publishes a new activity in the current park; a name is required. Closes once it is saved. */
public class AddActivityActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_activity);
        ((TitleBar) findViewById(R.id.titlebar)).setTitle(R.string.home_main_add_activity);
        findViewById(R.id.add_activity_btn).setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                ActivityRequest activity = new ActivityRequest();
                activity.parkId = PrefUtil.getParkId();
                // Every field is trimmed, so a name made only of spaces becomes empty and fails
                // the check below.
                activity.name = text(R.id.add_activity_name);
                activity.location = text(R.id.add_activity_location);
                activity.startTime = text(R.id.add_activity_start);
                activity.endTime = text(R.id.add_activity_end);
                activity.introduction = text(R.id.add_activity_intro);
                // Only the name is validated; location, times and introduction may be empty
                // strings and are sent as such.
                if (TextUtils.isEmpty(activity.name)) {
                    ToastUtil.show(R.string.home_main_activity_name);
                    return;
                }
                publish(activity);
            }
        });
    }

    /**
     * Reads the view with this id and trims its text; the id must name an EditText in
     * activity_add_activity, or the cast throws.
     */
    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    private void publish(ActivityRequest activity) {
        showProgress(R.string.dialog_loading);
        DataApi.saveActivity(activity, new Callback<TopReleaseResp>() {
            @Override
            public void success(TopReleaseResp resp, Response response) {
                dismissProgress();
                // A null body counts as a failure, just like a false result flag.
                if (resp != null && resp.result) {
                    ToastUtil.show(R.string.publish_ok);
                    finish();
                } else {
                    ToastUtil.show(R.string.failed);
                }
            }

            @Override
            public void failure(HttpError error) {
                dismissProgress();
                ToastUtil.show(R.string.net_error_tip);
            }
        });
    }
}
