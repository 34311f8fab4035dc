package com.valvanor.jiangsunantong.api.http;

import okhttp3.Response;

/** A raw HTTP response together with its decoded body. */
public final class ResponseWrapper {
    public final Response response;
    public final Object responseBody;

    public ResponseWrapper(Response response, Object responseBody) {
        this.response = response;
        this.responseBody = responseBody;
    }
}
