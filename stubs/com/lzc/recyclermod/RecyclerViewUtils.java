package com.lzc.recyclermod;

import android.support.v7.widget.RecyclerView;

/** Stand-in for RecyclerViewUtils of com.lzc.recyclermod (not served by any registry). */
public class RecyclerViewUtils {
    /** The holder's position in the inner adapter, skipping the header views of a wrapping adapter. */
    public static int getAdapterPosition(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        int position = holder.getAdapterPosition();
        if (adapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            return position - ((HeaderAndFooterRecyclerViewAdapter) adapter).getHeaderViewsCount();
        }
        return position;
    }
}
