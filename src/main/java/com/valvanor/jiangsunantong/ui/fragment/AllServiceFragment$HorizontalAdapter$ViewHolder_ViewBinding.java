/*
 * ButterKnife view binding for the row holder of the recommendation list. The constructor looks up
 * the icon, name and subtitle views inside a row and stores them in the holder's fields, and
 * unbind sets those fields back to null.
 */
package com.valvanor.jiangsunantong.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvanor.jiangsunantong.R;

public class AllServiceFragment$HorizontalAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AllServiceFragment.HorizontalAdapter.ViewHolder target;

  @UiThread
  public AllServiceFragment$HorizontalAdapter$ViewHolder_ViewBinding(
      AllServiceFragment.HorizontalAdapter.ViewHolder target, View source) {
    // The holder is kept so that unbind can reach it. Clearing it in unbind makes a second unbind
    // call throw instead of quietly running again.
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mImageView'", ImageView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.name, "field 'mTextView'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllServiceFragment.HorizontalAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mTextView = null;
    target.subtitle = null;
  }
}
