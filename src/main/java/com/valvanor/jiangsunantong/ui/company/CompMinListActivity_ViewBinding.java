/*
 * Connects CompMinListActivity's view fields to the views in its content layout. The two-argument
 * constructor assigns each field by id and fails when a required view is missing or of another
 * type. The one-argument constructor uses the window's decor view as the search root. unbind nulls
 * all seven fields and drops the target, so a second call throws IllegalStateException.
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

public class CompMinListActivity_ViewBinding implements Unbinder {
  private CompMinListActivity targetActivity;

  @UiThread
  public CompMinListActivity_ViewBinding(CompMinListActivity target) {
    // The decor view is the root of the whole window, so the content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompMinListActivity_ViewBinding(CompMinListActivity target, View source) {
    this.targetActivity = target;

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
    CompMinListActivity target = targetActivity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    targetActivity = null;

    target.ccCommonList = null;
    target.mSwipeRefreshLayout = null;
    target.emptyView = null;
    target.iv_left = null;
    target.tv_right = null;
    target.selectFilter = null;
    target.btnDelete = null;
  }
}
