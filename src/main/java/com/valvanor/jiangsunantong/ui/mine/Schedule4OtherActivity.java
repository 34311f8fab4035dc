/*
 * Shows a schedule fragment under a title bar whose text is built from the optional "name" intent
 * extra.
 */
package com.valvanor.jiangsunantong.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlario.activity.BaseActivity;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.ui.fragment.ScheduleFragment;
import com.valvanor.jiangsunantong.widget.TitleBar;

public class Schedule4OtherActivity extends BaseActivity {
    @BindView(R.id.titlebar)
    TitleBar mTb;
    Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_layout);
        ButterKnife.bind(this);

        String name = getIntent().getStringExtra("name");
        if (!TextUtils.isEmpty(name)) {
            // A non-empty name such as "张三" gives the title "张三的日程"; a null or empty extra falls
            // back to "日程".
            mTb.setTitle(name + "的日程");
        } else {
            mTb.setTitle("日程");
        }

        // After a recreation the fragment manager restores the fragment into the panel, so looking
        // it up first avoids stacking a second copy.
        fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_wrapper_panel);
        if (fragment == null) {
            fragment = ScheduleFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_wrapper_panel, fragment);
            transaction.commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
