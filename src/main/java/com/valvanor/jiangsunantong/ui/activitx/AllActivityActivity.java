/*
 * Hosts a SubActivitiesFragmemt in the content container of a titled screen.
 */
package com.valvanor.jiangsunantong.ui.activitx;

import android.os.Bundle;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.ui.fragment.SubActivitiesFragmemt;
import com.valvanor.jiangsunantong.widget.TitleBar;

/** 全部活动: every activity of the current park, paged. */
public class AllActivityActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_fragment);
        ((TitleBar) findViewById(R.id.titlebar)).setTitle(R.string.all_activities);
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the earlier one, and replacing it again would drop its state.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content, SubActivitiesFragmemt.newInstance()).commit();
    }
}
