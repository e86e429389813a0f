/*
 * Fetches three kinds of home-screen data from the server and exposes each one through its own
 * LiveData for observers. Each getX(Context) method starts an asynchronous request whose success
 * callback parses the body and posts the result to the matching field. The paired getter returns
 * that field and creates a new holder only if the field is null. Banner and freight requests go
 * through CallServer with a bearer-token header, and their failures post nothing. The study-time
 * request goes through OkUtils and also treats a "401" reply as an expired login, signing the user
 * out.
 */
package com.cyvalor.stjp.student.newcar.homepage.home;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.cyvalor.stjp.student.base.MainApp;
import com.cyvalor.stjp.student.common.ApiService;
import com.cyvalor.stjp.student.common.HttpConstant;
import com.cyvalor.stjp.student.common.LoginUser;
import com.cyvalor.stjp.student.model.JustCodeData;
import com.cyvalor.stjp.student.net.CallServer;
import com.cyvalor.stjp.student.net.HttpListener;
import com.cyvalor.stjp.student.newcar.AppManager;
import com.cyvalor.stjp.student.newcar.base.BaseViewModel;
import com.cyvalor.stjp.student.newcar.login.LoginActivity;
import com.cyvalor.stjp.student.newcar.main.MainActivity;
import com.cyvalor.stjp.student.newcar.net.EntityUtils;
import com.cyvalor.stjp.student.newcar.utils.SharedUtils;
import com.cyvalor.stjp.student.utils.OKCallback;
import com.cyvalor.stjp.student.utils.OkUtils;
import com.cyvalor.stjp.student.utils.Out;
import com.cyvalor.stjp.student.utils.ToastUtils;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.List;

import org.json.JSONObject;

public class HomePageModel extends BaseViewModel {

    /**
     * The holders are created at declaration, so views can subscribe through the getters before
     * any fetch has run.
     */
    private MutableLiveData<List<BannerEntity>> banneLiveData = new MutableLiveData<>();
    private MutableLiveData<List<StudyTimeEntity>> studyTimeLiveData = new MutableLiveData<>();
    private MutableLiveData<Integer> isFreightData = new MutableLiveData<>();


    public HomePageModel(@NonNull Application application) {
        super(application);
    }

    public void getBanner(Context context) {
        StringRequest stringRequest = new StringRequest(ApiService.BANNER_TITLE, RequestMethod.GET);
        // The token is read from MainApp when the request is built, so a fetch sends whatever
        // token is current at that moment, including the empty one left after a 401 logout.
        stringRequest.addHeader("Authorization", MainApp.bearer_authToken);
        stringRequest.addHeader("Accept", "application/vnd.lumen.v2+json");
        Log.e("wangying", "ApiService.BANNER_TITLE=" + ApiService.BANNER_TITLE);
        CallServer.getInstance().add(context, 0, stringRequest, false, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Out.out("获取banner成功AAA");
                // postValue may be called from any thread and delivers on the main thread; if
                // several posts land before delivery, observers see only the last list.
                banneLiveData.postValue(EntityUtils.getJsonToList(response.get(), BannerEntity.class));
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

    public MutableLiveData<List<BannerEntity>> getBannerList() {
        // The null check only replaces a missing holder; it never resets data already posted to
        // the existing one.
        if (null == banneLiveData) {
            banneLiveData = new MutableLiveData<>();
        }
        return banneLiveData;
    }


    public void getStudyTime(Context context) {
        OkUtils.performByJsonArray(context, ApiService.STUDY_TIME, null, 3, new OKCallback(context) {
            @Override
            public void Sucess(String str) {
                super.Sucess(str);
                Out.out("返回数据==" + str);
                // isJump is set only on the 401 branch, so after a logout the body is not also
                // parsed as a study-time list.
                boolean isJump = false;
                try {
                    // If the body does not parse as a JustCodeData object, or its code is null,
                    // the exception is swallowed and the body falls through to list parsing. A
                    // bare JSON array reply, for example, goes straight to getJsonToList.
                    JustCodeData justCodeData = JSON.parseObject(str, JustCodeData.class);
                    if (justCodeData.code.equals("401")) {
                        //Token失效 ，直接退出登录
                        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtils.showShort(justCodeData.message);
                        isJump = true;
                        // The in-memory tokens, the saved "token" preference and the stored user
                        // are all cleared, so later requests carry no token from the expired
                        // session.
                        MainApp.authToken = "";
                        MainApp.bearer_authToken = "";
                        SharedUtils.putString(context, "token", "");
                        LoginUser.getInstance().setUser(context, "");
                        Intent intent = new Intent();
                        intent.setClass(context, LoginActivity.class);
                        context.startActivity(intent);
                        // The login screen is started before MainActivity is finished, so the user
                        // lands on login rather than on an emptied task.
                        AppManager.getAppManager().finishActivity(MainActivity.class);
                    }
                } catch (Exception e) {

                }
                if (isJump){
                    return;
                }
                List<StudyTimeEntity> studyTimeList = EntityUtils.getJsonToList(str, StudyTimeEntity.class);
                studyTimeLiveData.postValue(studyTimeList);
            }
        });
    }

    public MutableLiveData<List<StudyTimeEntity>> getStudyTimeList() {
        if (null == studyTimeLiveData) {
            studyTimeLiveData = new MutableLiveData<>();
        }
        return studyTimeLiveData;
    }


    public void getIsFreight(Context context) {
        StringRequest stringRequest = new StringRequest(ApiService.UPDATA_BUSITYPE, RequestMethod.GET);
        stringRequest.addHeader("Authorization", MainApp.bearer_authToken);
        stringRequest.addHeader("Accept", HttpConstant.ACCEPT);
        Out.out("AAAAAAAAAAAAAAAA");
        CallServer.getInstance().add(context, 0, stringRequest, false, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Out.out("AAAAAAAAAAAAAAAA000000000000");
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    // optInt returns 0 when "data" is missing or not numeric. For example,
                    // {"data":1} posts 1 and {"data":"x"} posts 0, while a body that is not a JSON
                    // object throws and posts nothing.
                    int data = jsonObject.optInt("data");
                    isFreightData.postValue(data);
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

    public MutableLiveData<Integer> getIsFreightData() {
        // Same lazy guard as the other getters; observers attach to whichever holder the success
        // callback later posts to.
        if (null == isFreightData) {
            isFreightData = new MutableLiveData<>();
        }
        return isFreightData;
    }
}
