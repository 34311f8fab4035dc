/*
 * Shows a company's address book as one list of people and departments, with keyword search,
 * calling, texting and an overflow menu. onCreate binds the views and checks the contacts
 * permission. Once it is granted, getContactsMin fetches the book into contactList, MyAdapter
 * renders that list, and setSearch wires the list, the search box and its delete button. A search
 * replaces contactList with person rows only, and clearing the search reloads the full book. Calls
 * arrive as sticky CallEvents on the main thread and go through call(), which keeps the number in
 * phoneNumber so it can run again after the phone permission is granted.
 */
package com.valvanor.jiangsunantong.ui.company;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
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
import com.valvanor.jiangsunantong.model.CallEvent;
import com.valvanor.jiangsunantong.model.ComtactsMinModel;
import com.valvanor.jiangsunantong.model.IsManagerConpany;
import com.valvanor.jiangsunantong.model.SearchMinModel;
import com.valvanor.jiangsunantong.model.SmartiInfo;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import timber.log.Timber;

/**
 * Implements the refresh listener so that a swipe-down runs onRefresh, which reloads the book.
 */
public class CompContactsActivityNew extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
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
     * Adapter over the contactList object itself, so changes to that list show once
     * notifyDataSetChanged is called.
     */
    MyAdapter adapter;
    /**
     * Number taken from the last CallEvent; it is kept in a field so call() can read it again when
     * it reruns after the phone permission is granted.
     */
    String phoneNumber;

    /**
     * The company that the starting intent names as company_id, else the current one, read when
     * the activity is created. Every request and intent here uses this value, even if the global
     * org changes later.
     */
    String orgId = Global.getOrgId();

    /**
     * Rows in display order. Person rows have isDeptMin true and use the user fields; department
     * rows use name and id. Every load or search clears and refills this same list object.
     */
    ArrayList<ComtactsMinModel.DataBean.DeptBean> contactList = new ArrayList<>();

    /**
     * Handles the toolbar: the left icon closes the screen and the right text opens the overflow
     * menu.
     */
    DebouncingClickListener toolbarClickListener = new DebouncingClickListener() {
        @Override
        public void doClick(View view) {
            switch (view.getId()) {
                case R.id.iv_left:
                    finish();
                    break;
                case R.id.tv_right:
                    showOverflowMenu();
                    break;
            }
        }
    };

    /**
     * Built on first use by showOverflowMenu and reused afterwards.
     */
    CustomPopupWindow popupWindow;
    /**
     * Handles the popup: the first item opens the invite screen for orgId, the second opens
     * company management and the third does nothing. Every click, including one on the wrapper
     * around the menu, which matches no case, dismisses the popup.
     */
    DebouncingClickListener menuClickListener = new DebouncingClickListener() {
        @Override
        public void doClick(View view) {
            switch (view.getId()) {
                case R.id.menu_1_btn:
                    ToActivity.openInvite2Comp(CompContactsActivityNew.this, orgId);
                    break;
                case R.id.menu_2_btn:
                    ToActivity.openCompManager(CompContactsActivityNew.this);
                    break;
                case R.id.menu_3_btn:
                    break;
            }
            popupWindow.dismissIt();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment_new);
        ButterKnife.bind(this);
        // A company_id extra overrides the default taken from the global org; it is read here,
        // before any request below uses orgId.
        if (getIntent().hasExtra("company_id")) {
            orgId = getIntent().getStringExtra("company_id");
        }
        // Registered after orgId is set; a sticky CallEvent that was already posted is delivered
        // right away and may start call().
        EventBus.getDefault().register(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.blue_main);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        adapter = new MyAdapter(this, contactList);
        ccCommonList.setAdapter(adapter);
        // The progress dialog is closed by the success or failure callback of the address book
        // request.
        showProgress(R.string.dialog_loading);

        iv_left.setOnClickListener(toolbarClickListener);
        tv_right.setOnClickListener(toolbarClickListener);

        // Loads data only if the permission check passes; otherwise it asks for the permission
        // first.
        processContacts();
    }

    /**
     * Request code that ties the contacts permission request to processContacts and to the
     * permission callbacks.
     */
    private static final int RC_CONTACT = 195;

    /**
     * EasyPermissions runs this method again once every permission requested under RC_CONTACT has
     * been granted.
     */
    @AfterPermissionGranted(RC_CONTACT)
    public void processContacts() {
        String[] perms = new String[]{Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CONTACTS};
        // Only WRITE_CONTACTS is checked here, while the request below asks for both write and
        // read.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_CONTACTS)) {
            getContactsMin();
            setSearch();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, "该功能需要访问您通讯录的权限", RC_CONTACT,
                    perms
            );
        }
    }

    /**
     * Returns the explanation text for a request code. Codes other than the two known ones get a
     * text that also points the user to settings.
     */
    @Override
    protected String getRationaleMessage(int requestCode) {
        switch (requestCode) {
            case RC_CONTACT:
                return "该功能需要访问您通讯录的权限";
            case RC_CALL:
                return getString(R.string.call_phone_perm_tip);
            default:
                return "该功能需要访问您通讯录的权限，请前往设置开启";
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        Timber.i("onPermissionsDenied");
        // Refusing either the contacts permission or the phone permission closes the screen.
        if (requestCode == RC_CONTACT) {
            Timber.i("sdcard Permissions Denied");
            finish();
        }
        if (requestCode == RC_CALL) {
            finish();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Loads the book and wires the search once the contacts permission arrives.
        if (requestCode == RC_CONTACT) {
            getContactsMin();
            setSearch();
        }

    }

    /**
     * Sticky, so a CallEvent posted before this activity registered still arrives. It is delivered
     * on the main thread because call() starts an activity.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CallEvent event) {
        if (event != null) {
            phoneNumber = event.phoneNumber;
            //拨打电话
            call();
        }
    }

    /**
     * Request code for the CALL_PHONE permission; getRationaleMessage and onPermissionsDenied also
     * switch on it.
     */
    private static final int RC_CALL = 194;

    /**
     * EasyPermissions reruns this method after CALL_PHONE is granted, and it reads phoneNumber
     * again from the field.
     */
    @AfterPermissionGranted(RC_CALL)
    public void call() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CALL_PHONE)) {
            // ACTION_CALL dials at once instead of opening the dialer, which is why the CALL_PHONE
            // permission is required.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.call_phone_perm_tip),
                    RC_CALL, Manifest.permission.CALL_PHONE);
        }

    }

    /**
     * Wires list taps, the empty view, the search box and its delete button. It is called after
     * the permission is granted, from processContacts or from onPermissionsGranted.
     */
    public void setSearch() {
        ccCommonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ComtactsMinModel.DataBean.DeptBean bean = contactList.get(position);
                // Department rows open the member list of that department for this company; person
                // rows open the profile for userId.
                if (!bean.isDeptMin) {
                    Intent intent = new Intent(CompContactsActivityNew.this, CompMinListActivity.class);
                    intent.putExtra("company_id", orgId);
                    intent.putExtra("dept_id", bean.id);
                    startActivity(intent);
                } else {
                    PersonalInfoActivity.start(CompContactsActivityNew.this, bean.userId, true);
                }
            }
        });

        emptyView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the empty view, for example after a network error, resets it and loads
                // the book again.
                emptyView.reset();
                emptyView.show();
                getContactsMin();
            }
        });

        selectFilter.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a server search, and the typed text is
                // sent as it is, even when empty.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    showProgress("正在搜索中...");
                    String key = selectFilter.getEditableText().toString();
                    CCPlusAPI.getInstance().searchOrgUsers(key, orgId, new Callback<SearchMinModel>() {
                        @Override
                        public void success(SearchMinModel searchMinModel, Response response) {
                            dismissProgress();
                            if (searchMinModel != null) {
                                // A false result flag shows the server's message, while a null
                                // model only closes the progress dialog.
                                if (searchMinModel.result && searchMinModel.data != null) {
                                    // The list is replaced only when hits come back, so an empty
                                    // result keeps the rows already shown and just shows a toast.
                                    // Example: 3 hits leave contactList with 3 person rows and no
                                    // departments.
                                    if (searchMinModel.data.page != null && searchMinModel.data.page.size() > 0) {
                                        contactList.clear();
                                        for (int i = 0; i < searchMinModel.data.page.size(); i++) {
                                            ComtactsMinModel.DataBean.DeptBean bean = new ComtactsMinModel.DataBean.DeptBean();
                                            bean.userId = searchMinModel.data.page.get(i).id;
                                            bean.userIdCard = searchMinModel.data.page.get(i).idCard;
                                            bean.userEmail = searchMinModel.data.page.get(i).email;
                                            bean.userMobile = searchMinModel.data.page.get(i).mobile;
                                            bean.userNickname = searchMinModel.data.page.get(i).nickname;
                                            bean.userRealname = searchMinModel.data.page.get(i).realname;
                                            bean.userPhotoUrl = searchMinModel.data.page.get(i).photoUrl;
                                            // Every hit becomes a person row, so tapping it opens
                                            // the profile.
                                            bean.isDeptMin = true;
                                            contactList.add(bean);
                                        }
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        ToastUtil.showMessage("没有此人");
                                    }
                                } else {
                                    ToastUtil.showMessage(searchMinModel.message);
                                }
                            }
                        }

                        @Override
                        public void failure(HttpError error) {
                            dismissProgress();
                            ToastUtil.showMessage("网络错误请重试!");
                        }
                    });
                } else {
                    return false;
                }
                // Both paths return false, so this listener never marks the event as handled.
                return false;
            }
        });

        selectFilter.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Pressing Enter with an empty box restores the full address book after a search.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    String key = selectFilter.getEditableText().toString();
                    if (null == key || "".equals(key) || key.length() == 0) {
                        getContactsMin();
                    }
                }
                return false;
            }
        });

        selectFilter.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The delete button shows only while the box has focus; losing focus brings back
                // the hint and hides the keyboard.
                if (hasFocus) {
                    btnDelete.setVisibility(View.VISIBLE);
                    selectFilter.setHint("");
                } else {
                    btnDelete.setVisibility(View.GONE);
                    selectFilter.setHint(R.string.address_search_hint);
                    ImeHeper.hideSoftInput(CompContactsActivityNew.this, selectFilter);
                }
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing focus first lets the focus listener restore the hint and hide the
                // keyboard; then the text is emptied and the full book is reloaded.
                selectFilter.clearFocus();
                selectFilter.setText("");
                btnDelete.setVisibility(View.GONE);
                getContactsMin();
            }
        });
    }

    /**
     * 显示Overflow menu
     */
    void showOverflowMenu() {
        // The popup is built once. Whether the invite item is hidden is decided from the stored
        // manager flag at that first build, and later changes to the flag are not applied to it.
        if (popupWindow == null) {
            View view = getLayoutInflater().inflate(R.layout.pop_friendinfo_overflow1, null);
            RelativeLayout popWrapper = (RelativeLayout) view.findViewById(R.id.pop_wrapper);
            LinearLayout menuWrapper = (LinearLayout) view.findViewById(R.id.menu_wrapper);
            TextView menu1Btn = (TextView) view.findViewById(R.id.menu_1_btn);
            TextView menu2Btn = (TextView) view.findViewById(R.id.menu_2_btn);
            TextView menu3Btn = (TextView) view.findViewById(R.id.menu_3_btn);
            // The invite item is shown only to company managers, as stored by the manager check in
            // getContactsMin.
            if (!PrefUtil.isOrgManager()) {
                menu1Btn.setVisibility(View.GONE);
            }
            menu1Btn.setText("邀请加入公司");
            menu2Btn.setText(R.string.company_mangager);

            // The wrapper gets the same listener, so a tap outside the menu items dismisses the
            // popup.
            popWrapper.setOnClickListener(menuClickListener);
            menu2Btn.setOnClickListener(menuClickListener);
            menu1Btn.setOnClickListener(menuClickListener);
            menu3Btn.setOnClickListener(menuClickListener);
            popupWindow = DialogUtil.createPopupWindow(this, view, menuWrapper);
        }
        // Shown at the bottom of the window; the search box serves only as the anchor for its
        // window.
        popupWindow.showAtLocation(selectFilter, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 获取公司通讯录，并检查当前用户是否为公司管理员
     */
    public void getContactsMin() {
        // Reads the logged-in user's id from stored info, so that info has to be present before
        // this runs.
        SmartiInfo smartiInfo = PrefUtil.getSmartiInfo();
        // The manager check runs alongside the book request and does not touch the screen; a
        // failure leaves the stored flag as it was.
        CCPlusAPI.getInstance().checkUserOrgManager(smartiInfo.data.user.id, orgId, new Callback<IsManagerConpany>() {
            @Override
            public void success(IsManagerConpany isManagerConpany, Response response) {
                if (isManagerConpany != null && isManagerConpany.result && isManagerConpany.data != null) {
                    PrefUtil.setOrgManager(isManagerConpany.data.isOrgManager);
                }
            }

            @Override
            public void failure(HttpError error) {
            }
        });

        CCPlusAPI.getInstance().listOrgAddressBook(orgId, "", new Callback<ComtactsMinModel>() {
            @Override
            public void success(ComtactsMinModel comtactsMinModel, Response response) {
                dismissProgress();
                // Ends the swipe spinner whether or not the load came from a swipe.
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                if (comtactsMinModel != null) {
                    // A false result flag or missing data changes nothing on screen apart from
                    // closing the progress dialog and the spinner.
                    if (comtactsMinModel.result && comtactsMinModel.data != null) {
                        // The empty view shows only when both lists are null; two empty lists fall
                        // through and leave an empty list on screen.
                        if (comtactsMinModel.data.dept == null && comtactsMinModel.data.user == null) {
                            mSwipeRefreshLayout.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.noData();
                            return;
                        } else {
                            emptyView.hidden();
                        }
                        // Users go first as person rows, then departments are appended unchanged.
                        // Example: 2 users and 3 departments give 5 rows, with people at positions
                        // 0 and 1 and departments at 2 to 4.
                        contactList.clear();
                        if (comtactsMinModel.data.user != null && comtactsMinModel.data.user.size() > 0) {
                            for (int i = 0; i < comtactsMinModel.data.user.size(); i++) {
                                ComtactsMinModel.DataBean.DeptBean bean = new ComtactsMinModel.DataBean.DeptBean();
                                bean.userId = comtactsMinModel.data.user.get(i).id;
                                bean.userIdCard = comtactsMinModel.data.user.get(i).idCard;
                                bean.userEmail = comtactsMinModel.data.user.get(i).email;
                                bean.userMobile = comtactsMinModel.data.user.get(i).mobile;
                                bean.userNickname = comtactsMinModel.data.user.get(i).nickname;
                                bean.userRealname = comtactsMinModel.data.user.get(i).realname;
                                bean.userPhotoUrl = comtactsMinModel.data.user.get(i).photoUrl;
                                bean.userSex = comtactsMinModel.data.user.get(i).sex;
                                bean.isDeptMin = true;
                                contactList.add(bean);
                            }
                        }
                        if (comtactsMinModel.data.dept != null) {
                            contactList.addAll(comtactsMinModel.data.dept);
                        }
                        adapter.notifyDataSetChanged();
                        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    }
                } else {
                    // A null model shows the no-data state but leaves the list's visibility as it
                    // was.
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.noData();
                }

            }

            @Override
            public void failure(HttpError error) {
                dismissProgress();
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // A failed load hides the list and switches the empty view to its network error
                // state, which can be tapped to retry.
                mSwipeRefreshLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.netError();
                ToastUtil.show(R.string.net_error_tip);
            }
        });
    }

    /**
     * Renders contactList rows with one branch for person rows and one for department rows.
     */
    class MyAdapter extends LazyBaseAdapter<ComtactsMinModel.DataBean.DeptBean> {

        public MyAdapter(Context context) {
            super(context);
        }

        public MyAdapter(Context context, List<ComtactsMinModel.DataBean.DeptBean> items) {
            super(context, items);
        }

        @Override
        public View bindViews(ViewHolder viewHolder, int position) {
            // Member gathers the mobile, name and photo used by the save action and the text
            // message action.
            final ComtactsMinModel.DataBean.DeptBean bean = getItem(position);
            final Member member = new Member();
            member.setMobilePhone(bean.userMobile);
            // With no real name, the nickname names the contact and is written back into the bean.
            if (bean.userRealname != null && !"".equals(bean.userRealname)) {
                member.setName(bean.userRealname);
            } else {
                bean.userRealname = bean.userNickname;
                member.setName(bean.userNickname);
            }
            member.setPhotoUrl(bean.userPhotoUrl);
            RoundedImageView iconView = viewHolder.findView(R.id.icon);
            ImageView telIv = viewHolder.findView(R.id.address_child_item_tel_iv);
            ImageView saveIv = viewHolder.findView(R.id.address_child_item_save_iv);
            ImageView rightImg = viewHolder.findView(R.id.right_image);
            TextView titleMain = viewHolder.findView(R.id.title_main_tv);
            TextView titleSub = viewHolder.findView(R.id.title_sub_tv);
            ImageView messageIv = viewHolder.findView(R.id.address_child_item_message_iv);
            LinearLayout contactLayout = viewHolder.findView(R.id.address_child_item_contact_layout);
            // Every visibility is set in both branches because row views are reused between person
            // rows and department rows.
            if (bean.isDeptMin) {
                contactLayout.setVisibility(View.VISIBLE);
                titleSub.setVisibility(View.VISIBLE);
                rightImg.setVisibility(View.GONE);
                titleMain.setText(bean.userRealname);
                titleSub.setText(bean.userMobile);
                // The photo URL is the global image base plus the stored path; the placeholder and
                // error image cover loading and failures.
                Picasso.with(CompContactsActivityNew.this).load(Global.getImageBaseUrl() + bean.userPhotoUrl)
                        .placeholder(R.drawable.default_photo_three)
                        .error(R.drawable.default_photo_three).centerCrop()
                        .fit().into(iconView);
                // Listeners are set again on each bind so they act on this row's bean and member,
                // not on whatever the reused view showed before.
                telIv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AddressInfoHelper.callPhone(CompContactsActivityNew.this, bean.userMobile, bean.userMobile);

                    }
                });
                saveIv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AddressTabFragment.saveToContacts(CompContactsActivityNew.this, member);

                    }
                });
                messageIv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Any exception from starting the SMS screen is logged and dropped, so the
                        // tap does not end the activity.
                        try {
                            sendSms(bean.userMobile, member);
                        } catch (Exception e) {
                            Log.e("login", "cuowu===" + e.getMessage());
                            e.printStackTrace();
                        }

                    }
                });

            } else {
                // Loading a null path makes Picasso show the company placeholder, and it replaces
                // any person photo request left on the reused image view.
                Picasso.with(CompContactsActivityNew.this).load((String) null)
                        .placeholder(R.drawable.ic_contacts_comp_three)
                        .error(R.drawable.ic_contacts_comp_three).centerCrop()
                        .fit().into(iconView);
                contactLayout.setVisibility(View.GONE);
                titleSub.setVisibility(View.GONE);
                rightImg.setVisibility(View.VISIBLE);
                titleMain.setText(bean.name);
            }

            return viewHolder.convertView;
        }

        @Override
        public int getItemLayoutId() {
            // One row layout serves both kinds of row; bindViews toggles its parts.
            return R.layout.item_comp_contacts_zl;
        }
    }

    @Override
    public void onRefresh() {
        emptyView.show();
        emptyView.reset();
        getContactsMin();
    }

    /**
     * Opens the SMS composer with a prefilled body. With no number, the smsto URI has no
     * recipient, so the user picks one.
     */
    private void sendSms(String phoneNumber, Member member) {
        Uri smsToUri;

        if (!TextUtils.isEmpty(phoneNumber)) {
            smsToUri = Uri.parse("smsto:" + phoneNumber);
        } else {
            smsToUri = Uri.parse("smsto:");
        }

        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        sendIntent.putExtra("sms_body", "示例园区+App");
        startActivity(sendIntent);

    }

    @Override
    protected void onDestroy() {
        // Unregistering before the activity goes away stops EventBus from keeping a reference to
        // it and from delivering further CallEvents.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
