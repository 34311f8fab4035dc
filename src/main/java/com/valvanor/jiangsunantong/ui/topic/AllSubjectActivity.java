/*
 * Hosts the subject-list fragment under a title bar. A boolean extra chooses between all subjects
 * and the user's followed ones, and the same flag picks the title. A caller that started it for a
 * result always gets RESULT_OK, however the screen is closed.
 */
package com.valvanor.jiangsunantong.ui.topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.ui.fragment.AllHotTopicFragment;
import com.valvanor.jiangsunantong.widget.TitleBar;

/** 全部主题: all topic subjects, or only those the user follows; answers RESULT_OK on leaving. */
public class AllSubjectActivity extends BaseActivity {

    /**
     * From an activity the screen starts for a result under requestCode. From any other context it
     * is a plain start and requestCode is not used.
     */
    public static void start(Context context, boolean joined, int requestCode) {
        Intent intent = new Intent(context, AllSubjectActivity.class);
        intent.putExtra("serializable_data", joined);
        if (context instanceof Activity)
            ((Activity) context).startActivityForResult(intent, requestCode);
        else
            context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_fragment);
        boolean joined = getIntent().getBooleanExtra("serializable_data", false);
        ((TitleBar) findViewById(R.id.titlebar)).setTitle(joined ? R.string.my_subjects : R.string.all_subjects);
        // Only on a first creation. After recreation the fragment manager restores the fragment
        // itself, and replacing it again would drop that restored fragment.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(R.id.content,
                    AllHotTopicFragment.newInstanceForJoin(joined)).commit();
    }

    @Override
    public void finish() {
        // Set before super.finish() so the result is in place when the activity finishes,
        // whichever way it was closed.
        setResult(RESULT_OK);
        super.finish();
    }
}
