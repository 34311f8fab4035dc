/*
 * Binds MineColleActivity's title bar field from its window's decor view and clears it in unbind,
 * which throws if called a second time.
 */
package com.valvanor.jiangsunantong.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.widget.TitleBar;

public class MineColleActivity_ViewBinding implements Unbinder {
  private MineColleActivity target;

  @UiThread
  public MineColleActivity_ViewBinding(MineColleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineColleActivity_ViewBinding(MineColleActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a TitleBar, and names
    // the field in its message.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineColleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
  }
}
