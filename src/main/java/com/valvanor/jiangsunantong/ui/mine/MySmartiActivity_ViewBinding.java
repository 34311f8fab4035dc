/*
 * Binds the views of MySmartiActivity to its fields and sends clicks on ten views to its single
 * click(View) method, which must tell them apart by view id. Building it looks up every view, and
 * a missing or wrongly typed view throws, naming the field or method it was meant for. unbind
 * clears the target's fields and each listener, and it may be called only once.
 */
package com.valvanor.jiangsunantong.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvanor.jiangsunantong.R;

public class MySmartiActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; that is how a second unbind is detected.
   */
  private MySmartiActivity target;

  /**
   * The clickable views are kept here only so that unbind can remove their listeners.
   */
  private View iconView;

  private View bindWrapperView;

  private View userNameWrapperView;

  private View nickNameWrapperView;

  private View qrcodeWrapperView;

  private View iconWrapperView;

  private View genderWrapperView;

  private View emailWrapperView;

  private View phoneWrapperView;

  private View settingCompanyView;

  @UiThread
  public MySmartiActivity_ViewBinding(MySmartiActivity target) {
    // Without an explicit view, the window's decor view is the root searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MySmartiActivity_ViewBinding(final MySmartiActivity target, View source) {
    this.target = target;

    View view;
    target.mSmartiIdTv = Utils.findRequiredViewAsType(source, R.id.smartiId, "field 'mSmartiIdTv'", TextView.class);
    target.mPhoneVerifyTv = Utils.findRequiredViewAsType(source, R.id.phone_verify, "field 'mPhoneVerifyTv'", TextView.class);
    target.mEmailVerifyTv = Utils.findRequiredViewAsType(source, R.id.email_verify, "field 'mEmailVerifyTv'", TextView.class);
    target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.smarti_username, "field 'mUserNameTv'", TextView.class);
    target.mNickNameTv = Utils.findRequiredViewAsType(source, R.id.smarti_nickname, "field 'mNickNameTv'", TextView.class);
    target.mGenderTv = Utils.findRequiredViewAsType(source, R.id.smarti_gender, "field 'mGenderTv'", TextView.class);
    // The icon is both a target field and a click source, so it is found once, cast for the field
    // and kept for unbind.
    view = Utils.findRequiredView(source, R.id.icon, "field 'mIcon' and method 'click'");
    target.mIcon = Utils.castView(view, R.id.icon, "field 'mIcon'", ImageView.class);
    iconView = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap reaches click
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The bind wrapper, like the icon, is both stored on the target and wired to click.
    view = Utils.findRequiredView(source, R.id.smarti_bind_wrapper, "field 'mBindWrapper' and method 'click'");
    target.mBindWrapper = Utils.castView(view, R.id.smarti_bind_wrapper, "field 'mBindWrapper'", LinearLayout.class);
    bindWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mBindId = Utils.findRequiredViewAsType(source, R.id.bind_name, "field 'mBindId'", TextView.class);
    target.mBindIcon = Utils.findRequiredViewAsType(source, R.id.bind_icon, "field 'mBindIcon'", ImageView.class);
    target.mBindTitle = Utils.findRequiredViewAsType(source, R.id.bind_title, "field 'mBindTitle'", TextView.class);
    // Views from here on only take clicks and are not stored on the target.
    view = Utils.findRequiredView(source, R.id.smarti_username_wrapper, "method 'click'");
    userNameWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.smarti_nickname_wrapper, "method 'click'");
    nickNameWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.smarti_qrcode_wrapper, "method 'click'");
    qrcodeWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_wrapper, "method 'click'");
    iconWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.smarti_gender_wrapper, "method 'click'");
    genderWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.email_verify_wrapper, "method 'click'");
    emailWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone_verify_wrapper, "method 'click'");
    phoneWrapperView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_company, "method 'click'");
    settingCompanyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MySmartiActivity target = this.target;
    // Calling unbind a second time throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, so a later unbind sees null.
    this.target = null;

    target.mSmartiIdTv = null;
    target.mPhoneVerifyTv = null;
    target.mEmailVerifyTv = null;
    target.mUserNameTv = null;
    target.mNickNameTv = null;
    target.mGenderTv = null;
    target.mIcon = null;
    target.mBindWrapper = null;
    target.mBindId = null;
    target.mBindIcon = null;
    target.mBindTitle = null;

    // Removing the listeners ends the views' references to the target through the click callbacks.
    iconView.setOnClickListener(null);
    iconView = null;
    bindWrapperView.setOnClickListener(null);
    bindWrapperView = null;
    userNameWrapperView.setOnClickListener(null);
    userNameWrapperView = null;
    nickNameWrapperView.setOnClickListener(null);
    nickNameWrapperView = null;
    qrcodeWrapperView.setOnClickListener(null);
    qrcodeWrapperView = null;
    iconWrapperView.setOnClickListener(null);
    iconWrapperView = null;
    genderWrapperView.setOnClickListener(null);
    genderWrapperView = null;
    emailWrapperView.setOnClickListener(null);
    emailWrapperView = null;
    phoneWrapperView.setOnClickListener(null);
    phoneWrapperView = null;
    settingCompanyView.setOnClickListener(null);
    settingCompanyView = null;
  }
}
