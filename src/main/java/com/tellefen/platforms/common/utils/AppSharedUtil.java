/*
 * Keeps every value as text in one private preferences file.
 */
package com.tellefen.platforms.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 *
 * SharedPreferences 工具类
 */
public class AppSharedUtil {

    private static final String FILE_NAME = "app_shared_data";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        // String.valueOf turns any value into text, so a null is stored as "null".
        getPreferences(context).edit().putString(key, String.valueOf(value)).apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        // defaultValue must be a String or null, or the cast throws.
        return getPreferences(context).getString(key, (String) defaultValue);
    }
}
