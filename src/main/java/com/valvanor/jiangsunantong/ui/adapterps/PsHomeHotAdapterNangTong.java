/*
 * Binds notice cards for a horizontal list. Each card and its image are sized as a share of the
 * screen width, then the title, category label and cover are filled in. Covers ending in .gif
 * animate through Glide as stored, and others load through Picasso under the server URL. A tap
 * opens infoUrl when it is non-empty, otherwise the notice detail page for the item id.
 */
package com.valvanor.jiangsunantong.ui.adapterps;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenlario.Global;
import com.squareup.picasso.Picasso;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.model.ActivityList;
import com.valvanor.jiangsunantong.model.ServiceTitle;
import com.valvanor.jiangsunantong.ui.MainActivity;
import com.valvanor.jiangsunantong.ui.adapter.LazyRecyclerAdapter;
import com.valvanor.jiangsunantong.utils.ToActivity;
import com.valvanor.jiangsunantong.utils.UIUtil;
import com.valvanor.jiangsunantong.widget.DebouncingClickListener;

/**
 * 南通 首页面 公告通知
 */
public class PsHomeHotAdapterNangTong extends LazyRecyclerAdapter<ServiceTitle.DataBean> {

    public PsHomeHotAdapterNangTong(Context context) {
        super(context);
    }

    @Override
    public View bindViews(ViewHolder holder, int position) {
        ImageView icon = (ImageView) holder.getView(R.id.icon);
        TextView labelTv = (TextView) holder.getView(R.id.tv_label);
        ViewGroup.LayoutParams lp = icon.getLayoutParams();
        CardView cardView = (CardView) holder.getView(R.id.item_ip_service);
        // Width comes from the MainActivity screen width rather than the holder's context. On a
        // 1000 px screen the image is 720 px wide and 360 px tall, its height half its width.
        float screenWidth = UIUtil.getScreenWidth(MainActivity.getInstance()) ;
        int imWidth = (int) (screenWidth*0.72f) ;
        lp.width = imWidth;
        lp.height = (int) (screenWidth*0.72f * 0.5f);
        icon.setLayoutParams(lp);

        ViewGroup.LayoutParams cla = cardView.getLayoutParams();
        // The card takes the same width as the image; its height is left to the layout.
        cla.width = imWidth ;

        cardView.setLayoutParams(cla);

        TextView tvName = (TextView) holder.getView(R.id.name);

        final ServiceTitle.DataBean item = (ServiceTitle.DataBean) getItem(position);

        tvName.setText(item.title);

        labelTv.setText(item.categoryName) ;

        // A path ending in .gif animates through Glide and is loaded as stored; other paths get
        // the server URL prefix.
        if(item.titlePicture != null && item.titlePicture.endsWith(".gif")){
            Glide.with(mContext).asGif().load(item.titlePicture).into(icon);
        }else{
            // The context tag lets the screen's loads be paused or cancelled together; the default
            // image shows while loading and on error.
            Picasso.with(mContext)
                    .load( Global.getServerUrl() + item.titlePicture)
                    .tag(mContext)
                    .centerInside()
                    .fit()
                    .placeholder(R.drawable.cc_bg_default_image)
                    .error(R.drawable.cc_bg_default_image)
                    .into(icon);
        }

        holder.convertView.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                // An empty or null infoUrl falls back to the notice detail page under the API base
                // URL; for example, id 7 gives front/mobile/noticeDetail.html?id=7 after baseUrl.
                if (item.infoUrl != null && !"".equals(item.infoUrl)) {
                    ToActivity.openWebPageCheckMobile(mContext, item.title, item.infoUrl, false);
                } else {
                    ToActivity.openWebPage(mContext, "公告通知", CCPlusAPI.getInstance().baseUrl + "front/mobile/noticeDetail.html?id=" + item.id);
                }
            }
        });

        return holder.convertView;
    }

    private void setDateRange(TextView mTxtRegistrationTime, ActivityList.ActivityEntity mObjEntity) {
        String startTime = mObjEntity.startTime;
        String endTime = mObjEntity.endTime;

        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            mTxtRegistrationTime.setText("");
            return;
        }
        String yearStart = startTime.substring(0, 4);
        String yearEnd = endTime.substring(0, 4);

        if (yearStart.equals(yearEnd)) {
            mTxtRegistrationTime.setText(startTime.replaceAll("-", ".") + " - " +
                    endTime.substring(5, endTime.length()).replaceAll("-", "."));

        } else {
            mTxtRegistrationTime.setText(startTime.replaceAll("-", ".") + " - " +
                    endTime.replaceAll("-", "."));
        }
    }

    @Override
    public int getItemLayoutId() {
        // This is the same layout as the hot-recommendation adapter, and it must also hold a
        // CardView with id item_ip_service.
        return R.layout.item_ps_service_hottopic;
    }
}
