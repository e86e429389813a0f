/*
 * Fetches question ids and question details from the server, submits answers, and publishes each
 * result through its own LiveData. Each request method builds a StringRequest with the bearer
 * token from MainApp and the shared Accept header, adds its parameters, and queues the request
 * through CallServer with what=0. On success the body is parsed, by EntityUtils or by org.json for
 * submissions, and handed over with postValue, which may be called off the main thread. The
 * failure, start and finish callbacks do nothing, so a failed call leaves the LiveData unchanged.
 * Callers observe through the matching getter, which returns the same instance every time.
 */
package com.cyvalor.stjp.student.newcar.simulation;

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

import java.util.List;

import org.json.JSONObject;

public class EmulateModel extends BaseViewModel {

    /**
     * Holds the latest parsed result of simulationIds(); each new response replaces the previous
     * one.
     */
    private MutableLiveData<EmulateIdsEntity> eIdsLiveData = new MutableLiveData<>();
    /**
     * Receives a list parsed by randomIds(), where the other fields each receive a single entity.
     */
    private MutableLiveData<List<RandomListIdsEntity>> randomIdsLiveData = new MutableLiveData<>();
    /**
     * Filled by errorIds(); each page request replaces the previous page's value instead of
     * appending to it.
     */
    private MutableLiveData<ErrorIdsEntity> errorIdsLiveData = new MutableLiveData<>();
    private MutableLiveData<PracticeDetailEntity> questionsLiveData = new MutableLiveData<>();
    /**
     * Holds only the "data" field of the subAnswer() response, as text.
     */
    private MutableLiveData<String> subAnswerLiveData = new MutableLiveData<>();

    public EmulateModel(@NonNull Application application) {
        super(application);
    }

