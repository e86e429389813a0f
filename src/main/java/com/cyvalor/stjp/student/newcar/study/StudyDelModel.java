/*
 * Issues the network calls for a courseware detail screen and hands each result to the screen
 * through its own MutableLiveData. getMessage loads the detail and posts a parsed StudyDelEntity,
 * upLearning reports study progress and posts the raw response body, and getReset resets progress
 * and posts only the "data" field of the reply. Each request carries MainApp.bearer_authToken as
 * its Authorization header and is queued through CallServer. Results are delivered with postValue,
 * so they reach observers on the main thread whatever thread the callback runs on. Failed requests
 * post nothing, which leaves observers holding their previous value.
 */
package com.cyvalor.stjp.student.newcar.study;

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
import com.cyvalor.stjp.student.utils.Out;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class StudyDelModel extends BaseViewModel {

    /**
     * Each getter below returns one of these instances, and the matching request posts into that
     * same instance, so observers must be registered on the object the getter returns.
     */
    private MutableLiveData<StudyDelEntity> studyDelLiveData = new MutableLiveData<>();
    private MutableLiveData<String> upLearningLiveData = new MutableLiveData<>();
    private MutableLiveData<String> resetstudyLiveData = new MutableLiveData<>();
    private MutableLiveData<String> uppFaceLiveData = new MutableLiveData<>();


    public StudyDelModel(Application application) {
        super(application);
    }

    /*
     课程信息，课程接口
     */

    public void getMessage(Context context, int courseware_id) {
        StringRequest request = new StringRequest(ApiService.COURSE_LIST_DETAIL, RequestMethod.GET);
        request.addHeader("Authorization", MainApp.bearer_authToken);
        // Request parameters are strings, so the int id is converted by concatenation: an id of 42
        // is sent as "42".
        request.add("courseware_id", courseware_id + "");
        CallServer.getInstance().add(context, 0, request, true, new HttpListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                StudyDelEntity studyDelEntity = EntityUtils.getJsonToBean(response.get(), StudyDelEntity.class);
                studyDelLiveData.postValue(studyDelEntity);
                // Logs the full raw response body at error level on every successful load.
                Log.e("StudyDelActivity", "LiveData==" + response.get());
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
     * Returns the same instance that getMessage posts into; the null branch only runs if the field
     * has been cleared.
     */
    public MutableLiveData<StudyDelEntity> getstudyDelData() {
        if (studyDelLiveData == null) {
            studyDelLiveData = new MutableLiveData<>();
        }
        return studyDelLiveData;
    }

    /*
     上报课程学习进度
     */
    public void upLearning(Context context, int courseware_id, String image_url, String type,
                           String course, String duration, String class_id) {
        // The upload happens only when Out.isFastSigOut() returns true; otherwise the call returns
        // without sending anything and without posting, so observers get no signal.
        if (Out.isFastSigOut()) {
            StringRequest request = new StringRequest(ApiService.COURSE_PUT_RATE_LEARNING, RequestMethod.POST);
            request.addHeader("Authorization", MainApp.bearer_authToken);
            request.add("courseware_id", courseware_id + "");
            request.add("image_url", image_url);
            request.add("type", type);
            request.add("course", course);
            request.add("duration", duration);
            request.add("class_id", class_id);
            CallServer.getInstance().add(context, 0, request, true, new HttpListener<String>() {
                @Override
                public void onStart(int what) {
                    Out.out("start");
                }

                @Override
                public void onSucceed(int what, Response<String> response) {
                    Out.out("onSucceed");
                    // Posts the whole response text unparsed, so the observer has to read any
                    // status from it.
                    upLearningLiveData.postValue(response.get());

                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    Out.out("onFailed");
                }

                @Override
                public void onFinish(int what) {
                    Out.out("onFinish");

                }
            });
        }
    }

    public MutableLiveData<String> getLearningData() {
        if (upLearningLiveData == null) {
            upLearningLiveData = new MutableLiveData<>();
        }
        return upLearningLiveData;
    }

    /*
     重置课程学习进度
     */
    public void getReset(Context context, int courseware_id) {
        StringRequest request = new StringRequest(ApiService.COURSE_RESET_LEARNING, RequestMethod.POST);
        request.addHeader("Authorization", MainApp.bearer_authToken);
        // This call alone also sends the HttpConstant.ACCEPT header.
        request.addHeader("Accept",HttpConstant.ACCEPT);
        request.add("courseware_id", courseware_id + "");
        CallServer.getInstance().add(context, 0, request, true, new HttpListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    // optString returns "" when "data" is absent, so observers get an empty string
                    // rather than null.
                    String data = jsonObject.optString("data");
                    resetstudyLiveData.postValue(data);
                } catch (JSONException e) {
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

    /**
     * Returns the instance that getReset posts the extracted "data" string into.
     */
    public MutableLiveData<String> getResetLearningData() {
        if (resetstudyLiveData == null) {
            resetstudyLiveData = new MutableLiveData<>();
        }
        return resetstudyLiveData;
    }


}
