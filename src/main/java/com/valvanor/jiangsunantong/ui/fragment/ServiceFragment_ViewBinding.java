/*
 * Binds views from a ServiceFragment layout into the fragment's fields and routes clicks on six
 * views to the fragment's single clicks method. The constructor looks up each view in source by id
 * and fails if a required view is absent or has the wrong type. It also keeps its own reference to
 * every clickable view. unbind later removes those listeners, nulls both the fragment's fields and
 * its own, and may be called only once.
 */
package com.valvanor.jiangsunantong.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvanor.jiangsunantong.R;

public class ServiceFragment_ViewBinding implements Unbinder {
  private ServiceFragment target;

  /**
   * These fields hold the clickable views only so that unbind can remove their listeners. Three of
   * the views are stored in no fragment field at all.
   */
  private View locationIconView;

  private View parkProvinceView;

  private View selectParkView;

  private View toolbarAddView;

  private View toolbarScanView;

  private View toolbarMoreView;

  @UiThread
  public ServiceFragment_ViewBinding(final ServiceFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the quoted field if the id is
    // missing or the view is not of the given class.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbar_relate = Utils.findRequiredViewAsType(source, R.id.toolbar_relate, "field 'toolbar_relate'", RelativeLayout.class);
    // This view is both a field and a click source, so it is looked up once, cast for the field,
    // and kept for unbinding.
    view = Utils.findRequiredView(source, R.id.toolbar_add, "field 'toolbar_add' and method 'clicks'");
    target.toolbar_add = Utils.castView(view, R.id.toolbar_add, "field 'toolbar_add'", ImageView.class);
    toolbarAddView = view;
    // Every listener forwards the tapped view to target.clicks, which must tell the views apart by
    // id. The debouncing base class drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.location_icon, "field 'mLogoIv' and method 'clicks'");
    target.mLogoIv = Utils.castView(view, R.id.location_icon, "field 'mLogoIv'", ImageView.class);
    locationIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.park_province, "field 'parkProvinceTv' and method 'clicks'");
    target.parkProvinceTv = Utils.castView(view, R.id.park_province, "field 'parkProvinceTv'", TextView.class);
    parkProvinceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicks(p0);
      }
    });
    target.parkNameTv = Utils.findRequiredViewAsType(source, R.id.park_name, "field 'parkNameTv'", TextView.class);
    // This is a lookup only, with no fragment field, because the view is needed just as a click
    // source.
    view = Utils.findRequiredView(source, R.id.select_park_iamge, "method 'clicks'");
    selectParkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_scan, "method 'clicks'");
    toolbarScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_more, "method 'clicks'");
    toolbarMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicks(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceFragment target = this.target;
    // Clearing target first makes a second call to unbind fail here instead of touching fields
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbar_relate = null;
    target.toolbar_add = null;
    target.mLogoIv = null;
    target.parkProvinceTv = null;
    target.parkNameTv = null;

    // Removing the listeners stops these views from calling back into the fragment after
    // unbinding.
    toolbarAddView.setOnClickListener(null);
    toolbarAddView = null;
    locationIconView.setOnClickListener(null);
    locationIconView = null;
    parkProvinceView.setOnClickListener(null);
    parkProvinceView = null;
    selectParkView.setOnClickListener(null);
    selectParkView = null;
    toolbarScanView.setOnClickListener(null);
    toolbarScanView = null;
    toolbarMoreView.setOnClickListener(null);
    toolbarMoreView = null;
  }
}
