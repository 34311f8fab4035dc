/*
 * Shows one level of a company address book: the users and sub-departments of the department named
 * by the launching intent, in one list. Each row is either a person with call, save and SMS
 * buttons, or a department that opens another instance of this screen one level deeper.
 * getContactsMin loads the level into deptList, which the adapter draws. Pull-to-refresh, the
 * empty-view retry, the clear button and Enter on an empty search box all reload it, while the
 * keyboard search action replaces deptList with matching users. An overflow menu, built on first
 * use, offers invite and company-management entries.
 */
package com.valvanor.jiangsunantong.ui.company;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.makeramen.roundedimageview.RoundedImageView;
import com.fenlario.Global;
import com.fenlario.activity.address.AddressInfoHelper;
import com.fenlario.activity.address.AddressTabFragment;
import com.fenlario.common.utils.ImeHeper;
import com.fenlario.model.address.Member;
import com.squareup.picasso.Picasso;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.ComtactsMinModel;
import com.valvanor.jiangsunantong.model.ComtactsMinModel.DataBean.DeptBean;
import com.valvanor.jiangsunantong.model.SearchMinModel;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.ui.adapter.LazyBaseAdapter;
import com.valvanor.jiangsunantong.ui.mine.PersonalInfoActivity;
import com.valvanor.jiangsunantong.utils.DialogUtil;
import com.valvanor.jiangsunantong.utils.PrefUtil;
import com.valvanor.jiangsunantong.utils.ToActivity;
import com.valvanor.jiangsunantong.utils.ToastUtil;
import com.valvanor.jiangsunantong.widget.AdapterEmptyView;
import com.valvanor.jiangsunantong.widget.BanEmojiEditText;
import com.valvanor.jiangsunantong.widget.CustomPopupWindow;
import com.valvanor.jiangsunantong.widget.DebouncingClickListener;
import com.valvanor.jiangsunantong.widget.MultiSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

/**
 * 公司通讯录条目界面
 */
