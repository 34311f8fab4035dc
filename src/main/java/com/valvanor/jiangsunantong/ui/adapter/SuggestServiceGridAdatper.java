/*
 * Shows service items in a grid, each with a logo and name, and a flag switches what a tap on a
 * cell does. Outside edit mode a tap opens the item's url as a web page. In edit mode each cell
 * shows an add icon, and a tap posts the item on the default EventBus and then removes it from the
 * grid. setEditMode stores the flag and rebinds every visible cell, so the icon and the tap
 * behaviour change together.
 */
package com.valvanor.jiangsunantong.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.model.ServiceItem;
import com.valvanor.jiangsunantong.utils.ToActivity;
import com.valvanor.jiangsunantong.widget.DebouncingClickListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SuggestServiceGridAdatper extends LazyBaseAdapter<ServiceItem> {
    private boolean editMode;

    public SuggestServiceGridAdatper(Context context) {
        super(context);
    }

    public SuggestServiceGridAdatper(Context c, List<ServiceItem> data) {
        super(c, data);
    }

    @Override
    public void addAll(List<ServiceItem> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void replaceAll(List<ServiceItem> data) {
        // A null or empty list leaves the current items in place and skips the notify, so this
        // method can never empty the grid.
        if (data != null && data.size() > 0) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public View bindViews(final ViewHolder holder, final int position) {
        final ImageView logo = (ImageView) holder.findView(R.id.icon);
        final TextView name = (TextView) holder.findView(R.id.name);
        final ImageView modeIcon = (ImageView) holder.findView(R.id.cc_opreate_iv);
        final ServiceItem serviceItem = getItem(position);
        // An empty logo string becomes null, and Picasso treats a null path as no request and
        // shows the placeholder, which is the same drawable as the error image.
        String url = TextUtils.isEmpty(serviceItem.logoPicture) ? null : serviceItem.logoPicture;
        Picasso.with(mContext).load(url).placeholder(R.drawable.cc_ic_default_service).error(R.drawable.cc_ic_default_service).centerInside().fit().into(logo);
        name.setText(serviceItem.name);
        // The icon is hidden with GONE outside edit mode, so it takes no space in the cell.
        modeIcon.setVisibility(isEditMode() ? View.VISIBLE : View.GONE);
        if (isEditMode()) {
            modeIcon.setImageResource(R.drawable.cc3_ic_service_can_add);
        }
        // The listener is rebuilt on every bind, and it reads isEditMode when the tap happens
        // rather than when the cell was bound, so a mode switch applies at once.
        holder.convertView.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                if (!isEditMode()) {
                    ToActivity.openWebPageCheckMobile(mContext, "", serviceItem.url, true);
                } else {
                    selectItem(serviceItem);
                }
            }
        });
        return holder.convertView;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    /**
     * 添加service
     * @param serviceItem
     */
    public void selectItem(ServiceItem serviceItem) {
        // The item is posted before it is removed, so subscribers get the same object that was
        // just in the grid.
        EventBus.getDefault().post(serviceItem);
        remove(serviceItem);
    }

    /**
     * Only the first list is used.
     */
    public void replaceList(List<ServiceItem> newPatriotList, List<ServiceItem> newBusinessList) {
        // The second list is never read; only the first list reaches replaceAll, with its
        // null-or-empty guard.
        replaceAll(newPatriotList);
    }


    @Override
    public int getItemLayoutId() {
        return R.layout.item_edit_service_grid;
    }

}
