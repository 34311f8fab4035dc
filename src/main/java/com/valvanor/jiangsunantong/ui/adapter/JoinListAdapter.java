/*
 * Lists the users who joined, each with a round avatar, nickname and time, and opens a user's
 * profile when the row is tapped. Avatar URLs are built from photoBaseUrl, which setPhotoBaseUrl
 * supplies and every bind reads.
 */
package com.valvanor.jiangsunantong.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlario.common.utils.TransformPicasso;
import com.squareup.picasso.Picasso;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.model.TopicUser;
import com.valvanor.jiangsunantong.ui.mine.PersonalInfoActivity;

public class JoinListAdapter extends LazyBaseAdapter<TopicUser> {

    private String photoBaseUrl;

    public JoinListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_ac_detail_join_list;
    }

    @Override
    public View bindViews(ViewHolder holder, int position) {
        final ImageView icon = (ImageView) holder.findView(R.id.icon);
        final TextView name = (TextView) holder.findView(R.id.name);
        final TextView time = (TextView) holder.findView(R.id.time);

        final TopicUser user = getItem(position);
        // An empty photoUrl loads null so the round placeholder shows; otherwise photoUrl is
        // appended to photoBaseUrl.
        Picasso.with(mContext).load(TextUtils.isEmpty(user.photoUrl) ? null : photoBaseUrl + user.photoUrl)
                .transform(TransformPicasso.roundTransform(150.0F))
                .centerCrop().fit()
                .placeholder(R.drawable.cc_ic_default_circle)
                .error(R.drawable.cc_ic_default_circle)
                .into(icon);
        // A null or empty nickname shows the fixed text 暂无 instead.
        name.setText(TextUtils.isEmpty(user.nickName) ? "暂无" : user.nickName);
        time.setText(user.createTime);

        // The listener is set on every bind, so a recycled row opens the profile of the user it
        // now shows.
        holder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalInfoActivity.start(mContext, user.id);
            }
        });
        return holder.convertView;
    }

    public void setPhotoBaseUrl(String photoBaseUrl) {
        this.photoBaseUrl = photoBaseUrl;
    }
}
