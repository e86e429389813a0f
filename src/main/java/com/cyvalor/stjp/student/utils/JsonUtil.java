/*
 * Serialises any object to JSON text with a fresh default Gson, which leaves out null fields.
 */
package com.cyvalor.stjp.student.utils;

import com.google.gson.Gson;

public class JsonUtil {

    /**
     * The object (e.g. a parameter map) as JSON text.
     */
    public static String getJsonStringByEntity(Object entity) {
        return new Gson().toJson(entity);
    }
}
