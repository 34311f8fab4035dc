/*
 * Connects EditContentActivity's annotated fields to views found under a root view, failing at
 * once if a required view is missing or has the wrong type. It also attaches debouncing click
 * listeners to the six clickable views, and each listener forwards to the activity's clicks
 * method. The one-argument constructor uses the window's decor view as the root. unbind nulls
 * every field and removes every listener, so the activity no longer refers to its views; a second
 * call to unbind throws.
 */
package com.valvanor.jiangsunantong.ui.onerelease;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.widget.BanEmojiEditText;
import com.valvanor.jiangsunantong.widget.TitleBar;

public class EditContentActivity_ViewBinding implements Unbinder {
  /**
   * This field becomes null once unbind runs, and unbind uses that to detect a repeated call.
   */
  private EditContentActivity target;

  /**
   * The six clickable views are kept here so unbind can remove their listeners after the
   * activity's own fields have been nulled.
   */
  private View viewCcMessage;

  private View viewWxChat;

  private View viewPhoneMsn;

  private View viewEmail;
  private View viewImagePhoto;
  private View viewImageDelete;

  @UiThread
  public EditContentActivity_ViewBinding(EditContentActivity target) {
    // Searching from the decor view requires the content view to be set already, which is why
    // onCreate calls setContentView before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditContentActivity_ViewBinding(final EditContentActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field, so a missing or wrongly typed view produces an
    // exception that points at that field.
    target.mTb = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTb'", TitleBar.class);
    // The view is fetched first and cast in a second step because the same view serves both as a
    // field and as a click source; the description names the method as well.
    view = Utils.findRequiredView(source, R.id.tv_cc_message, "field 'tv_cc_message' and method 'clicks'");
    target.tv_cc_message = Utils.castView(view, R.id.tv_cc_message, "field 'tv_cc_message'", TextView.class);
    viewCcMessage = view;
    // The debouncing listener drops a second click that arrives before the first one is handled,
    // so a quick double tap does not, for example, start two image pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view forwards to the same clicks method, which tells them apart by id.
        target.clicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wx_chat, "field 'tv_wx_chat' and method 'clicks'");
    target.tv_wx_chat = Utils.castView(view, R.id.tv_wx_chat, "field 'tv_wx_chat'", TextView.class);
    viewWxChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_phone_msn, "field 'tv_phone_msn' and method 'clicks'");
    target.tv_phone_msn = Utils.castView(view, R.id.tv_phone_msn, "field 'tv_phone_msn'", TextView.class);
    viewPhoneMsn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_email, "field 'tv_email' and method 'clicks'");
    target.tv_email = Utils.castView(view, R.id.tv_email, "field 'tv_email'", TextView.class);
    viewEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clicks(v);
      }
    });
    // Views that are not clickable are bound by type only and get no listener.
    target.tv_send_time = Utils.findRequiredViewAsType(source, R.id.tv_send_time, "field 'tv_send_time'", TextView.class);
    target.edit_message_title = Utils.findRequiredViewAsType(source, R.id.edit_message_title, "field 'edit_message_title'", BanEmojiEditText.class);
    target.advice_cc_et = Utils.findRequiredViewAsType(source, R.id.advice_cc_et, "field 'advice_cc_et'", BanEmojiEditText.class);
    target.cc_line_group = Utils.findRequiredViewAsType(source, R.id.cc_line_group, "field 'cc_line_group'", LinearLayout.class);
    target.cc_line_contacts_group = Utils.findRequiredViewAsType(source, R.id.cc_line_contacts_group, "field 'cc_line_contacts_group'", LinearLayout.class);
    target.cc_line_contacts_man = Utils.findRequiredViewAsType(source, R.id.cc_line_contacts_man, "field 'cc_line_contacts_man'", LinearLayout.class);
    target.cc_feedback_mine = Utils.findRequiredViewAsType(source, R.id.cc_feedback_mine, "field 'cc_feedback_mine'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.image_photo, "field 'image_photo' and method 'clicks'");
    target.image_photo = Utils.castView(view, R.id.image_photo, "field 'image_photo'", ImageView.class);
    viewImagePhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_delect, "field 'image_delect' and method 'clicks'");
    target.image_delect = Utils.castView(view, R.id.image_delect, "field 'image_delect'", ImageView.class);
    viewImageDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clicks(v);
      }
    });
    target.frame_layout_photo = Utils.findRequiredViewAsType(source, R.id.frame_layout_photo, "field 'frame_layout_photo'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditContentActivity target = this.target;
    // This prevents a double unbind from acting on views that have already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so a later call fails the check above.
    this.target = null;

    // Nulling the activity's fields releases its references to the view hierarchy.
    target.mTb = null;
    target.tv_cc_message = null;
    target.tv_wx_chat = null;
    target.tv_phone_msn = null;
    target.tv_email = null;
    target.tv_send_time = null;
    target.edit_message_title = null;
    target.advice_cc_et = null;
    target.cc_line_group = null;
    target.cc_line_contacts_group = null;
    target.cc_line_contacts_man = null;
    target.cc_feedback_mine = null;
    target.image_photo = null;
    target.image_delect = null;
    target.frame_layout_photo = null;

    // Removing each listener breaks the link from the view to the anonymous listener, which holds
    // a reference to the target activity.
    viewCcMessage.setOnClickListener(null);
    viewCcMessage = null;
    viewWxChat.setOnClickListener(null);
    viewWxChat = null;
    viewPhoneMsn.setOnClickListener(null);
    viewPhoneMsn = null;
    viewEmail.setOnClickListener(null);
    viewEmail = null;
    viewImagePhoto.setOnClickListener(null);
    viewImagePhoto = null;
    viewImageDelete.setOnClickListener(null);
    viewImageDelete = null;
  }
}
