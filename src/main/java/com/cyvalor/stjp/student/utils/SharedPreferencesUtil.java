/*
 * Reads one value from the private "share_data" preferences file. Example: a default of 0 returns
 * an Integer from getInt, and a default of "" returns a String. Any default that is not an Integer
 * is cast to String, so another type throws ClassCastException.
 */
package com.cyvalor.stjp.student.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences reader whose default value also picks the type read (Integer or String).
 */
public class SharedPreferencesUtil {

    private static final String FILE_NAME = "share_data";
    private final SharedPreferences sharedPreferences;

    public SharedPreferencesUtil(Context context) {
        sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public Object getSharedPreference(String key, Object defaultObject) {
        if (defaultObject instanceof Integer) {
            return sharedPreferences.getInt(key, (Integer) defaultObject);
        }
        return sharedPreferences.getString(key, (String) defaultObject);
    }
}
