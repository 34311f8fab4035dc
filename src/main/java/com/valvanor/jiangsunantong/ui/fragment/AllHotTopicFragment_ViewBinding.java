/*
 * Binds AllHotTopicFragment's list field to the RecyclerView with id content_listview and clears
 * it on unbind, throwing if unbind runs twice.
 */
package com.valvanor.jiangsunantong.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvanor.jiangsunantong.R;

public class AllHotTopicFragment_ViewBinding implements Unbinder {
  private AllHotTopicFragment target;

  @UiThread
  public AllHotTopicFragment_ViewBinding(AllHotTopicFragment target, View source) {
    this.target = target;

    // Throws with the field's description if the view is absent or is not a RecyclerView.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.content_listview, "field 'mListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllHotTopicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
