/*
 * Wires four views of the default-company screen into fields of SetDefaultCompanyActivity. It
 * routes three click sources to the activity's single OnBtnClick, which switches on the view id.
 * The clickable views are kept in private fields so unbind can remove their listeners after
 * clearing the target's fields. unbind works once; a second call throws.
 */
package com.valvanor.jiangsunantong.ui.park;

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

public class SetDefaultCompanyActivity_ViewBinding implements Unbinder {
  private SetDefaultCompanyActivity target;

  private View toolbarRightView;

  private View toolbarBackView;

  private View submitButtonView;

  @UiThread
  public SetDefaultCompanyActivity_ViewBinding(SetDefaultCompanyActivity target) {
    // Searches from the window's decor view, so the activity's content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetDefaultCompanyActivity_ViewBinding(SetDefaultCompanyActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if its id is missing, and the quoted field name appears in that
    // message.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", TitleBar.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.content_listview, "field 'mListView'", ListView.class);
    target.mDataWrapper = Utils.findRequiredViewAsType(source, R.id.data_wrapper, "field 'mDataWrapper'", LinearLayout.class);
    target.mParkCountTv = Utils.findRequiredViewAsType(source, R.id.selection_category_name, "field 'mParkCountTv'", TextView.class);
    // All three listeners forward to OnBtnClick, so that method must branch on the view id it is
    // given.
    view = Utils.findRequiredView(source, R.id.yg_toolsbar_right, "method 'OnBtnClick'");
    toolbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yg_toolsbar_back, "method 'OnBtnClick'");
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_btn, "method 'OnBtnClick'");
    submitButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnBtnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetDefaultCompanyActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mListView = null;
    target.mDataWrapper = null;
    target.mParkCountTv = null;

    // Removing the listeners drops their captured reference to the activity.
    toolbarRightView.setOnClickListener(null);
    toolbarRightView = null;
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    submitButtonView.setOnClickListener(null);
    submitButtonView = null;
  }
}
