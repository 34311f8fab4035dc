package com.valvanor.jiangsunantong.ui.adapter;

/** Told by a list screen when its list reloads and when a load brought nothing of a kind. */
public interface ListDataListener {
    void onReload();

    /** @param type the kind of data that came back empty, e.g. "activity" */
    void noData(String type);
}
