/*
 * Lists news items in a grid, each with a rounded cover image, a bold title and a creation time,
 * sized from the screen width. Covers load through Glide. A tap opens the item's infoUrl as a
 * service link or, when there is no link, shows its HTML content in WebActivity through the shared
 * StringUtil cache.
 */
package com.valvanor.jiangsunantong.ui.adapterps;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.valvanor.jiangsunantong.ui.adapter.LazyBaseAdapter;
import com.valvanor.jiangsunantong.utils.StringUtil;
import com.valvanor.jiangsunantong.utils.ToActivity;
import com.valvanor.jiangsunantong.utils.UIUtil;
import com.valvanor.jiangsunantong.widget.DebouncingClickListener;
import com.valvanor.jiangsunantong.widget.imagetag.GlideRoundTransform;

import java.util.List;

/**
 * descrip: 新闻资讯列表
 */
public class NewsGridAdatperTaiHu extends LazyBaseAdapter<ServiceTitle.DataBean> {

    public NewsGridAdatperTaiHu(Context context, List<ServiceTitle.DataBean> datas) {
        super(context, datas);
    }

    @Override
    public void addAll(List<ServiceTitle.DataBean> moreData) {
        // Drops the current last item before appending the new page, so 4 shown items plus 3 new
        // ones gives 6.
        if (mData.size() > 0) {
            mData.remove(mData.size() - 1);
        }
        mData.addAll(moreData);
        notifyDataSetChanged();
    }

    @Override
    public void replaceAll(List<ServiceTitle.DataBean> newData) {
        // Null or empty input is ignored, keeping the items already shown.
        if (newData != null && newData.size() > 0) {
            mData.clear();
            mData.addAll(newData);
            notifyDataSetChanged();
        }
    }

    @Override
    public View bindViews(final ViewHolder holder, int position) {
        ImageView icon = (ImageView) holder.getView(R.id.icon);
        CardView cardView = (CardView) holder.getView(R.id.item_ip_service);
        ViewGroup.LayoutParams cla = cardView.getLayoutParams();
        TextView name = (TextView) holder.getView(R.id.name);
        TextView timeTv = (TextView) holder.getView(R.id.tv_time);
        ViewGroup.LayoutParams lp = icon.getLayoutParams();
        // Heights follow the screen width less 10 dp, while width comes from the layout. With 1050
        // px left, the image is 283 px tall and the card 583 px.
        float screenWidth = UIUtil.getScreenWidth(mContext) - UIUtil.dip2px(mContext, 10);
        lp.height = (int) (screenWidth / 3.7f);
        cla.height = (int) (screenWidth / 1.8f);
        cardView.setLayoutParams(cla);
        icon.setLayoutParams(lp);

        final ServiceTitle.DataBean item = getItem(position);

        String picture = item.titlePicture;
        String titleUrl;
        // Pictures that already start with http are used as they are; anything else is taken as a
        // path under Global.getServerUrl().
        if (picture != null && picture.startsWith("http")) {
            titleUrl = picture;
        } else {
            titleUrl = Global.getServerUrl() + (TextUtils.isEmpty(item.titlePicture) ? null : item.titlePicture);
        }
        // Fake bold makes the paint draw the title heavier without needing a bold typeface.
        name.getPaint().setFakeBoldText(true);

        // Glide crops to fill, rounds the corners with GlideRoundTransform(8), loads at high
        // priority and lets Glide choose what to cache on disk; the default image shows while
        // loading and on error.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.cc_bg_default_image)
                .error(R.drawable.cc_bg_default_image)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .transform(new GlideRoundTransform(8));
                Glide.with(mContext)
                .load(titleUrl)
                .apply(options)
                .into(icon);

        name.setText("" + item.title);
        timeTv.setText("" + item.createTime);
        holder.convertView.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {

                // A link wins over text. infoUrl is wrapped in a fresh DataData with only urlMb
                // set, so handleServiceLink can open it like a service entry.
                if (item.infoUrl != null) {  // 链接
                    ServiceDataNew.DataData item1 = new ServiceDataNew.DataData();
                    item1.urlMb = item.infoUrl;
                    ToActivity.handleServiceLink(mContext, item1);

                } else if (item.content != null) { //文本内容
                    // The HTML goes into the shared htmlCache under html_data rather than into the
                    // Intent, which carries only the page title and the loadhtmldata flag. An item
                    // with neither link nor content does nothing when tapped.
                    StringUtil.htmlCache.put("html_data", item.content);
                    Intent inte = new Intent(mContext, WebActivity.class);
                    inte.putExtra("url_title", "阅读全文");
                    inte.putExtra("loadhtmldata", true);
                    mContext.startActivity(inte);
                }
            }
        });
        return holder.convertView;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_grid_news_line_two;
    }

}
