/*
 * Sends the old and new passwords as form fields in a POST to the password-change endpoint,
 * authorized with the bearer token from MainApp. It then reads the "data" string from the JSON
 * response and publishes it through a LiveData that ModifyPwdActivity observes. A failed request
 * or an unparseable body posts nothing, so the observer simply never fires.
 */
package com.cyvalor.stjp.student.newcar.modify;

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
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPwdModel extends BaseViewModel {

    private MutableLiveData<String> modifyPwdData;

    public ModifyPwdModel(@NonNull Application application) {
        super(application);
        modifyPwdData = new MutableLiveData<>();
    }

    public void getData(Context context, String old_password, String password) {
        StringRequest request = new StringRequest(ApiService.EDIT_PWD_URL, RequestMethod.POST);
        request.addHeader("Authorization", MainApp.bearer_authToken);
        request.addHeader("Accept", HttpConstant.ACCEPT);
        // These field names are what the endpoint receives, and the values are sent as given,
        // already trimmed by the caller.
        request.add("old_password", old_password);
        request.add("password", password);
        // Unlike the profile request, this one passes true as the fourth argument. Its effect lies
        // inside CallServer.
        CallServer.getInstance().add(context, 0, request, true, new HttpListener<String>() {
            @Override
            public void onStart(int what) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    // optString returns "" when "data" is missing, so the observer gets an empty
                    // string rather than null.
                    modifyPwdData.postValue(jsonObject.optString("data"));
                } catch (JSONException e) {
                    // A body that is not valid JSON ends up here and only prints a stack trace.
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

    public MutableLiveData<String> getModifyPwdData() {
        if (modifyPwdData == null) {
            modifyPwdData = new MutableLiveData<>();
        }
        return modifyPwdData;
    }
}
