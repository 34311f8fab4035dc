package com.fenlario.activity.commonadapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.fenlario.common.entity.Group;

/** List adapter over a {@link Group}; a subclass makes the rows. */
public abstract class BaseGroupAdapter<T> extends BaseAdapter {
    protected Group<T> group;

    public BaseGroupAdapter(Context context) {
    }

    /** Shows the group's items; null shows none. */
    public void setGroup(Group<T> group) {
        this.group = group;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return group == null ? 0 : group.size();
    }

    @Override
    public Object getItem(int position) {
        return group.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
