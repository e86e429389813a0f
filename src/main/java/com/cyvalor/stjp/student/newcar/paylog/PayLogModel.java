/*
 * Fetches the payment records over HTTP and publishes the parsed list through a LiveData that
 * PayLogActivity observes. getData only enqueues the request; the list reaches observers when
 * onSucceed posts it.
 */
package com.cyvalor.stjp.student.newcar.paylog;

import android.app.Application;
import android.content.Context;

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

import java.util.List;

public class PayLogModel extends BaseViewModel {

    /**
     * The same object receives the list from getData and is handed out by getPayLogList, so the
     * request and the observers share one holder.
     */
    private MutableLiveData<List<PayLogEntity>> payLogData = new MutableLiveData<>();

    public PayLogModel(Application application) {
        super(application);
    }

    public void getData(Context context){
        StringRequest request = new StringRequest(ApiService.GET_ORDER_INFO, RequestMethod.GET);
        // The token is read from MainApp each time getData runs, so whatever value it holds at
        // that moment is the one sent.
        request.addHeader("Authorization", MainApp.bearer_authToken);
        request.addHeader("Accept", HttpConstant.ACCEPT);
        CallServer.getInstance().add(context, 0, request, false, new HttpListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // postValue can be called from any thread and hands the parsed list to observers
                // on the main thread.
                payLogData.postValue(EntityUtils.getJsonToList(response.get(), PayLogEntity.class));
            }

            // Failures post nothing, so the screen keeps whatever list it last received.
            @Override
            public void onFailed(int what, Response<String> response) {

            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * Recreates the holder only if it is null; otherwise returns the same instance that getData
     * posts into.
     */
    public MutableLiveData<List<PayLogEntity>> getPayLogList() {
        if (payLogData == null){
            payLogData = new MutableLiveData<>();
        }
        return payLogData;
    }
}