    /*获取顺序练习id*/
    public void simulationIds(Context context, String km, int page) {

        StringRequest request = new StringRequest(ApiService.GET_SIMULATION_IDS, RequestMethod.GET);
        request.addHeader("Authorization", MainApp.bearer_authToken);
        request.addHeader("Accept", HttpConstant.ACCEPT);
        request.add("km", km);
        request.add("page", page);

        // The success handler parses the body into an EmulateIdsEntity and posts it, then logs the
        // raw body.
        CallServer.getInstance().add(context, 0, request, true, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                eIdsLiveData.postValue(EntityUtils.getJsonToBean(response.get(), EmulateIdsEntity.class));
                Out.out(">>>获取顺序练习id=" + response.get());
            }

            // Left empty, so on failure nothing is posted and observers keep the previous result,
            // or none.
            @Override
            public void onFailed(int what, Response<String> response) {

            }

            @Override
            public void onFinish(int what) {

            }

            @Override
            public void onStart(int what) {

            }
        });

    }

    /**
     * Returns the same instance the request posts to, so an observer attached before or after
     * simulationIds() still receives the latest value.
     */
    public MutableLiveData<EmulateIdsEntity> getSimulationIds() {
        if (eIdsLiveData == null) {
            eIdsLiveData = new MutableLiveData<>();
        }
        return eIdsLiveData;
    }

    /*获取随机列表id*/
    public void randomIds(Context context, String km) {

        // Sends only km; unlike simulationIds() and errorIds(), this request has no page
        // parameter.
        StringRequest request = new StringRequest(ApiService.GET_RANDOM_IDS, RequestMethod.GET);
        request.addHeader("Authorization", MainApp.bearer_authToken);
        request.addHeader("Accept", HttpConstant.ACCEPT);
        request.add("km", km);

        CallServer.getInstance().add(context, 0, request, true, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                // The body is parsed as a JSON list of RandomListIdsEntity, the type that
                // RandomAlreadyAdapter binds.
                randomIdsLiveData.postValue(EntityUtils.getJsonToList(response.get(), RandomListIdsEntity.class));
                Out.out(">>>获取随机练习id=" + response.get());
            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }

            @Override
            public void onFinish(int what) {

            }

            @Override
            public void onStart(int what) {

            }
        });

    }

    public MutableLiveData<List<RandomListIdsEntity>> getRandomListIds() {
        if (randomIdsLiveData == null) {
            randomIdsLiveData = new MutableLiveData<>();
        }
        return randomIdsLiveData;
    }


    /*获取错题练习id*/
    public void errorIds(Context context, String km, int page) {
        StringRequest request = new StringRequest(ApiService.GET_WRONG_IDS, RequestMethod.GET);

        request.addHeader("Authorization", MainApp.bearer_authToken);
        request.addHeader("Accept", HttpConstant.ACCEPT);
        request.add("km", km);
        // page is appended as text here, whereas simulationIds() passes the int directly.
        request.add("page", page + "");

        CallServer.getInstance().add(context, 0, request, true, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Out.out(">>>获取错题练习id=" + response.get());
                // The body is logged before parsing, so the raw response still reaches the log
                // even if parsing throws.
                errorIdsLiveData.postValue(EntityUtils.getJsonToBean(response.get(), ErrorIdsEntity.class));
            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }

            @Override
            public void onFinish(int what) {

            }

            @Override
            public void onStart(int what) {

            }
        });

    }

    public MutableLiveData<ErrorIdsEntity> getErrorListIds() {
        if (errorIdsLiveData == null) {
            errorIdsLiveData = new MutableLiveData<>();
        }
        return errorIdsLiveData;
    }


    /*获取 问题集合*/
    public void questions(Context context, String km, String questions_id) {
        StringRequest request = new StringRequest(ApiService.GET_PRACTION_DT_IDS, RequestMethod.GET);

        request.addHeader("Authorization", MainApp.bearer_authToken);
        request.addHeader("Accept", HttpConstant.ACCEPT);
        request.add("km", km);
        request.add("questions_id", questions_id);

        CallServer.getInstance().add(context, 0, request, true, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Out.out("questions==" + response.get());
                // If two calls finish close together, the second result can replace the first
                // before an observer reads it, because postValue keeps only the latest pending
                // value.
                questionsLiveData.postValue(EntityUtils.getJsonToBean(response.get(), PracticeDetailEntity.class));
            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }

            @Override
            public void onFinish(int what) {

            }

            @Override
            public void onStart(int what) {

            }
        });

    }

    public MutableLiveData<PracticeDetailEntity> getQuestionsList() {
        if (questionsLiveData == null) {
            questionsLiveData = new MutableLiveData<>();
        }
        return questionsLiveData;
    }


    /*提交用户选择*/
    public void subAnswer(Context context, String questions_id, String answer, String page, String type) {
        // This request is a POST rather than a GET, and all four form fields are taken from the
        // caller as strings.
        StringRequest request = new StringRequest(ApiService.GET_SUB_SIMULATION, RequestMethod.POST);
        request.addHeader("Authorization", MainApp.bearer_authToken);
        request.addHeader("Accept", HttpConstant.ACCEPT);
        request.add("questions_id", questions_id);
        request.add("answer", answer);
        request.add("page", page);
        request.add("type", type);

        // Passes false as the fourth argument where the fetch methods pass true; CallServer
        // decides what that flag means.
        CallServer.getInstance().add(context, 0, request, false, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {

                try {
                    JSONObject json = new JSONObject(response.get());
                    // optString yields an empty string when data is missing, instead of throwing.
                    String data = json.optString("data");
                    subAnswerLiveData.postValue(data);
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

            @Override
            public void onStart(int what) {

            }
        });

    }

    /**
     * Returns the same instance that subAnswer() posts to; each later submission replaces the
     * stored text.
     */
    public MutableLiveData<String> getSubAnswer() {
        if (subAnswerLiveData == null) {
            subAnswerLiveData = new MutableLiveData<>();
        }
        return subAnswerLiveData;
    }
}
