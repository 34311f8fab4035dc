/*
 * Backs a grid or list of remote images from a URL array, loading each one with Picasso into a
 * recycled ImageView. The placeholder resource serves for both loading and errors. Loads are
 * tagged with the context so a fling can pause them.
 */
package com.fenlario.activity.commonadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.valvanor.jiangsunantong.R;

public class PictureAdapter extends BaseAdapter implements
		AbsListView.OnScrollListener {

	private Context mContext;
	private LayoutInflater inflater;
	private String[] imageUrls;
	/**
	 * Drawable resource shown while an image loads and when it fails.
	 */
	int placeholderResId;

	public PictureAdapter(Context context, int placeId, String[] urls) {
		mContext = context;
		inflater = LayoutInflater.from(mContext);
		imageUrls = urls;
		placeholderResId = placeId;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_timeline_image, null);
			holder = new ViewHolder();
			holder.timelineIv = (ImageView) convertView.findViewById(R.id.iv_timeline);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String url = getItem(i);
		if (url != null) {
			Picasso.with(mContext).
					load(url).
					tag(mContext).placeholder(placeholderResId).
					error(placeholderResId).
					centerCrop().fit().into(holder.timelineIv);
		} else {
			// A null URL clears the image, so a recycled cell does not keep its previous picture.
			holder.timelineIv.setImageBitmap(null);
		}

		return convertView;
	}

	@Override
	public int getCount() {
		// A null array counts as an empty adapter instead of throwing.
		return imageUrls != null ? imageUrls.length : 0;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public String getItem(int i) {
		// An index at or past the array length, or a null array, gives null, and getView shows
		// that as a cleared image.
		return imageUrls != null && i < imageUrls.length ? imageUrls[i] : null;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Flinging pauses the loads tagged with mContext, and any other scroll state resumes them.
		if (scrollState == SCROLL_STATE_FLING) {
			Picasso.with(mContext).pauseTag(mContext);
		} else {
			Picasso.with(mContext).resumeTag(mContext);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {

	}

	static class ViewHolder {
		public ImageView timelineIv;
	}
}
