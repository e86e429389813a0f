/*
 * Holds three LiveData values, each filled by its own network request: a paged message list, one
 * message's detail, and the reply to marking messages read. Every request adds the bearer
 * Authorization header and the Accept header, then goes through CallServer with what 0. Each
 * result is delivered with postValue, which works from any thread. On failure no value is posted,
 * so observers keep their last value. The getters recreate a LiveData only if it is null.
 */
package com.cyvalor.stjp.student.newcar.homepage.findinfo;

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

import org.json.JSONObject;

public class FindInfoModel extends BaseViewModel {
    private MutableLiveData<FindInfoEntity> findInfoData;
    private MutableLiveData<FindInfoEntityDet> infoEntityDetData;
    private MutableLiveData<String> infoReadallData;


    //构造，必须继承自BaseViewModel，AndroidViewModel(Application app)就默认有application参数了
    public FindInfoModel(Application application) {
        super(application);
        findInfoData = new MutableLiveData<>();
        infoEntityDetData = new MutableLiveData<>();
        infoReadallData = new MutableLiveData<>();
    }

    //获取消息列表
    public void getMessage(Context context, boolean isLoading, int page) {
        // GET with the page number as "page". isLoading is passed on to CallServer, so the caller
        // decides whether loading is shown.
        StringRequest request = new StringRequest(ApiService.MESSAGE_LIST, RequestMethod.GET);
        request.addHeader("Authorization", MainApp.bearer_authToken);
        request.addHeader("Accept", HttpConstant.ACCEPT);
        request.add("page", page);
        CallServer.getInstance().add(context, 0, request, isLoading, new HttpListener<String>() {

            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // The whole response body is parsed into FindInfoEntity by EntityUtils, and the
                // result is posted to list observers.
                findInfoData.postValue(EntityUtils.getJsonToBean(response.get(), FindInfoEntity.class));
            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    public MutableLiveData<FindInfoEntity> getMessageList() {
        if (findInfoData == null) {
            findInfoData = new MutableLiveData<>();
        }
        return findInfoData;
    }


    //获取消息列表详情
    public void setMessageDetail(Context context, int id_mess) {
        StringRequest request = new StringRequest(ApiService.MESSAGE_LIST_DETAIL, RequestMethod.GET);
        request.addHeader("Authorization", MainApp.bearer_authToken);
        request.addHeader("Accept", HttpConstant.ACCEPT);
        request.add("id", id_mess + "");
        // Passes false in the place where getMessage passes its isLoading argument.
        CallServer.getInstance().add(context, 0, request, false, new HttpListener<String>() {

            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // Logs the raw detail response at error level before parsing it.
                Log.e("FindInfoModel", "setMessageDetail==" + response.get());
                infoEntityDetData.postValue(EntityUtils.getJsonToBean(response.get(), FindInfoEntityDet.class));

            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    public MutableLiveData<FindInfoEntityDet> getMessageDetail() {
        if (infoEntityDetData == null) {
            infoEntityDetData = new MutableLiveData<>();
        }
        return infoEntityDetData;
    }

    public void setReadall(Context context, String ids) {
        StringRequest request = new StringRequest(ApiService.MESSAGE_LIST_READALL, RequestMethod.POST);
        request.addHeader("Authorization", MainApp.bearer_authToken);
        request.addHeader("Accept", HttpConstant.ACCEPT);
        // Sends ids as a single string built by the caller, for example "[42]" from
        // FindInfoDeActivity.
        request.add("ids", ids);
        CallServer.getInstance().add(context, 0, request, false, new HttpListener<String>() {

            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    // Only the "data" field is posted, and optString gives an empty string if it
                    // is missing. A body that is not valid JSON is caught here, and nothing is
                    // posted.
                    infoReadallData.postValue(jsonObject.optString("data"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    public MutableLiveData<String> getReadallList() {
        if (infoReadallData == null) {
            infoReadallData = new MutableLiveData<>();
        }
        return infoReadallData;
    }
}
