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

    public static void start(Context context, String subjectId, String subjectName) {
        Intent intent = new Intent(context, AllTopicActivity.class);
        intent.putExtra("serializable_key", subjectId);
        intent.putExtra("serializable_data", subjectName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_fragment);
        String subjectId = getIntent().getStringExtra("serializable_key");
        String name = getIntent().getStringExtra("serializable_data");
        TitleBar titleBar = (TitleBar) findViewById(R.id.titlebar);
        if (TextUtils.isEmpty(name))
            titleBar.setTitle(R.string.topic);
        else
            titleBar.setTitle("#" + name + "#");
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(R.id.content,
                    WaterFallFragment.newInstance(WaterFallFragment.TopicType.all, subjectId, null)).commit();
    }
}
