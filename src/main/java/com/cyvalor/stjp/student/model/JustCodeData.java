package com.cyvalor.stjp.student.model;

/**
 * 接口只是返回code和msg的
 */

public class JustCodeData {

    /**
     * code : 503
     * message : 操作失败
     */

    public String code;
    /**
     * code is a String, so numeric codes such as 503 compare as text.
     */
    public String message;
}
