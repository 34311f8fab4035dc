/*
 * Shows the user's collected items by placing a WaterFallFragment of the shoucang topic type into
 * the content area under a fixed title. It is started for a result and reports RESULT_OK whenever
 * it finishes, so the caller's onActivityResult sees RESULT_OK however the screen is left.
 */
package com.valvanor.jiangsunantong.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.ui.fragment.WaterFallFragment;
import com.valvanor.jiangsunantong.widget.TitleBar;

public class MineColleActivity extends BaseActivity {
    /**
     * requestCode comes back unchanged to the calling activity's onActivityResult.
     */
    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, MineColleActivity.class), requestCode);
    }

    @BindView(R.id.titlebar)
    TitleBar mTitleBar;

    @Override
    public void finish() {
        // Set on every finish, including the default back press, so the result never depends on
        // what the user did.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_fragment);
        ButterKnife.bind(this);

        mTitleBar.setTitle("我的收藏");
        // commitAllowingStateLoss lets the transaction run even after state has been saved, at the
        // cost that the change may be lost if the activity is restored.
        getSupportFragmentManager()
                .beginTransaction().replace(R.id.content, WaterFallFragment.newInstance(WaterFallFragment.TopicType.shoucang, null, null))
                .commitAllowingStateLoss();
    }
}
