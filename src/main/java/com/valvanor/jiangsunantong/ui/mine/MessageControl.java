/*
 * Shows the push or SMS notification settings as a list of switches and saves each change to the
 * server. onCreate reads the "type" extra, points the adapter at detailList and loads the data;
 * pull-to-refresh loads again through the same getData. A non-empty load keeps the whole model in
 * pushModel and copies its detail items into detailList, so list rows and the model share the same
 * bean objects. A switch tap flips that bean, posts the whole settings object as JSON, and flips
 * it back if the save fails.
 */
package com.valvanor.jiangsunantong.ui.mine;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.PushNewModel;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.ui.adapter.LazyBaseAdapter;
import com.valvanor.jiangsunantong.utils.ToastUtil;
import com.valvanor.jiangsunantong.widget.MultiSwipeRefreshLayout;
import com.valvanor.jiangsunantong.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageControl extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.cc_common_list)
    ListView ccCommonList;
    @BindView(R.id.cc_swipe_layout)
    MultiSwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.titlebar)
    TitleBar titlebar;

    MyAdapter adapter;

    /**
     * "2" selects the SMS title; the value is also passed unchanged to getPushSetting.
     */
    String type;
    PushNewModel pushModel;
    /**
     * The adapter is given this same list instance, so clearing and refilling it and then calling
     * notifyDataSetChanged is enough to redraw the rows.
     */
    ArrayList<PushNewModel.PushsettingBean.PushSettingDetailListBean> detailList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_ctrl);
        ButterKnife.bind(this);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue_main);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        adapter = new MyAdapter(this, detailList);
        ccCommonList.setAdapter(adapter);
        type= getIntent().getStringExtra("type");
        if("2".equals(type)){
            titlebar.setTitle(getString(R.string.sms_seting));
        }
        getData();
    }

    void getData(){
        CCPlusAPI.getInstance().getPushSetting(type, new Callback<PushNewModel>()
        {
            @Override
            public void success(PushNewModel pushModel, Response response) {
                // The field is null after the binding's unbind has run, so a late response skips
                // the spinner update.
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // A false result or a null pushsetting leaves the list as it was and shows no
                // message; only a null or empty detail list shows the "no settings" toast.
                if (pushModel != null && pushModel.result) {
                    if (pushModel.pushsetting != null) {
                        if (pushModel.pushsetting.pushSettingDetailList != null && pushModel.pushsetting.pushSettingDetailList.size() > 0) {
                            // The callback parameter shadows the field, hence the qualified name.
                            // pushModel is stored only when there are items, so switch taps do
                            // nothing until a non-empty load arrives.
                            MessageControl.this.pushModel = pushModel;
                            detailList.clear();
                            detailList.addAll(pushModel.pushsetting.pushSettingDetailList);
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showText("暂无推送设置");
                        }
                    }
                }
            }

            @Override
            public void failure(HttpError error) {
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                ToastUtil.showText("网络错误,请重试");
            }
        });
    }

    @Override
    public void onRefresh() {
        getData();
    }

    /**
     * Rows are bound from detailList, while the click handler edits the model's list at the same
     * position; after addAll both lists hold the same objects in the same order.
     */
    class MyAdapter extends LazyBaseAdapter<PushNewModel.PushsettingBean.PushSettingDetailListBean> {

        public MyAdapter(Context context) {
            super(context);

        }

        public MyAdapter(Context context, List<PushNewModel.PushsettingBean.PushSettingDetailListBean> list) {
            super(context, list);
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.item_push_setting;
        }

        @Override
        public View bindViews(ViewHolder holder, final int position) {
            final PushNewModel.PushsettingBean.PushSettingDetailListBean item = getItem(position);
            TextView name = holder.findView(R.id.tv_name);
            TextView content = holder.findView(R.id.tv_content);
            final CheckBox currentSwitch = holder.findView(R.id.switch_park_notice);

            name.setText(item.name);
            // A null or empty remark shows blank text, so a reused row never keeps a previous
            // row's remark.
            if (!TextUtils.isEmpty(item.remark) && !"".equals(item.remark)) {
                content.setText("" + item.remark);
            } else {
                content.setText("");
            }
            // setChecked runs on every bind, so a recycled row shows the model's state rather than
            // its last tap.
            currentSwitch.setChecked(item.noticeStatus);
            currentSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stays null until the first non-empty load, so earlier taps only toggle the
                    // CheckBox locally.
                    if (pushModel != null) {
                        final PushNewModel.PushsettingBean.PushSettingDetailListBean bean = pushModel.pushsetting.pushSettingDetailList.get(position);
                        // Flips the bean before the request is sent, and each failure branch below
                        // flips it back. For example, on becomes off and is sent; if the server
                        // returns false it becomes on again and the row is rebound.
                        bean.noticeStatus = !bean.noticeStatus;
                        // Sends the whole settings object, so the current state of every switch is
                        // posted, not just the one that changed.
                        CCPlusAPI.getInstance().setPushInfo(pushModel.pushsetting.toJson(), new Callback<String>() {
                            @Override
                            public void success(String s, Response response) {

                                try {
                                    JSONObject jo = new JSONObject(s);
                                    if (jo.getBoolean("result")) {
                                        // The CheckBox has already toggled itself on click. Rebinding
                                        // re-applies the model's state once the server reports
                                        // success.
                                        notifyDataSetChanged();
                                        ToastUtil.showText("设置成功");
                                    } else {
                                        // Server refused: restore the old value and rebind, which
                                        // reverts the CheckBox the user already toggled.
                                        bean.noticeStatus = !bean.noticeStatus;
                                        notifyDataSetChanged();
                                    }
                                } catch (JSONException e) {
                                    bean.noticeStatus = !bean.noticeStatus;
                                    notifyDataSetChanged();
                                    ToastUtil.showText("设置失败,请重试");
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void failure(HttpError error) {
                                bean.noticeStatus = !bean.noticeStatus;
                                notifyDataSetChanged();
                                ToastUtil.showText("网络错误,请重试");
                            }
                        });
                    }
                }
            });
            return holder.convertView;
        }
    }

}
