/*
 * Sends the two GET requests behind one subject's training screen and turns their JSON into
 * entities posted to LiveData for the fragment to observe. Both requests carry the bearer token
 * from MainApp and the shared Accept header. Progress comes from PACE_LIST_LEARNING keyed by
 * subject; records come from PACE_LIST_LEARNING_LOG keyed by subject and page. Results go out
 * through postValue, which may be called from any thread and delivers to observers on the main
 * thread.
 */
package com.cyvalor.stjp.student.newcar.train;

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

/**
 * 课程二
 */
public class TraSubTwoModel extends BaseViewModel {
    //课程列表
    private MutableLiveData<TraSubTwoEntity> traSubEntityLiveData = new MutableLiveData<>();
    //记录列表
    private MutableLiveData<TrsSubRecordEntity> traSubRecordLiveData = new MutableLiveData<>();

    public TraSubTwoModel(Application application) {
        super(application);
    }

    public void getTraSubMSG(final Context context, String km) {
        StringRequest httpRequest = new StringRequest(ApiService.PACE_LIST_LEARNING, RequestMethod.GET);
        httpRequest.addHeader("Authorization", MainApp.bearer_authToken);
        httpRequest.addHeader("Accept", HttpConstant.ACCEPT);

        httpRequest.add("km", km);

        CallServer.getInstance().add(context, 1002, httpRequest, true, new HttpListener<String>() {
            @Override public void onSucceed(int what, Response<String> response) {
                // Logs the whole response body at error level on every success.
                Log.e("TraSubTwoModel==", "string==" + response.get());
                traSubEntityLiveData.postValue(EntityUtils.getJsonToBean(response.get(), TraSubTwoEntity.class));
            }

            @Override public void onFailed(int what, Response<String> response) {
            }

            @Override public void onStart(int what) {
            }

            @Override public void onFinish(int what) {
            }
        });
    }

    /**
     * Both fields are created at declaration, so the null check never fires and the same instance
     * is returned each time; observers registered once keep getting every later post.
     */
    public MutableLiveData<TraSubTwoEntity> getTraSubList() {
        if (traSubEntityLiveData == null) {
            traSubEntityLiveData = new MutableLiveData<>();
        }
        return traSubEntityLiveData;
    }

    public void getTraSubRecordMSG(final Context context, int km, int page) {
        StringRequest httpRequest = new StringRequest(ApiService.PACE_LIST_LEARNING_LOG, RequestMethod.GET);
        httpRequest.addHeader("Authorization", MainApp.bearer_authToken);
        httpRequest.addHeader("Accept", HttpConstant.ACCEPT);
        // Subject and page go out as string query parameters, for example km=2&page=3.
        httpRequest.add("km", km + "");
        httpRequest.add("page", page + "");
        CallServer.getInstance().add(context, 0, httpRequest, true, new HttpListener<String>() {
            @Override public void onSucceed(int what, Response<String> response) {
                // The parsed page is posted even if its data list is empty; the fragment then
                // decides between the empty view and keeping load-more on.
                traSubRecordLiveData.postValue(EntityUtils.getJsonToBean(response.get(), TrsSubRecordEntity.class));
            }

            // null tells the fragment that this page did not arrive, so it can ask for it again.
            @Override public void onFailed(int what, Response<String> response) {
                traSubRecordLiveData.postValue(null);
            }

            @Override public void onStart(int what) {
            }

            @Override public void onFinish(int what) {
            }
        });
    }

    public MutableLiveData<TrsSubRecordEntity> getTraSubRecordList() {
        if (traSubRecordLiveData == null) {
            traSubRecordLiveData = new MutableLiveData<>();
        }
        return traSubRecordLiveData;
    }
}
