/*
 * Fetches the signed-in student's profile with a GET request that carries the bearer token from
 * MainApp, and publishes the parsed MineEntity through a LiveData that observers get from
 * getMineData. The request goes through CallServer, and only the success callback acts, so a
 * failed request posts nothing.
 */
package com.cyvalor.stjp.student.newcar.mine;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.cyvalor.stjp.student.base.MainApp;
import com.cyvalor.stjp.student.common.ApiService;
import com.cyvalor.stjp.student.common.HttpConstant;
import com.cyvalor.stjp.student.net.CallServer;
import com.cyvalor.stjp.student.net.HttpListener;
import com.cyvalor.stjp.student.newcar.base.BaseViewModel;
import com.cyvalor.stjp.student.newcar.net.EntityUtils;
import com.cyvalor.stjp.student.utils.Out;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

public class MineModel extends BaseViewModel {

    /**
     * Created in the constructor and replaced only when a new profile arrives, so observers
     * registered early still receive later results.
     */
    private MutableLiveData<MineEntity> mineData;

    public MineModel(@NonNull Application application) {
        super(application);
        mineData = new MutableLiveData<>();
    }

    public void getData(Context context) {
        Out.out("获取个人信息");
        StringRequest request = new StringRequest(ApiService.GET_MINE_STUINFO, RequestMethod.GET);
        request.addHeader("Authorization", MainApp.bearer_authToken);
        request.addHeader("Accept", HttpConstant.ACCEPT);
        // Request id 0 is passed to every callback as what, and none of them reads it.
        CallServer.getInstance().add(context, 0, request, false, new HttpListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                Out.out("获取个人信息成功");
                // The whole response body is parsed into MineEntity, and postValue is used because
                // it may be called from any thread.
                mineData.postValue(EntityUtils.getJsonToBean(response.get(), MineEntity.class));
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
     * Returns the mutable instance itself, so callers can observe it and can also post to it.
     */
    public MutableLiveData<MineEntity> getMineData() {
        if (mineData == null) {
            mineData = new MutableLiveData<>();
        }
        return mineData;
    }
}
