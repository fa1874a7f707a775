package com.zallanor.edu.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Type;

/**
 * JSON helpers over fastjson. Parsing an empty or malformed text gives null (the error is logged),
 * so callers test the result instead of catching.
 */
public class JsonUtils {

    private static final String TAG = "JsonUtils";

    private JsonUtils() {
    }

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    /**
     * Same as fromJson(String, Class).
     */
    public static <T> T parseObject(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    /**
     * Null for null or empty text and for any parse failure alike; the caller cannot tell them
     * apart.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            LogUtils.log(TAG, "fromJson " + clazz.getName() + " failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * For generic types, e.g. new TypeReference&lt;List&lt;Course&gt;&gt;(){}.getType(); the
     * result is assigned (or cast) to that type by the caller.
     */
    @SuppressWarnings("unchecked")
    public static <T> T fromJson(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Unchecked cast: a mismatched target type fails where the caller uses the result, not
            // here.
            return (T) JSON.parseObject(json, type);
        } catch (Exception e) {
            LogUtils.log(TAG, "fromJson " + type + " failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * The value under key in a JSON object text, as a String: strings as they are, numbers and
     * booleans as their text, objects and arrays as JSON text. Null when the key is absent or the
     * text is not a JSON object.
     */
    public static String getString(String json, String key) {
        if (TextUtils.isEmpty(json) || key == null) {
            return null;
        }
        try {
            // Any exception, including a top level that is an array or a plain value, ends in null
            // rather than reaching the caller.
            JSONObject object = JSON.parseObject(json);
            return object == null ? null : object.getString(key);
        } catch (Exception e) {
            LogUtils.log(TAG, "getString " + key + " failed: " + e.getMessage());
            return null;
        }
    }
}
