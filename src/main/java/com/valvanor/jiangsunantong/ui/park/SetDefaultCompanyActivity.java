/*
 * Lists the user's related companies, lets the user pick one, and saves it as the default company
 * for the current default park. onCreate reads the cached SmartiInfo and starts loadCompanies,
 * whose response fills MyAdapter. The adapter preselects, once, the row whose name matches the
 * cached company. A row tap moves the selection. Either the title-bar right view or the submit
 * button sends updateDefaultPark; on success the cached SmartiInfo is updated, user privileges are
 * re-fetched and the screen finishes. The adapter's pos, defaultMarkCount and savedInfo are the
 * state shared between binding and saving.
 */
package com.valvanor.jiangsunantong.ui.park;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.api.DataApi;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.BaseResult;
import com.valvanor.jiangsunantong.model.ComtactsModelNew;
import com.valvanor.jiangsunantong.model.SmartiInfo;
import com.valvanor.jiangsunantong.model.UserPrivs;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.ui.adapter.LazyBaseAdapter;
import com.valvanor.jiangsunantong.utils.PrefUtil;
import com.valvanor.jiangsunantong.utils.ToastUtil;
import com.valvanor.jiangsunantong.widget.DebouncingClickListener;
import com.valvanor.jiangsunantong.widget.TitleBar;

import okhttp3.Response;

import timber.log.Timber;

public class SetDefaultCompanyActivity extends BaseActivity {

    @BindView(R.id.titlebar)
    TitleBar mTitleBar;
    @BindView(R.id.content_listview)
    ListView mListView;

    @BindView(R.id.data_wrapper)LinearLayout mDataWrapper;

