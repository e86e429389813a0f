/*
 * Loads the course list for the theory screen. getMessage sends an authorized GET to COURSE_LIST.
 * On success the body is parsed into a TheoryLayerEntity and posted to the LiveData from
 * getTheoryList; on failure the raw body goes to the TheoryView callback instead.
 */
package com.cyvalor.stjp.student.newcar.theory;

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

public class TheoryListModel extends BaseViewModel {

    private MutableLiveData<TheoryLayerEntity> theoryListLiveData = new MutableLiveData<>();

    public TheoryListModel(Application application) {
        super(application);
    }

    public void getMessage(final Context mContext, final TheoryView theoryView) {
        StringRequest request = new StringRequest(ApiService.COURSE_LIST, RequestMethod.GET);
        request.addHeader("Authorization", MainApp.bearer_authToken);
        request.addHeader("Accept", HttpConstant.ACCEPT);
        CallServer.getInstance().add(mContext, 0, request, true, new HttpListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // postValue lets this callback run off the main thread. Observers receive the
                // value on the main thread, and when several posts arrive before delivery, only
                // the last is delivered.
                theoryListLiveData.postValue(EntityUtils.getJsonToBean(response.get(),TheoryLayerEntity.class));
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Failures bypass the LiveData, so observers of getTheoryList see only parsed
                // successes.
                theoryView.onTheoryFailure(response.get());
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    public MutableLiveData<TheoryLayerEntity> getTheoryList(){
        // The field is assigned at declaration, so every call returns the same instance that
        // getMessage posts to.
        if(theoryListLiveData == null) theoryListLiveData = new MutableLiveData<>();
        return theoryListLiveData;
    }
}
