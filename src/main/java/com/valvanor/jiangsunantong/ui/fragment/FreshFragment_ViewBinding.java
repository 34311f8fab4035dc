/*
 * Binds FreshFragment's tab strip and view pager to views in its inflated layout, and clears both
 * again on unbind.
 */
package com.valvanor.jiangsunantong.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.widget.PagerSlidingTabStripFresh;

public class FreshFragment_ViewBinding implements Unbinder {
  private FreshFragment target;

  @UiThread
  public FreshFragment_ViewBinding(FreshFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the message names
    // the field.
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.community_pst_tabs, "field 'mTabs'", PagerSlidingTabStripFresh.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.community_vp, "field 'mVp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreshFragment target = this.target;
    // The target reference is dropped on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabs = null;
    target.mVp = null;
  }
}