    @BindView(R.id.selection_category_name)
    TextView mParkCountTv;
    /**
     * Owns the current selection; the save buttons read it through getSelectedCompany.
     */
    MyAdapter adapter;
    /**
     * Snapshot taken once in onCreate and used only to mark the default row.
     */
    SmartiInfo savedInfo;
    /**
     * Becomes 1 after the default row is auto-selected, so later rebinds of that row no longer
     * override a selection the user made.
     */
    int defaultMarkCount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_default_company);
        ButterKnife.bind(this);
        // The right title-bar view acts as a save button; its clicks reach OnBtnClick as
        // yg_toolsbar_right.
        mTitleBar.getRightTv().setText("保存");
        adapter = new MyAdapter(this);
        mListView.setAdapter(adapter);
        // Dismissed by either callback in loadCompanies.
        showProgress(R.string.loading);
        // Must be set before the company list arrives, because bindViews reads it for every row.
        savedInfo = PrefUtil.getSmartiInfo();
        loadCompanies();
    }


    class MyAdapter extends LazyBaseAdapter<ComtactsModelNew.DataBean.CompaniesBean> {

        /**
         * -1 means nothing is selected; getSelectedCompany then returns null and the save buttons
         * show a toast instead of saving.
         */
        int pos = -1; // 选中项

        public ComtactsModelNew.DataBean.CompaniesBean getSelectedCompany(){
            if (pos != -1) {
                return (ComtactsModelNew.DataBean.CompaniesBean) getItem(pos);
            }
            return null;
        }

        public MyAdapter(Context context) {
            super(context);
        }

        @Override
        public View bindViews(ViewHolder holder, int position) {
            final CheckBox cb = (CheckBox) holder.findView(R.id.icon);
            final TextView name = (TextView) holder.findView(R.id.name);
            LinearLayout textViewLayout = (LinearLayout)holder.findView(R.id.ll_layout);
            ComtactsModelNew.DataBean.CompaniesBean company = (ComtactsModelNew.DataBean.CompaniesBean) getItem(position);

            // Rows with a null company or name keep whatever text and check state the recycled
            // view had, but still get the tap listener below.
            if (company != null && null != company.name) {
                // Any exception here is only printed, and the row keeps the text and check state it
                // had before.
                try {

                    if (!"".equals(savedInfo)) {
                        // Matches the default by name, not id. Example: cached name "A" at list
                        // position 2, bound with nothing selected, checks row 2, sets pos to 2 and
                        // defaultMarkCount to 1.
                        if(savedInfo != null && savedInfo.data != null && savedInfo.data.company != null
                                && company.name.equals(savedInfo.data.company.name)){
                            name.setText(company.name + "(默认)");
                            // Checkboxes are not clickable, so selection changes only through the
                            // row tap listener.
                            cb.setClickable(false);
                            // Auto-selection needs both an empty selection and no earlier mark; if
                            // the user tapped row 0 first, pos is 0 and the default row stays
                            // unchecked.
                            if (defaultMarkCount == 0 && pos == -1) {
                                cb.setChecked(true);
                                pos = position;
                                defaultMarkCount++;
                            } else {
                                cb.setChecked(position == pos ? true : false);
                            }
                        }else {
                            name.setText("" + company.name);
                            cb.setClickable(false);
                            // The check state follows pos, so after notifyDataSetChanged the
                            // rebound rows show only the selected position as checked.
                            cb.setChecked(position == pos ? true : false);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Set on every bind because row views are recycled and each listener must capture the
            // current position.
            holder.convertView.setOnClickListener(new DebouncingClickListener() {
                @Override
                public void doClick(View v) {
                    // Storing the position and rebinding all rows moves the checkmark to the
                    // tapped row.
                    MyAdapter.this.pos = position;
                    notifyDataSetChanged();
                }
            });

            return holder.convertView;
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.item_set_defalut_company;
        }
    }

    /**
     * Dereferences PrefUtil.getDefaultPark() directly, so a null default park raises a
     * NullPointerException here.
     */
    private void setDefaultCompany(final ComtactsModelNew.DataBean.CompaniesBean company){
        showProgress(R.string.dialog_loading);
        DataApi.updateDefaultPark(PrefUtil.getDefaultPark().id,company.id, new com.valvanor.jiangsunantong.api.http.Callback() {
            @Override
            public void success(Object o, Response response) {
                handleSetResult((BaseResult) o, response);
            }

            @Override
            public void failure(HttpError error) {
                dismissProgress();
                Timber.e(error.getMessage());
                error.printStackTrace();
                ToastUtil.show(R.string.net_error_tip);
            }

            public void handleSetResult(BaseResult result, Response rawResponse) {
                dismissProgress();
                // A null result only dismisses the progress dialog; no message is shown.
                if (result != null) {
                    Timber.i(result.toJson());
                    if (result.result) {
                        ToastUtil.showText("设置成功");
                        // Re-reads the cache instead of using savedInfo, creating the company
                        // object if missing, so later name matching sees the new default.
                        SmartiInfo smartiInfo = PrefUtil.getSmartiInfo();
                        if (smartiInfo != null && smartiInfo.data != null) {
                            if (smartiInfo.data.company == null)
                                smartiInfo.data.company = new SmartiInfo.DataBean.CompanyBean();
                            smartiInfo.data.company.name = company.name;
                            smartiInfo.data.company.id = company.id;
                            smartiInfo.data.company.address = company .address;
                            PrefUtil.saveSmartiInfo(smartiInfo);
                        }
                        // finish is called without waiting for the privilege response.
                        getUserPrivs();
                        finish();

                    } else {
                        ToastUtil.showText(result.message);
                    }

                }
            }

        });
    }

    /**
     * Re-fetches privileges after the default company changes and stores them in PrefUtil; a null
     * body shows an error toast and a network failure shows a retry toast.
     */
    void getUserPrivs(){
        CCPlusAPI.getInstance().getUserPrivs(new com.valvanor.jiangsunantong.api.http.Callback() {
            @Override
            public void success(Object o, Response response) {
                handleUserPrivs((UserPrivs) o, response);
            }

            @Override
            public void failure(HttpError error) {
                ToastUtil.showText("网络问题请重试!");
            }

            public void handleUserPrivs(UserPrivs userPrivs, Response rawResponse){

                if (null != userPrivs) {

                    PrefUtil.saveUserPrivs(userPrivs);
                    finish();
                    }else {
                    ToastUtil.showText("设置出错,请重试!");
                }
            }
        });
    }

    /**
     * The title-bar right view and the submit button run the same save path; back finishes without
     * saving.
     */
    @OnClick(value = {R.id.submit_btn, R.id.yg_toolsbar_back, R.id.yg_toolsbar_right })
    void OnBtnClick(View v){
        switch (v.getId()) {
            case R.id.yg_toolsbar_back:
                finish();
                break;
            case R.id.yg_toolsbar_right:
                if (adapter.getSelectedCompany() != null) {
                    setDefaultCompany(adapter.getSelectedCompany());
                } else {
                    ToastUtil.showText("请先选择公司");
                }
                break;
            case R.id.submit_btn:
                if (adapter.getSelectedCompany() != null) {
                    setDefaultCompany(adapter.getSelectedCompany());
                } else {
                    ToastUtil.showText("请先选择公司");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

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

    /**
     * Fetches the related companies. On failure, or on a false or data-less result, the progress
     * is dismissed and the list stays empty with no message. An empty company list shows a toast.
     */
    void loadCompanies(){
        CCPlusAPI.getInstance().getRelatedContacts(new com.valvanor.jiangsunantong.api.http.Callback() {
            @Override
            public void success(Object o, Response response) {
                handleCompanies((ComtactsModelNew) o, response);
            }

            @Override
            public void failure(HttpError error) {
                dismissProgress();
            }

            public void handleCompanies(ComtactsModelNew comtactsModelNew, Response rawResponse){
                dismissProgress();
                if (comtactsModelNew != null && comtactsModelNew.result && comtactsModelNew.data != null) {
                    if (comtactsModelNew.data.companies == null || comtactsModelNew.data.companies.size() <= 0) {
                        ToastUtil.showText("您暂未加入公司");
                    } else {
                        // set to the ListView
                        adapter.replaceAll(comtactsModelNew.data.companies);
                    }
                }
            }
        });
    }

}
