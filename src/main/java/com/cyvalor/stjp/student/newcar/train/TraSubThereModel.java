/*
 * Sends the two GET requests behind the training-progress screen and routes their replies. Each
 * request carries the bearer token from MainApp, the Accept header and the subject as the km query
 * value. The pace reply is parsed by hand and handed straight to the TraSubThereView passed in.
 * Each log page is converted by EntityUtils and posted to traSubRecordLiveData, which the fragment
 * observes through getTraSubRecordList. The log request also carries the page number, so the
 * caller owns paging.
 */
package com.cyvalor.stjp.student.newcar.train;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TraSubThereModel extends BaseViewModel {

    private MutableLiveData<TraSubThereEntity> traSubEntityLiveData = new MutableLiveData<>();

    public TraSubThereModel(Application application) {
        super(application);
    }

    public void getTraSubMSG(Context context, String km, final TraSubThereView traSubThereView) {
        final StringRequest mRequst = new StringRequest(ApiService.PACE_LIST_LEARNING, RequestMethod.GET);
        mRequst.addHeader("Authorization", MainApp.bearer_authToken);
        mRequst.addHeader("Accept", HttpConstant.ACCEPT);
        mRequst.add("km", km);
        CallServer.getInstance().add(context, 0, mRequst,
                true, new HttpListener<String>() {
                    @Override
                    public void onStart(int what) {

                    }

                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        Log.e("TraSubThereModel==", "string==" + response.get());
                        List<TraSubThereEntity.PaceBean> entityList = new ArrayList<>();
                        int must_learning = 0;
                        JSONObject jsonObject;
                        try {
                            // Expects data.rule.must_learning and data.pace. If data, rule or pace
                            // is missing, opt returns null and the next call throws; because of
                            // the catch below, the view then gets neither callback.
                            jsonObject = new JSONObject(response.get()).optJSONObject("data");
                            // optInt falls back to 0 when must_learning is absent.
                            must_learning = jsonObject.optJSONObject("rule").optInt("must_learning");
                            JSONArray jsonArray = jsonObject.optJSONArray("pace");
                            Gson gson = new Gson();
                            // Each pace element is turned back into a JSON string and mapped by
                            // Gson to a PaceBean, keeping the server's order; an empty array gives
                            // an empty list.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                TraSubThereEntity.PaceBean entity = gson.fromJson(jsonArray.optJSONObject(i).toString(),
                                        TraSubThereEntity.PaceBean.class);
                                entityList.add(entity);
                            }
                            Log.e("TraSubThereModel", "Succse==" + entityList.size());
                            // This is called inside the try, so an exception thrown by the view's
                            // handler is also caught here.
                            traSubThereView.onTraSubThereSuccse(must_learning, entityList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {
                        // The raw failure body is passed on as the message.
                        traSubThereView.onTraSubThereFailure(response.get());
                    }

                    @Override
                    public void onFinish(int what) {

                    }
                });
    }

    /**
     * Returns the same LiveData on every call; the null check only rebuilds it if the field was
     * cleared.
     */
    public MutableLiveData<TraSubThereEntity> getTraSubList() {
        if (traSubEntityLiveData == null) {
            traSubEntityLiveData = new MutableLiveData<>();
        }
        return traSubEntityLiveData;
    }

    /**
     * Holds the most recent log page result; the fragment reads it through getTraSubRecordList.
     */
    private MutableLiveData<TrsSubRecordEntity> traSubRecordLiveData = new MutableLiveData<>();

    public void getTraSubRecordMSG(Context context, int km, int page) {
        final StringRequest mRequst = new StringRequest(ApiService.PACE_LIST_LEARNING_LOG, RequestMethod.GET);
        mRequst.addHeader("Authorization", MainApp.bearer_authToken);
        mRequst.addHeader("Accept", HttpConstant.ACCEPT);
        mRequst.add("km", "" + km);
        // Both values are sent as text; for example, page 3 of subject 2 sends km=2 and page=3.
        mRequst.add("page", "" + page);
        CallServer.getInstance().add(context, 0, mRequst,
                true, new HttpListener<String>() {
                    @Override
                    public void onStart(int what) {

                    }

                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        // postValue hands the page to the main thread; if two pages arrive before
                        // that runs, observers see only the later one.
                        traSubRecordLiveData.postValue(EntityUtils.getJsonToBean(response.get(),
                                TrsSubRecordEntity.class));
                    }

                    @Override
                    public void onFailed(int what, Response<String> response) {
                        // null tells the fragment that this page did not arrive.
                        traSubRecordLiveData.postValue(null);
                    }

                    @Override
                    public void onFinish(int what) {

                    }
                });
    }

    /**
     * Returns the same instance on each call, so the fragment observes the LiveData that
     * getTraSubRecordMSG posts to.
     */
    public MutableLiveData<TrsSubRecordEntity> getTraSubRecordList() {
        if (traSubRecordLiveData == null) {
            traSubRecordLiveData = new MutableLiveData<>();
        }
        return traSubRecordLiveData;
    }


}
