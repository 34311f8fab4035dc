/*
 * Finds the title bar in FansFollowersActivity's layout and assigns it to mTitleBar when
 * constructed; unbind clears that field and throws if called a second time.
 */
package com.valvanor.jiangsunantong.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.widget.TitleBar;

public class FansFollowersActivity_ViewBinding implements Unbinder {
  private FansFollowersActivity target;

  @UiThread
  public FansFollowersActivity_ViewBinding(FansFollowersActivity target) {
    // Uses the decor view as root, so it only works after setContentView has inflated the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FansFollowersActivity_ViewBinding(FansFollowersActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FansFollowersActivity target = this.target;
    // A null target means unbind already ran, so this throws instead of clearing the field again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
  }
}
