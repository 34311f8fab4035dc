/*
 * Fills the three @BindView fields of AppCenterFragmentTab with views looked up by ID, and nulls
 * them again in unbind().
 */
package com.fenlario.activity.appcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.widget.AdapterEmptyView;
import com.valvanor.jiangsunantong.widget.CustomViewpager;
import com.valvanor.jiangsunantong.widget.PagerSlidingTabStrip;

public class AppCenterFragmentTab_ViewBinding implements Unbinder {
  private AppCenterFragmentTab target;

  @UiThread
  public AppCenterFragmentTab_ViewBinding(AppCenterFragmentTab target) {
    // The decor view is used as the search root, so views anywhere in the window are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppCenterFragmentTab_ViewBinding(AppCenterFragmentTab target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is missing or the view has the wrong type; the
    // quoted field name is used in that error.
    target.mPsts = Utils.findRequiredViewAsType(source, R.id.cc_app_pst_tabs, "field 'mPsts'", PagerSlidingTabStrip.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.cc_app_vp, "field 'mVp'", CustomViewpager.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'mEmptyView'", AdapterEmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppCenterFragmentTab target = this.target;
    // A second unbind throws, because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPsts = null;
    target.mVp = null;
    target.mEmptyView = null;
  }
}
