/*
 * Shows an editing screen where four tab-like text views choose a sending channel, and each choice
 * shows or hides a fixed set of layout sections. The same screen lets the user attach one photo.
 * ButterKnife binds the views in onCreate and sends all six clickable views to clicks, which
 * switches on the view id. Tapping the photo starts ImagePickActivity under the AVATAR request
 * code, and onActivityResult decodes the chosen image and rotates it by the angle read from its
 * file. It then stores the rotated image both as raw bytes and as a Base64 string, and the delete
 * click clears both fields together.
 */
package com.valvanor.jiangsunantong.ui.onerelease;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.ui.image.ImagePickActivity;
import com.valvanor.jiangsunantong.utils.BdbiUtil;
import com.valvanor.jiangsunantong.utils.PhotoBitmapUtils;
import com.valvanor.jiangsunantong.widget.BanEmojiEditText;
import com.valvanor.jiangsunantong.widget.TitleBar;

import java.io.IOException;

public class EditContentActivity extends BaseActivity {
    /**
     * Request code passed to startActivityForResult for the image picker; onActivityResult handles
     * a result only when it carries this code.
     */
    public static final int AVATAR = 0x0005;
    @BindView(R.id.titlebar)
    TitleBar mTb;
    @BindView(R.id.tv_cc_message)
    TextView tv_cc_message;
    @BindView(R.id.tv_wx_chat)
    TextView tv_wx_chat;
    @BindView(R.id.tv_phone_msn)
    TextView tv_phone_msn;
    @BindView(R.id.tv_email)
    TextView tv_email;
    @BindView(R.id.tv_send_time)
    TextView tv_send_time;
    @BindView(R.id.edit_message_title)
    BanEmojiEditText edit_message_title;//标题编辑
    @BindView(R.id.advice_cc_et)
    BanEmojiEditText advice_cc_et;//意见编辑
    @BindView(R.id.cc_line_group)
    LinearLayout cc_line_group;//横线群聊
    @BindView(R.id.cc_line_contacts_group)
    LinearLayout cc_line_contacts_group;
    @BindView(R.id.cc_line_contacts_man)
    LinearLayout cc_line_contacts_man;
    @BindView(R.id.cc_feedback_mine)
    LinearLayout cc_feedback_mine;//我的反馈布局
    @BindView(R.id.image_photo)
    ImageView image_photo;//照片
    @BindView(R.id.image_delect)
    ImageView image_delect;//删除
    @BindView(R.id.frame_layout_photo)
    FrameLayout frame_layout_photo;

