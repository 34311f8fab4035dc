/*
 * Looks up MessageControl's list, swipe-refresh layout and title bar by id and assigns them to its
 * fields. unbind sets them back to null and may run only once.
 */
package com.valvanor.jiangsunantong.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.widget.MultiSwipeRefreshLayout;
import com.valvanor.jiangsunantong.widget.TitleBar;

public class MessageControl_ViewBinding implements Unbinder {
  private MessageControl target;

  @UiThread
  public MessageControl_ViewBinding(MessageControl target) {
    // Roots the lookup at the decor view, so all three ids must exist in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageControl_ViewBinding(MessageControl target, View source) {
    this.target = target;

    target.ccCommonList = Utils.findRequiredViewAsType(source, R.id.cc_common_list, "field 'ccCommonList'", ListView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.cc_swipe_layout, "field 'mSwipeRefreshLayout'", MultiSwipeRefreshLayout.class);
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageControl target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these are cleared, MessageControl's getData callbacks find mSwipeRefreshLayout null,
    // which is why they check it before use.
    target.ccCommonList = null;
    target.mSwipeRefreshLayout = null;
    target.titlebar = null;
  }
}
