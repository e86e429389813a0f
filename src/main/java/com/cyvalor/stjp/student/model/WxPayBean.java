package com.cyvalor.stjp.student.model;

/**
 * 微信预下单信息对象
 */

public class WxPayBean {
    /**
     * appid : <WECHAT_APP_ID>
     * partnerid : <PARTNER_ID>
     * prepayid : <PREPAY_ID>
     * package : Sign=WXPay
     * noncestr : <NONCE_STR>
     * timestamp : <TIMESTAMP>
     * sign : <SIGN>
     */

    public String appid;
    public String partnerid;
    public String prepayid;
    /**
     * package is a Java keyword, so this field is named package_. That name differs from the
     * package key in the sample above.
     */
    public String package_;
    public String noncestr;
    public String timestamp;
    public String sign;

}
