/*
 * Lists hot news and notice titles, with each row showing only the item's title. When the item's
 * infoUrl is non-null and non-empty, a tap opens it through openWebPageCheckMobile with the item
 * title and a false flag. Otherwise the tap opens a notice detail page built from the API base URL
 * and the item id, under the fixed title "公告通知".
 */
package com.valvanor.jiangsunantong.ui.adapterps;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.model.ActivityList;
import com.valvanor.jiangsunantong.model.ServiceTitle;
import com.valvanor.jiangsunantong.ui.adapter.LazyRecyclerAdapter;
import com.valvanor.jiangsunantong.utils.ToActivity;
import com.valvanor.jiangsunantong.widget.DebouncingClickListener;

public class HomeHotNewsAdapter extends LazyRecyclerAdapter<ServiceTitle.DataBean>{

    public HomeHotNewsAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_service_hot_news;
    }

    @Override
    public View bindViews(ViewHolder convertView, int position) {
        final ImageView icon = convertView.findView(R.id.icon);
        TextView name = convertView.findView(R.id.name);
        final ServiceTitle.DataBean dataBean = getItem(position);
        name.setText(dataBean.title);
        convertView.convertView.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                // A null infoUrl and an empty one both take the notice detail path.
                if (null != dataBean.infoUrl && !"".equals(dataBean.infoUrl)){
                    ToActivity.openWebPageCheckMobile(mContext,dataBean.title,dataBean.infoUrl,false);
                }else {
                    // For example, id 42 opens baseUrl + "front/mobile/noticeDetail.html?id=42",
                    // with the id appended as it is.
                    ToActivity.openWebPage(mContext,"公告通知", CCPlusAPI.getInstance().baseUrl +"front/mobile/noticeDetail.html?id="+ dataBean.id);
                }
            }
        });
        return convertView.convertView;
    }

    /**
     * 如果 当年 显示 xxxx.xx.xx - xx.xx , 否则显示 xxxx.xx.xx - xxxx.xx.xx
     */
    private void bindTimeRange(TextView timeTv, ActivityList.ActivityEntity activity) {
        String startTime = activity.startTime;
        String endTime = activity.endTime;
        // The first four characters are compared as the year; when they match, the end time loses
        // its first five characters, and every hyphen becomes a dot. If either time is null or
        // empty, the text is cleared.
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            if (startTime.substring(0, 4).equals(endTime.substring(0, 4))) {
                timeTv.setText(startTime.replaceAll("-", ".") + " - "
                        + endTime.substring(5, endTime.length()).replaceAll("-", "."));
            } else {
                timeTv.setText(startTime.replaceAll("-", ".") + " - " + endTime.replaceAll("-", "."));
            }
        } else {
            timeTv.setText("");
        }
    }
}
