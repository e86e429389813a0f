/*
 * Reads and writes an Android SharedPreferences file: strings, longs, booleans, and whole objects
 * flattened field by field into strings. Every write opens an editor and commits synchronously.
 * Overloads that take an int key resolve it as a string resource id through mContext. getInstance
 * caches the first instance, so later calls get the file chosen first whatever name they pass,
 * while building a new instance directly repoints the static mPreferences for every instance.
 */
package com.cyvalor.stjp.student.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Des: 本地数据工具类
 */
public class SharedPreferencesUtils {
    /**
     * This field is static and shared by every instance. The constructor reassigns it for all of
     * them.
     */
    private static SharedPreferences mPreferences;
    /**
     * Cached by getInstance; created once, on the first call.
     */
    private static SharedPreferencesUtils sPreferencesUtils;
    /**
     * Used to resolve resource-id keys and to open other files in removeAll.
     */
    private Context mContext = null;

    /**
     * 构造函数
     *
     * @param context    上下文
     * @param sharedName 名称
     */
    public SharedPreferencesUtils(Context context, String sharedName) {
        mContext = context;
        mPreferences = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
    }

    /**
     * sharedName only matters on the first call; after that the cached instance is returned
     * unchanged.
     */
    public static SharedPreferencesUtils getInstance(Context context, String sharedName) {
        if (sPreferencesUtils == null) {
            sPreferencesUtils = new SharedPreferencesUtils(context, sharedName);
        }
        return sPreferencesUtils;
    }

    /**
     * 保存数据
     */
    public void saveData(String key, String value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(key, value);
        // commit writes to disk before returning, blocking the calling thread.
        editor.commit();
    }

    /**长整形存储**/
    public void saveData(String key, long value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * key is a string resource id; its text is the real preference key.
     */
    public void saveData(int key, String value) {
        saveData(mContext.getString(key), value);
    }

    /**
     * 保存数据
     */
    public void saveData(String key, boolean value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void saveData(int key, boolean value) {
        saveData(mContext.getString(key), value);
    }

    /**
     * 保存对象数据
     */
    public void saveObjectData(Object object) {
        SharedPreferences.Editor editor = mPreferences.edit();
        Class clazz = object.getClass();
        // Walks the class and every superclass up to Object, so inherited fields are saved too;
        // when a superclass field shares a name with a subclass field, the superclass value is
        // written later and wins.
        while (!Object.class.equals(clazz)) {
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                // If reading a field fails, an empty string is stored under its name.
                Object value = "";
                try {
                    value = field.get(object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Each value is saved as text: an int 18 becomes "18", and a null field becomes
                // "null".
                editor.putString(field.getName(), String.valueOf(value));
            }
            clazz = clazz.getSuperclass();
        }
        editor.commit();
    }

    /**
     * 获取数据
     */
    public String getData(String key, String defValue) throws ClassCastException {
        return mPreferences.getString(key, defValue);
    }

    //获取长整型
    public long getData(String key, long defValue) throws ClassCastException {
        return mPreferences.getLong(key, defValue);
    }

    public String getData(int key, String defValue) throws ClassCastException {
        return getData(mContext.getString(key), defValue);
    }

    public boolean getData(String key, boolean defValue) throws ClassCastException {
        return mPreferences.getBoolean(key, defValue);
    }

    public boolean getData(int key, boolean defValue) throws ClassCastException {
        return getData(mContext.getString(key), defValue);
    }

    /**
     * 获取数据
     */
    public <T> T getObjectData(Class<T> object) throws ClassCastException {
        Map<String, String> map = new HashMap<>();
        // Only fields declared on the class itself are read, not inherited ones; a missing key
        // reads as "".
        Field[] fields = object.getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            map.put(field.getName(), mPreferences.getString(field.getName(), ""));
        }
        // The string map goes to JSON, and fastjson converts each string to the field's type, for
        // example "18" to an int.
        String jsonStr = JSON.toJSONString(map);
        return JSONObject.parseObject(jsonStr, object);
    }

    /**
     * 清除所有数据
     */
    public boolean removeAll(String mSharedPreName) {
        // Clears the named file only; mPreferences stays on the file this instance was made for.
        SharedPreferences.Editor editor = mContext.getSharedPreferences(mSharedPreName, Context.MODE_PRIVATE).edit();
        editor.clear();
        return editor.commit();
    }

    /**
     * 清除指定value
     *
     * @param key
     */
    public void remove(String key) {
        // Removing an absent key does nothing and writes nothing.
        if (mPreferences.contains(key)) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.remove(key);
            editor.commit();
        }
    }

    public void remove(int key) {
        remove(mContext.getString(key));
    }

}
