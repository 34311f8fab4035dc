/*
 * Binds each service unit as a row using item_all_service_grid_taihu. The header row is hidden for
 * units with no name, the view_more link is always hidden, and each bind gives the grid a new
 * HomeServiceGridAdatper over the unit's services.
 */
package com.valvanor.jiangsunantong.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.model.SercicePageInfo;
import com.valvanor.jiangsunantong.widget.NoScrollGridView;

import java.util.List;

/**
 * The units of the service page, one row each: the unit's name over the icon grid of its
 * services, where a tap opens the service.
 */
public class ServiceAdapter extends LazyRecyclerAdapter<SercicePageInfo.UnitListEntity> {

    public ServiceAdapter(Context context, List<SercicePageInfo.UnitListEntity> units) {
        super(context);
        // The units are copied into mData at construction, so the list must not be null, since
        // addAll of null throws.
        mData.addAll(units);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_all_service_grid_taihu;
    }

    @Override
    public View bindViews(ViewHolder holder, int position) {
        SercicePageInfo.UnitListEntity unit = getItem(position);
        TextView name = holder.findView(R.id.name);
        NoScrollGridView grid = holder.findView(R.id.cc_service_app_grid);
        holder.findView(R.id.ll_linear).setVisibility(TextUtils.isEmpty(unit.name) ? View.GONE : View.VISIBLE);
        holder.findView(R.id.view_more).setVisibility(View.GONE);
        name.setText(unit.name);
        grid.setAdapter(new HomeServiceGridAdatper(mContext, unit.data));
        return holder.convertView;
    }
}
