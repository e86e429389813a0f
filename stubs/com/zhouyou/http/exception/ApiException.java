// Stand-in for RxEasyHttp (com.zhouyou.http.exception), not served here: the error handed to callbacks.
package com.zhouyou.http.exception;

public class ApiException extends Exception {

    private final int code;

    public ApiException(Throwable throwable, int code) {
        super(throwable.getMessage(), throwable);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** Wraps any error of a request; HTTP errors keep their status code, others get -1. */
    public static ApiException handleException(Throwable e) {
        if (e instanceof ApiException) return (ApiException) e;
        if (e instanceof HttpException) return new ApiException(e, ((HttpException) e).code());
        // Non-HTTP errors all get -1 here; RxEasyHttp gives parse, network and timeout errors
        // codes of their own.
        return new ApiException(e, -1);
    }

    /** A response outside 2xx. */
    public static class HttpException extends Exception {
        private final int code;

        public HttpException(int code, String message) {
            super("HTTP " + code + " " + message);
            this.code = code;
        }

        public int code() {
            return code;
        }
    }
}
