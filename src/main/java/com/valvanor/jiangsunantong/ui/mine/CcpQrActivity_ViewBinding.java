/*
 * Binds CcpQrActivity's image view and progress bar fields and wires the back button to quite and
 * the share button to share, through debouncing listeners; unbind clears the fields and listeners
 * and throws when called again.
 */
package com.valvanor.jiangsunantong.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlario.common.ui.widget.SquareView;
import com.valvanor.jiangsunantong.R;

public class CcpQrActivity_ViewBinding implements Unbinder {
  private CcpQrActivity target;

  private View backView;

  private View shareView;

  @UiThread
  public CcpQrActivity_ViewBinding(CcpQrActivity target) {
    // The root is the decor view, so this constructor must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CcpQrActivity_ViewBinding(final CcpQrActivity target, View source) {
    this.target = target;

    target.mQrcodeIv = Utils.findRequiredViewAsType(source, R.id.cc_qrview_iv, "field 'mQrcodeIv'", SquareView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.cc_my_qr_pb, "field 'progressBar'", ProgressBar.class);
    // Kept in a field so unbind can detach its listener; the lookup throws if the layout lacks the
    // id.
    backView = Utils.findRequiredView(source, R.id.yg_toolsbar_back, "method 'quite'");
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.quite();
      }
    });
    shareView = Utils.findRequiredView(source, R.id.share_cc_btn, "method 'share'");
    shareView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.share();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CcpQrActivity target = this.target;
    // Clearing target first makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mQrcodeIv = null;
    target.progressBar = null;

    backView.setOnClickListener(null);
    backView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
