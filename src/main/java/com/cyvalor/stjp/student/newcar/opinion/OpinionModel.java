/*
 * ViewModel sending the feedback screen's three requests through CallServer, each with the stored
 * bearer token and the shared Accept header. The type list and the submit response are posted into
 * LiveData that the activity observes, while the image upload reports straight back through the
 * OpinionView passed in. postValue lets the HTTP callbacks deliver values from any thread. A
 * failed type or submit request posts nothing, so observers see no value.
 */
package com.cyvalor.stjp.student.newcar.opinion;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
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

import org.json.JSONException;
import org.json.JSONObject;

public class OpinionModel extends BaseViewModel {

    /**
     * Feedback types, filled by getData and observed through getOpinionTitleList.
     */
    private MutableLiveData<List<OpinionTitleEntity>> opinionTitleData = new MutableLiveData<>();
    private MutableLiveData<OpinionUpImgEntity> opinionUpImgData = new MutableLiveData<>();
    /**
     * Message from a submitted feedback; the activity treats any value as success and closes.
     */
    private MutableLiveData<String> feedBackUpData = new MutableLiveData<>();

    public OpinionModel(@NonNull Application application) {
        super(application);
    }

    public void getData(Context context) {
        StringRequest mRequest = new StringRequest(ApiService.GET_FEED_BACK_INFO, RequestMethod.GET);
        mRequest.addHeader("Authorization", MainApp.bearer_authToken);
        mRequest.addHeader("Accept", HttpConstant.ACCEPT);
        CallServer.getInstance().add(context, 0, mRequest, false, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                // The response body is parsed as a JSON list of OpinionTitleEntity and delivered
                // with postValue.
                opinionTitleData.postValue(EntityUtils.getJsonToList(response.get(), OpinionTitleEntity.class));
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

    public MutableLiveData<List<OpinionTitleEntity>> getOpinionTitleList() {
        // The null check only creates a value if the field was cleared, since it is initialised
        // where declared, so observers normally get the same instance getData posts to.
        if (opinionTitleData == null) {
            opinionTitleData = new MutableLiveData<>();
        }
        return opinionTitleData;
    }

    //上传图片
    public void upImg(Context context, String image, OpinionView opinionView) {
        StringRequest mRequest = new StringRequest(ApiService.GET_FEED_BACK_UP_IMG, RequestMethod.POST);
        mRequest.addHeader("Authorization", MainApp.bearer_authToken);
        mRequest.addHeader("Accept", HttpConstant.ACCEPT);
        // Image payload as produced by the caller, sent as the "image" form field.
        mRequest.add("image", image);
        CallServer.getInstance().add(context, 0, mRequest, true, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Log.e("upImg", "upImg==" + response.get());
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    // optString returns an empty string when "data" is missing, so the callback
                    // may then receive "".
                    String url = jsonObject.optString("data");
                    Log.e("upImg", "url==" + url);
                    opinionView.onUpImgSuccse(url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // On failure the raw response body is passed on as the message.
                opinionView.onUpImgFailure(response.get());
            }

            @Override
            public void onFinish(int what) {

            }

            @Override
            public void onStart(int what) {

            }
        });
    }

    public MutableLiveData<OpinionUpImgEntity> getUpImgData() {
        if (opinionUpImgData == null) {
            opinionUpImgData = new MutableLiveData<>();
        }
        return opinionUpImgData;
    }

    //提交反馈
    public void upFaBack(Context context, int feedback_type, String content, String phone, String img) {
        StringRequest mRequest = new StringRequest(ApiService.GET_FEED_FEED_BACK_UP, RequestMethod.POST);
        mRequest.addHeader("Authorization", MainApp.bearer_authToken);
        mRequest.addHeader("Accept", HttpConstant.ACCEPT);
        // feedback_type is the chosen type's id, which the activity sends as 0 when no type entity
        // was set.
        mRequest.add("feedback_type", feedback_type);
        mRequest.add("content", content);
        mRequest.add("phone", phone);
        // img is the separator-joined URL string built by the activity, or empty.
        mRequest.add("img", img);

        CallServer.getInstance().add(context, 0, mRequest, true, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    // The "data" field, or an empty string if it is missing, becomes the
                    // observers' message; a body that is not a JSON object posts nothing.
                    feedBackUpData.postValue(jsonObject.optString("data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                //错误
            }

            @Override
            public void onFinish(int what) {

            }

            @Override
            public void onStart(int what) {

            }
        });
    }

    public MutableLiveData<String> getfeedBack() {
        if (feedBackUpData == null) {
            feedBackUpData = new MutableLiveData<>();
        }
        return feedBackUpData;
    }
}
