/*
 * Binds activity entities into rows of a list layout used for topics, showing the cover image,
 * name, introduction, join count and start time.
 */
package com.valvanor.jiangsunantong.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlario.Global;
import com.squareup.picasso.Picasso;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.model.ActivityList;

public class AllActivityListAdapter extends LazyBaseAdapter<ActivityList.ActivityEntity> {

    public AllActivityListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_topic_list_select_layout;
    }

    @Override
    public View bindViews(ViewHolder holder, int position) {
        ActivityList.ActivityEntity item = getItem(position);
        ImageView icon = (ImageView) holder.findView(R.id.icon);
        TextView name = (TextView) holder.findView(R.id.name);
        TextView content = (TextView) holder.findView(R.id.content);
        TextView shareTv = (TextView) holder.findView(R.id.cc3_topic_share);
        TextView readTv = (TextView) holder.findView(R.id.cc3_topic_read);
        // The cover path comes from imageInfo when present and is appended to the image base url;
        // the default topic drawable covers both loading and failure.
        Picasso.with(mContext).load(Global.getImageBaseUrl() + (item.imageInfo != null ? item.imageInfo.imgPath : null))
                .centerCrop()
                .fit()
                .placeholder(R.drawable.cc_bg_default_topic_grid)
                .error(R.drawable.cc_bg_default_topic_grid).into(icon);

        name.setText(item.name);
        content.setText(item.introduction);
        // The count and the localized joined text are separated by a space, while startTime below
        // is shown in its raw form.
        shareTv.setText(item.joinCount + " " + mContext.getResources().getString(R.string.joined));
        readTv.setVisibility(View.VISIBLE);
        readTv.setText(item.startTime);
        return holder.convertView;
    }
}
