package com.valvanor.jiangsunantong.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.model.ServiceDataNew;
import com.valvanor.jiangsunantong.ui.adapterps.CenterHomeGridViewAdapter;
import com.valvanor.jiangsunantong.ui.adapterps.HomeServiceTabsAdapter;
import com.valvanor.jiangsunantong.utils.UIUtil;
import com.valvanor.jiangsunantong.widget.NoScrollGridView;

/**
 * The service sections of a category, one row each: the section's name over a grid of its
 * entries. Tabs sections show their services as text tabs, cascade_3_column sections their
 * folders as pictures, the others their services as icons; a tap opens the entry.
 */
public class ServiceCustomAdapterPs extends LazyRecyclerAdapter<ServiceDataNew.PageData> {

    public ServiceCustomAdapterPs(Context context) {
        super(context);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_all_service_grid_taihu;
    }

    @Override
    public View bindViews(ViewHolder holder, int position) {
        ServiceDataNew.PageData section = getItem(position);
        TextView name = holder.findView(R.id.name);
        NoScrollGridView grid = holder.findView(R.id.cc_service_app_grid);
        holder.findView(R.id.ll_linear).setVisibility(TextUtils.isEmpty(section.name) ? View.GONE : View.VISIBLE);
        holder.findView(R.id.view_more).setVisibility(View.GONE);
        name.setText(section.name);
        if ("tabs".equals(section.type)) {
            grid.setAdapter(new HomeServiceTabsAdapter(mContext, section.data));
        } else if ("cascade_3_column".equals(section.type)) {
            grid.setAdapter(new CenterHomeGridViewAdapter(mContext, section.children,
                    UIUtil.getScreenWidth(mContext), UIUtil.getScreenHeight(mContext)));
        } else {
            grid.setAdapter(new HomeServiceGridAdatper(mContext, section.data));
        }
        holder.convertView.setBackgroundResource("icon_bg_blue".equals(section.type) ? R.color.icon_bg_blue : android.R.color.white);
        return holder.convertView;
    }
}
