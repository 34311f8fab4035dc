package com.valvanor.jiangsunantong.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.valvanor.jiangsunantong.api.http.ConversionException;

import java.lang.reflect.Type;

/** The app's shared Gson. */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    /**
     * Decodes json into the type; a body that is not of that shape throws a ConversionException.
     * Asked for a String, it gives the text as it is.
     */
    @SuppressWarnings("unchecked")
    public static <T> T fromJson(String json, Type type) {
        if (type == String.class)
            return (T) json;
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            throw new ConversionException("Cannot decode " + type, e);
        }
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return fromJson(json, (Type) clazz);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
