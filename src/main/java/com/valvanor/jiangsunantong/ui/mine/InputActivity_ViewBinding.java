/*
 * Connects InputActivity's title bar and input box to its fields, and routes taps on the title's
 * right text view to submit. unbind releases all of these and may run only once, because a second
 * call throws.
 */
package com.valvanor.jiangsunantong.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.widget.BanEmojiEditText;
import com.valvanor.jiangsunantong.widget.TitleBar;

public class InputActivity_ViewBinding implements Unbinder {
  private InputActivity target;

  private View viewSource;

  @UiThread
  public InputActivity_ViewBinding(InputActivity target) {
    // Uses the window's decor view as the root, so all three ids must be present in the activity's
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InputActivity_ViewBinding(final InputActivity target, View source) {
    this.target = target;

    View view;
    target.mTb = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTb'", TitleBar.class);
    target.mUserEt = Utils.findRequiredViewAsType(source, R.id.username_et, "field 'mUserEt'", BanEmojiEditText.class);
    view = Utils.findRequiredView(source, R.id.title_right_tv, "method 'submit'");
    viewSource = view;
    // DebouncingOnClickListener ignores repeat taps that arrive in quick succession, which limits
    // duplicate update requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InputActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTb = null;
    target.mUserEt = null;

    // Clearing the listener drops the anonymous class's reference to the activity.
    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
