/*
 * Hosts the message list fragment and adds a drop-down menu behind the title bar's right button.
 * The menu view is inflated once in onCreate, and its buttons share clickListener. The PopupWindow
 * that wraps the menu is built on the first tap and reused after that. Two menu entries open the
 * message control screen with code "1" or "2". Every tap on the menu, including a tap on its empty
 * area, closes the popup.
 */
package com.valvanor.jiangsunantong.ui.mine;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.ui.fragment.MessageFragment;
import com.valvanor.jiangsunantong.utils.ToActivity;
import com.valvanor.jiangsunantong.widget.DebouncingClickListener;

import solid.ren.skinlibrary.SkinConfig;

public class MessageActivity extends CommonActivity {

    TextView photoButton = null;
    TextView cancelButton = null;
    TextView smsButton = null;
    View popupView = null;
    PopupWindow popupWindow;

    private int mScreenWidth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        mScreenWidth = dm.widthPixels;

        initPopupView();
        // Shows the overflow icon when SkinConfig.isDefaultSkin returns false, otherwise the settings icon.
        if (!SkinConfig.isDefaultSkin(this)) {
            mTitleBar.setIconRight(R.drawable.cc_ic_top_overflow);
        }else {
            mTitleBar.setIconRight(R.drawable.new_message_setting);
        }

        mTitleBar.setRightBtnOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                // The popup is built lazily, so it exists only after the first tap; the other
                // listeners check it for null before dismissing.
                if (popupWindow == null) {
                    popupWindow = new PopupWindow(popupView,
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    // Together with setOutsideTouchable, the non-null background lets a touch
                    // outside the popup dismiss it.
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setFocusable(true);
                    popupWindow.setAnimationStyle(R.style.PopupFadeAnimation);
                    popupWindow.update();
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                        @Override
                        public void onDismiss() {

                        }
                    });
                }
                // Anchored under the right icon, shifted 5 px right and 35 px up so that it
                // overlaps the title bar slightly.
                popupWindow.showAsDropDown(mTitleBar.getRightTv(), 5, -35);
            }
        });
    }

    /**
     * Set as a field initializer, so it already exists when the activity is constructed, before
     * onCreate calls initPopupView to attach it to the buttons.
     */
    DebouncingClickListener clickListener = new DebouncingClickListener() {
        public void doClick(View v) {
            switch (v.getId()) {
                case R.id.id_btn_take_photo:
                    ToActivity.openMessageControl("1",MessageActivity.this);
                    break;
                case R.id.id_btn_take_sms:
                    ToActivity.openMessageControl("2",MessageActivity.this);
                    break;
                // These buttons live only inside the popup, so they can be tapped only after the
                // first tap has created popupWindow.
                case R.id.id_btn_cancelo:
                    popupWindow.dismiss();
                    break;
                default:
                    break;
            }
            // Runs after every case, so choosing a menu entry also closes the popup; on the cancel
            // path this is a second dismiss on a window that is no longer showing.
            if(popupWindow != null){
                popupWindow.dismiss();
            }
        }
    };

    @Override
    protected Fragment createFragment() {
        return MessageFragment.newInstance();
    }

    private void initPopupView() {
        // Inflated with no parent because the PopupWindow, not the activity layout, becomes its
        // container.
        popupView = LayoutInflater.from(this).inflate(R.layout.pop_message_setting, null);
        photoButton = (TextView) popupView.findViewById(R.id.id_btn_take_photo);
        cancelButton = (TextView) popupView.findViewById(R.id.id_btn_cancelo);
        smsButton = (TextView) popupView.findViewById(R.id.id_btn_take_sms);
        smsButton.setOnClickListener(clickListener);
        photoButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        // Taps on the menu's background, outside the three buttons, also close it.
        popupView.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                if(popupWindow != null){
                    popupWindow.dismiss();
                }
            }
        });
    }
}
