/*
 * Uploads a signature photo, already encoded as base64, to the server and publishes the status
 * string it returns through LiveData. getSignUploadMessage builds a POST form request that carries
 * the bearer token and Accept headers and queues it on the CallServer singleton. On success, the
 * body's "data" object is parsed and its "status" is posted. Any parse error posts "", and a
 * failed request posts nothing. Observers get the same LiveData instance from getSignUploadData.
 */
package com.cyvalor.stjp.student.newcar.train;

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
import com.cyvalor.stjp.student.newcar.utils.LogUtils;
import com.cyvalor.stjp.student.utils.Out;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import org.json.JSONObject;

public class SignUploadModel extends BaseViewModel {

    /**
     * Holds the latest upload status. postValue is used because it hands the value to observers on
     * the main thread, whichever thread the network callback runs on.
     */
    private MutableLiveData<String> signUploadEntityLiveData = new MutableLiveData<>();

    public SignUploadModel(@NonNull Application application) {
        super(application);
    }

    public void getSignUploadMessage(Context context, String sign_photos_base64) {
        StringRequest mRequest = new StringRequest(ApiService.UPLOAD_VIDEO_SIGN, RequestMethod.POST);
        mRequest.addHeader("Authorization", MainApp.bearer_authToken);
        mRequest.addHeader("Accept", HttpConstant.ACCEPT_1);
        // The whole base64 string travels as the single "sign_photos" form field of the POST body.
        mRequest.add("sign_photos", sign_photos_base64);


        // The request is handed to the shared CallServer together with the listener below. Only
        // onSucceed acts on the result.
        CallServer.getInstance().add(context, 0, mRequest, true, new HttpListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                LogUtils.e("getTraSubMessage", "string" + response.get());

                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response.get());
                    // "data" is read as a string and parsed again. If it is missing, optString
                    // gives "", the JSONObject constructor throws, and the catch below posts ""
                    // so the observer shows the failure.
                    JSONObject data = new JSONObject(jsonObject.optString("data"));
                    // Of the three values read, only status reaches observers, and url is only
                    // logged.
                    String url = data.optString("url");
                    String info = data.optString("info");
                    String status = data.optString("status");

                    Log.e("upImg", "url==" + url);
                    // optString gives "" when "status" is absent, so observers see the same value
                    // for a missing status as for a parse error.
                    signUploadEntityLiveData.postValue(status);
                } catch (Exception e) {
                    e.printStackTrace();
                    Out.out(" 返回解析异常");
                    signUploadEntityLiveData.postValue("");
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
     * Returns the one shared LiveData. The field is set when the object is created, so the null
     * branch only runs if the field has since been cleared.
     */
    public MutableLiveData<String> getSignUploadData() {
        Out.out(">>测试" + signUploadEntityLiveData.getValue());
        if (signUploadEntityLiveData == null) {
            signUploadEntityLiveData = new MutableLiveData<>();
        }
        return signUploadEntityLiveData;
    }

}
