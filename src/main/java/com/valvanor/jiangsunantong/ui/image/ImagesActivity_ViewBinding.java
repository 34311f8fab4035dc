/*
 * Binds the two views ImagesActivity needs by id, failing through findRequiredViewAsType if either
 * view is absent or of the wrong type. unbind clears both views again. The one-argument
 * constructor searches the window's decor view.
 */
package com.valvanor.jiangsunantong.ui.image;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlario.common.ui.widget.HackyViewPager;
import com.valvanor.jiangsunantong.R;

public class ImagesActivity_ViewBinding implements Unbinder {
  private ImagesActivity target;

  @UiThread
  public ImagesActivity_ViewBinding(ImagesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImagesActivity_ViewBinding(ImagesActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.cc_images_vp, "field 'viewPager'", HackyViewPager.class);
    target.mToolbarWrapper = Utils.findRequiredViewAsType(source, R.id.toolbar_wrapper, "field 'mToolbarWrapper'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImagesActivity target = this.target;
    // Nulling target before clearing the fields makes a second unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.mToolbarWrapper = null;
  }
}
