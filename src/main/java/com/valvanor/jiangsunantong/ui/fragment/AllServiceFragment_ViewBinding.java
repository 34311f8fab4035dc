/*
 * Binds five AllServiceFragment fields to views looked up by id: the search frame, the
 * cc_service_fix image, the toolbar title, the data list and the swipe refresh layout. On unbind
 * it sets them all back to null.
 */
package com.valvanor.jiangsunantong.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.widget.MultiSwipeRefreshLayout;

public class AllServiceFragment_ViewBinding implements Unbinder {
  private AllServiceFragment target;

  @UiThread
  public AllServiceFragment_ViewBinding(AllServiceFragment target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field description when the id is not in the layout or the
    // view has a different type, so the layout must contain all five views.
    target.mSv = Utils.findRequiredViewAsType(source, R.id.cc_search_frame, "field 'mSv'", LinearLayout.class);
    target.cc_service_fix = Utils.findRequiredViewAsType(source, R.id.cc_service_fix, "field 'cc_service_fix'", ImageView.class);
    target.yg_toolsbar_title = Utils.findRequiredViewAsType(source, R.id.yg_toolsbar_title, "field 'yg_toolsbar_title'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.content_listview_data, "field 'mListView'", RecyclerView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.cc_swipe_layout, "field 'swipeLayout'", MultiSwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllServiceFragment target = this.target;
    // A second unbind throws because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSv = null;
    target.cc_service_fix = null;
    target.yg_toolsbar_title = null;
    target.mListView = null;
    target.swipeLayout = null;
  }
}
