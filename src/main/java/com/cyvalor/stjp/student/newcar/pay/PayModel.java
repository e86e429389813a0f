/*
 * Holds the payment screen's server calls and their results. Each request method sends an
 * authorized GET through CallServer. On success it parses the body and posts the result into its
 * own LiveData, which the matching getter exposes for observing. postValue lets the HTTP callback
 * deliver from any thread. Failed requests post nothing, so observers simply get no update.
 */
package com.cyvalor.stjp.student.newcar.pay;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.cyvalor.stjp.student.base.MainApp;
import com.cyvalor.stjp.student.common.ApiService;
import com.cyvalor.stjp.student.common.HttpConstant;
import com.cyvalor.stjp.student.net.CallServer;
import com.cyvalor.stjp.student.net.HttpListener;
import com.cyvalor.stjp.student.newcar.base.BaseViewModel;
import com.cyvalor.stjp.student.newcar.net.EntityUtils;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付
 */

public class PayModel extends BaseViewModel {
    /**
     * Holds the is_pay flag read by getIsPay.
     */
    private MutableLiveData<Integer> isPayData = new MutableLiveData<>();
    private MutableLiveData<PayMoneyEntity> isPayMoneyData = new MutableLiveData<>();
    private MutableLiveData<WxPayEntity> gotoPayData = new MutableLiveData<>();

    public PayModel(Application application) {
        super(application);
    }

    public void getIsPay(Context ctx) {
        // Of the three requests, only this one also sends the Accept header.
        StringRequest request = new StringRequest(ApiService.IS_PAY, RequestMethod.GET);
        request.addHeader("Accept", HttpConstant.ACCEPT);
        request.addHeader("Authorization", MainApp.bearer_authToken);
        Log.e("PayModel", "支付url===" + ApiService.IS_PAY);
        CallServer.getInstance().add(ctx, 0, request, true, new HttpListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.e("PayModel", "onSucceed===" + response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    // Expects a body shaped like {"data":{"is_pay":n}}; optInt gives 0 when the
                    // key is missing. Malformed JSON is printed and no value is posted.
                    JSONObject jData = jsonObject.optJSONObject("data");
                    isPayData.postValue(jData.optInt("is_pay"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                Log.e("PayModel", "onFailed===" + response.get());

            }

            @Override
            public void onFinish(int what) {
                Log.e("PayModel", "onFinish===");
            }
        });
    }

    /**
     * Returns the field's own instance so observers and posts meet on the same object; it is
     * recreated only if null.
     */
    public MutableLiveData<Integer> getIsPayData() {
        if (isPayData == null) {
            isPayData = new MutableLiveData<>();
        }
        return isPayData;
    }

    /***
     * 获取支付内容
     */
    public void getIsPayMoney(Context ctx) {
        StringRequest request = new StringRequest(ApiService.IS_PAY_MONEY, RequestMethod.GET);
        request.addHeader("Authorization", MainApp.bearer_authToken);
        CallServer.getInstance().add(ctx, 0, request, true, new HttpListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // The whole body is mapped onto PayMoneyEntity by EntityUtils.
                isPayMoneyData.postValue(EntityUtils.getJsonToBean(response.get(), PayMoneyEntity.class));
            }

            @Override
            public void onFailed(int what, Response<String> response) {
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    public MutableLiveData<PayMoneyEntity> getIsPayMoneyData() {
        if (isPayMoneyData == null) {
            isPayMoneyData = new MutableLiveData<>();
        }
        return isPayMoneyData;
    }

    public void getGotoPay(Context ctx, String payType) {
        StringRequest request = new StringRequest(ApiService.Goto_PAY_MONEY, RequestMethod.GET);
        request.addHeader("Authorization", MainApp.bearer_authToken);
        // The caller chooses payType (PayActivity passes "wxPay"), while platform is always
        // "Android".
        request.add("payType", payType);
        request.add("platform", "Android");
        CallServer.getInstance().add(ctx, 0, request, true, new HttpListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // The whole body is mapped onto WxPayEntity, which PayActivity turns into a WeChat
                // PayReq.
                gotoPayData.postValue(EntityUtils.getJsonToBean(response.get(), WxPayEntity.class));
            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }

            @Override
            public void onFinish(int what) {

            }
        });

    }

    public MutableLiveData<WxPayEntity> getGotoPayData() {
        if (gotoPayData == null) {
            gotoPayData = new MutableLiveData<>();
        }
        return gotoPayData;
    }
}
