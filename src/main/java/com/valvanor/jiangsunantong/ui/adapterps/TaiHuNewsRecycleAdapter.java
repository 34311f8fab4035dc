/*
 * Binds each news row for a lazily loaded recycler list. getItemLayoutId supplies the row layout
 * and bindViews fills it with the item's title, category, time and rounded thumbnail. Tapping a
 * row opens either the item's link or its inline HTML content in a web page.
 */
package com.valvanor.jiangsunantong.ui.adapterps;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fenlario.Global;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.model.ServiceDataNew;
import com.valvanor.jiangsunantong.model.ServiceTitle;
import com.valvanor.jiangsunantong.ui.WebActivity;
import com.valvanor.jiangsunantong.ui.adapter.LazyRecyclerAdapter;
import com.valvanor.jiangsunantong.utils.DialogUtil;
import com.valvanor.jiangsunantong.utils.StringUtil;
import com.valvanor.jiangsunantong.utils.ToActivity;
import com.valvanor.jiangsunantong.widget.DebouncingClickListener;
import com.valvanor.jiangsunantong.widget.imagetag.GlideRoundTransform;

public class TaiHuNewsRecycleAdapter extends LazyRecyclerAdapter<ServiceTitle.DataBean> {

    public TaiHuNewsRecycleAdapter(Context context) {
        super(context);
        mDialog = new DialogUtil(context);
    }

    @Override
    public int getItemLayoutId() {
        // The layout must contain every view id looked up in bindViews.
        return R.layout.item_news_list_taihu;
    }

    @Override
    public View bindViews(final ViewHolder holder, int position) {
        final CardView cardView = (CardView) holder.findView(R.id.item_ip_service);
        final ImageView icon = (ImageView) holder.findView(R.id.icon);
        final TextView nameView = (TextView) holder.findView(R.id.name);
        final TextView timeView = (TextView) holder.findView(R.id.time_tv);
        final TextView titleView = (TextView) holder.findView(R.id.tv_title);

        final ServiceTitle.DataBean bean = getItem(position);
        // Concatenating with an empty string makes a null title or category show as the text
        // "null" instead of failing.
        nameView.setText(bean.title + "");
        titleView.setText(bean.categoryName+ "");
        timeView.setText(bean.createTime);

        if(bean.titlePicture != null){
            // Relative picture paths are resolved against the server base address
            bean.titlePicture = bean.titlePicture.startsWith("http") ? bean.titlePicture : Global.getBaseUrl() + bean.titlePicture;
            Glide.with(mContext).load(bean.titlePicture)
                    .apply(new RequestOptions()
                            .centerCrop()
                            .placeholder(R.drawable.cc_bg_default_image)
                            .error(R.drawable.cc_bg_default_image)
                            .priority(Priority.HIGH)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                            .transform(new GlideRoundTransform(8)))
                    .into(icon);
        } else {
            // Clearing the view matters because rows are recycled: a load still pending from a
            // previous item could otherwise finish and show its picture in this row.
            Glide.with(mContext).clear(icon);
            icon.setImageDrawable(null);
        }

        // A new listener is set on every bind so the click always acts on the bean now bound, not
        // on one from an earlier position.
        holder.convertView.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View view) {
                // A link takes precedence over inline content; if both are null, the tap does
                // nothing.
                if (bean.infoUrl != null) {
                    // The URL is wrapped in a service data object so the shared service-link
                    // handler can route it.
                    ServiceDataNew.DataData data = new ServiceDataNew.DataData();
                    data.urlMb = bean.infoUrl;
                    ToActivity.handleServiceLink(mContext, data);
                } else if (bean.content != null) {
                    // The HTML is handed over through the shared StringUtil.htmlCache under
                    // "html_data", not as an intent extra.
                    StringUtil.htmlCache.put("html_data", bean.content);
                    Intent in = new Intent(mContext, WebActivity.class);
                    in.putExtra("url_title", "阅读全文");
                    // This flag tells WebActivity to show the cached HTML instead of loading a
                    // URL.
                    in.putExtra("loadhtmldata", true);
                    mContext.startActivity(in);
                }
            }
        });
        return holder.convertView;
    }

    DialogUtil mDialog;
}
