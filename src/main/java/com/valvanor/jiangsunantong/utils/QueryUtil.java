package com.valvanor.jiangsunantong.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/** Query parameters, in the order added, appended to a URL. */
public class QueryUtil {
    private final Map<String, String> params = new LinkedHashMap<>();

    public QueryUtil add(String name, String value) {
        params.put(name, value);
        return this;
    }

    public QueryUtil addParam(String name, String value) {
        return add(name, value);
    }

    /** A value as text; the items of an array joined with commas. */
    public QueryUtil addValue(String name, Object value) {
        return add(name, value == null ? null : value instanceof Object[] ? TextUtils.join(",", (Object[]) value) : String.valueOf(value));
    }

    public QueryUtil put(String name, Object value) {
        return addValue(name, value);
    }

    /** The URL with the parameters appended after "?", or after "&" when it has a query already. */
    public String toUrl(String url) {
        StringBuilder builder = new StringBuilder(url);
        char separator = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() == null)
                continue;
            builder.append(separator).append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
            separator = '&';
        }
        return builder.toString();
    }

    public String toQueryUrl(String url) {
        return toUrl(url);
    }

    public String buildUrl(String url) {
        return toUrl(url);
    }

    public String buildFullUrl(String url) {
        return toUrl(url);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
