/*
 * ButterKnife binding for IPSetActivity: it assigns the host field and both buttons by id, routes
 * the submit button to submit(View) and the select button to show(), and keeps both button views
 * so unbind can detach their listeners and null every field.
 */
package com.valvanor.jiangsunantong.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvanor.jiangsunantong.R;

public class IPSetActivity_ViewBinding implements Unbinder {
  private IPSetActivity target;

  private View submitView;
  private View selectView;

  @UiThread
  public IPSetActivity_ViewBinding(IPSetActivity target) {
    // Lookups start at the activity window's decor view when no root is passed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IPSetActivity_ViewBinding(final IPSetActivity target, View source) {
    this.target = target;

    target.mIPEt = Utils.findRequiredViewAsType(source, R.id.username_et, "field 'mIPEt'", EditText.class);
    View view;
    // The same view serves as field value and click source, and is also stored for unbind.
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'mSubmitBtn' and method 'submit'");
    target.mSubmitBtn = Utils.castView(view, R.id.submit_btn, "field 'mSubmitBtn'", Button.class);
    submitView = view;
    // ButterKnife's debouncing listener drops further clicks until the current one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select_ip, "field 'mSelectBtn' and method 'show'");
    target.mSelectBtn = Utils.castView(view, R.id.select_ip, "field 'mSelectBtn'", Button.class);
    selectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.show();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IPSetActivity target = this.target;
    // After the first call target is null, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIPEt = null;
    target.mSubmitBtn = null;
    target.mSelectBtn = null;

    // Removing the listeners stops the buttons from keeping a reference to the activity.
    submitView.setOnClickListener(null);
    submitView = null;
    selectView.setOnClickListener(null);
    selectView = null;
  }
}
