/*
 * Fills a grid of service tiles from PageData, with each tile showing only an icon. An icon whose
 * URL ends in "gif" or "GIF" loads through Glide as a GIF. Any other icon goes through Picasso,
 * center-cropped to fit the view and tagged with the context so its requests can be paused or
 * cancelled as a group. Tapping a tile opens its prototypeEntity's moreUrl as a web page when that
 * URL is present and non-empty. Otherwise the tap starts MoreServiceActivity with the tile's id
 * and name as extras.
 */
package com.valvanor.jiangsunantong.ui.adapterps;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.model.ServiceDataNew;
import com.valvanor.jiangsunantong.ui.adapter.LazyBaseAdapter;
import com.valvanor.jiangsunantong.ui.servicx.MoreServiceActivity;
import com.valvanor.jiangsunantong.utils.ToActivity;

import java.util.List;

public class CenterHomeGridViewAdapter extends LazyBaseAdapter<ServiceDataNew.PageData> {

    private int duration = 0;
    int width;
    int height;
    public CenterHomeGridViewAdapter(Context context, List<ServiceDataNew.PageData> list,int width,int height) {
        super(context, list);
        this.width = width;
        this.height = height;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_zl_center_home;
    }

    @Override
    public View bindViews(ViewHolder convertView, int position) {
        final ServiceDataNew.PageData pageData =  getItem(position);
        ImageView imageView = convertView.findView(R.id.iamge_view);
        RelativeLayout meInfoLayout = convertView.findView(R.id.me_member_info_rl);
        // The suffix match is case-sensitive, so only an all-lower or all-upper "gif" takes the
        // Glide path. A mixed-case suffix such as "Gif" goes to Picasso, and a null icon throws
        // here.
        if (pageData.icon.endsWith("gif") || pageData.icon.endsWith("GIF")) {
            Glide.with(mContext)
                    .asGif()
                    .load(pageData.icon)
                    .into(imageView);
        } else {
            Picasso.with(mContext)
                    .load(pageData.icon)
                    .centerCrop()
                    .fit()
                    .tag(mContext)
                    .into(imageView);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any missing link, such as a null prototypeEntity or a null or empty moreUrl,
                // falls through to the more-services screen.
                if(null != pageData.prototypeEntity && null != pageData.prototypeEntity.moreUrl && !"".equals(pageData.prototypeEntity.moreUrl)){
                    ToActivity.openWebPage(mContext,"",pageData.prototypeEntity.moreUrl);
                }else {
                    /**
                     * 跳转更多服务
                     */
                    Intent intent = new Intent(mContext, MoreServiceActivity.class);
                    // The receiving screen must read the id under "serializable_data" and the name
                    // under "url_title".
                    intent.putExtra("serializable_data", pageData.id);
                    intent.putExtra("url_title",pageData.name);
                    mContext.startActivity(intent);
                }
            }
        });
        return convertView.convertView;
    }
}
