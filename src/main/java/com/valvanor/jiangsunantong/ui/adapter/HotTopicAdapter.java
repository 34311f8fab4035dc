/*
 * Binds hot topics to list rows that show the sponsor's nickname, the text, the label, the first
 * image and two counts. Each row is filled only from its own topic, and no click handling is set
 * here.
 */
package com.valvanor.jiangsunantong.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.model.TopicImage;
import com.valvanor.jiangsunantong.model.TopicList;

import java.util.List;

/**
 * List of hot topics showing the author, text, label, first image and counts.
 */
public class HotTopicAdapter extends LazyBaseAdapter<TopicList.Topic> {

    public HotTopicAdapter(Context context) {
        super(context);
    }

    public HotTopicAdapter(Context context, List<TopicList.Topic> topics) {
        super(context, topics);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_hot_topics_list;
    }

    @Override
    public View bindViews(ViewHolder holder, int position) {

        TopicList.Topic fullTopic = getItem(position);
        ImageView iconView = (ImageView) holder.findView(R.id.icon);
        TextView titleTv = (TextView) holder.findView(R.id.title_main_tv);
        TextView contentTv = (TextView) holder.findView(R.id.content);
        TextView tagTv = (TextView) holder.findView(R.id.cc_hot_topics_tag);
        TextView viewsTv = (TextView) holder .findView(R.id.cc_hot_topics_views);
        TextView commentTv = (TextView) holder .findView(R.id.cc_hot_topics_comments);

        // Only the first entry of imageList is shown, and its path is loaded as a full URL with no
        // prefix.
        if (fullTopic.imageList != null && fullTopic.imageList.size() > 0) {
            TopicImage topicImage = fullTopic.imageList.get(0);
            Picasso.with(mContext).load(TextUtils.isEmpty(topicImage.path) ? null : topicImage.path)
                .placeholder(R.drawable.cc_bg_default_topic_grid)
                .error(R.drawable.cc_bg_default_topic_grid)
                .centerCrop().fit()
                .into(iconView);
        } else {
            // With no image, the pending request is cancelled and the drawable cleared, so a
            // recycled row can neither show nor later receive the previous topic's image.
            Picasso.with(mContext).cancelRequest(iconView);
            iconView.setImageDrawable(null);
        }

        // A missing sponsor passes null, which leaves the title empty.
        titleTv.setText(fullTopic.sponsor != null ? fullTopic.sponsor.nickName : null);
        contentTv.setText(fullTopic.content);
        tagTv.setText(fullTopic.labelName);

        // Appending "" turns each count into text so the String form of setText is used; this
        // views field shows praisedCount.
        viewsTv.setText(fullTopic.praisedCount + "");
        commentTv.setText(fullTopic.commentCount + "");

        return holder.convertView;
    }
}
