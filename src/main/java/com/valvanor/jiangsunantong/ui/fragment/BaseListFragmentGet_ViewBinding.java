/*
 * Binds the two shared list views of a BaseListFragmentGet, the swipe-refresh layout and the
 * RecyclerView, from the fragment's root view, and clears them again in unbind.
 */
package com.valvanor.jiangsunantong.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.widget.MultiSwipeRefreshLayout;

/**
 * @description 分页加载基类_ViewBinding
 */
public class BaseListFragmentGet_ViewBinding implements Unbinder {
    private BaseListFragmentGet target;

    @UiThread
    public BaseListFragmentGet_ViewBinding(BaseListFragmentGet target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing or the view has another type, so the
        // layout must contain both ids.
        target.mSRL = Utils.findRequiredViewAsType(source, R.id.cc_swipe_layout, "field 'mSRL'", MultiSwipeRefreshLayout.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.cc_common_list, "field 'mListView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseListFragmentGet target = this.target;
        // Clearing target first makes a second unbind throw instead of nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSRL = null;
        target.mListView = null;
    }
}
