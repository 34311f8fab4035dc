/*
 * ButterKnife binding for IntroActivity that finds the login, register and WeChat controls, bottom
 * container, logo and language label by id and assigns them to its fields; click listeners are set
 * by the activity itself, so unbind only nulls the fields.
 */
package com.valvanor.jiangsunantong.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvanor.jiangsunantong.R;

public class IntroActivity_ViewBinding implements Unbinder {
  private IntroActivity target;

  @UiThread
  public IntroActivity_ViewBinding(IntroActivity target) {
    // Defaults the search root to the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntroActivity_ViewBinding(IntroActivity target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another type throws
    // IllegalStateException naming the field.
    target.loginBtn = Utils.findRequiredViewAsType(source, R.id.cc_intro_login_tv, "field 'loginBtn'", TextView.class);
    target.registerBtn = Utils.findRequiredViewAsType(source, R.id.cc_intro_register_tv, "field 'registerBtn'", TextView.class);
    target.weixinBtn = Utils.findRequiredViewAsType(source, R.id.cc_intro_weinxin_register_tv, "field 'weixinBtn'", FrameLayout.class);
    target.mBottomWrapper = Utils.findRequiredViewAsType(source, R.id.cc_intro_bottom_parent, "field 'mBottomWrapper'", LinearLayout.class);
    target.mLogo = Utils.findRequiredViewAsType(source, R.id.cc_intro_logo_iv, "field 'mLogo'", ImageView.class);
    target.mLanguageTv = Utils.findRequiredViewAsType(source, R.id.change_language, "field 'mLanguageTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroActivity target = this.target;
    // Clearing target first makes any repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to these views.
    target.loginBtn = null;
    target.registerBtn = null;
    target.weixinBtn = null;
    target.mBottomWrapper = null;
    target.mLogo = null;
    target.mLanguageTv = null;
  }
}
