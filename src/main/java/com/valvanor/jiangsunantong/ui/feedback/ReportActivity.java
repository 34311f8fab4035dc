/*
 * Sends a report about the item described by a ReportModel passed in the intent. onCreate fetches
 * the report types into types and shows their names in a single-choice list. The send button needs
 * a checked row, whose position indexes types. It passes that type and the trimmed note to send.
 * send posts the model's fields with the type as a form and finishes on success.
 */
package com.valvanor.jiangsunantong.ui.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.fenlario.common.httpapi.FormEncodingBuilder;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.DataApi;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.BaseResult;
import com.valvanor.jiangsunantong.model.ReportModel;
import com.valvanor.jiangsunantong.model.ReportType;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.utils.ToastUtil;
import com.valvanor.jiangsunantong.widget.DebouncingClickListener;
import com.valvanor.jiangsunantong.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/** 举报: the user picks a report type, may add a note, and sends the report on the item. */
public class ReportActivity extends BaseActivity {
    /**
     * Read from the extra that start writes; send reads its fields, so it must be present.
     */
    private ReportModel reportModel;
    /**
     * Filled once by the types request in list order, so a checked position i is types.get(i).
     */
    private final List<ReportType.Item> types = new ArrayList<>();
    private ListView typeList;

    /**
     * Puts the model under the key onCreate reads it from.
     */
    public static void start(Context context, ReportModel model) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("serializable_data", model);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        reportModel = (ReportModel) getIntent().getSerializableExtra("serializable_data");
        ((TitleBar) findViewById(R.id.titlebar)).setTitle(R.string.report);
        typeList = (ListView) findViewById(R.id.report_type_list);
        // In single-choice mode getCheckedItemPosition stays INVALID_POSITION until a row is
        // tapped. This also covers the time while the types are still loading.
        typeList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        final EditText noteEt = (EditText) findViewById(R.id.report_content_et);
        findViewById(R.id.report_send_btn).setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                int checked = typeList.getCheckedItemPosition();
                if (checked == ListView.INVALID_POSITION) {
                    ToastUtil.show(R.string.report_choose_type);
                    return;
                }
                send(types.get(checked), noteEt.getText().toString().trim());
            }
        });
        DataApi.getReportTypes(new Callback<ReportType>() {
            @Override
            public void success(ReportType resp, Response response) {
                // An unsuccessful answer leaves the list empty, so no row can be checked and
                // nothing can be sent.
                if (resp == null || !resp.result || resp.data == null)
                    return;
                types.addAll(resp.data);
                List<String> names = new ArrayList<>();
                for (ReportType.Item item : types)
                    names.add(item.name);
                typeList.setAdapter(new ArrayAdapter<>(ReportActivity.this,
                        android.R.layout.simple_list_item_single_choice, names));
            }

            @Override
            public void failure(HttpError error) {
                ToastUtil.show(R.string.net_error_tip);
            }
        });
    }

    private void send(ReportType.Item type, String note) {
        // These field names are the form keys sent to saveReport; the note may be an empty string.
        FormEncodingBuilder form = new FormEncodingBuilder();
        form.add("sourceId", reportModel.sourceId);
        form.add("sourceName", reportModel.sourceName);
        form.add("publishPerson", reportModel.publishPerson);
        form.add("publishTime", reportModel.publishTime);
        form.add("reportType", type.value);
        form.add("reportContent", note);
        showProgress(R.string.dialog_loading);
        DataApi.saveReport(form, new Callback<BaseResult>() {
            @Override
            public void success(BaseResult result, Response response) {
                dismissProgress();
                // A null or false result shows the generic failure text.
                if (result != null && result.result) {
                    ToastUtil.show(R.string.report_sent);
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
