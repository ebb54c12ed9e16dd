// Stand-in for the OkGo 3.x HTTP library: only the members the app calls, written from those calls.
package com.lzy.okgo.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/** Request parameters: the query of a GET, the form of a body request. A put replaces the key's values. */
public class HttpParams {
    public LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        if (key == null || value == null) return;
        List<String> values = new ArrayList<>();
        values.add(value);
        urlParamsMap.put(key, values);
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, long value) {
        put(key, String.valueOf(value));
    }
}
