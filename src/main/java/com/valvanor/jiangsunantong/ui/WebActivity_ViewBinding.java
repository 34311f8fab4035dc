/*
 * Connects WebActivity's annotated fields and click methods to views found under a given root, and
 * undoes that in unbind. The one-argument constructor uses the window's decor view as the root.
 * Clicks go through DebouncingOnClickListener, which suppresses rapid repeated taps.
 */
package com.valvanor.jiangsunantong.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvanor.jiangsunantong.R;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  private View backView;

  private View closeView;

  @UiThread
  public WebActivity_ViewBinding(WebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebActivity_ViewBinding(final WebActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.yg_toolsbar_title, "field 'mTitleTv'", TextView.class);
    // The close view is bound both as the closeIv field and as the trigger for close.
    view = Utils.findRequiredView(source, R.id.yg_toolsbar_close, "field 'closeIv' and method 'close'");
    target.closeIv = Utils.castView(view, R.id.yg_toolsbar_close, "field 'closeIv'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.web_root_layout, "field 'mRoot'", RelativeLayout.class);
    target.mYgToolsbarRefresh = Utils.findRequiredViewAsType(source, R.id.yg_toolsbar_refresh, "field 'mYgToolsbarRefresh'", TextView.class);
    target.mYgToolsbarRight = Utils.findRequiredViewAsType(source, R.id.yg_toolsbar_right, "field 'mYgToolsbarRight'", TextView.class);
    // The back view has no field; it only routes clicks to backTo.
    view = Utils.findRequiredView(source, R.id.yg_toolsbar_back, "method 'backTo'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backTo(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebActivity target = this.target;
    // Calling unbind a second time throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.closeIv = null;
    target.mRoot = null;
    target.mYgToolsbarRefresh = null;
    target.mYgToolsbarRight = null;

    // Removing the listeners stops the views from keeping a reference to the activity.
    closeView.setOnClickListener(null);
    closeView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
