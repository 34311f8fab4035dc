/*
 * Connects AboutCcActivity's layout to its fields and its click handler. The constructor finds the
 * two TextViews and the five row views in source, assigns the text views into the activity, and
 * gives each row a listener that forwards to licks. unbind undoes this: it clears the activity's
 * fields, removes each listener and drops the row references. A second call to unbind throws.
 */
package com.valvanor.jiangsunantong.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvanor.jiangsunantong.R;

public class AboutCcActivity_ViewBinding implements Unbinder {
  private AboutCcActivity target;

  private View voteWrapper;

  private View functionWrapper;

  private View introWrapper;

  private View updateWrapper;

  private View qrcodeWrapper;

  @UiThread
  public AboutCcActivity_ViewBinding(AboutCcActivity target) {
    // The layout is searched from the window's decor view, so this constructor only finds the
    // views after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutCcActivity_ViewBinding(final AboutCcActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, with the
    // quoted description in the message.
    target.mVersionTv = Utils.findRequiredViewAsType(source, R.id.app_version_tv, "field 'mVersionTv'", TextView.class);
    target.mUpdateTv = Utils.findRequiredViewAsType(source, R.id.smarti_update_tv, "field 'mUpdateTv'", TextView.class);
    // The row is kept in a field so unbind can remove its listener. A debouncing listener drops a
    // click that comes right after another, so fast double taps don't open two screens or dialogs.
    voteWrapper = Utils.findRequiredView(source, R.id.smarti_vote_wrapper, "method 'licks'");
    voteWrapper.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.licks(v);
      }
    });
    functionWrapper = Utils.findRequiredView(source, R.id.smarti_function_wrapper, "method 'licks'");
    functionWrapper.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.licks(v);
      }
    });
    introWrapper = Utils.findRequiredView(source, R.id.smarti_intro_wrapper, "method 'licks'");
    introWrapper.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.licks(v);
      }
    });
    updateWrapper = Utils.findRequiredView(source, R.id.smarti_update_wrapper, "method 'licks'");
    updateWrapper.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.licks(v);
      }
    });
    qrcodeWrapper = Utils.findRequiredView(source, R.id.smarti_qrcode_wrapper, "method 'licks'");
    qrcodeWrapper.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.licks(v);
      }
    });
  }

  /**
   * A subclass that overrides this must call super.
   */
  @Override
  @CallSuper
  public void unbind() {
    AboutCcActivity target = this.target;
    // target is nulled first, so a second unbind throws instead of clearing the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVersionTv = null;
    target.mUpdateTv = null;

    voteWrapper.setOnClickListener(null);
    voteWrapper = null;
    functionWrapper.setOnClickListener(null);
    functionWrapper = null;
    introWrapper.setOnClickListener(null);
    introWrapper = null;
    updateWrapper.setOnClickListener(null);
    updateWrapper = null;
    qrcodeWrapper.setOnClickListener(null);
    qrcodeWrapper = null;
  }
}
