/*
 * Connects MainActivity's tab container, tab background image and content frame fields to their
 * views, and nulls them in unbind. The one-argument constructor searches the activity's decor
 * view, while the two-argument one searches any given root.
 */
package com.valvanor.jiangsunantong.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvanor.jiangsunantong.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Passes the window's decor view as the root, so the activity's content view must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each field is filled only if a view with that id and type exists under source; the quoted
    // field name is used only to describe a failed lookup.
    target.mTabContainer = Utils.findRequiredViewAsType(source, R.id.tabs_container, "field 'mTabContainer'", LinearLayout.class);
    target.mTabBgIv = Utils.findRequiredViewAsType(source, R.id.tab_bottom_bg_iv, "field 'mTabBgIv'", ImageView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.content, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Clearing target first means a repeated unbind throws instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabContainer = null;
    target.mTabBgIv = null;
    target.frameLayout = null;
  }
}
