/*
 * Connects ScoreGetActivity's four view fields to views found in a layout root and routes button
 * clicks to its clicks method; unbind reverses this and may run only once.
 */
package com.valvanor.jiangsunantong.ui.score;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.widget.TitleBar;

public class ScoreGetActivity_ViewBinding implements Unbinder {
  private ScoreGetActivity target;

  /**
   * Kept so unbind can remove the click listener after the target fields are cleared.
   */
  private View buttonView;

  @UiThread
  public ScoreGetActivity_ViewBinding(ScoreGetActivity target) {
    // Searches the activity window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScoreGetActivity_ViewBinding(final ScoreGetActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type.
    target.tv_score = Utils.findRequiredViewAsType(source, R.id.score_detial_iamge, "field 'tv_score'", ImageView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.rule_webview, "field 'webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.bt_score, "field 'bt_score' and method 'clicks'");
    target.bt_score = Utils.castView(view, R.id.bt_score, "field 'bt_score'", Button.class);
    buttonView = view;
    // The debouncing listener drops clicks that arrive too quickly after one already handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clicks(clicked);
      }
    });
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScoreGetActivity target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_score = null;
    target.webView = null;
    target.bt_score = null;
    target.titleBar = null;

    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
