// Stand-in for NoHttp's error types (com.yanzhenjie.nohttp.error), not served here.
package com.yanzhenjie.nohttp.error;

public class UnKnownHostError extends Exception {

    public UnKnownHostError(String message, Throwable cause) {
        super(message, cause);
    }
}
