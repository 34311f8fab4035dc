/*
 * Connects FoundFragment's annotated view fields and its click handler to views found under the
 * given root, and undoes that on unbind. The constructor looks up each required view by id and
 * wires cc_found_add to onclicks through a debouncing listener; unbind clears the fields and
 * removes that listener.
 */
package com.valvanor.jiangsunantong.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.widget.PagerSlidingTabStrip3;

public class FoundFragment_ViewBinding implements Unbinder {
  private FoundFragment target;

  /**
   * Kept so unbind can remove the click listener from the add button.
   */
  private View addButtonView;

  @UiThread
  public FoundFragment_ViewBinding(final FoundFragment target, View source) {
    this.target = target;

    View view;
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", LinearLayout.class);
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.community_pst_tabs, "field 'mTabs'", PagerSlidingTabStrip3.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.community_vp, "field 'mVp'", ViewPager.class);
    target.fond_view = Utils.findRequiredView(source, R.id.fond_view, "field 'fond_view'");
    view = Utils.findRequiredView(source, R.id.cc_found_add, "method 'onclicks'");
    addButtonView = view;
    // The debouncing listener ignores repeat taps that arrive before the previous click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclicks(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FoundFragment target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parent = null;
    target.mTabs = null;
    target.mVp = null;
    target.fond_view = null;

    addButtonView.setOnClickListener(null);
    addButtonView = null;
  }
}
