// Stand-in for NoHttp (com.yanzhenjie.nohttp.rest), not served here: the parsed result of a request, or the
// exception that stopped it.
package com.yanzhenjie.nohttp.rest;

public class Response<T> {

    private final T result;
    private final Exception exception;

    Response(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public T get() {
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
