/*
 * Looks up each view that the activity's bound fields need in a root view, assigns them, and
 * clears them again in unbind. The single-argument constructor uses the activity window's decor
 * view as the root, so it has to run after setContentView. Each lookup throws if the id is missing
 * or the view has another type, and the message names the field.
 */
package com.valvanor.jiangsunantong.ui.company;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.widget.AdapterEmptyView;
import com.valvanor.jiangsunantong.widget.BanEmojiEditText;
import com.valvanor.jiangsunantong.widget.MultiSwipeRefreshLayout;

public class CompContactsActivityNew_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are set; null after unbind.
   */
  private CompContactsActivityNew target;

  @UiThread
  public CompContactsActivityNew_ViewBinding(CompContactsActivityNew target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompContactsActivityNew_ViewBinding(CompContactsActivityNew target, View source) {
    this.target = target;

    target.ccCommonList = Utils.findRequiredViewAsType(source, R.id.cc_common_list, "field 'ccCommonList'", ListView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.cc_swipe_layout, "field 'mSwipeRefreshLayout'", MultiSwipeRefreshLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'emptyView'", AdapterEmptyView.class);
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
    target.selectFilter = Utils.findRequiredViewAsType(source, R.id.address_select_et, "field 'selectFilter'", BanEmojiEditText.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.address_search_delete_ib, "field 'btnDelete'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompContactsActivityNew target = this.target;
    // A second unbind throws, because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.ccCommonList = null;
    target.mSwipeRefreshLayout = null;
    target.emptyView = null;
    target.iv_left = null;
    target.tv_right = null;
    target.selectFilter = null;
    target.btnDelete = null;
  }
}
