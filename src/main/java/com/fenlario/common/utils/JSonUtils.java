package com.fenlario.common.utils;

import com.google.gson.JsonParseException;
import com.valvanor.jiangsunantong.utils.GsonUtil;

/** JSON of the address book and app center answers; null when the text is not of the type's shape. */
public class JSonUtils {

    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GsonUtil.getGson().fromJson(json, clazz);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
