/*
 * Null-tolerant helpers for reading and writing org.json objects; they return the caller's default
 * instead of throwing.
 */
package com.selmeno.vtt.comms.util;

import org.json.JSONObject;

/**
 * JSON读写工具，取不到值时返回默认值
 */
public class JsonUtil {

    /**
     * 设置键值
     */
    public static void setObj(JSONObject obj, String key, Object val) {
        // Any exception from put is swallowed, so a failed write leaves obj as it was.
        try {
            obj.put(key, val);
        } catch (Exception e) {
        }
    }

    /**
     * 读取字符串，没有时返回默认值
     */
    public static String getString(JSONObject obj, String key, String def) {
        if (obj == null) {
            return def;
        }
        return obj.optString(key, def);
    }

    /**
     * 读取整数，服务器的字符串值（如"50"）也可读取
     */
    public static int getInt(JSONObject obj, String key, int def) {
        if (obj == null) {
            return def;
        }
        // optInt returns def when the key is missing or the value can't be read as a number, for
        // example "abc".
        return obj.optInt(key, def);
    }

    /**
     * 读取长整数，服务器的字符串值也可读取
     */
    public static long getLong(JSONObject obj, String key, long def) {
        if (obj == null) {
            return def;
        }
        return obj.optLong(key, def);
    }
}
