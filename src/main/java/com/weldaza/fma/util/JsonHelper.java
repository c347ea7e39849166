/*
 * Reads loosely typed JSON values: a lenient boolean conversion, and helpers that turn a JSON
 * array or single object into a list through a caller-supplied parser.
 */
package com.weldaza.fma.util;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import app.network.parser.JsonObjectParser;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonHelper {
    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    // accepts booleans, "true"/"false" and "1"/"0" strings, and numbers 1/0; anything else yields defaultVal
    public static boolean toBoolean(Object obj, boolean defaultVal) {
        if (obj != null) {
            if (!obj.equals(Boolean.FALSE) &&
                    (!(obj instanceof String) || (!"false".equalsIgnoreCase((String) obj) &&
                            !"0".equals(obj))) &&
                    (!(obj instanceof Number) || ((Number) obj).intValue() != 0)) {
                if (obj.equals(Boolean.TRUE) ||
                        ((obj instanceof String) && ("true".equalsIgnoreCase((String) obj) ||
                                "1".equals(obj))) ||
                        ((obj instanceof Number) && ((Number) obj).intValue() == 1))
                    return true;

            } else return false;
        }

        return defaultVal;
    }

    public static boolean getBoolean(JSONObject json, String key) {
        return getBoolean(json, key, false);
    }

    public static boolean getBoolean(JSONObject json, String key, boolean defaultVal) {
        // opt gives null for a missing key and JSONObject.NULL for an explicit null, and both end
        // in defaultVal.
        return toBoolean(json.opt(key), defaultVal);
    }

    /**
     * A single object becomes a one-element list and anything else, null included, an empty list;
     * items the parser returns as null are dropped.
     */
    public static <T> List<T> parseList(Object obj, JsonObjectParser<T> parser) {
        if (obj instanceof JSONArray) {
            return parseJsonArray((JSONArray) obj, parser);
        } else {
            List<T> result = new ArrayList<>();
            if (obj instanceof JSONObject) {
                T obj_ = parser.parse2((JSONObject) obj);
                if (obj_ != null) {
                    result.add(obj_);
                }
            }

            return result;
        }
    }

    public static <T> List<T> parseJsonArray(JSONArray json, JsonObjectParser<T> parser) {
        List<T> result = new ArrayList<>();
        if (json != null) {
            for (int idx = 0, len = json.length(); idx < len; idx++) {
                // Elements that are not objects come back null here and are skipped.
                JSONObject jsonObj = json.optJSONObject(idx);
                if (jsonObj != null) {
                    T obj = parser.parse2(jsonObj);
                    if (obj != null) {
                        result.add(obj);
                    }
                }
            }
        }

        return result;
    }
}
