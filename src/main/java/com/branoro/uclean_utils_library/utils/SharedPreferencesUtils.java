/*
 * Reads and writes values in one private SharedPreferences file chosen by name when the object is
 * created. Reads take fixed defaults, and every write applies at once in memory and is saved to
 * disk in the background.
 */
package com.branoro.uclean_utils_library.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 对单个SharedPreferences文件的读写封装（MODE_PRIVATE）
 */
public class SharedPreferencesUtils {

    private final SharedPreferences sharedPreferences;

    public SharedPreferencesUtils(Context context, String fileName) {
        // Instances built with the same file name share the same stored data.
        sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }

    /**
     * A missing key reads as false here, and the int and long getters below return 0.
     */
    public boolean getBoolean(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    public int getInt(String key) {
        return sharedPreferences.getInt(key, 0);
    }

    public long getLong(String key) {
        return sharedPreferences.getLong(key, 0L);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value even before it is saved.
        sharedPreferences.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        sharedPreferences.edit().putLong(key, value).apply();
    }

    /**
     * 清空该文件中的所有数据
     */
    public void clear() {
        // Removes every key in this file only, not in other files.
        sharedPreferences.edit().clear().apply();
    }
}
