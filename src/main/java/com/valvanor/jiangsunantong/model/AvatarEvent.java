/*
 * Event carrying an avatar's address and whether the shown avatar should be refreshed.
 */
package com.valvanor.jiangsunantong.model;

import android.net.Uri;

public class AvatarEvent {
    public boolean refresh;
    public Uri uri;

    public AvatarEvent(boolean refresh, Uri uri) {
        this.refresh = refresh;
        this.uri = uri;
    }
}
