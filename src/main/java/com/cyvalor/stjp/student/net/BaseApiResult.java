/*
 * The code and message fields shared by every response.
 */
package com.cyvalor.stjp.student.net;

/**
 * The code/msg envelope of a response, read by TokenInterceptor to spot an expired token.
 */
public class BaseApiResult {

    /**
     * Kept as a String, so checks such as "200" compare text, not numbers.
     */
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
