/*
 * Puts the app-center market list into a ListView. The list comes from the hosting
 * AppCenterFragmentTab, and onCreateView builds the adapter. renew() later hands the adapter a
 * fresh list from the same activity.
 */
package com.fenlario.activity.appcenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenlario.activity.BaseFragment;
import com.fenlario.common.entity.Group;
import com.fenlario.model.appcenter.AppInfo;
import com.valvanor.jiangsunantong.R;

public class AppMarketFragment extends BaseFragment {

    private AppMarketAdapter marketAdapter;
    private Group<AppInfo> marketAppInfos;
    private ListView appListView;

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        View view=inflater.inflate(R.layout.app_center_layout,container,false);

        appListView=(ListView)view.findViewById(R.id.app_center_hot_app_listview);
        initAdapter();
        return view;
    }

    /**
     * The host activity must be an AppCenterFragmentTab or the cast throws. appListView must
     * already be found, so this runs only after the layout is inflated.
     */
    public void initAdapter() {
        AppCenterFragmentTab fragmentTab = (AppCenterFragmentTab) getActivity();
        marketAppInfos = fragmentTab.getMarketAppInfos();

        marketAdapter = new AppMarketAdapter(getActivity());
        appListView.setAdapter(marketAdapter);
        marketAdapter.setGroup(marketAppInfos);

    }

    /**
     * Does nothing when the activity has no list or the adapter has not been created yet by
     * onCreateView.
     */
    public void renew() {
        AppCenterFragmentTab fragmentTab = (AppCenterFragmentTab) getActivity();
        marketAppInfos = fragmentTab.getMarketAppInfos();

        if (marketAppInfos != null && marketAdapter != null) {
            marketAdapter.setGroup(marketAppInfos);
        }
    }

}
