/*
 * Binds the title bar of a Schedule4OtherActivity into its mTb field and clears that field again
 * in unbind.
 */
package com.valvanor.jiangsunantong.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.widget.TitleBar;

public class Schedule4OtherActivity_ViewBinding implements Unbinder {
  private Schedule4OtherActivity target;

  @UiThread
  public Schedule4OtherActivity_ViewBinding(Schedule4OtherActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Schedule4OtherActivity_ViewBinding(Schedule4OtherActivity target, View source) {
    this.target = target;

    // Throws if the titlebar id is missing or is not a TitleBar, so onCreate can use mTb without a
    // null check.
    target.mTb = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTb'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Schedule4OtherActivity target = this.target;
    // Guards against double unbinding by throwing once target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTb = null;
  }
}
