/*
 * Shows a waterfall list of posts under a title chosen from the launch extras. A plain start
 * passes a subject id and a name, while startHawkEye passes only a type. The type, the subject id
 * and the name decide both the heading and the fragment's arguments. The type falls back to all
 * when none was given.
 */
package com.valvanor.jiangsunantong.ui.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.ui.fragment.WaterFallFragment;
import com.valvanor.jiangsunantong.widget.TitleBar;

/** 话题: the posts of one topic subject, or of all when none is given. */
public class AllTopicActivity extends BaseActivity {

    /**
     * Either argument may be null. A null or empty name gives the generic topic title, and a null
     * id is handed on to the fragment as it is.
     */
    public static void start(Context context, String subjectId, String subjectName) {
        Intent intent = new Intent(context, AllTopicActivity.class);
        intent.putExtra("serializable_key", subjectId);
        intent.putExtra("serializable_data", subjectName);
        context.startActivity(intent);
    }

    /** 鹰眼: the park's reported issues, shown as posts. */
    public static void startHawkEye(Context context) {
        context.startActivity(new Intent(context, AllTopicActivity.class).putExtra("type", WaterFallFragment.TopicType.hawkeye));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_fragment);
        String subjectId = getIntent().getStringExtra("serializable_key");
        String name = getIntent().getStringExtra("serializable_data");
        WaterFallFragment.TopicType type = (WaterFallFragment.TopicType) getIntent().getSerializableExtra("type");
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        // The hawk-eye type takes precedence over any name. Otherwise a name such as Lake becomes
        // the title #Lake#.
        if (type == WaterFallFragment.TopicType.hawkeye)
            titleBar.setTitle(R.string.hawk_eye);
        else if (TextUtils.isEmpty(name))
            titleBar.setTitle(R.string.topic);
        else
            titleBar.setTitle("#" + name + "#");
        // Only on first creation, so a fragment restored after recreation is not replaced.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(R.id.content,
                    WaterFallFragment.newInstance(type != null ? type : WaterFallFragment.TopicType.all, subjectId, null)).commit();
    }
}
