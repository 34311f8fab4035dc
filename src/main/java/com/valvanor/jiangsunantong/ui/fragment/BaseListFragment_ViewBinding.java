/*
 * Binds the swipe-refresh layout and the RecyclerView of a BaseListFragment from its root view,
 * and nulls both fields on unbind.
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
public class BaseListFragment_ViewBinding implements Unbinder {
    private BaseListFragment target;

    @UiThread
    public BaseListFragment_ViewBinding(BaseListFragment target, View source) {
        this.target = target;
        // Both lookups are required: a missing id or a view of the wrong class fails here, at bind
        // time.
        target.mSRL = Utils.findRequiredViewAsType(source, R.id.cc_swipe_layout, "field 'mSRL'", MultiSwipeRefreshLayout.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.cc_common_list, "field 'mListView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseListFragment target = this.target;
        // The null target marks bindings already released, so each binding object allows exactly
        // one unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSRL = null;
        target.mListView = null;
    }
}
