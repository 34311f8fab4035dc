/*
 * ButterKnife binding that looks up the title bar, swipe layout and list view of
 * BaseListActivityPost by id in the given root view and assigns them to its fields; unbind clears
 * those fields again.
 */
package com.valvanor.jiangsunantong.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.widget.MultiSwipeRefreshLayout;
import com.valvanor.jiangsunantong.widget.TitleBar;

public class BaseListActivityPost_ViewBinding implements Unbinder {
  private BaseListActivityPost target;

  @UiThread
  public BaseListActivityPost_ViewBinding(BaseListActivityPost target) {
    // With no root given, lookups run from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseListActivityPost_ViewBinding(BaseListActivityPost target, View source) {
    this.target = target;

    // A view that is missing or of another type makes this throw an IllegalStateException naming
    // the field.
    target.mTb = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTb'", TitleBar.class);
    target.mSRL = Utils.findRequiredViewAsType(source, R.id.cc_swipe_layout, "field 'mSRL'", MultiSwipeRefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.cc_common_list, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseListActivityPost target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTb = null;
    target.mSRL = null;
    target.mListView = null;
  }
}
