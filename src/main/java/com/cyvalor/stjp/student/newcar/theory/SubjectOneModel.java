/*
 * Sends two authorized requests and hands each raw response body to observers through its own
 * LiveData. upLearning posts progress for one courseware item, and getVideoPSign requests
 * GET_VIDEO_PSIGN for a file id. Each success posts the body string, which callers read through
 * getLearningData and getVideoSignData. Failure callbacks post nothing, so observers only receive
 * bodies from successful requests.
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
import com.cyvalor.stjp.student.utils.Out;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

public class SubjectOneModel extends BaseViewModel {
    private MutableLiveData<String> subjectOneData = new MutableLiveData<>();
    private MutableLiveData<String> upLearningLiveData = new MutableLiveData<>();
    private MutableLiveData<String> videoPsign = new MutableLiveData<>();

    public SubjectOneModel(Application application) {
        super(application);
    }

    /**
     * Every argument goes out as a form string. The numeric courseware_id is turned into text by
     * concatenation, so 42 is sent as "42". The bearer token is read from MainApp at call time.
     */
    public void upLearning(final Context mContext, int courseware_id, String image_url, String type, String course, String duration, String class_id) {
        // The request is built and sent only when Out.isFastSigOut() returns true; otherwise the
        // call does nothing and no value is posted.
        if (Out.isFastSigOut()) {
            StringRequest request = new StringRequest(ApiService.COURSE_PUT_RATE_LEARNING, RequestMethod.POST);
            request.addHeader("Authorization", MainApp.bearer_authToken);
            request.add("courseware_id", courseware_id + "");
            request.add("image_url", image_url);
            request.add("type", type);
            request.add("course", course);
            request.add("duration", duration);
            request.add("class_id", class_id);
            CallServer.getInstance().add(mContext, 0, request, true, new HttpListener<String>() {
                @Override
                public void onStart(int what) {
                }

                @Override
                public void onSucceed(int what, Response<String> response) {
                    // postValue can be called from any thread and delivers on the main thread. If
                    // several posts arrive before delivery, only the last one reaches observers.
                    upLearningLiveData.postValue(response.get());
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                }

                @Override
                public void onFinish(int what) {

                }
            });
        }
    }

    /**
     * Unlike upLearning, this request has no guard and is sent on every call. The response body is
     * posted unparsed, so observers must interpret the string themselves.
     */
    public void getVideoPSign(final Context mContext, String file_id) {
        StringRequest request = new StringRequest(ApiService.GET_VIDEO_PSIGN, RequestMethod.GET);
        request.addHeader("Authorization", MainApp.bearer_authToken);
        request.addHeader("Accept", HttpConstant.ACCEPT);
        request.add("file_id", file_id);
        request.add("device_id",
                "c3fc22b2-0ae7-4feb-b480-0ccff75d51b5");
        CallServer.getInstance().add(mContext, 0, request, true, new HttpListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                videoPsign.postValue(response.get());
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
     * The field is assigned at declaration and never cleared, so every call returns the instance
     * that upLearning posts to.
     */
    public MutableLiveData<String> getLearningData() {
        if (upLearningLiveData == null) {
            upLearningLiveData = new MutableLiveData<>();
        }
        return upLearningLiveData;
    }
    /**
     * Returns the same instance that getVideoPSign posts to, so observers registered before the
     * request still receive its result.
     */
    public MutableLiveData<String> getVideoSignData() {
        if (videoPsign == null) {
            videoPsign = new MutableLiveData<>();
        }
        return videoPsign;
    }
}
