/*
 * Lets the user pick up to four services from a server-supplied list and save the picks. onCreate
 * binds the views, attaches MyAdapter to the list and calls loadData. loadData fills mData and the
 * adapter, and stores the file server prefix used to build relative icon URLs. Checkbox clicks in
 * the adapter update checkedPositions, checkedCount and each item's isCheck flag. The title bar's
 * right button then joins the ids of checked items and passes them to saveServices, which posts a
 * UseServiceChange event on success before closing the screen.
 */
package com.valvanor.jiangsunantong.ui.servicx;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.DataApi;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.SearchServiceModel;
import com.valvanor.jiangsunantong.model.ServiceDataNew;
import com.valvanor.jiangsunantong.model.UseServiceChange;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.ui.adapter.LazyBaseAdapter;
import com.valvanor.jiangsunantong.utils.ToastUtil;
import com.valvanor.jiangsunantong.widget.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class MyUseServiceActivity extends BaseActivity {
   @BindView(R.id.titlebar)
   TitleBar mTitleBar;
   @BindView(R.id.content_listview)
   ListView mListView;
   @BindView(R.id.data_wrapper)
   LinearLayout mDataWrapper;
   @BindView(R.id.selection_category_name)
   TextView mParkCountTv;
   MyAdapter adapter;
   /**
    * Prefix joined in front of relative image paths in bindViews; it stays null until loadData
    * receives a non-null value.
    */
   public String fileServerView;
   public String gatewayServiceUrl;
   private List<ServiceDataNew.DataData> mData = new ArrayList<>();
   /**
    * Maps list position to true for ticked rows; only the presence of a key matters, and bindViews
    * reads it to restore checkbox state on recycled rows.
    */
   private Map<Integer, Boolean> checkedPositions = new HashMap<Integer, Boolean>();

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_recentyly_service);
      ButterKnife.bind(this);
      // The right title text becomes the confirm label; tapping it runs the save branch of
      // OnBtnClick.
      mTitleBar.getRightTv().setText(R.string.confirm);
      mTitleBar.getRightTv().setTextColor(Color.parseColor("#0086FF"));
      adapter = new MyAdapter(this);
      mListView.setAdapter(adapter);
      showProgress(R.string.loading);
      loadData();
   }

   /**
    * ids is the comma-joined string built in OnBtnClick. On success the UseServiceChange event
    * lets subscribers react before this screen finishes. On failure the dialog is dismissed and
    * the screen stays open, so the user can confirm again.
    */
   private void saveServices(String ids) {
      showProgress(R.string.dialog_loading);
      DataApi.setUseServices(ids, new Callback<String>() {
         @Override
         public void success(String data, Response response) {
            dismissProgress();
            ToastUtil.showMessage("设置成功");
            EventBus.getDefault().post(new UseServiceChange(true));
            finish();
         }

         @Override
         public void failure(HttpError error) {
            dismissProgress();
            error.printStackTrace();
            ToastUtil.show(R.string.net_error_tip);
         }
      });
   }

   @OnClick({R.id.yg_toolsbar_back, R.id.yg_toolsbar_right, R.id.submit_btn})
   void OnBtnClick(View view) {
      switch (view.getId()) {
         case R.id.yg_toolsbar_back:
            finish();
            break;
         case R.id.yg_toolsbar_right:
//            保存
            StringBuilder itemId = new StringBuilder();
            for (ServiceDataNew.DataData item : mData
                    ) {
               // isCheck is the only selection state read here, so it must match what the
               // checkboxes show.
               if (item.isCheck) {
                  itemId.append(item.id + ",");
               }
            }

            saveServices(itemId.toString());
            break;
      }
   }

   /**
    * Counts boxes ticked by clicks on this screen; the adapter compares it with 3 to cap the
    * selection at four.
    */
   int checkedCount = 0;

   /**
    * Searches with an empty keyword and a null second argument. The URLs are overwritten only when
    * the response carries non-null values, so earlier values survive.
    */
   private void loadData() {
      showProgress(R.string.dialog_loading);
      DataApi.searchServices("", null, new Callback<SearchServiceModel>() {
         @Override
         public void success(SearchServiceModel resultBean, Response response) {
            dismissProgress();
            if (resultBean != null && resultBean.result) {
               if (resultBean.data != null) {
                  if (resultBean.data.gatewayServiceUrl != null) {
                     gatewayServiceUrl = resultBean.data.gatewayServiceUrl;
                  }
                  if (resultBean.data.fileServerView != null) {
                     fileServerView = resultBean.data.fileServerView;
                  }
                  // mData is cleared before addAll, so a repeated load replaces rows instead of
                  // appending duplicates.
                  if (resultBean.data.page.size() > 0) {
                     mData.clear();
                     mData.addAll(resultBean.data.page);
                     adapter.replaceAll(mData);
                  } else {
                     ToastUtil.showMessage("没有相关结果");
                  }
               } else {
                  ToastUtil.showMessage("查询出错");
               }
            }
         }

         @Override
         public void failure(HttpError error) {
            dismissProgress();
            Timber.e(error.getMessage());
            error.printStackTrace();
            ToastUtil.show(R.string.net_error_tip);
         }
      });
   }

   @Override
   protected void onResume() {
      super.onResume();
   }

   @Override
   protected void onPause() {
      super.onPause();
   }

   @Override
   protected void onStop() {
      super.onStop();
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data_) {

   }

   /**
    * Binds each DataData to a row with a checkbox, an icon and a name, and keeps the selection
    * fields of the activity in step with clicks.
    */
   class MyAdapter extends LazyBaseAdapter<ServiceDataNew.DataData> {

      public MyAdapter(Context context) {
         super(context);
      }

      @Override
      public int getItemLayoutId() {
         return R.layout.item_set_myuse_service_list;
      }

      @Override
      public View bindViews(ViewHolder holder, final int position) {
         final CheckBox checkBox = (CheckBox) holder.findView(R.id.item_select_status_cb);
         final ImageView icon = (ImageView) holder.findView(R.id.icon);
         TextView name = (TextView) holder.findView(R.id.name);
         final ServiceDataNew.DataData item = (ServiceDataNew.DataData) getItem(position);
         name.setText(item.name);
         String imagePath = item.imagePathMb;
         // A path starting with "http" is loaded as is. Any other path is appended to
         // fileServerView with no separator added, so prefix "P" and path "img/a.png" give
         // "Pimg/a.png".
         if (imagePath != null) {
            if (imagePath.startsWith("http")) {
               Picasso.with(mContext)
                       .load(TextUtils.isEmpty(item.imagePathMb) ? null : item.imagePathMb)
                       .placeholder(R.drawable.cc_ic_default_service)
                       .error(R.drawable.cc_ic_default_service)
                       .centerCrop().fit().into(icon);
            } else {
               String path = fileServerView + imagePath;
               Picasso.with(mContext)
                       .load(TextUtils.isEmpty(path) ? null : path)
                       .placeholder(R.drawable.cc_ic_default_service)
                       .error(R.drawable.cc_ic_default_service)
                       .centerCrop().fit().into(icon);
            }
         } else {
            // Cancels any pending load for this recycled ImageView, so an earlier row's image
            // cannot replace the default icon later.
            Picasso.with(mContext).cancelRequest(icon);
            icon.setImageResource(R.drawable.cc_ic_default_service);
         }
         // The listener is set before the state restore below, and setChecked does not fire an
         // OnClickListener, so restoring state never changes the counts.
         checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The click has already toggled the box. With four ticked (count 4, greater than
               // 3), a fifth tick is reverted and the count stays 4.
               if (checkedCount > 3 && checkBox.isChecked()) {
                  ToastUtil.showMessage("最多选择4个服务");
                  checkBox.setChecked(false);
               } else {
                  if (checkBox.isChecked()) {
                     checkedPositions.put(position, true);
                     checkedCount++;

                  } else {
                     checkedPositions.remove(position);
                     // This guard keeps the count from dropping below zero.
                     if (checkedCount > 0)
                        checkedCount--;
                  }
                  mData.get(position).isCheck = checkBox.isChecked();
               }
            }
         });
         // Rows are recycled, so each bind must set the box explicitly from checkedPositions
         // rather than keep the previous row's state.
         if (checkedPositions != null && checkedPositions.containsKey(position)) {
            checkBox.setChecked(true);
         } else {
            checkBox.setChecked(false);
         }
         return holder.convertView;
      }
   }
}