public class CompMinListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.cc_common_list)
    ListView ccCommonList;
    @BindView(R.id.cc_swipe_layout)
    MultiSwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(android.R.id.empty)
    AdapterEmptyView emptyView;
    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.address_select_et)
    BanEmojiEditText selectFilter;
    @BindView(R.id.address_search_delete_ib)
    ImageButton btnDelete;


    /**
     * Company and department ids read from the launching intent's extras; they are null when an
     * extra is absent. Both are passed on when a department row opens the next level.
     */
    String orgId;
    String deptId;
    MyAdapter adapter;
    Intent intent;
    CustomPopupWindow moreMenuPopup;

    /**
     * Backing rows for the list, shared by both loaders and the item click handler. Each loader
     * clears and refills it and then calls notifyDataSetChanged on the adapter built over it in
     * onCreate. Click positions index straight into it, so it must match what the adapter shows.
     */
    ArrayList<ComtactsMinModel.DataBean.DeptBean> deptList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment_new);
        // Fills the @BindView fields, so it must follow setContentView and come before any code
        // below that touches them.
        ButterKnife.bind(this);
        intent = getIntent();
        if (intent != null) {
            orgId = intent.getStringExtra("company_id");
            deptId = intent.getStringExtra("dept_id");
        }

        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue_main);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        adapter = new MyAdapter(this, deptList);
        ccCommonList.setAdapter(adapter);
        // This progress dialog is dismissed by getContactsMin's success or failure callback.
        showProgress(R.string.dialog_loading);
        getContactsMin();

        iv_left.setOnClickListener(navClickListener);
        tv_right.setOnClickListener(navClickListener);
        setSearch();
    }

    /**
     * Wires all list and search-box listeners; onCreate calls it once, after the bindings and
     * adapter exist.
     */
    public void setSearch() {
        ccCommonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ComtactsMinModel.DataBean.DeptBean entity = deptList.get(position);
                if (!entity.isDeptMin) {
                    Intent intent = new Intent(CompMinListActivity.this, CompMinListActivity.class);//子界面
                    intent.putExtra("company_id", orgId);
                    intent.putExtra("dept_id", entity.id);
                    startActivity(intent);
                } else {
                    PersonalInfoActivity.start(CompMinListActivity.this, entity.userId, true);
                }
            }
        });

        // ListView keeps one item click listener, so this one is the one that applies. Department
        // rows open a nested list for that department; user rows open the personal info screen.
        ccCommonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows with isDeptMin true are users, and both loaders set it when converting user
                // data. Any other row is a department: its id becomes dept_id for a new instance
                // of this activity with the same company_id, so each tap stacks one more level on
                // the back stack.
                ComtactsMinModel.DataBean.DeptBean entity = deptList.get(position);
                if (!entity.isDeptMin) {
                    Intent intent = new Intent(CompMinListActivity.this, CompMinListActivity.class);//子界面
                    intent.putExtra("company_id", orgId);
                    intent.putExtra("dept_id", entity.id);
                    startActivity(intent);
                } else {
                    PersonalInfoActivity.start(CompMinListActivity.this, entity.userId, true);
                }
            }
        });


        // 点击手机键盘搜索
        selectFilter.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action key sends a request; returning false leaves the
                // framework's default handling of the action in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    showProgress("正在搜索中...");
                    searchHere();
                }
                return false;
            }

            // Sends the box text, possibly empty, together with orgId but not deptId.
            private void searchHere() {
                String string = selectFilter.getEditableText().toString();
                CCPlusAPI.getInstance().searchOrgUsers(string, orgId, new Callback<SearchMinModel>() {
                    @Override
                    public void success(SearchMinModel result, Response response) {
                        handleSearchResult(result, response);
                    }

                    public void handleSearchResult(SearchMinModel result, Response response) {
                        dismissProgress();
                        if (result != null) {
                            if (result.result && result.data != null) {
                                // A non-empty page replaces the whole list with user rows, so
                                // departments disappear until a reload. An empty or missing page
                                // keeps the current list and only shows a toast. A null result
                                // just dismisses the progress dialog.
                                if (result.data.page != null && result.data.page.size() > 0) {
                                    deptList.clear();
                                    for (int i = 0; i < result.data.page.size(); i++) {
                                        DeptBean deptBean = new DeptBean();
                                        deptBean.userId = result.data.page.get(i).id;
                                        deptBean.userIdCard = result.data.page.get(i).idCard;
                                        deptBean.userEmail = result.data.page.get(i).email;
                                        deptBean.userMobile = result.data.page.get(i).mobile;
                                        deptBean.userNickname = result.data.page.get(i).nickname;
                                        deptBean.userRealname = result.data.page.get(i).realname;
                                        deptBean.userPhotoUrl = result.data.page.get(i).photoUrl;
                                        deptBean.isDeptMin = true;
                                        deptList.add(deptBean);
                                    }
                                    adapter.notifyDataSetChanged();
                                } else {
                                    ToastUtil.showMessage("没有此人");
                                }
                            } else {
                                // A reply with result false shows the server's message as-is.
                                ToastUtil.showMessage(result.message);
                            }
                        }
                    }

                    @Override
                    public void failure(HttpError error) {
                        dismissProgress();
                        ToastUtil.showMessage("网络错误请重试!");
                    }
                });
            }
        });

        // 空布局点击重试
        emptyView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                emptyView.reset();
                emptyView.show();
                // Retries the same orgId/deptId load; its callbacks decide whether the list or the
                // empty view ends up visible.
                getContactsMin();
            }
        });

        // enter事件
        selectFilter.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 只监听回车事件，即使什么都不输入，搜索的时候也会获取所有的值
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {// 修改回车键功能
                    String string = selectFilter.getEditableText().toString();
                    // 如果edittext的值是空，点击enter回显示所有的数据
                    if (string == null || "".equals(string) || string.length() == 0) {
                        getContactsMin();
                    }
                }
                // Returning false lets the key event reach the EditText as usual.
                return false;
            }
        });

        // 输入框焦点改变监听
        selectFilter.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 显示清除button
                    btnDelete.setVisibility(View.VISIBLE);
                    selectFilter.setHint("");
                } else {
                    // 隐藏清除button
                    btnDelete.setVisibility(View.GONE);
                    selectFilter.setHint(R.string.address_search_hint);
                    ImeHeper.hideSoftInput(CompMinListActivity.this, selectFilter);
                }
            }
        });

        // 清除输入框文字
        btnDelete.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // clearFocus fires the focus listener, which hides the keyboard and restores the
                // hint. The text is then cleared and the department list reloaded, which undoes
                // any search results.
                selectFilter.clearFocus();
                selectFilter.setText("");
                btnDelete.setVisibility(View.GONE);
                getContactsMin();
            }
        });
    }

    /**
     * Shared by the back icon and the right title text; it dispatches on the clicked view's id to
     * finish the activity or open the overflow menu.
     */
    DebouncingClickListener navClickListener = new DebouncingClickListener() {
        @Override
        public void doClick(View v) {
            switch (v.getId()) {
                case R.id.iv_left:
                    finish();
                    break;
                case R.id.tv_right:
                    showMoreMenu();
                    break;
                default:
                    break;
            }

        }
    };


    /**
     * Handles every clickable view in the overflow popup. The outer wrapper and the third button
     * fall to the default case, and the popup is dismissed after any click.
     */
    DebouncingClickListener moreMenuClickListener = new DebouncingClickListener() {
        @Override
        public void doClick(View v) {
            switch (v.getId()) {
                case R.id.menu_1_btn:
                    // The invite entry takes the current orgId; showMoreMenu hides it for users
                    // who are not company admins.
                    ToActivity.openInvite2Comp(CompMinListActivity.this, orgId);
                    break;
                case R.id.menu_2_btn:
                    ToActivity.openCompManager(CompMinListActivity.this);
                    break;
                default:
                    break;
            }
            moreMenuPopup.dismissIt();
        }
    };

    void showMoreMenu() {

        // The popup is built once and then reused. The admin check for the invite entry therefore
        // runs only on first open, and a later change in admin status does not alter it while this
        // screen exists.
        if (moreMenuPopup == null) {
            View contentView = getLayoutInflater().inflate(R.layout.pop_friendinfo_overflow1, null);
            RelativeLayout popAnchor = (RelativeLayout) contentView.findViewById(R.id.pop_wrapper);
            LinearLayout menuWrapper = (LinearLayout) contentView.findViewById(R.id.menu_wrapper);
            TextView btn1 = (TextView) contentView.findViewById(R.id.menu_1_btn);
            TextView btn2 = (TextView) contentView.findViewById(R.id.menu_2_btn);

            // The third button gets no text here; a click on it only dismisses the popup.
            TextView btn3 = (TextView) contentView.findViewById(R.id.menu_3_btn);

            if (!PrefUtil.isCompanyAdmin()) {
                btn1.setVisibility(View.GONE);
            }
            btn1.setText("邀请加入公司");
            btn2.setText(R.string.company_mangager);

            // A click on the outer wrapper also goes through moreMenuClickListener, which closes
            // the popup.
            popAnchor.setOnClickListener(moreMenuClickListener);
            btn1.setOnClickListener(moreMenuClickListener);
            btn2.setOnClickListener(moreMenuClickListener);
            btn3.setOnClickListener(moreMenuClickListener);

            moreMenuPopup = DialogUtil.createPopupWindow(this, contentView, menuWrapper);
        }
        // Shown at the bottom of the window that holds the search box, with zero offsets.
        moreMenuPopup.showAtLocation(selectFilter, Gravity.BOTTOM, 0, 0);

    }

    /**
     * Loads the users and sub-departments of orgId/deptId and rebuilds deptList from them. Both
     * callbacks dismiss the progress dialog and stop the refresh spinner, so every path that
     * starts either one must end here.
     */
    public void getContactsMin() {
        CCPlusAPI.getInstance().listDeptAddressBook(orgId, deptId, null, new Callback<ComtactsMinModel>() {
            @Override
            public void success(ComtactsMinModel result, Response response) {
                handleContactsResponse(result, response);
            }

            public void handleContactsResponse(ComtactsMinModel result, Response response) {
                dismissProgress();
                if (null != mSwipeRefreshLayout) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                if (null != result) {
                    if (result.result && result.data != null) {
                        // Only when both lists are null does the screen count as empty. Two empty
                        // lists instead give an empty list with the empty view hidden.
                        if (result.data.dept == null && result.data.user == null) {
                            mSwipeRefreshLayout.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.noData();
                        } else {
                            emptyView.hidden();
                            // Users are added before departments, so people appear above
                            // sub-departments. For example, 2 users and 3 departments give user
                            // rows at positions 0–1 and department rows at 2–4.
                            deptList.clear();
                            if (result.data.user != null && result.data.user.size() > 0) {
                                for (int i = 0; i < result.data.user.size(); i++) {
                                    DeptBean deptBean = new DeptBean();
                                    deptBean.userId = result.data.user.get(i).id;
                                    deptBean.userIdCard = result.data.user.get(i).idCard;
                                    deptBean.userEmail = result.data.user.get(i).email;
                                    deptBean.userMobile = result.data.user.get(i).mobile;
                                    deptBean.userNickname = result.data.user.get(i).nickname;
                                    deptBean.userRealname = result.data.user.get(i).realname;
                                    deptBean.userPhotoUrl = result.data.user.get(i).photoUrl;
                                    deptBean.userSex = result.data.user.get(i).sex;
                                    deptBean.isDeptMin = true;
                                    deptList.add(deptBean);
                                }
                            }
                            if (result.data.dept != null) {
                                // Department beans are added as returned, without setting
                                // isDeptMin, and the click handler and adapter use that flag to
                                // tell the two kinds apart.
                                deptList.addAll(result.data.dept);
                            }
                            adapter.notifyDataSetChanged();
                            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // A null result shows the no-data empty view but leaves the swipe layout's
                    // visibility as it was. A result with result false changes neither view.
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.noData();
                }
            }

            @Override
            public void failure(HttpError error) {
                dismissProgress();
                Log.e("login", "错误信息==" + error.getMessage() + "\n" + "再一次=" + error.getResponse());
                if (null != mSwipeRefreshLayout) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // On failure the list is hidden and the empty view shows its network-error state;
                // tapping the empty view calls getContactsMin again.
                mSwipeRefreshLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.netError();
                ToastUtil.show(R.string.net_error_tip);
            }
        });
    }

    @Override
    public void onRefresh() {
        emptyView.show();
        emptyView.reset();
        getContactsMin();
    }


    /**
     * Draws deptList with a single item layout for both row kinds and toggles its parts on
     * isDeptMin.
     */
    class MyAdapter extends LazyBaseAdapter<ComtactsMinModel.DataBean.DeptBean> {
        public MyAdapter(Context context) {
            super(context);
        }

        public MyAdapter(Context context, List<ComtactsMinModel.DataBean.DeptBean> mList) {
            super(context, mList);
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.item_comp_contacts_zl;
        }

        @Override
        public View bindViews(ViewHolder holder, int position) {
            final ComtactsMinModel.DataBean.DeptBean deptBean = (ComtactsMinModel.DataBean.DeptBean) getItem(position);
            // A new Member is built on each bind and captured by the save and SMS listeners, so
            // each row's buttons act on that row's own data.
            Member member = new Member();
            // 给用户设置名字
            if (deptBean.userRealname != null && !"".equals(deptBean.userRealname)) {
                member.setName(deptBean.userRealname);
            } else {
                member.setName(deptBean.userMobile);
                deptBean.userRealname = deptBean.userNickname;
            }
            member.setMobilePhone(deptBean.userMobile);
            member.setPhotoUrl(deptBean.userPhotoUrl);

            RoundedImageView mIcon = holder.findView(R.id.icon);
            final ImageView telIv = holder.findView(R.id.address_child_item_tel_iv);
            final ImageView Bt3Tv = holder.findView(R.id.address_child_item_save_iv);
            final ImageView smsIv = holder.findView(R.id.address_child_item_message_iv);

            ImageView rightImage = holder.findView(R.id.right_image);
            TextView titleMain = holder.findView(R.id.title_main_tv);
            TextView titleSub = holder.findView(R.id.title_sub_tv);
            LinearLayout layout = holder.findView(R.id.address_child_item_contact_layout);


            // User rows show the contact buttons, the mobile number as subtitle and the photo;
            // department rows show only the name and the right image.
            if (deptBean.isDeptMin) {
                layout.setVisibility(View.VISIBLE);
                titleSub.setVisibility(View.VISIBLE);
                titleMain.setText(deptBean.userRealname);
                titleSub.setText(deptBean.userMobile);

                rightImage.setVisibility(View.GONE);
                // The photo path is appended to the image base URL, and the same default drawable
                // is used both while loading and on error.
                Picasso.with(CompMinListActivity.this)
                        .load(Global.getImageBaseUrl() + deptBean.userPhotoUrl)
                        .placeholder(R.drawable.default_photo_three)
                        .error(R.drawable.default_photo_three)
                        .centerCrop()
                        .fit()
                        .into(mIcon);
                //							拨打电话
                telIv.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AddressInfoHelper.callPhone(CompMinListActivity.this, deptBean.userMobile, deptBean.userMobile);
                    }
                });
                //								保存至通讯录
                Bt3Tv.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AddressTabFragment.saveToContacts(CompMinListActivity.this, member);
                    }
                });
                //								发送短信
                smsIv.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The try/catch means a failure to start the SMS screen, such as no app to
                        // handle the intent, is printed instead of crashing the activity.
                        try {
                            sendSms(deptBean.userMobile, member);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // Loading a null path makes Picasso cancel any request still pending for this
                // recycled ImageView and show the company placeholder. A department row therefore
                // never receives a photo requested for a user row that used the view earlier.
                Picasso.with(CompMinListActivity.this)
                        .load((String) null)
                        .placeholder(R.drawable.ic_contacts_comp_three)
                        .error(R.drawable.ic_contacts_comp_three)
                        .centerCrop()
                        .fit()
                        .into(mIcon);
                layout.setVisibility(View.GONE);
                titleSub.setVisibility(View.GONE);
                rightImage.setVisibility(View.VISIBLE);
                titleMain.setText(deptBean.name);
            }
            return holder.convertView;
        }
    }

    /**
     * Opens the SMS composer through ACTION_SENDTO with an smsto: URI. When the number is empty or
     * null the URI has no recipient, and the user chooses one in the composer. The message body is
     * prefilled through the sms_body extra.
     */
    private void sendSms(String phoneNumber, Member member) {
        Uri uri;
        if (!TextUtils.isEmpty(phoneNumber)) {
            uri = Uri.parse("smsto:" + phoneNumber);
        } else {
            uri = Uri.parse("smsto:");
        }
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
        sendIntent.putExtra("sms_body", "来自示例园区");
        startActivity(sendIntent);
    }

    private String buildShareText(Member mMember) {
        // A null member gives an empty string; otherwise the five %s slots are filled in order
        // from the five arguments below, followed by a signature line.
        if (mMember == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("%s\n");// name
        sb.append("%s\n");// job
        sb.append("%s\n");// mobile
        sb.append("%s\n");// memberEmail
        sb.append("%s\n");// companyName
        sb.append("发自\"示例园区+\"\n------------------\n");
        String text = String.format(
                sb.toString(),
                Location.convert(mMember.getName()),
                Location.convert(mMember.getJob()),
                Location.convert(mMember.getMobilePhone()),
                Location.convert(mMember.getMemberEmail()),
                Location.convert(Global.getMember().getCompanyName()));
        return text;
    }
}
