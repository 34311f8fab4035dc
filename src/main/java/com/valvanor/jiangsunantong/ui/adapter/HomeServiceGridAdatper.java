/*
 * Lays out service shortcuts in a grid that can end with a synthetic "all services" entry. That
 * entry is marked by isAdd and drawn from a local drawable. addAll and replaceAll keep it as the
 * last item by removing it and appending it again. appendAllServiceEntry adds it only when
 * showAllEntry is on and CommonUtils.isAvailable(mContext) passes. A tap on a real item records
 * the use and then follows the service link; a tap on the synthetic entry opens
 * ServiceListActivity.
 */
package com.valvanor.jiangsunantong.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlario.Global;
import com.squareup.picasso.Picasso;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.model.ServiceDataNew;
import com.valvanor.jiangsunantong.ui.servicx.ServiceListActivity;
import com.valvanor.jiangsunantong.utils.CommonUtils;
import com.valvanor.jiangsunantong.utils.PutDataService;
import com.valvanor.jiangsunantong.utils.ToActivity;
import com.valvanor.jiangsunantong.widget.DebouncingClickListener;

import java.util.List;

public class HomeServiceGridAdatper extends LazyBaseAdapter<ServiceDataNew.DataData> {

    /**
     * Only the boolean constructor sets this; it decides whether the synthetic entry is appended
     * on each list change.
     */
    private boolean showAllEntry = false;

    public HomeServiceGridAdatper(Context context, List<ServiceDataNew.DataData> datas) {
        super(context, datas);
        appendAllServiceEntry(mData);
    }

    public HomeServiceGridAdatper(Context context) {
        super(context);
    }

    public HomeServiceGridAdatper(Context context, boolean showAllService) {
        super(context);
        showAllEntry = showAllService;
    }

    @Override
    public void addAll(List<ServiceDataNew.DataData> data) {
        // The last item is dropped first when it is the "all services" entry, because that entry
        // is re-appended below. This keeps that entry last after paging.
        int loc = mData .size() - 1;
        // loc is -1 for an empty list, so the guard skips the get call.
        if (loc >= 0 && mData.get(loc).isAdd) {
            mData.remove(loc);
        }
        mData.addAll(data);
        appendAllServiceEntry(mData);
        notifyDataSetChanged();
    }

    @Override
    public void replaceAll(List<ServiceDataNew.DataData> data) {
        // A null or empty list is ignored, and the current items, including any synthetic entry,
        // remain; notifyDataSetChanged runs only when the list was replaced.
        if (data != null && data.size() > 0) {
            mData.clear();
            mData.addAll(data);
            appendAllServiceEntry(mData);
            notifyDataSetChanged();
        }
    }

    private void appendAllServiceEntry(List<ServiceDataNew.DataData> data) {
        // This returns before showAllEntry is checked, so when the availability check fails no
        // entry is added even if one was requested.
        if (!CommonUtils.isAvailable(mContext)) return;
        if (showAllEntry && data != null) {
            // The entry carries only drawable, isAdd and name; the id and link fields keep their
            // defaults, which is why taps branch on isAdd instead of treating it as a service.
            ServiceDataNew.DataData all = new ServiceDataNew.DataData();
            all.drawable = R.drawable.cc3_ic_service_2all;
            all.isAdd = true;
            all.name = mContext.getString(R.string.all_service);
            data.add(all);
        }
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.cc_item_home_service_grid;
    }

    @Override
    public View bindViews(ViewHolder holder, int position) {
        ImageView icon = (ImageView) holder.findView(R.id.icon);
        TextView name = (TextView) holder.findView(R.id.name);

        final ServiceDataNew.DataData item = getItem(position);

        if (!item.isAdd) {
            // A path starting with "http" is loaded as it is; any other path is appended to
            // Global.getImageBaseUrl(), so "icons/a.png" loads the base URL followed by
            // "icons/a.png".
            if(item.imagePathMb!=null&&item.imagePathMb.startsWith("http")){
                Picasso.with(mContext)
                        .load(
                                TextUtils.isEmpty(item.imagePathMb) ? null : (item.imagePathMb)
                        )
                        .placeholder(R.drawable.cc_ic_default_service)
                        .error(R.drawable.cc_ic_default_service)
                        .centerInside().fit().into(icon);
            }else {
                Picasso.with(mContext)
                        .load(
                                Global.getImageBaseUrl() +
                                        (
                                                TextUtils.isEmpty(item.imagePathMb) ? null
                                                        : (item.imagePathMb)
                                        )
                        )
                        .placeholder(R.drawable.cc_ic_default_service)
                        .error(R.drawable.cc_ic_default_service)
                        .centerInside().fit().into(icon);
            }

        } else {
            // The synthetic entry's image is a drawable resource id, so it loads from resources
            // with no placeholder or error image.
            Picasso.with(mContext).load(item.drawable).fit().into(icon);
        }
        name.setText(item.name);

        holder.convertView.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                if (!item.isAdd) {
                    // The use is recorded under the service id before the link is handled.
                    PutDataService.recordServiceUse(item.id);
                    ToActivity.handleServiceLink(mContext, item);
                } else {
                    Intent intent = new Intent(mContext, ServiceListActivity.class);

                    mContext.startActivity(intent);
                }

            }
        });

        return holder.convertView;
    }
}
