/*
 * Binds the photo ImageView and the full-size TextView of OverHeightImageTarget by id, failing
 * through findRequiredViewAsType if either view is absent or of another type. The one-argument
 * constructor searches the view itself, since the layout is inflated into it. unbind nulls both
 * fields and throws if it is called a second time.
 */
package com.valvanor.jiangsunantong.ui.image;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvanor.jiangsunantong.R;

public class OverHeightImageTarget_ViewBinding implements Unbinder {
  private OverHeightImageTarget target;

  @UiThread
  public OverHeightImageTarget_ViewBinding(OverHeightImageTarget target) {
    this(target, target);
  }

  @UiThread
  public OverHeightImageTarget_ViewBinding(OverHeightImageTarget target, View source) {
    this.target = target;

    target.photoView = Utils.findRequiredViewAsType(source, R.id.photoview, "field 'photoView'", ImageView.class);
    target.mFullSizeView = Utils.findRequiredViewAsType(source, R.id.full_size_view, "field 'mFullSizeView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OverHeightImageTarget target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.photoView = null;
    target.mFullSizeView = null;
  }
}
