/*
 * Adapter for the draggable grid that inflates one cell per AppInfo and shows its name and icon.
 * For app entries the icon is loaded by Picasso from the logo URL; for other entries it comes from
 * a drawable resource. Each cell stores its AppInfo as a keyed tag and records the item's position
 * on it.
 */
package com.fenlario.activity.appcenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlario.common.ui.customview.dynamicgrid.BaseDynamicGridAdapter;
import com.fenlario.model.appcenter.AppInfo;
import com.squareup.picasso.Picasso;
import com.valvanor.jiangsunantong.R;

import java.util.List;

public class AppGridViewAdapter extends BaseDynamicGridAdapter {
    public AppGridViewAdapter(Context context, List<?> items, int columnCount) {
        super(context, items, columnCount);
        this.mContext = context;
    }

    /**
     * Kept for Picasso and for reading dimensions in the view holder.
     */
    private Context mContext;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppGridViewAdapter.CheeseViewHolder holder;
        // Recycled cells reuse the holder stored in their plain tag; a new holder is created only
        // when a cell is inflated.
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            convertView = layoutInflater.inflate(R.layout.fragment_tab_appcenter_grid_item, parent, false);
            holder = new AppGridViewAdapter.CheeseViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AppGridViewAdapter.CheeseViewHolder) convertView.getTag();
        }
        //必须添加此方法，否则拖动时，无法定位拖动前的位置
        AppInfo appInfo = (AppInfo) getItem(position);
        appInfo.setPosition(position);
        // The layout ID is used as the tag key so the AppInfo sits alongside the holder kept in
        // the plain tag.
        convertView.setTag(R.layout.fragment_tab_appcenter_grid_item, appInfo);
        holder.bindData(appInfo);
        return convertView;
    }

    private class CheeseViewHolder {
        private TextView titleView;
        private ImageView iconView;

        private CheeseViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.appcenter_item_title);
            iconView = (ImageView) view.findViewById(R.id.appcenter_item_img);
        }

        void bindData(final AppInfo cheese) {
            titleView.setText(cheese.getAppName());
            if (cheese.isApp()) {
                // An empty logo string is passed on as null.
                Picasso.with(mContext).load(TextUtils.isEmpty(cheese.getMiLogo()) ? null : cheese.getMiLogo()).centerInside().fit().into(iconView);
            } else {
                // The resource is set directly first, then Picasso loads it again resized to a
                // square, apps_item_sys_icon_radis pixels on each side.
                iconView.setImageResource(cheese.getIconResId());
                Picasso.with(mContext).load(cheese.getIconResId()).centerInside().resize(mContext.getResources().getDimensionPixelSize(R.dimen.apps_item_sys_icon_radis), mContext.getResources()
                        .getDimensionPixelSize(R.dimen.apps_item_sys_icon_radis)).into(iconView);
            }
        }
    }
}
