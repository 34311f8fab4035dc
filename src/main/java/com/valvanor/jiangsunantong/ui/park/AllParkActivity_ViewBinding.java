/*
 * Finds the four views AllParkActivity marks with @BindView under a root view and assigns them to
 * its fields; unbind nulls them again.
 */
package com.valvanor.jiangsunantong.ui.park;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.widget.MultiSwipeRefreshLayout;
import com.valvanor.jiangsunantong.widget.SidebarInExpand;
import com.valvanor.jiangsunantong.widget.TitleBar;

public class AllParkActivity_ViewBinding implements Unbinder {
  private AllParkActivity target;

  @UiThread
  public AllParkActivity_ViewBinding(AllParkActivity target) {
    // Without an explicit root, the window's decor view is searched, so setContentView must have
    // run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllParkActivity_ViewBinding(AllParkActivity target, View source) {
    this.target = target;

    target.mTb = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTb'", TitleBar.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_Layout, "field 'mSwipeRefreshLayout'", MultiSwipeRefreshLayout.class);
    target.mSidebarInExpand = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'mSidebarInExpand'", SidebarInExpand.class);
    target.mLv = Utils.findRequiredViewAsType(source, R.id.content_listview, "field 'mLv'", ExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllParkActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTb = null;
    target.mSwipeRefreshLayout = null;
    target.mSidebarInExpand = null;
    target.mLv = null;
  }
}
