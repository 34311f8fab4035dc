/*
 * Reads nine trimmed fields from the form, requires only the company name, and sends them all in
 * one call to CCPlusAPI.createOrUpdateCompany. The answer arrives as a raw string and is parsed
 * here with GsonUtil into a BaseResult. A true result closes the screen; anything else shows a
 * toast and keeps the form. A progress dialog covers the request, and both callbacks dismiss it.
 */
package com.valvanor.jiangsunantong.ui.company;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.BaseResult;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.utils.GsonUtil;
import com.valvanor.jiangsunantong.utils.ToastUtil;

import okhttp3.Response;

/** Creates a company from its name, short name, business, region, address, postcode and home page. */
public class CreateEcCompActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_ec_comp);
        findViewById(R.id.create_comp_submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = text(R.id.create_comp_name_et);
                // Only the name is required; the other fields are sent even when they are empty.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show(R.string.org_fill_name);
                    return;
                }
                showProgress(R.string.loading);
                // The arguments are positional, so the order (name, short name, type, province,
                // city, area, address, postcode, home page) must match the API's parameter order.
                CCPlusAPI.getInstance().createOrUpdateCompany(name, text(R.id.create_comp_short_et), text(R.id.create_comp_type_et),
                        text(R.id.create_comp_province_et), text(R.id.create_comp_city_et), text(R.id.create_comp_area_et),
                        text(R.id.create_comp_address_et), text(R.id.create_comp_postcode_et), text(R.id.create_comp_homepage_et),
                        new Callback<String>() {
                            @Override
                            public void success(String s, Response response) {
                                dismissProgress();
                                // If parsing yields null, the network tip is shown; otherwise a
                                // false result shows the server's message.
                                BaseResult result = GsonUtil.fromJson(s, BaseResult.class);
                                if (result != null && result.result) {
                                    ToastUtil.show(R.string.org_done);
                                    finish();
                                } else {
                                    ToastUtil.showMessage(result == null ? getString(R.string.net_error_tip) : result.message);
                                }
                            }

                            @Override
                            public void failure(HttpError error) {
                                dismissProgress();
                                ToastUtil.show(R.string.net_error_tip);
                            }
                        });
            }
        });
    }

    /**
     * The id must name an EditText in activity_create_ec_comp, or the cast throws.
     */
    private String text(int editTextId) {
        return ((EditText) findViewById(editTextId)).getText().toString().trim();
    }
}
