/*
 * A Gson bean that mirrors the payment-order JSON key for key. Every value except timestamp is a
 * string. Only packageX needs an annotation, because its key cannot be used as a Java field name.
 */
package com.cyvalor.stjp.student.newcar.pay;

import com.google.gson.annotations.SerializedName;

/**
 * The WeChat Pay order, parsed from the data of Goto_PAY_MONEY; its values go into a PayReq.
 */
public class WxPayEntity {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    /**
     * Held as a number while the other order values are strings, so it is converted whenever it is
     * copied into a string field.
     */
    private long timestamp;
    private String sign;
    /**
     * Sent as "package", a Java keyword.
     */
    @SerializedName("package")
    private String packageX;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * The getter keeps the X suffix of the field, while the JSON key stays package.
     */
    public String getPackageX() {
        return packageX;
    }

    public void setPackageX(String packageX) {
        this.packageX = packageX;
    }
}
