package com.igexin.sdk.message;

import android.os.Bundle;

/**
 * Stand-in for the Getui push SDK's GTMessage (not served by any registry): the fields every
 * message handed to a GTIntentService carries, read from the extras it arrives with.
 */
public class GTMessage {
    private final String appid;
    private final String clientId;
    private final String pkgName;

    public GTMessage(Bundle extras) {
        appid = extras.getString("appid");
        clientId = extras.getString("clientid");
        pkgName = extras.getString("pkgname");
    }

    public String getAppid() {
        return appid;
    }

    public String getClientId() {
        return clientId;
    }

    public String getPkgName() {
        return pkgName;
    }
}
