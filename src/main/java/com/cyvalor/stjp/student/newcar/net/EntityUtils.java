/*
 * Each reader parses the whole body as a JSON object and hands only its data member to one shared
 * Gson, so code, message and any other keys are ignored.
 */
package com.cyvalor.stjp.student.newcar.net;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson helpers for response bodies. Bodies look like {"code":200,"message":"…","data":…}; the entity
 * or list is read from "data" (null when data is missing).
 */
public class EntityUtils {

    /**
     * Gson instances are thread-safe, so one instance serves every call.
     */
    private static final Gson gson = new Gson();

    /**
     * data对象转实体
     */
    public static <T> T getJsonToBean(String json, Class<T> cls) {
        return gson.fromJson(JsonParser.parseString(json).getAsJsonObject().get("data"), cls);
    }

    /**
     * data数组转实体列表
     */
    public static <T> List<T> getJsonToList(String json, Class<T> cls) {
        // TypeToken.getParameterized builds the List type of cls at runtime, which a plain List
        // class literal cannot express.
        return gson.fromJson(JsonParser.parseString(json).getAsJsonObject().get("data"),
                TypeToken.getParameterized(List.class, cls).getType());
    }

    /**
     * 实体转json
     */
    public static String getBeanToJson(Object bean) {
        return gson.toJson(bean);
    }
}
