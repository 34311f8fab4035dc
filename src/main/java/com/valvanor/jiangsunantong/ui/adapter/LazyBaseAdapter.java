/*
 * Base for ListView adapters. getView inflates the subclass's layout only when no recycled row is
 * offered, stores a ViewHolder as the row's tag, and hands the holder and position to bindViews;
 * the view bindViews returns is what the list shows. The holder caches findViewById lookups by id,
 * so each id is searched once per row. addAll, replaceAll and remove change mData and then refresh
 * the list.
 */
package com.valvanor.jiangsunantong.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of items: a subclass names the row layout and binds a row through
 * {@link ViewHolder}, which inflates the row once and caches the views it finds.
 * The list passed in is kept, not copied, so a caller may change it and notify.
 */
public abstract class LazyBaseAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mData;

    public LazyBaseAdapter(Context context) {
        this(context, null);
    }

    public LazyBaseAdapter(Context context, List<T> data) {
        mContext = context;
        // A null list becomes an empty one, so mData is never null.
        mData = data != null ? data : new ArrayList<T>();
    }

    protected abstract int getItemLayoutId();

    public abstract View bindViews(ViewHolder holder, int position);

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across inserts or removals.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(getItemLayoutId(), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row always carries the holder that was set when it was inflated here.
            holder = (ViewHolder) convertView.getTag();
        }
        return bindViews(holder, position);
    }

    public void addAll(List<T> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void replaceAll(List<T> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void remove(T item) {
        mData.remove(item);
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        public final View convertView;
        private final SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View convertView) {
            this.convertView = convertView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V findView(int id) {
            // A view that is not found is stored as null, and a null entry reads as a miss, so it
            // is searched again on the next call.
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
