/*
 * Shows service items in a two-column header list with a name, a short description and a round
 * logo, and opens an item's url as a web page when its row is tapped.
 */
package com.valvanor.jiangsunantong.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlario.common.utils.TransformPicasso;
import com.squareup.picasso.Picasso;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.model.ServiceItem;
import com.valvanor.jiangsunantong.utils.ToActivity;
import com.valvanor.jiangsunantong.widget.DebouncingClickListener;

import java.util.List;

public class Home2ColAdapter extends LazyBaseAdapter<ServiceItem> {

    public Home2ColAdapter(Context context, List<ServiceItem> list) {
        super(context, list);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_header_home_2columns;
    }

    @Override
    public View bindViews(ViewHolder holder, int position) {
        ImageView icon = (ImageView) holder.findView(R.id.icon);
        TextView name = (TextView) holder.findView(R.id.title_main_tv);
        TextView desp = (TextView) holder.findView(R.id.title_sub_tv);

        final ServiceItem item = getItem(position);
        name.setText(item.name);
        desp.setText(item.simpleDesc);
        // An empty logo path loads null so the placeholder stays; otherwise logoPicture is used as
        // a full URL, with no prefix.
        Picasso.with(mContext).load(TextUtils.isEmpty(item.logoPicture) ? null : item.logoPicture)
            .placeholder(R.drawable.cc_ic_default_service)
            .error(R.drawable.cc_ic_default_service)
            .transform(TransformPicasso.roundTransform(150.0F))
            .centerCrop().fit()
            .into(icon);

        holder.convertView.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                // Opens item.url with an empty title. The listener is replaced on every bind, so a
                // recycled row always opens the url of the item it now shows.
                ToActivity.openWebPage(mContext, "", item.url);
            }
        });

        return holder.convertView;
    }
}
