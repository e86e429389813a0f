/*
 * Loads two lists for one km value: the progress summary and a paged learning log. Each is an
 * asynchronous EasyHttp GET with Accept and bearer-token headers, and the parsed beans are
 * published through two LiveData fields. Both success callbacks parse the body as JSON only to
 * check whether the session has expired first. Then the whole body is mapped to TraSubEntity or
 * TrsSubRecordEntity and posted. A body that is not JSON returns before mapping and posts nothing.
 * On a request error, only the log request posts null, and the summary request only logs.
 */
package com.cyvalor.stjp.student.newcar.train;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.cyvalor.stjp.student.base.MainApp;
import com.cyvalor.stjp.student.common.ApiService;
import com.cyvalor.stjp.student.common.HttpConstant;
import com.cyvalor.stjp.student.common.LoginUser;
import com.cyvalor.stjp.student.newcar.AppManager;
import com.cyvalor.stjp.student.newcar.base.BaseViewModel;
import com.cyvalor.stjp.student.newcar.login.LoginActivity;
import com.cyvalor.stjp.student.newcar.main.MainActivity;
import com.cyvalor.stjp.student.newcar.net.EntityUtils;
import com.cyvalor.stjp.student.newcar.utils.SharedUtils;
import com.cyvalor.stjp.student.utils.Out;
import com.cyvalor.stjp.student.utils.ToastUtils;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.callback.CallBack;
import com.zhouyou.http.exception.ApiException;

import org.json.JSONObject;

public class TraSubModel extends BaseViewModel {
    /**
     * Holds the latest progress summary; getTraSubList returns this instance.
     */
    private MutableLiveData<TraSubEntity> traSubEntityLiveData = new MutableLiveData<>();
    /**
     * Holds the latest log page, or null after a failed request.
     */
    private MutableLiveData<TrsSubRecordEntity> traSubRecordLiveData = new MutableLiveData<>();

    public TraSubModel(@NonNull Application application) {
        super(application);
    }

    public void getTraSubMSG(Context context, String km) {

        // km is added to the query string as given, without URL-encoding. syncRequest(false) keeps
        // the call off the caller's thread.
        EasyHttp.get(ApiService.PACE_LIST_LEARNING + "?km=" + km)
                .headers("Accept", HttpConstant.ACCEPT)
                .headers("Authorization", MainApp.bearer_authToken)
                .syncRequest(false)
                .execute(new CallBack<String>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(final ApiException e) {
                        // Nothing is posted on error, so observers keep the summary they had
                        // before.
                        Log.e("PayModel", "onError===" + e.getMessage());
                    }

                    @Override
                    public void onSuccess(final String s) {
                        JSONObject jsonObject;
                        try {
                            // Parsed only for the session check. If the body is not JSON, the
                            // outer catch returns without posting.
                            jsonObject = new JSONObject(s);
                            // This session check runs before bean parsing. Code 401, or a message
                            // containing "token", clears the in-memory and stored token and the
                            // user, opens LoginActivity, closes MainActivity, and returns without
                            // posting. A body with no "message" gives "", so code 401 still logs
                            // out.
                            int code = 0;
                            try {
                                code = jsonObject.optInt("code");
                                String message = jsonObject.optString("message");
                                if (code == 401 || message.contains("token")) {
                                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                                    ToastUtils.showShort(message);
                                    MainApp.authToken = "";
                                    MainApp.bearer_authToken = "";
                                    SharedUtils.putString(context, "token", "");
                                    LoginUser.getInstance().setUser(context, "");
                                    Intent toLogin = new Intent();
                                    toLogin.setClass(context, LoginActivity.class);
                                    context.startActivity(toLogin);
                                    AppManager.getAppManager().finishActivity(MainActivity.class);
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }

                        try {
                            // The raw body string, not the JSONObject, is mapped. If mapping
                            // throws, nothing is posted.
                            TraSubEntity traSubEntity = EntityUtils.getJsonToBean(s, TraSubEntity.class);
                            traSubEntityLiveData.postValue(traSubEntity);
                            Out.out("jjjj222==");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

    }

    public MutableLiveData<TraSubEntity> getTraSubList() {
        if (traSubEntityLiveData == null) {
            traSubEntityLiveData = new MutableLiveData<>();
        }
        return traSubEntityLiveData;
    }


    /**
     * km and pageIndex are sent as the "km" and "page" query parameters. Each call fetches one
     * page, which replaces the previous value in the LiveData.
     */
    public void getTraSubRecordMSG(Context context, int km, int pageIndex) {

        EasyHttp.get(ApiService.PACE_LIST_LEARNING_LOG + "?km=" + km + "&page=" + pageIndex)
                .headers("Accept", HttpConstant.ACCEPT)
                .headers("Authorization", MainApp.bearer_authToken)
                .syncRequest(false)
                .execute(new CallBack<String>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(final ApiException e) {
                        Log.e("PayModel", "onError===" + e.getMessage());
                        // null tells the fragment that this page did not arrive.
                        traSubRecordLiveData.postValue(null);
                    }

                    @Override
                    public void onSuccess(final String s) {
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(s);
                            int code = 0;
                            try {
                                // Same session handling as getTraSubMSG. A missing "message" gives
                                // "".
                                code = jsonObject.optInt("code");
                                String message = jsonObject.optString("message");
                                if (code == 401 || message.contains("token")) {
                                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                                    ToastUtils.showShort(message);

                                    MainApp.authToken = "";
                                    MainApp.bearer_authToken = "";
                                    SharedUtils.putString(context, "token", "");
                                    LoginUser.getInstance().setUser(context, "");
                                    Intent toLogin = new Intent();
                                    toLogin.setClass(context, LoginActivity.class);
                                    context.startActivity(toLogin);
                                    AppManager.getAppManager().finishActivity(MainActivity.class);
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }

                        try {
                            // If mapping throws, the exception is printed and nothing is posted,
                            // unlike the null posted on a request error.
                            TrsSubRecordEntity recordEntity = EntityUtils.getJsonToBean(s, TrsSubRecordEntity.class);
                            traSubRecordLiveData.postValue(recordEntity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

    }

    /**
     * Returns the shared log LiveData. Observers must treat a null value as a page that failed to
     * load.
     */
    public MutableLiveData<TrsSubRecordEntity> getTraSubRecordList() {
        if (traSubRecordLiveData == null) {
            traSubRecordLiveData = new MutableLiveData<>();
        }
        return traSubRecordLiveData;
    }


}
