/*
 * Generic RecyclerView adapter that inflates one layout per item, hands each bound item to the
 * subclass's bindItem, and reports taps through an optional OnItemClickListener. The adapter
 * itself is the click listener of every row it inflates. bindViewHolder stores the position as the
 * row's tag and onClick reads it back, so the position reported is the one from that row's latest
 * bind. The list is held as given, and getItemCount reads its current size on each call.
 */
package com.valvanor.jiangsunantong.ui.adapterps;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter implements View.OnClickListener{
    private Context mContext;
    private List<T> mData;
    private int mLayoutId;

    public interface OnItemClickListener{
        void onItemClick(RecyclerView.Adapter adapter, View view, int position);
    }

    private OnItemClickListener onItemClickListener;

    public BaseRecyclerViewAdapter(Context context, List<T> data, int layoutId){
        mContext = context;
        mData = data;
        mLayoutId = layoutId;
    }

    @Override
    public void onClick(View view) {
        if (onItemClickListener != null){
            // The position is the Integer tag written in bindViewHolder, unboxed by the cast. A
            // tap with no listener set does nothing.
            onItemClickListener.onItemClick(this, view,(int)view.getTag());
        }
    }

    public  RecyclerViewHolder createItemViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(mLayoutId, viewGroup, false);
        v.setOnClickListener(this);
        return new RecyclerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindViewHolder((RecyclerViewHolder) viewHolder, i);
    }

    public void bindViewHolder(RecyclerViewHolder recyclerViewHolder, int position) {
        // The tag is rewritten on every bind, so a recycled row reports its new position when
        // tapped.
        recyclerViewHolder.itemView.setTag(position);
        bindItem(recyclerViewHolder,mData.get(position), position);
    }

    protected abstract void bindItem(RecyclerViewHolder recyclerViewHolder, T dataMode, int position);

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemViewHolder(viewGroup,viewType);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
}
