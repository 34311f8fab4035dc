/*
 * Connects LanguageActivity's title bar and list fields to their views in the layout, and clears
 * them again through unbind.
 */
package com.valvanor.jiangsunantong.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.widget.TitleBar;

public class LanguageActivity_ViewBinding implements Unbinder {
  private LanguageActivity target;

  @UiThread
  public LanguageActivity_ViewBinding(LanguageActivity target) {
    // With no explicit root, the activity's decor view serves as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LanguageActivity_ViewBinding(LanguageActivity target, View source) {
    this.target = target;

    // Each lookup requires the id to exist under source with the stated type; the quoted field
    // name is used only to describe a failed lookup.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", TitleBar.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.content_listview, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguageActivity target = this.target;
    // target is cleared before the fields are nulled, so a second call to unbind fails here
    // instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mListView = null;
  }
}
