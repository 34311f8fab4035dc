/*
 * Binds topic notices to rows that show the title plus a two-digit day and month taken from the
 * creation date. Tapping a title opens TopicDetailActivity for that topic with a result request.
 * The scroll callbacks and stop() have empty bodies.
 */
package com.fenlario.activity.commonadapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.fenlario.activity.topic.TopicDetailActivity;
import com.fenlario.common.entity.TopicEntity;
import com.fenlario.common.utils.StringFormatters;
import com.valvanor.jiangsunantong.R;

import java.util.Calendar;

public class NoticiAdapter extends BaseGroupAdapter<TopicEntity> implements
		AbsListView.OnScrollListener {
	private Context mContext;
	private LayoutInflater inflater;

	public NoticiAdapter(Context context) {
		super(context);
		mContext = context;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.notice_item_layout1, null);
			holder.titleTv = (TextView) convertView
					.findViewById(R.id.notice_item_title_tv);
			holder.dayTv = (TextView) convertView
					.findViewById(R.id.notice_item_day_tv);
			holder.monthTv = (TextView) convertView
					.findViewById(R.id.notice_item_month_tv);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final TopicEntity topic = (TopicEntity) getItem(postion);
		holder.titleTv.setText(topic.getTitle());
		// A new listener is set on every bind. It captures this position's topic, so a recycled
		// row opens the topic it currently shows.
		holder.titleTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openTopicDetail(topic);
			}
		});

		// When the creation date is empty, the day and month views are left as they were.
		if (!TextUtils.isEmpty(topic.getCreatedAt())) {
			// The day field is padded to two digits, e.g. 5 becomes "05".
			holder.dayTv.setText(String.format("%02d",
					StringFormatters.getDateField(
							Calendar.DAY_OF_MONTH, topic.getCreatedAt(),StringFormatters.DATE_FORMAT)));

			// The month value from StringFormatters.getDateField is padded to two digits and
			// followed by the localized month suffix.
			holder.monthTv.setText(String.format("%02d",
					StringFormatters.getDateField(Calendar.MONTH,
							topic.getCreatedAt(), StringFormatters.DATE_FORMAT))
					+ mContext.getResources()
							.getString(R.string.tip_month));
		}

		return convertView;
	}

	public void stop() {

	}

	static class ViewHolder {
		public TextView titleTv, dayTv, monthTv;
	}

	/**
	 * mContext must be a FragmentActivity, because the result is requested through it with request
	 * code 2. The topic id and a type of 2 go along as extras.
	 */
	private void openTopicDetail(TopicEntity topic) {
		Intent intent = new Intent(mContext, TopicDetailActivity.class);
		intent.putExtra("topic_ID", topic.getTopicId());
		intent.putExtra("topic_type", 2);
		((FragmentActivity) mContext).startActivityForResult(intent,
				2);
	}
}
