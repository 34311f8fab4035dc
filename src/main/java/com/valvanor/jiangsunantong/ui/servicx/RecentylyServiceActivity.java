/*
 * Shows the user's recently used services and opens one when its row is tapped. onCreate binds the
 * views, sets the title and calls loadRecentServices. Its success callback stores the file server
 * prefix and hands the returned list to MyAdapter. Each row hides its checkbox, builds the icon
 * URL the same way as the selection screen, and on click records the use before handing the item
 * to ToActivity.handleServiceLink. setCompany sends a company change for the stored user and, on
 * success, copies the chosen company into the saved SmartiInfo before closing.
 */
package com.valvanor.jiangsunantong.ui.servicx;

import android.content.Context;
import android.content.Intent;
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
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.api.DataApi;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.BaseResult;
import com.valvanor.jiangsunantong.model.ComtactsModelNew;
import com.valvanor.jiangsunantong.model.ServiceDataNew;
import com.valvanor.jiangsunantong.model.SmartiInfo;
import com.valvanor.jiangsunantong.model.UseServiceModel;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.ui.adapter.LazyBaseAdapter;
import com.valvanor.jiangsunantong.utils.PrefUtil;
import com.valvanor.jiangsunantong.utils.PutDataService;
import com.valvanor.jiangsunantong.utils.ToActivity;
import com.valvanor.jiangsunantong.utils.ToastUtil;
import com.valvanor.jiangsunantong.widget.DebouncingClickListener;
import com.valvanor.jiangsunantong.widget.TitleBar;

import okhttp3.Response;

import timber.log.Timber;

public class RecentylyServiceActivity extends BaseActivity {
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
    * Prefix for relative icon paths; it is set only by loadRecentServices when the response
    * includes it.
    */
   public String fileServerView;
   int checkedCount = 0;


   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // This layout is shared with the selection screen, so the title is set in code.
      setContentView(R.layout.activity_recentyly_service);
      ButterKnife.bind(this);
      adapter = new MyAdapter(this);
      mListView.setAdapter(adapter);
      showProgress(R.string.loading);
      mTitleBar.setTitle("最近使用");
      loadRecentServices();

   }


   /**
    * A null response only dismisses the dialog. A false result shows the server's message and
    * keeps the screen open.
    */
   private void setCompany(final ComtactsModelNew.DataBean.CompaniesBean item) {
      showProgress(R.string.dialog_loading);
      DataApi.changeCompany(PrefUtil.getUser().id, item.id, new Callback<BaseResult>() {
         @Override
         public void success(BaseResult resultBean, Response response) {
            dismissProgress();
            if (resultBean != null) {
               Timber.i(resultBean.toJson());
               if (resultBean.result) {
                  ToastUtil.showMessage("设置成功");
                  // The saved info is read, its company name, id and address are overwritten, and
                  // it is stored back, so later reads from PrefUtil see the new company.
                  SmartiInfo smartiInfo = PrefUtil.getSmartiInfo();
                  smartiInfo.data.company.name = item.name;
                  smartiInfo.data.company.id = item.id;
                  smartiInfo.data.company.address = item.address;
                  PrefUtil.saveSmartiInfo(smartiInfo);
                  finish();
               } else {
                  ToastUtil.showMessage(resultBean.message);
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

   @OnClick({R.id.yg_toolsbar_right})
   void OnBtnClick(View view) {
      switch (view.getId()) {
         case R.id.yg_toolsbar_back:
            finish();
            break;
      }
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
   protected void onActivityResult(int requestCode, int resultCode, Intent data_) {

   }

   /**
    * No dialog is opened here; both callbacks dismiss the progress shown in onCreate. On failure
    * the list simply stays empty.
    */
   void loadRecentServices() {
      CCPlusAPI.getInstance().getHomeRecentlyService(new Callback<UseServiceModel>() {
         @Override
         public void success(UseServiceModel resultBean, Response response) {
            dismissProgress();
            // When data and list are both present, the list replaces the adapter contents, an
            // empty list included. The prefix is updated only if it was sent.
            if (resultBean != null && resultBean.data != null && resultBean.data.list != null) {
               if (resultBean.data.list != null || resultBean.data.list.size() > 0) {
                  if (resultBean.data.fileServerView != null) {
                     fileServerView = resultBean.data.fileServerView;
                  }
                  adapter.replaceAll(resultBean.data.list);
               }
            }
         }

         @Override
         public void failure(HttpError error) {
            dismissProgress();
         }
      });
   }

   /**
    * Binds each DataData to a row with an icon and a name; the row itself, not a checkbox, is the
    * click target.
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
      public View bindViews(ViewHolder holder, int position) {
         final CheckBox checkBox = (CheckBox) holder.findView(R.id.item_select_status_cb);
         final ImageView icon = (ImageView) holder.findView(R.id.icon);
         // The shared row layout has a checkbox, which this screen hides because it only opens
         // services.
         checkBox.setVisibility(View.GONE);
         TextView name = (TextView) holder.findView(R.id.name);
         final ServiceDataNew.DataData item = (ServiceDataNew.DataData) getItem(position);
         name.setText(item.name);
         String imagePath = item.imagePathMb;
         if (imagePath != null) {
            if (imagePath.startsWith("http")) {
               Picasso.with(mContext)
                       .load(TextUtils.isEmpty(item.imagePathMb) ? null : item.imagePathMb)
                       .placeholder(R.drawable.cc_ic_default_service)
                       .error(R.drawable.cc_ic_default_service)
                       .centerCrop().fit().into(icon);
            } else {
               // The relative path is appended to the prefix with no separator, as on the
               // selection screen.
               String path = fileServerView + imagePath;
               Picasso.with(mContext)
                       .load(TextUtils.isEmpty(path) ? null : path)
                       .placeholder(R.drawable.cc_ic_default_service)
                       .error(R.drawable.cc_ic_default_service)
                       .centerCrop().fit().into(icon);
            }
         } else {
            // Cancels a pending load for the recycled ImageView before showing the default icon.
            Picasso.with(mContext).cancelRequest(icon);
            icon.setImageResource(R.drawable.cc_ic_default_service);
         }
         holder.convertView.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View view) {
               // The use is recorded before the link is handled, with the id captured when the row
               // was bound.
               PutDataService.recordServiceUse(item.id);
               ToActivity.handleServiceLink(mContext,item);
            }
         });
         return holder.convertView;
      }
   }
}
