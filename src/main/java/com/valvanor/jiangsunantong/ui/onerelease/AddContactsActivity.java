/*
 * Form for adding a frequently used contact or editing an existing one. When the intent carries an
 * "id" extra, the screen enters edit mode: it changes the title and fills the four inputs from the
 * other extras. On submit it trims all four inputs and requires a name and a phone number. It then
 * passes the id from the intent, or null when adding, to saveContacts. A successful save shows a
 * toast, posts a ContactsEvent on the default EventBus and closes the screen; a failure only shows
 * a toast.
 */
package com.valvanor.jiangsunantong.ui.onerelease;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.contacts.ContactsEvent;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.utils.ToastUtil;
import com.valvanor.jiangsunantong.widget.BanEmojiEditText;
import com.valvanor.jiangsunantong.widget.TitleBar;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:添加的常用联系人activity<br/>
 */
public class AddContactsActivity extends BaseActivity{
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @BindView(R.id.titlebar)
    TitleBar titlebar;

    @BindView(R.id.edit_name)
    BanEmojiEditText edit_name;
    @BindView(R.id.et_phone)
    BanEmojiEditText et_phone;
    @BindView(R.id.et_email)
    BanEmojiEditText et_email;
    @BindView(R.id.et_remark)
    BanEmojiEditText et_remark;

    /**
     * These start as the intent extras and are overwritten with the trimmed input on submit, while
     * id keeps its intent value for the whole session.
     */
    String id, name, mobile, email, remark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contacts);
        ButterKnife.bind(this);

        if (getIntent() != null) {
            name = getIntent().getStringExtra("name");
            mobile = getIntent().getStringExtra("mobile");
            email = getIntent().getStringExtra("email");
            remark = getIntent().getStringExtra("remark");
            id = getIntent().getStringExtra("id");
            // A present id is what selects edit mode; without it the form stays blank under the
            // layout's default title.
            if (id != null){
                titlebar.setTitle("编辑联系人");
                edit_name.setText(""+name);
                et_phone.setText(""+mobile);
                // Email and remark may be absent from the intent, so null becomes an empty field
                // rather than text.
                et_email.setText(email == null ? "" : email);
                et_remark.setText(remark == null ? "" : remark);
            }
        }
    }

    @OnClick(R.id.submit_btn)
    void clicks(View view) {
        switch (view.getId()) {
            case R.id.submit_btn:
                name = edit_name.getText().toString().trim();
                mobile = et_phone.getText().toString().trim();
                email = et_email.getText().toString().trim();
                remark = et_remark.getText().toString().trim();
                // After trim the values cannot be null, so the real test is emptiness: a name of "
                // " trims to "" and is rejected, while an empty email or remark is allowed.
                if (name != null && mobile != null && !"".equals(name) && !"".equals(mobile)) {
                    CCPlusAPI.getInstance().saveContacts(id, name, mobile, email, remark, new Callback<String>() {
                        @Override
                        public void success(String s, Response response) {
                            ToastUtil.show("保存成功");
                            // The event goes out before finish so any subscriber learns that the
                            // contact list changed.
                            EventBus.getDefault().post(ContactsEvent.getInstance(true));
                            finish();
                        }

                        @Override
                        public void failure(HttpError error) {
                            // On failure the activity stays open with the typed values intact, so
                            // the user can retry.
                            ToastUtil.show("保存失败");
                        }
                    });
                } else {
                    ToastUtil.show("姓名和电话不能为空");
                }
                break;
        }
    }

}
