/*
 * Shows a list of users with an avatar and nickname and, when the list belongs to the viewer, a
 * follow toggle on each row. followList says whether the rows are people the viewer follows; mine
 * says whether the toggle shows at all. On success the toggle's call to DataApi.setTopicAttention
 * either drops an unfollowed row from a follow list or records the user id in followedBack, so the
 * button label survives rebinding. Tapping a row opens PersonalInfoActivity with that user's id.
 */
package com.valvanor.jiangsunantong.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlario.common.utils.TransformPicasso;
import com.squareup.picasso.Picasso;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.DataApi;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.BaseResult;
import com.valvanor.jiangsunantong.model.TopicUser;
import com.valvanor.jiangsunantong.ui.mine.PersonalInfoActivity;
import com.valvanor.jiangsunantong.utils.ToastUtil;
import com.valvanor.jiangsunantong.widget.DebouncingClickListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Response;

/**
 * 粉丝/关注 list. On the user's own lists a followed person can be unfollowed (and leaves the
 * list) and a fan can be followed back; a row opens the person's page.
 */
public class FansListAdapter extends RecyclerView.Adapter<FansListAdapter.Holder> {
    private final Context mContext;
    /**
     * True when the rows are people already followed, so every row starts out as unfollow.
     */
    private final boolean followList;
    /**
     * Whether the list is the viewer's own; when false, no follow button is shown.
     */
    private final boolean mine;
    private final List<TopicUser> data = new ArrayList<>();
    /** Fans the user followed back from this list. */
    private final Set<String> followedBack = new HashSet<>();
    /**
     * Prefix joined to each photoUrl; set it before rows are bound.
     */
    private String filePreviewUrl;

    public FansListAdapter(Context context, boolean followList, boolean mine) {
        this.mContext = context;
        this.followList = followList;
        this.mine = mine;
    }

    public void setFilePreviewUrl(String filePreviewUrl) {
        this.filePreviewUrl = filePreviewUrl;
    }

    public void replaceAll(List<TopicUser> users) {
        data.clear();
        addAll(users);
    }

    /**
     * A null list is ignored but still triggers a refresh, so replaceAll(null) empties the list.
     */
    public void addAll(List<TopicUser> users) {
        if (users != null)
            data.addAll(users);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_fans_list, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final TopicUser user = data.get(position);
        holder.name.setText(user.nickName);
        // The avatar address is filePreviewUrl plus photoUrl, rounded and center-cropped, with the
        // default circle shown while loading and on error.
        Picasso.with(mContext).load(filePreviewUrl + user.photoUrl)
                .transform(TransformPicasso.roundTransform(150.0F)).centerCrop().fit()
                .placeholder(R.drawable.cc_ic_default_circle).error(R.drawable.cc_ic_default_circle)
                .into(holder.icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalInfoActivity.start(mContext, user.id);
            }
        });
        // Rows are recycled, so the button's visibility is set on both paths rather than only
        // hidden here.
        if (!mine) {
            holder.follow.setVisibility(View.GONE);
            return;
        }
        holder.follow.setVisibility(View.VISIBLE);
        // On a follow list every row counts as followed. On a fans list a row counts as followed
        // only after it is followed back here; for example, a fan who is followed back shows
        // unfollow until unfollowed again.
        final boolean following = followList || followedBack.contains(user.id);
        holder.follow.setText(following ? R.string.unfollow : R.string.plus_follow);
        holder.follow.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                setFollow(user, !following);
            }
        });
    }

    private void setFollow(final TopicUser user, final boolean follow) {
        // The "guanzhu" type and the wanted state go to the server; the local list changes only
        // after the server confirms.
        DataApi.setTopicAttention(user.id, "guanzhu", follow, new Callback<BaseResult>() {
            @Override
            public void success(BaseResult result, Response response) {
                if (result == null || !result.result) {
                    ToastUtil.show(R.string.failed);
                    return;
                }
                // There are three outcomes. Unfollowing on a follow list drops the row. Following
                // adds the id to followedBack. Unfollowing on a fans list removes the id, so the
                // row shows plus_follow again.
                if (followList && !follow)
                    data.remove(user);
                else if (follow)
                    followedBack.add(user.id);
                else
                    followedBack.remove(user.id);
                notifyDataSetChanged();
            }

            @Override
            public void failure(HttpError error) {
                ToastUtil.show(R.string.net_error_tip);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final TextView follow;

        Holder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.icon);
            name = (TextView) view.findViewById(R.id.name);
            follow = (TextView) view.findViewById(R.id.fans_follow_tv);
        }
    }
}
