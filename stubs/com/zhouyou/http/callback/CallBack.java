// Stand-in for RxEasyHttp (com.zhouyou.http.callback), not served here: request callbacks, on the main thread
// unless the request is synchronous. T comes from the subclass's type argument.
package com.zhouyou.http.callback;

import com.zhouyou.http.exception.ApiException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class CallBack<T> {

    public abstract void onStart();

    public abstract void onCompleted();

    public abstract void onError(ApiException e);

    public abstract void onSuccess(T t);

    /** The T of the nearest parameterized superclass, String when there is none. */
    public Type getType() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            Type type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
            if (!(type instanceof java.lang.reflect.TypeVariable)) return type;
        }
        return String.class;
    }
}
