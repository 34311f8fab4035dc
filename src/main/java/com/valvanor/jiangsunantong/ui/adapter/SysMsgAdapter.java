package com.valvanor.jiangsunantong.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.model.MessageModel;
import com.valvanor.jiangsunantong.widget.RedDotView;

import java.util.ArrayList;
import java.util.List;

/**
 * List of system message categories: one row per DataBean with an icon, a bold title and an unread
 * hint.
 */
public class SysMsgAdapter extends BaseAdapter {
    private static final String TAG = "ChatAllHistoryAdapter";
    private LayoutInflater inflater;
    private List<MessageModel.DataBean> dataList = new ArrayList<>();
    Context mContext;

    public SysMsgAdapter(Context c) {
        mContext = c;
        inflater = LayoutInflater.from(c);
    }

    /**
     * The given list is copied into this adapter's own list and must not be null.
     */
    public SysMsgAdapter(Context c, List<MessageModel.DataBean> data) {
        dataList.addAll(data);
        mContext = c;
        inflater = LayoutInflater.from(c);
    }

    /**
     * Null leaves the rows unchanged. An empty list clears them.
     */
    public void replaceAll(List<MessageModel.DataBean> contacts) {
        if (contacts != null) {
            dataList.clear();
            dataList.addAll(contacts);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return dataList.size();

    }

    public MessageModel.DataBean getItemAt(int position) {
        return dataList.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, so ids do not stay with an item after replaceAll or
        // removeItem.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // Child views are looked up once per inflated row and kept in the row's tag for reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_msg_main_list, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.title_main_tv);
            holder.unreadDot = (RedDotView) convertView.findViewById(R.id.unread_msg_tv);
            holder.timeView = (TextView) convertView.findViewById(R.id.update_time);
            holder.iconView = (ImageView) convertView.findViewById(R.id.icon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MessageModel.DataBean item = getItemAt(position);
        // The time text and red dot show only when something is unread. For example,
        // unreadCount 3 shows "有3条消息未读"; a reused row loses them at 0.
        if (item.unreadCount > 0) {
            holder.timeView.setText("有" + item.unreadCount + "条消息未读");
            holder.unreadDot.setVisibility(View.VISIBLE);
        } else {
            holder.timeView.setText("");
            holder.unreadDot.setVisibility(View.GONE);
        }
        holder.name.getPaint().setFakeBoldText(true);
        holder.name.setText(item.typeName);
        Picasso.with(mContext).load(item.imgUrl).placeholder(R.drawable.message_ico_three).error(R.drawable.message_ico_three).centerCrop().fit().into(holder.iconView);
        return convertView;

    }

    /**
     * Child views of one row, stored as the row's tag.
     */
    private static class ViewHolder {
        ImageView iconView;
        TextView name;
        TextView timeView;
        RedDotView unreadDot;
        View divider;
        RelativeLayout container;
        TextView contentView;
    }

    /**
     * Matches by equals(). Null is ignored. An item that is not in the list still triggers a
     * redraw.
     */
    public void removeItem(MessageModel.DataBean dataBean) {
        if (dataBean != null) {
            dataList.remove(dataBean);
            notifyDataSetChanged();
        }
    }
}
