/*
 * Reads and writes the private preferences file tw_sdk_data; get returns the stored object, or the
 * default when the key is absent.
 */
package com.eltator.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的本地存储
 */
public class SPUtils {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("tw_sdk_data", Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        // Every value is stored as its string form, and apply writes to disk in the background.
        sp(context).edit().putString(key, value == null ? null : value.toString()).apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        Object value = sp(context).getAll().get(key);
        return value == null ? defaultValue : value;
    }
}
