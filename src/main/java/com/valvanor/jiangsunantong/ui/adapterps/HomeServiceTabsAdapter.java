/*
 * Shows service entries as a grid of names; tapping one records its use by id and then hands the
 * entry to ToActivity to open its link.
 */
package com.valvanor.jiangsunantong.ui.adapterps;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.model.ServiceDataNew;
import com.valvanor.jiangsunantong.ui.adapter.LazyBaseAdapter;
import com.valvanor.jiangsunantong.utils.PutDataService;
import com.valvanor.jiangsunantong.utils.ToActivity;
import com.valvanor.jiangsunantong.widget.DebouncingClickListener;

import java.util.List;

/**
 * 首页面服务tabs布局
 */
public class HomeServiceTabsAdapter extends LazyBaseAdapter<ServiceDataNew.DataData> {

    public HomeServiceTabsAdapter(Context context, boolean isHome) {
        super(context);
    }

    public HomeServiceTabsAdapter(Context context) {
        super(context);
    }

    public HomeServiceTabsAdapter(Context context, List<ServiceDataNew.DataData> datas) {
        super(context, datas);
    }

    @Override
    public void addAll(List<ServiceDataNew.DataData> moreData) {
        // Before appending, the current last item is dropped, so 3 items plus 2 new ones gives 4;
        // an empty list drops nothing.
        if (mData.size() > 0) {
            mData.remove(mData.size() - 1);
        }
        mData.addAll(moreData);
        notifyDataSetChanged();
    }

    @Override
    public void replaceAll(List<ServiceDataNew.DataData> newData) {
        // A null or empty list is ignored and the old items stay on screen rather than the grid
        // being cleared.
        if (newData != null && newData.size() > 0) {
            mData.clear();
            mData.addAll(newData);
            notifyDataSetChanged();
        }
    }

    @Override
    public View bindViews(ViewHolder holder, int position) {
        TextView nameTV = (TextView) holder.getView(R.id.name);
        final ServiceDataNew.DataData item = getItem(position);
        nameTV.setText(item.name);
        holder.convertView.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View view) {
                // The tap is recorded by service id first, then the link is opened through
                // ToActivity.
                PutDataService.recordServiceUse(item.id);
                ToActivity.handleServiceLink(mContext, item);
            }
        });
        return holder.convertView;
    }

    @Override
    public int getItemLayoutId() {
        // The layout must hold a TextView with id name.
        return R.layout.cc_item_home_service_tabs_grid;
    }
}
