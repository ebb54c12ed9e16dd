package com.lantevel.media.api;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/** JSON through one Gson; the readers give null for text that is not JSON of the asked type. */
public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /** The JSON URL-encoded (spaces as %20), so it fits inside a quoted JavaScript string. */
    public static String toJsonEncoded(Object object) {
        try {
            return URLEncoder.encode(toJson(object), "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static <T> T parseObject(String json, Class<T> cls) {
        return fromJson(json, cls);
    }

    public static <T> ArrayList<T> parseList(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, TypeToken.getParameterized(ArrayList.class, cls).getType());
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static <T> ArrayList<T> fromJsonList(String json, Class<T> cls) {
        return parseList(json, cls);
    }
}
