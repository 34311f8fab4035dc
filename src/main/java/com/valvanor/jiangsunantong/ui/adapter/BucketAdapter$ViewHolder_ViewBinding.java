/*
 * Looks up the four views of a bucket row holder by id and assigns them to its fields;
 * findRequiredViewAsType throws when a view is absent or of the wrong type. unbind clears those
 * fields and the target, so the holder no longer keeps the views.
 */
package com.valvanor.jiangsunantong.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvanor.jiangsunantong.R;

public class BucketAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BucketAdapter.ViewHolder target;

  @UiThread
  public BucketAdapter$ViewHolder_ViewBinding(BucketAdapter.ViewHolder target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.imagepicker_bucket_title, "field 'titleTv'", TextView.class);
    target.countTv = Utils.findRequiredViewAsType(source, R.id.imagepicker_bucket_count, "field 'countTv'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.imagepicker_bucket_check_btn, "field 'checkBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BucketAdapter.ViewHolder target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.titleTv = null;
    target.countTv = null;
    target.checkBox = null;
  }
}
