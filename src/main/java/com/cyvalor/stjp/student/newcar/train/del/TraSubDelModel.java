/*
 * Fetches one training session's details from the server and publishes the parsed TraSubEntity
 * through LiveData for the detail screen. getTraSubMessage sends an authorized GET request, and
 * only a successful response posts a value. The start, failure and finish callbacks do nothing, so
 * the screen keeps its last content when a request fails.
 */
package com.cyvalor.stjp.student.newcar.train.del;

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
import com.cyvalor.stjp.student.newcar.utils.LogUtils;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

public class TraSubDelModel extends BaseViewModel {
    private MutableLiveData<TraSubEntity> traSubEntityLiveData;

    public TraSubDelModel(Application application) {
        super(application);
        traSubEntityLiveData = new MutableLiveData<>();
    }

    public void getTraSubMessage(final Context ctx,final int log_id){
        StringRequest request = new StringRequest(ApiService.PACE_LIST_LEARNING_DET, RequestMethod.GET);
        request.addHeader("Authorization", MainApp.bearer_authToken);
        request.addHeader("Accept", HttpConstant.ACCEPT);
        // The id goes as a string request parameter, so 57 becomes "57".
        request.add("log_id", log_id + "");
        CallServer.getInstance().add(ctx, 0,request, true, new HttpListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtils.e("getTraSubMessage","string" + response.get());
                // postValue can be called from any thread and hands the value to observers on the
                // main thread. If two posts land before delivery, observers see only the later
                // one.
                traSubEntityLiveData.postValue(EntityUtils.getJsonToBean(response.get(), TraSubEntity.class));
            }

            @Override
            public void onFailed(int what, Response<String> response) {
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * Returns the same instance the request posts to, so observers registered through it receive
     * each parsed result.
     */
    public MutableLiveData<TraSubEntity> getTraSubData(){
        if (traSubEntityLiveData == null){
            traSubEntityLiveData = new MutableLiveData<>();
        }
        return traSubEntityLiveData;
    }
}
