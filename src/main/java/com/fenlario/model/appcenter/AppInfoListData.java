/*
 * Holds the app center's managed and market app lists, along with a public netError flag that
 * callers set and read.
 */
package com.fenlario.model.appcenter;

import java.util.List;

public class AppInfoListData {
    private List<AppInfo> managerAppInfos;
    private List<AppInfo> marketAppInfos;
    public boolean netError;

    public List<AppInfo> getManagerAppInfos() {
        return managerAppInfos;
    }

    public List<AppInfo> getMarketAppInfos() {
        return marketAppInfos;
    }
}
