/*
 * Gson target for share content: a title, a description, a link and an isNow flag, each bound to
 * the JSON key named in its annotation.
 */
package com.cyvalor.stjp.student.model;

import com.google.gson.annotations.SerializedName;

/**
 * <p>描述：分享实体类</p>
 */
public class ShareInfoBean {

    @SerializedName("title")
    public String title;
    @SerializedName("desc")
    public String desc;
    @SerializedName("url")
    public String url;
    @SerializedName("isNow")
    public boolean isNow;

}
