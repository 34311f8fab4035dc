/*
 * Lists image folders in the picker's folder popup, marking the chosen one by its position and
 * showing each folder's name, image count and a thumbnail loaded from local files. Every row
 * stores its current position under a keyed tag, and its click handler reads that position back to
 * select the folder. It then checks which picker screen hosts the adapter and closes that screen's
 * popup. Next it refills the screen's static temporary image list with the folder's images,
 * renames its folder button and refreshes its grid.
 */
package com.valvanor.jiangsunantong.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.model.ImageBucket;
import com.valvanor.jiangsunantong.ui.image.ImageMutiPickActivity;
import com.valvanor.jiangsunantong.ui.image.ImagePickActivity;

import java.util.ArrayList;

public class BucketAdapter extends BaseAdapter {

    private Activity mContext;
    private ArrayList<ImageBucket> buckets;
    /**
     * Position of the checked folder; -1 checks none.
     */
    private int pos = -1;

    static class ViewHolder {

        @BindView(R.id.icon)
        public ImageView icon;
        @BindView(R.id.imagepicker_bucket_title)
        public TextView titleTv;
        @BindView(R.id.imagepicker_bucket_count)
        public TextView countTv;
        @BindView(R.id.imagepicker_bucket_check_btn)
        public CheckBox checkBox;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public BucketAdapter(ArrayList<ImageBucket> buckets, Activity mContext) {
        this.buckets = buckets;
        this.mContext = mContext;
    }

    public void setSelectedPosition(int position) {
        pos = position;
        // Redraws every row so that only the new position shows a checked box.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return buckets.size();
    }

    public ImageBucket getBucket(int position) {
        return buckets.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getBucket(position);
    }

    @Override
    public long getItemId(int id) {
        // The position serves as the id.
        return id;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ImageBucket bucket = getBucket(position);
        ViewHolder holder = null;
        // A recycled row already holds its ViewHolder as the plain tag; a new row is inflated and
        // bound once.
        if (v != null) {
            holder = (ViewHolder) v.getTag();
        } else {
            v = LayoutInflater.from(mContext).inflate(R.layout.imagepicker_bucket_item, parent, false);
            holder = new ViewHolder(v);
            v.setTag(holder);
        }

        // Keyed with a resource id, the position tag sits beside the holder tag without replacing
        // it.
        v.setTag(R.layout.imagepicker_bucket_item, position);
        if (pos == position) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        holder.titleTv.setText(bucket.bucketName);
        holder.countTv.setText(bucket.imageCount + "张");

        String thumb = null;
        String path_2 = null;

        if (bucket.imageList.size() > 1) {
            path_2 = "file://" + bucket.imageList.get(1).path;
            thumb = path_2;
        }

        if (bucket.imageList.size() == 1) {
            path_2 = "file://" + bucket.imageList.get(0).path;
            thumb = path_2;
        }

        Picasso.with(mContext).load(thumb).centerCrop().fit().into(holder.icon);

        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the position at tap time from the tapped view's tag.
                int pos = (int) v.getTag(R.layout.imagepicker_bucket_item);
                ImageBucket bucket = getBucket(pos);
                setSelectedPosition(pos);

                if (mContext instanceof ImagePickActivity) {
                    ImagePickActivity mActivity = (ImagePickActivity) mContext;
                    mActivity.bucketPopupWindow.dismissIt();
                    // mTempList is static on the activity class, so the grid sees the new folder's
                    // images once its adapter is notified.
                    ImagePickActivity.mTempList.clear();
                    ImagePickActivity.mTempList.addAll(bucket.imageList);
                    // 更新folderList名称
                    mActivity.folderListBtn.setText(bucket.bucketName);

                    // The single-choice selection is cleared before the refresh; the multi-choice
                    // adapter below is only refreshed.
                    if (mActivity.singleChoiceAdapter != null) {
                        mActivity.singleChoiceAdapter.clearSelection();
                        mActivity.singleChoiceAdapter.notifyDataSetChanged();
                    }
                }

                if (mContext instanceof ImageMutiPickActivity) {
                    ImageMutiPickActivity mActivity = (ImageMutiPickActivity) mContext;
                    mActivity.bucketPopupWindow.dismissIt();
                    ImageMutiPickActivity.mTempList.clear();
                    ImageMutiPickActivity.mTempList.addAll(bucket.imageList);
                    mActivity.folderListBtn.setText(bucket.bucketName);

                    if (mActivity.multiChoiceAdapter != null)
                        mActivity.multiChoiceAdapter.notifyDataSetChanged();
                }
            }
        });

        return v;
    }

}
