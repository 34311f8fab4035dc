/*
 * Caches each child view by id after its first findViewById, so repeated getView calls for the
 * same id skip the tree search.
 */
package com.valvanor.jiangsunantong.ui.adapterps;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    private SparseArray<View> views;

    RecyclerViewHolder(View itemView) {
        super(itemView);
        views = new SparseArray<>();
    }


    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = this.itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }
}
