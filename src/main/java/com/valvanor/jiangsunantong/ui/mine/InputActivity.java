/*
 * Lets the user edit either their real name or their nickname and saves the change to the server.
 * onCreate works out which field is being edited, sets the title, and keeps the confirm button
 * disabled until the box holds text. Tapping confirm runs checkInput, which trims the text into
 * content, and submit then sends it as either the real-name or the nickname argument. When the
 * reply's "result" is true, the activity returns RESULT_OK with the saved text under
 * "serializable_data" and closes.
 */
package com.valvanor.jiangsunantong.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.utils.ToastUtil;
import com.valvanor.jiangsunantong.widget.BanEmojiEditText;
import com.valvanor.jiangsunantong.widget.TitleBar;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * 修改姓名或昵称
 */


public class InputActivity extends BaseActivity{
    @BindView(R.id.titlebar)
    TitleBar mTb;
    @BindView(R.id.username_et)
    BanEmojiEditText mUserEt;
    /**
     * Trimmed text from the last checkInput call; the success callback reads it, so it holds the
     * value that was actually sent.
     */
    private String content;
    int type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input);
        ButterKnife.bind(this);
        // A missing "serializable_data" extra defaults to NAME. NAME edits the real name and
        // NICKNAME the nickname. Any other value sets no title, and submit sends nothing.
        type = getIntent().getIntExtra("serializable_data",MySmartiActivity.NAME);  //获取修改的信息
        // The right-hand title text acts as the confirm button; it starts grey and disabled
        // because the box begins empty.
        mTb.getRightTv().setText(R.string.ok);
        mTb.getRightTv().setTextColor(getResources().getColor(R.color.cc_mine_icon_border));
        mTb.getRightTv().setEnabled(false);
        if(type == MySmartiActivity.NAME){
            mTb.setTitle(R.string.edit_realname);
        }else if(type == MySmartiActivity.NICKNAME){
            mTb.setTitle(R.string.edit_nickname);
        }
        mUserEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-zero length enables the button, so whitespace-only input enables it too;
                // for example "  " has length 2 here but trims to "" in checkInput, which then
                // rejects it.
                if (s.length() > 0) {
                    mTb.getRightTv().setTextColor(getResources().getColor(R.color.cc_home_side_yellow));
                    mTb.getRightTv().setEnabled(true);
                } else {
                    mTb.getRightTv().setTextColor(getResources().getColor(R.color.cc_mine_icon_border));
                    mTb.getRightTv().setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @OnClick(R.id.title_right_tv)
    void submit(View v){
        if(checkInput()) {
            if(type == MySmartiActivity.NAME){
                updateUserInfo(content,null);
            }else if(type == MySmartiActivity.NICKNAME){
                updateUserInfo(null,content);
            }
        }
    }

    /**
     * Each call sets exactly one of realName and nickName and leaves the other null; the first and
     * fourth API arguments are always null here.
     */
    void updateUserInfo(String realName,String nickName){
        CCPlusAPI.getInstance().updateUserInfo(null, realName, nickName,null ,new Callback<String>() {
            @Override
            public void success(String s, Response response) {
                try {
                    Timber.i(s);
                    JSONObject jsonObject = new JSONObject(s);
                    // If "result" is missing or not a boolean, getBoolean throws JSONException;
                    // the catch below prints the stack trace and leaves the screen open with no
                    // message.
                    boolean result = jsonObject.getBoolean("result");
                    if (result) {
                        Intent intent=new Intent();
                        // Sends back the trimmed text that was submitted, not anything parsed from
                        // the server's reply.
                        intent.putExtra("serializable_data", content);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtil.show(R.string.failed);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(HttpError error) {
                // Network or HTTP errors show a generic message; the entered text stays in the box
                // so the user can try again.
                ToastUtil.show(R.string.get_failed_please_check);
            }
        });
    }

    private boolean checkInput() {

        // Assigning the field here is a side effect that submit relies on before it chooses which
        // update to send.
        content = mUserEt.getText().toString().trim();
        //输入的内容不能为空
        if(TextUtils.isEmpty(content) || "".equals(content)) {
            ToastUtil.show(R.string.input_empty);
            return false;
        }
        return true;
    }
}
