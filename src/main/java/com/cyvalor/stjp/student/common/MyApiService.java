package com.cyvalor.stjp.student.common;

/**
 * 版本更新接口地址。
 */
public class MyApiService {

    /**
     *@description: 新版本检查，调用时拼上 "?type=android"
     */
    public static final String UPDATE_APP = HttpConstant.BASE_URL + "api/app/update";

}
