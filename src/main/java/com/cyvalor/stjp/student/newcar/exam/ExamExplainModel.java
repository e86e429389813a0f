/*
 * Fetches mock-exam data over HTTP for a subject code and publishes it through LiveData. getData
 * requests the exam description and posts one parsed ExamExplainEntity. getExamPaper requests the
 * paper and posts a parsed list of ExamStartEntity. Both send the stored bearer token and the
 * shared Accept header, with km as a parameter, and callers observe getExplain or getExamAnswer to
 * receive results.
 */
package com.cyvalor.stjp.student.newcar.exam;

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

public class ExamExplainModel extends BaseViewModel {

    /**
     * Both holders are created with the model, so observers attached before a response simply wait
     * for the first posted value.
     */
    private MutableLiveData<ExamExplainEntity> examExplainData = new MutableLiveData<>();
    private MutableLiveData<List<ExamStartEntity>> examAnswerData = new MutableLiveData<>();


    public ExamExplainModel(Application application) {
        super(application);
    }

    public void getData(Context context, String km) {
        StringRequest mRequest = new StringRequest(ApiService.GET_EXAM_EX_DET, RequestMethod.GET);
        mRequest.addHeader("Authorization", MainApp.bearer_authToken);
        mRequest.addHeader("Accept", HttpConstant.ACCEPT);
        mRequest.add("km", km);
        CallServer.getInstance().add(context, 0, mRequest, true, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                // postValue may be called from any thread and delivers on the main thread. A
                // failed request posts nothing, so observers keep their previous value or see none
                // at all.
                examExplainData.postValue(EntityUtils.getJsonToBean(response.get(), ExamExplainEntity.class));
            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }

            @Override
            public void onStart(int what) {

            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    public MutableLiveData<ExamExplainEntity> getExplain() {
        // The field is initialised at declaration, so this returns the same holder every time, and
        // the request and observers share it.
        if (examExplainData == null) {
            examExplainData = new MutableLiveData<>();
        }
        return examExplainData;
    }

    public void getExamPaper(Context context, String km) {
        StringRequest mRequest = new StringRequest(ApiService.GET_EXAM_PAPER, RequestMethod.GET);
        mRequest.addHeader("Authorization", MainApp.bearer_authToken);
        mRequest.addHeader("Accept", HttpConstant.ACCEPT);
        mRequest.add("km", km);
        // Uses request code 0 like getData; each call gets its own listener, so the two results
        // are kept apart by listener instance rather than by what.
        CallServer.getInstance().add(context, 0, mRequest, true, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                // Parses the whole response body as a JSON list of questions. onFailed, onStart
                // and onFinish leave the holder untouched.
                examAnswerData.postValue(EntityUtils.getJsonToList(response.get(), ExamStartEntity.class));
            }

            @Override
            public void onFailed(int what, Response<String> response) {

            }

            @Override
            public void onStart(int what) {

            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    public MutableLiveData<List<ExamStartEntity>> getExamAnswer() {
        if (examAnswerData == null) {
            examAnswerData = new MutableLiveData<>();
        }
        return examAnswerData;
    }
}
