/*
 * Binds the image picker activity's views: the constructor looks up required views by id in a
 * source view, which defaults to the window's decor view, and assigns them to the activity's
 * fields. It also wires folder-button clicks through a debouncing listener to showBucket. unbind
 * clears those fields and the listener, and it may run only once, because a second call throws
 * IllegalStateException.
 */
package com.valvanor.jiangsunantong.ui.image;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.widget.TitleBar;

public class ImageMutiPickActivity_ViewBinding implements Unbinder {
  private ImageMutiPickActivity target;

  /**
   * Kept so unbind can detach the click listener after the field is cleared.
   */
  private View folderListBtnView;

  @UiThread
  public ImageMutiPickActivity_ViewBinding(ImageMutiPickActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageMutiPickActivity_ViewBinding(final ImageMutiPickActivity target, View source) {
    this.target = target;

    target.mTb = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTb'", TitleBar.class);
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.imagepicker_select_gridview, "field 'mGridView'", GridView.class);
    View view;
    // findRequiredView fails with the given description if the id is missing, so layout changes
    // surface right away.
    view = Utils.findRequiredView(source, R.id.imagepicker_folder_btn, "field 'folderListBtn' and method 'showBucket'");
    target.folderListBtn = Utils.castView(view, R.id.imagepicker_folder_btn, "field 'folderListBtn'", TextView.class);
    folderListBtnView = view;
    // Debounced, so quick repeated taps call showBucket only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showBucket(clicked);
      }
    });
    target.previewBtn = Utils.findRequiredViewAsType(source, R.id.imagepicker_preview_btn, "field 'previewBtn'", TextView.class);
    target.imagePickBottom = Utils.findRequiredViewAsType(source, R.id.imagepicker_bottom, "field 'imagePickBottom'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageMutiPickActivity target = this.target;
    // target is nulled on the first unbind, which is how a repeat call is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTb = null;
    target.mGridView = null;
    target.folderListBtn = null;
    target.previewBtn = null;
    target.imagePickBottom = null;

    folderListBtnView.setOnClickListener(null);
    folderListBtnView = null;
  }
}
