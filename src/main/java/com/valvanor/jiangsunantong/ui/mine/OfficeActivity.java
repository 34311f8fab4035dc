/*
 * Lists the office entries from a string array and opens a screen for the tapped row, chosen only
 * by its position. The first three rows open fixed screens, and every later row opens the schedule
 * screen with that row's label.
 */
package com.valvanor.jiangsunantong.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.ui.kaoqin.KaoqinActivity;
import com.valvanor.jiangsunantong.ui.message.EcMsgActivity;

/**
 * 企业办公 (ccplus://ecoffice): the company's address book, its messages, attendance and the
 * schedule, in the order of R.array.acct_office_entries.
 */
public class OfficeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_office);
        // The array's order must match the positions in the switch below, because rows are mapped
        // by index, not by text.
        final String[] entries = getResources().getStringArray(R.array.acct_office_entries);
        ListView listView = (ListView) findViewById(R.id.office_lv);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, entries));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                switch (position) {
                    case 0:
                        intent.setClass(OfficeActivity.this, ContactsAcitivity.class);
                        break;
                    case 1:
                        intent.setClass(OfficeActivity.this, EcMsgActivity.class);
                        break;
                    case 2:
                        intent.setClass(OfficeActivity.this, KaoqinActivity.class);
                        break;
                    // Any position from 3 up lands here, so an extra entry in the array also opens
                    // ScheduleActivity.
                    default:
                        intent.setClass(OfficeActivity.this, ScheduleActivity.class);
                        // The row's label goes with it, e.g. position 3 passes entries[3] as
                        // "serializable_name".
                        intent.putExtra("serializable_name", entries[position]);
                        break;
                }
                startActivity(intent);
            }
        });
    }
}
