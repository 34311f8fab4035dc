/*
 * Shows recommended products in a grid. Each cell sizes its image from the screen width, loads it
 * from attachmentPrefix plus attachmentUrl, and shows the name. Next to the name it shows either a
 * plain red price, or a struck-through list price beside a discounted one. Because cells are
 * recycled, each bind sets or clears the strike-through flag, the price colour and the discount
 * line explicitly. The list price's original colour comes back from a tag cached on first bind. A
 * tap records the service use and then opens the product detail web page. addAll appends and
 * refreshes, while replaceAll swaps the contents only when given a non-empty list.
 */
package com.valvanor.jiangsunantong.ui.adapterps;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.model.ThirtybuyModel;
import com.valvanor.jiangsunantong.ui.adapter.LazyBaseAdapter;
import com.valvanor.jiangsunantong.utils.PutDataService;
import com.valvanor.jiangsunantong.utils.ToActivity;
import com.valvanor.jiangsunantong.utils.UIUtil;
import com.valvanor.jiangsunantong.widget.DebouncingClickListener;

import java.util.List;

public class HomeOfficeServiceGridAdatper extends LazyBaseAdapter<ThirtybuyModel.IndexRecommen> {

    @Override
    public int getItemLayoutId() {
        return R.layout.item_home_office_service;
    }

    public HomeOfficeServiceGridAdatper(Context context) {
        super(context);
    }

    public HomeOfficeServiceGridAdatper(Context context, List<ThirtybuyModel.IndexRecommen> list) {
        super(context, list);
    }

    /**
     * 在外部添加数据
     */
    @Override
    public void addAll(List<ThirtybuyModel.IndexRecommen> data) {
        // Appends after the existing items and redraws the whole grid.
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 将新数据替换进来
     */
    @Override
    public void replaceAll(List<ThirtybuyModel.IndexRecommen> data){
        // A null or empty list leaves the current items in place and skips the refresh, so
        // replaceAll never empties the grid.
        if( data!= null && data.size() > 0) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public View bindViews(ViewHolder convertView, int position) {
        ImageView imageView = convertView.findView(R.id.icon);
        ViewGroup.LayoutParams imageViewLayoutParams = imageView.getLayoutParams();
        // Both sides of the image come from the screen width. A 1080px screen gives (int) 421.2 =
        // 421 wide and (int) 410.4 = 410 high.
        imageViewLayoutParams.width  = (int) (UIUtil.getScreenWidth(mContext)*0.39f);
        imageViewLayoutParams.height = (int) (UIUtil.getScreenWidth(mContext)*0.38f);
        imageView.setLayoutParams(imageViewLayoutParams);


        TextView tvName = convertView.findView(R.id.tv_name);
        TextView tvProductPrice = convertView.findView(R.id.tv_productPrice);
        TextView  TvPrivilegePrice = convertView.findView(R.id.tv_privilegePrice);
        final ThirtybuyModel.IndexRecommen recommend = getItem(position);
        // Placeholder and error both show the default service icon, and centerInside with fit
        // keeps the whole picture inside the resized view.
        Picasso.with(mContext).load(recommend.attachmentPrefix +  recommend.attachmentUrl).tag(mContext).centerInside().fit().placeholder(R.drawable.cc_ic_default_service)
                .error(R.drawable.cc_ic_default_service).into(imageView);
        tvName.setText(recommend.name);
        // The first bind of this TextView stores its original ColorStateList, keyed by its own id.
        // Later binds use it to undo the red set for items without a discount, since the view may
        // be recycled.
        if (tvProductPrice.getTag(R.id.tv_productPrice) == null) {
            tvProductPrice.setTag(R.id.tv_productPrice, tvProductPrice.getTextColors());
        }
        // No discount means privilegePrice is null or prints as an empty string. In that case the
        // price shows alone in red, any strike-through left from a recycled discounted cell is
        // cleared, and the discount line is hidden.
        if (null == recommend.privilegePrice || "".equals(String.valueOf(recommend.privilegePrice))){
            tvProductPrice.setText(recommend.productPrice +"元");
            tvProductPrice.setPaintFlags(tvProductPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            tvProductPrice.setTextColor(Color.RED);
            TvPrivilegePrice.setVisibility(View.GONE);
        }else {
            // With a discount, the list price gets back its cached colour plus a strike-through,
            // and the discount line appears, such as "优惠价格:80元".
            tvProductPrice.setText(recommend.productPrice +"元");
            tvProductPrice.setTextColor((ColorStateList) tvProductPrice.getTag(R.id.tv_productPrice));
            tvProductPrice.setPaintFlags(tvProductPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            TvPrivilegePrice.setText("优惠价格:"+recommend.privilegePrice +"元");
            TvPrivilegePrice.setVisibility(View.VISIBLE);
        }
        convertView.convertView.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View view) {
                // The use is recorded before navigating. The page URL is CCPlusAPI.baseUrl plus
                // "30buymobile/index.html#/productDetail/" and the product id, and the page title
                // is productBrandName.
                PutDataService.recordServiceUse(recommend.id);
                ToActivity.openWebPage(mContext,recommend.productBrandName,
                        CCPlusAPI.baseUrl + "30buymobile/index.html#/productDetail/" +recommend.id);
            }
        });
        return convertView.convertView;
    }
}
