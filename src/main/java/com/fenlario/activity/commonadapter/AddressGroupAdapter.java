/*
 * Binds GroupInfo items to rows that show the group name plus its begin and end dates. Each date
 * is formatted and placed after a localized label.
 */
package com.fenlario.activity.commonadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlario.common.entity.GroupInfo;
import com.fenlario.common.utils.StringFormatters;
import com.valvanor.jiangsunantong.R;

public class AddressGroupAdapter extends BaseGroupAdapter<GroupInfo> {
	private Context mContext;
	public LayoutInflater inflater;

	public AddressGroupAdapter(Context context) {
		super(context);
		mContext = context;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null root, so the item layout's own root layout params are not
			// applied.
			convertView = inflater.inflate(R.layout.public_group_item_layout,
					null);
			holder.nameTv = (TextView) convertView
					.findViewById(R.id.group_item_name_tv);
			holder.startTimeTv = (TextView) convertView
					.findViewById(R.id.group_item_starttime_tv);
			holder.endTimeTv = (TextView) convertView
					.findViewById(R.id.group_item_endtime_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final GroupInfo groupInfo = (GroupInfo) getItem(i);
		holder.nameTv.setText(groupInfo.getGroupName());
		// Both dates go through StringFormatters.formatDate before they are joined to the label
		// text.
		String beginTime = StringFormatters.formatDate(
				groupInfo.getGroupBeginTime());
		String endTime = StringFormatters.formatDate(
				groupInfo.getGroupInvalidTime());

		holder.startTimeTv.setText(mContext.getResources().getString(
				R.string.tip_group_starttime)
				+ beginTime);

		holder.endTimeTv.setText(mContext.getResources().getString(
				R.string.tip_group_endtime)
				+ endTime);

		// The row also carries its GroupInfo under a layout id used as a key. This keeps it apart
		// from the ViewHolder stored under the default tag, so code handling the row can get the
		// item from the view.
		convertView.setTag(R.layout.address_group_item_layout, groupInfo);
		return convertView;
	}

	static class ViewHolder {
		public TextView nameTv, startTimeTv, endTimeTv;

	}

}
