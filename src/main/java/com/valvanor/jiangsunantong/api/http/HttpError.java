/*
 * Carries a failed request's url, its response when one arrived, and a Kind. It is thrown
 * unchecked, and CallbackRunnable catches it and hands it to Callback.failure on the main thread.
 * Instances come only from the static factories, each of which fixes the kind.
 */
package com.valvanor.jiangsunantong.api.http;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Response;

/** Why a request failed: the network, a non-2xx answer, an undecodable body, a logged-out token or else. */
public class HttpError extends RuntimeException {

    public enum Kind {
        NETWORK, CONVERSION, HTTP, AUTHORIZATION, UNEXPECTED
    }

    private final String url;
    private final Response response;
    private final Kind kind;

    /**
     * Package-private, so code outside this package builds errors only through the factories.
     */
    HttpError(String message, String url, Response response, Kind kind, Throwable exception) {
        super(message, exception);
        this.url = url;
        this.response = response;
        this.kind = kind;
    }

    public static HttpError networkError(String url, IOException exception) {
        // The message is the IOException's; no response exists, so getResponse returns null for
        // NETWORK and for UNEXPECTED.
        return new HttpError(exception.getMessage(), url, null, Kind.NETWORK, exception);
    }

    public static HttpError conversionError(String url, Response response, Type successType, ConversionException exception) {
        return new HttpError(exception.getMessage(), url, response, Kind.CONVERSION, exception);
    }

    public static HttpError httpError(String url, Response response, Type successType) {
        // The message comes from the status line, e.g. "404 Not Found"; there is no cause.
        String message = response.code() + " " + response.message();
        return new HttpError(message, url, response, Kind.HTTP, null);
    }

    public static HttpError authorizationError(String url, Response response, Type successType, Exception exception) {
        return new HttpError(exception.getMessage(), url, response, Kind.AUTHORIZATION, exception);
    }

    public static HttpError unexpectedError(String url, Throwable exception) {
        return new HttpError(exception.getMessage(), url, null, Kind.UNEXPECTED, exception);
    }

    public String getUrl() {
        return url;
    }

    public Response getResponse() {
        return response;
    }

    public Kind getKind() {
        return kind;
    }
}
