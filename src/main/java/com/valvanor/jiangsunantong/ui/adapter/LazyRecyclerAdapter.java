/*
 * Base for RecyclerView adapters. onCreateViewHolder inflates the subclass's layout into a
 * ViewHolder, and onBindViewHolder passes that holder and the position to bindViews. The
 * ViewHolder caches views by id in a SparseArray, so rebinding a recycled row skips findViewById.
 * Items live in mData, which starts empty; addAll and replaceAll change it and refresh the whole
 * list.
 */
package com.valvanor.jiangsunantong.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items, bound like {@link LazyBaseAdapter}: a subclass
 * names the row layout and fills a row through {@link ViewHolder}.
 */
public abstract class LazyRecyclerAdapter<T> extends RecyclerView.Adapter<LazyRecyclerAdapter.ViewHolder> {
    protected Context mContext;
    protected List<T> mData = new ArrayList<>();
    /** Base address that the items' relative image paths are appended to. */
    protected String filePreviewUrl;

    public LazyRecyclerAdapter(Context context) {
        mContext = context;
    }

    protected abstract int getItemLayoutId();

    public abstract View bindViews(ViewHolder holder, int position);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(getItemLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The view bindViews returns is ignored here; RecyclerView shows the holder's itemView.
        bindViews(holder, position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public List<T> getAllData() {
        // Returns the live list, not a copy; changes made through it show only after a notify
        // call.
        return mData;
    }

    public void setFilePreviewUrl(String filePreviewUrl) {
        this.filePreviewUrl = filePreviewUrl;
    }

    public void addAll(List<T> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * The list is cleared before adding, so passing getAllData() itself would leave it empty.
     */
    public void replaceAll(List<T> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View convertView;
        private final SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View itemView) {
            super(itemView);
            convertView = itemView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V findView(int id) {
            // An id that is missing from the row is cached as null, which reads as a miss, so it
            // is searched again on every call.
            View view = views.get(id);
            if (view == null) {
                view = convertView.findViewById(id);
                views.put(id, view);
            }
            return (V) view;
        }

        public View getView(int id) {
            return findView(id);
        }
    }
}
