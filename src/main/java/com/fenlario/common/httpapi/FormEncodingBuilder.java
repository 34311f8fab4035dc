/*
 * Wraps OkHttp's FormBody.Builder so fields can be added in a chain and built once.
 */
package com.fenlario.common.httpapi;

import okhttp3.FormBody;
import okhttp3.RequestBody;

/** Builds a form-encoded request body. */
public class FormEncodingBuilder {
    private final FormBody.Builder builder = new FormBody.Builder();

    public FormEncodingBuilder add(String name, String value) {
        // A null value becomes an empty string, so the field is still sent instead of reaching
        // FormBody with null.
        builder.add(name, value == null ? "" : value);
        return this;
    }

    public RequestBody build() {
        return builder.build();
    }
}
