/*
 * Connects MyUseServiceActivity's annotated fields and its click handler to views found under a
 * root view, in ButterKnife's binding form. The constructor fills four view fields, and gives
 * three clickable views a DebouncingOnClickListener that forwards to OnBtnClick. unbind reverses
 * all of this and may run only once.
 */
package com.valvanor.jiangsunantong.ui.servicx;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.widget.TitleBar;

public class MyUseServiceActivity_ViewBinding implements Unbinder {
  private MyUseServiceActivity target;

  private View toolsbarRightView;

  private View toolsbarBackView;

  private View submitBtnView;

  @UiThread
  public MyUseServiceActivity_ViewBinding(MyUseServiceActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyUseServiceActivity_ViewBinding(final MyUseServiceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or of another type; the quoted text
    // names the field in that error.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", TitleBar.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.content_listview, "field 'mListView'", ListView.class);
    target.mDataWrapper = Utils.findRequiredViewAsType(source, R.id.data_wrapper, "field 'mDataWrapper'", LinearLayout.class);
    target.mParkCountTv = Utils.findRequiredViewAsType(source, R.id.selection_category_name, "field 'mParkCountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.yg_toolsbar_right, "method 'OnBtnClick'");
    // Each clickable view is kept in a field so unbind can detach its listener.
    toolsbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnBtnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.yg_toolsbar_back, "method 'OnBtnClick'");
    toolsbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnBtnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_btn, "method 'OnBtnClick'");
    submitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnBtnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyUseServiceActivity target = this.target;
    // A null target means unbind has already run, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mListView = null;
    target.mDataWrapper = null;
    target.mParkCountTv = null;

    // Listeners are removed before the references are dropped, so the views stop holding the
    // activity through the forwarding callbacks.
    toolsbarRightView.setOnClickListener(null);
    toolsbarRightView = null;
    toolsbarBackView.setOnClickListener(null);
    toolsbarBackView = null;
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
  }
}
