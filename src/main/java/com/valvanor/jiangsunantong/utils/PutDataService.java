/*
 * Sends one call that records a service as recently used by the current user. The result is only
 * logged, so a failed call changes nothing for the caller.
 */
package com.valvanor.jiangsunantong.utils;

import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;

import okhttp3.Response;
import timber.log.Timber;

/** Tells the server which service the user opened, for the list of recently used services. */
public class PutDataService {

    public static void recordServiceUse(String serviceId) {
        // getUserInfo falls back to the stored profile; with neither one kept, the id passed is
        // null.
        CCPlusAPI.getInstance().addRecentlyService(PrefUtil.getUserInfo().id, serviceId, new Callback<String>() {
            @Override
            public void success(String result, Response response) {
                Timber.i("recently used service %s recorded", serviceId);
            }

            @Override
            public void failure(HttpError error) {
                Timber.w("recording service %s failed: %s", serviceId, error.getMessage());
            }
        });
    }
}
