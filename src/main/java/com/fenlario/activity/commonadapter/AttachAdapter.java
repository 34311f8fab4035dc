/*
 * Binds Attach items to rows that show a type icon and a tip text, read straight from the item's
 * public fields.
 */
package com.fenlario.activity.commonadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlario.common.entity.Attach;
import com.valvanor.jiangsunantong.R;

public class AttachAdapter extends BaseGroupAdapter<Attach> {
	private Context mContext;
	public LayoutInflater inflater;

	public AttachAdapter(Context context) {
		super(context);
		mContext = context;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_attach, null);
			holder.typeIconIv = (ImageView) convertView
					.findViewById(R.id.iv_attach_type);
			holder.tipTv = (TextView) convertView
					.findViewById(R.id.tv_attach_tip);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Attach shareItem = (Attach) getItem(position);
		// attachPicResId must be a drawable resource id, since it is passed straight to
		// setImageResource.
		holder.typeIconIv.setImageResource(shareItem.attachPicResId);
		holder.tipTv.setText(shareItem.attachTip);

		return convertView;
	}

	static class ViewHolder {
		public ImageView typeIconIv;
		public TextView tipTv;
	}
}
