/*
 * Butter Knife view binding for MainFirstActivity: the constructors find the tab container and the
 * tab background image in a root view and assign them to the activity's fields, and unbind sets
 * those fields back to null.
 */
package com.valvanor.jiangsunantong.uinew;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvanor.jiangsunantong.R;

public class MainFirstActivity_ViewBinding implements Unbinder {
  private MainFirstActivity target;

  @UiThread
  public MainFirstActivity_ViewBinding(MainFirstActivity target) {
    // Searches the window's decor view, so the activity's layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainFirstActivity_ViewBinding(MainFirstActivity target, View source) {
    this.target = target;

    target.mTabContainer = Utils.findRequiredViewAsType(source, R.id.tabs_container, "field 'mTabContainer'", LinearLayout.class);
    target.mTabBgIv = Utils.findRequiredViewAsType(source, R.id.tab_bottom_bg_iv, "field 'mTabBgIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainFirstActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind fails at the check above.
    this.target = null;

    target.mTabContainer = null;
    target.mTabBgIv = null;
  }
}
