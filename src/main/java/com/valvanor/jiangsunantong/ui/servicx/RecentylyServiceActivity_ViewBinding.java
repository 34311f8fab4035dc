/*
 * Binds RecentylyServiceActivity's four view fields under a root view and attaches a
 * DebouncingOnClickListener to the title bar's right button that forwards to OnBtnClick. unbind
 * clears both and may run only once.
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

public class RecentylyServiceActivity_ViewBinding implements Unbinder {
  private RecentylyServiceActivity target;

  private View toolsbarRightView;

  @UiThread
  public RecentylyServiceActivity_ViewBinding(RecentylyServiceActivity target) {
    // Uses the window's decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecentylyServiceActivity_ViewBinding(final RecentylyServiceActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or of another type, naming the field in the error.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", TitleBar.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.content_listview, "field 'mListView'", ListView.class);
    target.mDataWrapper = Utils.findRequiredViewAsType(source, R.id.data_wrapper, "field 'mDataWrapper'", LinearLayout.class);
    target.mParkCountTv = Utils.findRequiredViewAsType(source, R.id.selection_category_name, "field 'mParkCountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.yg_toolsbar_right, "method 'OnBtnClick'");
    toolsbarRightView = view;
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
    RecentylyServiceActivity target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mListView = null;
    target.mDataWrapper = null;
    target.mParkCountTv = null;

    // Detaching the listener stops the button from holding the activity.
    toolsbarRightView.setOnClickListener(null);
    toolsbarRightView = null;
  }
}
