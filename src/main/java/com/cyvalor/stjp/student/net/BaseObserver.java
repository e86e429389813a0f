/*
 * An RxJava Observer that splits ApiResult values by their code, sending data to onSuccess and
 * every failure to a single onError(ApiException). Subscription and completion events are ignored.
 */
package com.cyvalor.stjp.student.net;

import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.ApiResult;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Receives the ApiResult built by BaseApiResultFunc. Code "200" hands data to onSuccess; any other
 * code, and any transport error, goes to onError(ApiException) with msg as the message.
 */
public abstract class BaseObserver<T> implements Observer<ApiResult<T>> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(ApiResult<T> result) {
        // Writing the constant first means a null code takes the error branch instead of throwing.
        if ("200".equals(result.getCode())) {
            onSuccess(result.getData());
        } else {
            // The server's msg becomes the message and its code becomes the error code. A
            // non-numeric code becomes 0, through toInt.
            onError(new ApiException(new Throwable(result.getMsg()), toInt(result.getCode())));
        }
    }

    @Override
    public void onError(Throwable e) {
        // Transport and parse errors are converted by ApiException.handleException, so subclasses
        // handle a single error type.
        onError(ApiException.handleException(e));
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T t);

    public abstract void onError(ApiException e);

    /**
     * Integer.parseInt throws NumberFormatException on both null and non-numeric text, so for
     * example "E01" and null both give 0.
     */
    private static int toInt(String code) {
        try {
            return Integer.parseInt(code);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