    /**
     * The attached photo is held in two forms, and the two fields are set and cleared together;
     * null in both means no photo is attached.
     */
    private byte[] imageBytes;
    String imageBase64;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_content);
        // Binding has to come after setContentView, because the lookups search the inflated
        // layout; until then every annotated view field is null.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.tv_cc_message,
            R.id.tv_wx_chat,
            R.id.tv_phone_msn,
            R.id.tv_email,
            R.id.image_photo,
            R.id.image_delect
    })
    void clicks(View v) {
        // Each channel case highlights its own view through setSelectColor, passing the other
        // three as unselected, and then sets six sections: message shows the group line, feedback,
        // time and photo; WeChat shows only the photo frame; email and SMS show the two contact
        // lines, feedback and time, and only email also shows the photo frame.
        switch (v.getId()) {
            case R.id.tv_cc_message:
                //信息群聊
                setSelectColor(tv_cc_message, tv_wx_chat, tv_phone_msn, tv_email);
                // The message channel is the only one that shows cc_line_group.
                cc_line_group.setVisibility(View.VISIBLE);
                cc_line_contacts_group.setVisibility(View.GONE);
                cc_line_contacts_man.setVisibility(View.GONE);
                cc_feedback_mine.setVisibility(View.VISIBLE);
                tv_send_time.setVisibility(View.VISIBLE);  //信息群聊设置时间显示
                frame_layout_photo.setVisibility(View.VISIBLE);
                break;

            case R.id.tv_wx_chat:
                //微信群聊
                setSelectColor(tv_wx_chat, tv_cc_message, tv_phone_msn, tv_email);
                // WeChat hides every section except the photo frame.
                cc_line_group.setVisibility(View.GONE); //底部线
                cc_line_contacts_group.setVisibility(View.GONE);
                cc_line_contacts_man.setVisibility(View.GONE);
                cc_feedback_mine.setVisibility(View.GONE);
                tv_send_time.setVisibility(View.GONE);
                frame_layout_photo.setVisibility(View.VISIBLE);
                break;

            case R.id.tv_email:
                //邮箱群聊
                setSelectColor(tv_email, tv_wx_chat, tv_phone_msn, tv_cc_message);
                cc_line_group.setVisibility(View.GONE);
                cc_line_contacts_group.setVisibility(View.VISIBLE);
                cc_line_contacts_man.setVisibility(View.VISIBLE);
                cc_feedback_mine.setVisibility(View.VISIBLE);
                tv_send_time.setVisibility(View.VISIBLE);
                frame_layout_photo.setVisibility(View.VISIBLE);
                break;

            case R.id.tv_phone_msn:
                //短信群聊
                setSelectColor(tv_phone_msn, tv_wx_chat, tv_cc_message, tv_email);
                cc_line_group.setVisibility(View.GONE);
                cc_line_contacts_group.setVisibility(View.VISIBLE);
                cc_line_contacts_man.setVisibility(View.VISIBLE);
                cc_feedback_mine.setVisibility(View.VISIBLE);
                tv_send_time.setVisibility(View.VISIBLE);
                // SMS is the only channel that hides the photo frame, but it does not clear
                // imageBytes or imageBase64, so a photo attached earlier stays in the fields.
                frame_layout_photo.setVisibility(View.GONE);
                break;

            case R.id.image_photo:
                //选择从本地获取照片
                startActivityForResult(new Intent(this, ImagePickActivity.class), AVATAR);
                break;

            case R.id.image_delect:
                //删除已选照片
                image_photo.setImageResource(R.drawable.cc_ic_image_pick);
                imageBytes = null;
                imageBase64 = null;
                image_delect.setVisibility(View.GONE);
                break;

        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both checks must pass, so a cancelled pick or a result for any other request code is
        // ignored.
        if (resultCode == RESULT_OK && requestCode == AVATAR) {
            Uri uri = data.getData();
            if (uri != null) {
                try {
                    // The rotation angle is read from the file behind the uri, so the uri has to
                    // resolve to a file path.
                    int degree = PhotoBitmapUtils.getPhotoDegree(BdbiUtil.getFileFromUri(this, uri).getAbsolutePath());
                    Bitmap avatarBitmap = BdbiUtil.rotateBitmap(BdbiUtil.decodeBitmapFromUri(this, uri), degree);
                    // The bytes come from the rotated bitmap, so the stored and encoded data carry
                    // the rotation, while the preview below loads the uri on its own.
                    imageBytes = BdbiUtil.getInstance().bitmapToBytes(avatarBitmap);
                    imageBase64 = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                    // Picasso scales and crops the original uri into image_photo. The delete
                    // button is shown only in onSuccess, so a failed load leaves it hidden and
                    // shows the placeholder drawable instead.
                    Picasso.with(this)
                            .load(uri)
                            .fit()
                            .centerCrop()
                            .placeholder(R.drawable.cc_ic_image_pick)
                            .error(R.drawable.cc_ic_image_pick)
                            .into(image_photo, new Callback() {
                                @Override
                                public void onSuccess() {
                                    image_delect.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onError() {

                                }
                            });
                    // Recycling is possible here because the bytes have already been extracted and
                    // Picasso loads from the uri, not from this bitmap.
                    avatarBitmap.recycle();
                } catch (IOException e) {
                    // An IOException is only printed, and the user gets no message about it.
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * selecttv gets the highlight colour and background drawable, and the other three are reset to
     * the plain colour on white. Callers pass all four channel views, so exactly one ends up
     * highlighted.
     */
    public void setSelectColor(TextView selecttv, TextView tv1, TextView tv2, TextView tv3) {
        selecttv.setTextColor(getResources().getColor(R.color.one_release_tv_color_select));
        selecttv.setBackgroundResource(R.drawable.one_release_for_tv_bg);

        tv1.setTextColor(getResources().getColor(R.color.one_release_tv_colot));
        tv1.setBackgroundResource(R.color.white);

        tv2.setTextColor(getResources().getColor(R.color.one_release_tv_colot));
        tv2.setBackgroundResource(R.color.white);

        tv3.setTextColor(getResources().getColor(R.color.one_release_tv_colot));
        tv3.setBackgroundResource(R.color.white);

    }
}
