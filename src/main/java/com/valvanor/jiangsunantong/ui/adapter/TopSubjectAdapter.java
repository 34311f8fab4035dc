/*
 * Binds each subject to one title view and wraps the name in '#' marks. A subject with an empty or
 * null name shows the fixed "more popular topics" text instead.
 */
package com.valvanor.jiangsunantong.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.model.SubjectResp;

import java.util.List;

public class TopSubjectAdapter extends LazyBaseAdapter<SubjectResp.Subject> {


    public TopSubjectAdapter(Context c) {
        super(c);
    }

    public TopSubjectAdapter(Context c, List<SubjectResp.Subject> data) {
        super(c, data);
    }

    @Override
    public View bindViews(LazyBaseAdapter.ViewHolder holder, int position) {
        TextView topic = holder.findView(R.id.title_main_tv);
        SubjectResp.Subject subject = getItem(position);
        if (!TextUtils.isEmpty(subject.name)) {
            // For example, a subject named "abc" is shown as "#abc#".
            topic.setText("#" + subject.name + "#");
        } else {
            topic.setText("更多热门主题");
        }
        return holder.convertView;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_top_themes_grid;
    }


}
