/*
 * Binds order rows from a paged bill list into a RecyclerView: a bold order name, a coloured
 * status label, the order number, the creation time and a rounded thumbnail built from the preview
 * base url. A row becomes tappable only when its urlList holds an entry of type APP, which opens
 * that entry's detailUrl in the web page screen.
 */
package com.valvanor.jiangsunantong.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlario.common.utils.TransformPicasso;
import com.squareup.picasso.Picasso;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.model.BillList;
import com.valvanor.jiangsunantong.utils.ToActivity;
import com.valvanor.jiangsunantong.widget.DebouncingClickListener;

public class BillListAdapter extends LazyRecyclerAdapter<BillList.DataBean.PageBean.RowsBean> {

    /**
     * Prefix for thumbnail urls; it stays null until setFilePreviewUrl is called.
     */
    private String filePreviewUrl;

    public BillListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_fragment_bill_lv;
    }

    @Override
    public View bindViews(ViewHolder holder, int position) {
        final BillList.DataBean.PageBean.RowsBean item = (BillList.DataBean.PageBean.RowsBean) getItem(position);
        ImageView icon = (ImageView) holder.findView(R.id.icon);
        TextView billName = (TextView) holder.findView(R.id.cc_bill_item_name_tv);
        final TextView billStatus = (TextView) holder.findView(R.id.cc_bill_item_status_tv);
        TextView billId = (TextView) holder.findView(R.id.cc_bill_item_orderid_tv);
        TextView billTime = (TextView) holder.findView(R.id.cc_bill_item_time_tv);

        // Fake bold draws the name heavier through the paint, without needing a bold typeface.
        billName.getPaint().setFakeBoldText(true);
        // orderStatus "1", "2" and "3" map to their own labels and colours. A null, empty or any
        // other status hides the label.
        billStatus.setVisibility(View.VISIBLE);
        if (item.orderStatus == null || "".equals(item.orderStatus)) {
            billStatus.setVisibility(View.INVISIBLE);
        } else if ("1".equals(item.orderStatus)) {
            billStatus.setText("进行中");
            billStatus.setTextColor(Color.parseColor("#0086FF"));
        } else if ("2".equals(item.orderStatus)) {
            billStatus.setText("已完成");
            billStatus.setTextColor(Color.parseColor("#FF706A"));
        } else if ("3".equals(item.orderStatus)) {
            billStatus.setText("已取消");
            billStatus.setTextColor(Color.parseColor("#FF706A"));
        } else {
            billStatus.setVisibility(View.INVISIBLE);
        }
        billName.setText(item.orderName);
        billId.setText("订单号: " + item.sourceOrderNum);
        billTime.setText(item.createTime);

        // The URL is the preview base followed by the mobile image path. A missing path shows the
        // placeholder without a request.
        String imgUrl = filePreviewUrl + item.imagePathMb;
        Picasso.with(mContext).load(TextUtils.isEmpty(item.imagePathMb) ? null : imgUrl)
                .transform(TransformPicasso.roundTransform(10.0F)).
                placeholder(R.drawable.bill_order_image_zl).
                error(R.drawable.bill_order_image_zl).centerInside().fit().into(icon);

        // Recycled rows may carry a listener from an earlier item, so it is cleared before urlList
        // is checked; rows without an APP entry stay untappable.
        holder.convertView.setOnClickListener(null);
        if (item.urlList != null) {
            // Each APP entry replaces the listener, so when several match, the last one's
            // detailUrl is opened.
            for (int i = 0; i < item.urlList.size(); i++) {
                if (item.urlList.get(i).urlType != null && "APP".equals(item.urlList.get(i).urlType)) {
                    // Copied into a final local so the listener keeps this entry's url.
                    final String detailUrl = item.urlList.get(i).detailUrl;
                    holder.convertView.setOnClickListener(new DebouncingClickListener() {
                        @Override
                        public void doClick(View v) {
                            ToActivity.openWebPage(mContext, "", detailUrl);
                        }
                    });
                }
            }
        }

        return holder.convertView;
    }

    /**
     * Overrides the base adapter's setter; the new prefix applies to rows bound after the call.
     */
    @Override
    public void setFilePreviewUrl(String filePreviewUrl) {
        this.filePreviewUrl = filePreviewUrl;
    }
}
