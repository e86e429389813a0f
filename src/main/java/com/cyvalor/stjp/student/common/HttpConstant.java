/*
 * BASE_URL is read once when the class is loaded, while server(String) reads "stjp.base_url" on
 * every call. As a result, changing the property later affects server() but not BASE_URL or the
 * ApiService addresses built from it.
 */
package com.cyvalor.stjp.student.common;

import com.cyvalor.stjp.student.BuildConfig;

/**
 * 网络请求常量：服务器地址、Accept 头和版本号。
 * BASE_URL 在类初始化时读取系统属性 "stjp.base_url"（以 "/" 结尾），未设置时用正式地址。
 */
public class HttpConstant {

    /**
     *@description: 服务器根地址，ApiService 的地址都以它开头
     */
    public static final String BASE_URL = System.getProperty("stjp.base_url", "https://api.example/");

    /**
     *@description: 写死的外部地址：设置了 stjp.base_url 时协议、主机和端口换成它的，否则原样返回
     */
    public static String server(String address) {
        String base = System.getProperty("stjp.base_url");
        return base == null ? address : address.replaceFirst("^\\w+://[^/]+", base.replaceFirst("/$", ""));
    }

    /**
     *@description: 接口版本 Accept 头
     */
    public static final String ACCEPT = "application/vnd.lumen.v1+json";

    /**
     *@description: 视频签到上传用的 Accept 头
     */
    public static final String ACCEPT_1 = "application/vnd.lumen.v2+json";

    /**
     *@description: 每个请求带上的 version 参数/请求头
     */
    public static final String app_version = BuildConfig.VERSION_NAME;

}
