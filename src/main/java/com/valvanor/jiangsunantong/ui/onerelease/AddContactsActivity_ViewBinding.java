/*
 * Binds the title bar, the four text inputs and the submit button of an AddContactsActivity. The
 * constructor finds each view by id and assigns the inputs to the activity's fields. It keeps only
 * the submit button itself, so that unbind can remove that button's listener. A tap on submit goes
 * through a debouncing listener to the activity's clicks method. Unbind nulls the fields and the
 * listener, and throws if it is called twice.
 */
package com.valvanor.jiangsunantong.ui.onerelease;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.widget.BanEmojiEditText;
import com.valvanor.jiangsunantong.widget.TitleBar;

public class AddContactsActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; this lets a repeated unbind be detected.
   */
  private AddContactsActivity target;

  /**
   * Held only for detaching the click listener in unbind, because the activity keeps no field for
   * the submit button.
   */
  private View submitView;

  @UiThread
  public AddContactsActivity_ViewBinding(AddContactsActivity target) {
    // Searches the decor view, so the activity's layout must be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddContactsActivity_ViewBinding(final AddContactsActivity target, View source) {
    this.target = target;

    View view;
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
    target.edit_name = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'edit_name'", BanEmojiEditText.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", BanEmojiEditText.class);
    target.et_email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'et_email'", BanEmojiEditText.class);
    target.et_remark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'et_remark'", BanEmojiEditText.class);
    // The lookup throws if the layout has no submit_btn, so a missing button shows up at bind time
    // rather than as a dead button.
    view = Utils.findRequiredView(source, R.id.submit_btn, "method 'clicks'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // A rapid double tap is collapsed to one clicks call, which lowers the chance of sending
        // saveContacts twice.
        target.clicks(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddContactsActivity target = this.target;
    // Calling unbind again after the bindings are cleared throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.edit_name = null;
    target.et_phone = null;
    target.et_email = null;
    target.et_remark = null;

    // Removing the listener drops the anonymous class's captured reference to the activity.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
