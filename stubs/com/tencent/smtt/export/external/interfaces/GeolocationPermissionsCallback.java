package com.tencent.smtt.export.external.interfaces;

/** Stand-in for the Tencent X5 web view's geolocation prompt answer (not served by any registry). */
public interface GeolocationPermissionsCallback {
    void invoke(String origin, boolean allow, boolean retain);
}
