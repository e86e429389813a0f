// Stand-in for RxEasyHttp (com.zhouyou.http.utils), not served here: the generic-type helpers the app uses.
package com.zhouyou.http.utils;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public class Utils {

    /**
     * The raw class of type argument i of a parameterized type (List for List&lt;X&gt;); a plain class is
     * returned as is, a type variable as its first bound.
     */
    public static Class getClass(Type type, int i) {
        if (type instanceof ParameterizedType) {
            return rawClass(((ParameterizedType) type).getActualTypeArguments()[i]);
        }
        return rawClass(type);
    }

    /** Type argument i of cls's generic superclass, or cls itself when the superclass is not generic. */
    public static Type getType(Class<?> cls, int i) {
        Type superclass = cls.getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            return ((ParameterizedType) superclass).getActualTypeArguments()[i];
        }
        return cls;
    }

    private static Class rawClass(Type type) {
        if (type instanceof ParameterizedType) return (Class) ((ParameterizedType) type).getRawType();
        if (type instanceof GenericArrayType) return Object[].class;
        if (type instanceof TypeVariable) return rawClass(((TypeVariable) type).getBounds()[0]);
        return (Class) type;
    }
}
