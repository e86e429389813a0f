/*
 * Leaves onCompleted empty so that subclasses only need the result methods.
 */
package com.cyvalor.stjp.student.callback;

import com.zhouyou.http.callback.CallBack;

/**
 * EasyHttp callback for callers that have nothing to do on completion.
 */
public abstract class BaseCallBack<T> extends CallBack<T> {

    @Override
    public void onCompleted() {
    }
}
