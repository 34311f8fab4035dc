/*
 * Receives a request's decoded body together with its response, or the HttpError on failure.
 */
package com.valvanor.jiangsunantong.api.http;

public interface Callback<T> {
    void success(T t, okhttp3.Response response);

    void failure(HttpError error);
}
