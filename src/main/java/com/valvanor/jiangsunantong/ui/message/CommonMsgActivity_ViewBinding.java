/*
 * Binds the titleBar, mSRL and mListView fields of a CommonMsgActivity to views found by id in a
 * source view, and sets them back to null on unbind; the one-argument constructor uses the
 * window's decor view as that source.
 */
package com.valvanor.jiangsunantong.ui.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.widget.MultiSwipeRefreshLayout;
import com.valvanor.jiangsunantong.widget.TitleBar;

public class CommonMsgActivity_ViewBinding implements Unbinder {
  private CommonMsgActivity target;

  @UiThread
  public CommonMsgActivity_ViewBinding(CommonMsgActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonMsgActivity_ViewBinding(CommonMsgActivity target, View source) {
    this.target = target;

    // The LoadingFooter is not bound here because the activity creates it in code.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titleBar'", TitleBar.class);
    target.mSRL = Utils.findRequiredViewAsType(source, R.id.cc_swipe_layout, "field 'mSRL'", MultiSwipeRefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.cc_common_list, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonMsgActivity target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.mSRL = null;
    target.mListView = null;
  }
}
