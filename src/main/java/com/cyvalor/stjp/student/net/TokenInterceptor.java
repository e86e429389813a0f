/*
 * Lets the EasyHttp expiry hook treat a reply as expired when its body parses to a BaseApiResult
 * whose code is the refresh-token-expired value. For such replies, responseExpired sends the
 * original request again through the chain and returns the new response. It returns null if
 * proceeding throws before a response is obtained.
 */
package com.cyvalor.stjp.student.net;

import com.blankj.utilcode.util.GsonUtils;
import com.zhouyou.http.interceptor.BaseExpiredInterceptor;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TokenInterceptor extends BaseExpiredInterceptor {

    @Override
    public boolean isResponseExpired(Response response, String body) {

        // Any other code, or a null parse result, leaves the answer false.
        boolean expired = false;
        BaseApiResult baseApiResult = GsonUtils.fromJson(body, BaseApiResult.class);
        if (baseApiResult != null) {
            switch (baseApiResult.getCode()) {
                case HttpParamContact.Code.REFRESH_TOKEN_EXPIRED:
                    expired = true;
                    break;
            }
        }
        return expired;
    }

    @Override
    public Response responseExpired(Interceptor.Chain chain, String body) {
        BaseApiResult baseApiResult = GsonUtils.fromJson(body, BaseApiResult.class);
        Response response = null;
        try {
            Request request = chain.request();
            response = chain.proceed(request);
            String code = baseApiResult.getCode();
            switch (code) {
                case HttpParamContact.Code.REFRESH_TOKEN_EXPIRED:

                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return response;
    }


}
