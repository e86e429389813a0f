/*
 * Keeps one shared WeChat API handle for the app id in AppConstants. It turns order data, either a
 * WxPayEntity or a raw JSONObject, into a PayReq sent to the WeChat app. Call getInstance, then
 * init, before either upWXPay, since both send through the handle that init creates.
 */
package com.cyvalor.stjp.student.newcar.pay;

import android.content.Context;

import com.cyvalor.stjp.student.common.AppConstants;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WXPay {

    private IWXAPI api;
    private Context context;
    //单例实现
    private static WXPay singleton = null;

    /**
     * The first caller's context is stored for good; later calls get the same instance whatever
     * context they pass.
     */
    public static WXPay getInstance(Context context) {
        if (singleton == null) {
            synchronized (WXPay.class) {
                singleton = new WXPay(context);
            }
        }
        return singleton;
    }

    private WXPay(Context context) {
        this.context = context;
    }

    public void init() {
        // Each call replaces the handle with a new one for the same app id.
        api = WXAPIFactory.createWXAPI(context, AppConstants.WX_APP_ID);
    }

    /**
     * 调用微信sdk付款
     */
    public void upWXPay(WxPayEntity wxPayEntity) {
        PayReq req = new PayReq();
        req.appId = AppConstants.WX_APP_ID;
        req.partnerId = wxPayEntity.getPartnerid();
        req.prepayId = wxPayEntity.getPrepayid();
        req.nonceStr = wxPayEntity.getNoncestr();
        req.timeStamp = wxPayEntity.getTimestamp() + "";
        // Here the package value comes from the entity, whereas PayActivity fixes it to a
        // constant.
        req.packageValue = wxPayEntity.getPackageX();
        req.sign = wxPayEntity.getSign();

        // 调用sdk支付
        api.sendReq(req);
    }

    // 微信支付
    public void upWXPay(JSONObject js) {
        PayReq req = new PayReq();
        req.appId = AppConstants.WX_APP_ID;

        req.partnerId = js.optString("partnerid"); // 商户号
        req.prepayId = js.optString("prepayid"); // 预支付订单
        req.nonceStr = js.optString("noncestr"); // 随机串
        req.timeStamp = js.optString("timestamp"); // 时间戳
        // The package value is read from the JSON key "package_".
        req.packageValue = js.optString("package_");
        req.sign = js.optString("sign"); // 签名

        // 调用sdk支付
        api.sendReq(req);
    }

}
