/*
 * Wires the location screen's views into fields of LocationActivity and routes their clicks to its
 * handlers, then undoes all of it in unbind. The constructor finds each required view by id under
 * source, casts it to its field type and stores it on the target. The four clickable views are
 * also kept in private fields so unbind can detach their listeners. One of them calls
 * toViewAllPark and three call twoBtn. unbind works once; a second call throws.
 */
package com.valvanor.jiangsunantong.ui.park;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.widget.MultiSwipeRefreshLayout;
import com.valvanor.jiangsunantong.widget.SidebarInExpand;

public class LocationActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and unbind uses that as its already-cleared guard.
   */
  private LocationActivity target;

  /**
   * This and the next three view fields exist only so unbind can remove the click listeners set in
   * the constructor.
   */
  private View setDefaultParkView;

  private View locParkView;

  private View defaultParkView;

  private View lineLocationView;

  @UiThread
  public LocationActivity_ViewBinding(LocationActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocationActivity_ViewBinding(LocationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the quoted text names the field and method for
    // that error message.
    view = Utils.findRequiredView(source, R.id.cc_set_default_park_tv, "field 'mSetDefaultParkTv' and method 'toViewAllPark'");
    target.mSetDefaultParkTv = Utils.castView(view, R.id.cc_set_default_park_tv, "field 'mSetDefaultParkTv'", TextView.class);
    setDefaultParkView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before doClick forwards to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toViewAllPark(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cc_loc_park_tv, "field 'mLocParkTv' and method 'twoBtn'");
    target.mLocParkTv = Utils.castView(view, R.id.cc_loc_park_tv, "field 'mLocParkTv'", TextView.class);
    locParkView = view;
    // The loc-park, default-park and line_location views all share twoBtn, so twoBtn must tell
    // them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.twoBtn(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cc_default_park_tv, "field 'mDefaultParkTv' and method 'twoBtn'");
    target.mDefaultParkTv = Utils.castView(view, R.id.cc_default_park_tv, "field 'mDefaultParkTv'", TextView.class);
    defaultParkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.twoBtn(p0);
      }
    });
    // These views are bound as fields only, with no click handling.
    target.cc_now_park_tv = Utils.findRequiredViewAsType(source, R.id.cc_now_park_tv, "field 'cc_now_park_tv'", TextView.class);
    target.mCommonParkGv = Utils.findRequiredViewAsType(source, R.id.content_listview, "field 'mCommonParkGv'", GridView.class);
    target.mLv = Utils.findRequiredViewAsType(source, R.id.expandable_listview, "field 'mLv'", ExpandableListView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_Layout, "field 'mSwipeRefreshLayout'", MultiSwipeRefreshLayout.class);
    target.mSidebarInExpand = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'mSidebarInExpand'", SidebarInExpand.class);
    target.fresh_image = Utils.findRequiredViewAsType(source, R.id.fresh_image, "field 'fresh_image'", ImageView.class);
    // line_location gets a listener but no field on the target.
    view = Utils.findRequiredView(source, R.id.line_location, "method 'twoBtn'");
    lineLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.twoBtn(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target and then nulling it makes any later unbind call hit the exception below.
    LocationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSetDefaultParkTv = null;
    target.mLocParkTv = null;
    target.mDefaultParkTv = null;
    target.cc_now_park_tv = null;
    target.mCommonParkGv = null;
    target.mLv = null;
    target.mSwipeRefreshLayout = null;
    target.mSidebarInExpand = null;
    target.fresh_image = null;

    // The anonymous listeners capture the activity, so removing them drops those references.
    setDefaultParkView.setOnClickListener(null);
    setDefaultParkView = null;
    locParkView.setOnClickListener(null);
    locParkView = null;
    defaultParkView.setOnClickListener(null);
    defaultParkView = null;
    lineLocationView.setOnClickListener(null);
    lineLocationView = null;
  }
}
