/*
 * Puts a text from the starting intent into a single TextView. The title bar's title is replaced
 * only when a nonempty title is passed.
 */
package com.valvanor.jiangsunantong.ui.qrcode;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.widget.TitleBar;

/** Shows a text (extra "result"), under the title of extra "title" when there is one. */
public class ScanResultActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_result);
        String title = getIntent().getStringExtra("title");
        // TextUtils.isEmpty treats a missing extra (null) the same as an empty string, and either
        // one keeps the layout's title.
        if (!TextUtils.isEmpty(title))
            ((TitleBar) findViewById(R.id.titlebar)).setTitle(title);
        ((TextView) findViewById(R.id.scan_result_tv)).setText(getIntent().getStringExtra("result"));
    }
}
