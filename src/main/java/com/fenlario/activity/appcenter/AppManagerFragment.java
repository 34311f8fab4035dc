/*
 * Shows the app center's managed apps in a four-column grid and lets the user reorder them by
 * dragging. A long press starts a drag whose local state is the item's position. A drop reads the
 * position under the pointer and moves the app within the list held by AppCenterFragmentTab. After
 * each move the grid gets a new adapter built from that same list.
 */
package com.fenlario.activity.appcenter;

import android.os.Bundle;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.fenlario.activity.BaseFragment;
import com.fenlario.common.entity.Group;
import com.fenlario.model.appcenter.AppInfo;
import com.valvanor.jiangsunantong.R;

/**
 * 应用管理: the installed apps in a grid. A long press picks an app up; dropping it on another app
 * puts it in that place.
 */
public class AppManagerFragment extends BaseFragment {
    private static final int COLUMN_COUNT = 4;

    private GridView appGridView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_manager_layout, container, false);
        appGridView = (GridView) view.findViewById(R.id.app_manager_gridview);
        appGridView.setNumColumns(COLUMN_COUNT);
        appGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The boxed position rides along as the drag's local state and comes back from
                // getLocalState() at the drop.
                itemView.startDrag(null, new View.DragShadowBuilder(itemView), position, 0);
                return true;
            }
        });
        appGridView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                if (event.getAction() == DragEvent.ACTION_DROP) {
                    // A drop between items or outside them gives INVALID_POSITION and is ignored.
                    int to = appGridView.pointToPosition((int) event.getX(), (int) event.getY());
                    if (to != AdapterView.INVALID_POSITION) {
                        moveApp((Integer) event.getLocalState(), to);
                    }
                }
                // Returning true for every event, ACTION_DRAG_STARTED included, keeps the grid
                // receiving events up to the drop.
                return true;
            }
        });
        renew();
        return view;
    }

    private void moveApp(int from, int to) {
        AppCenterFragmentTab fragmentTab = (AppCenterFragmentTab) getActivity();
        Group<AppInfo> apps = fragmentTab.getManagerAppInfos();
        // Removes and then inserts, e.g. from 1 to 3 in [A,B,C,D,E] gives [A,C,D,B,E].
        apps.add(to, apps.remove(from));
        fragmentTab.mOperateFlag = true;
        renew();
    }

    public void renew() {
        // Null before onCreateView has built the grid, so a call made earlier does nothing.
        if (appGridView != null) {
            AppCenterFragmentTab fragmentTab = (AppCenterFragmentTab) getActivity();
            appGridView.setAdapter(new AppGridViewAdapter(getActivity(), fragmentTab.getManagerAppInfos(), COLUMN_COUNT));
        }
    }
}
