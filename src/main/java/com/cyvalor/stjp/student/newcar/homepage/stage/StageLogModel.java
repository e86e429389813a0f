/*
 * Fetches the student's stage log and hands it to a StageLogView. getStageLog sends an authorized
 * GET through CallServer. On success it parses the body into a StageLogFatherEntity, flattens its
 * four stages into StageLogEntity rows labelled 科目一 to 科目四 in that order, and passes the list to
 * onStageLogSuccse. A failed request passes the response body to onStageLogFailure. getStageLog
 * does not write the LiveData exposed by getStageLogDataList, so results arrive only through the
 * callback.
 */
package com.cyvalor.stjp.student.newcar.homepage.stage;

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
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.ArrayList;
import java.util.List;

public class StageLogModel extends BaseViewModel {
    /**
     * Created with the model and returned as the same instance by getStageLogDataList.
     */
    private MutableLiveData<List<StageLogEntity>> stageLogData = new MutableLiveData<>();
    private StageLogView stageLogView;

    public StageLogModel(Application application) {
        super(application);
    }

    /**
     * Each call sends a fresh request and builds a fresh list, and the answer goes to the view
     * passed in. Callers that keep earlier rows must clear them first.
     */
    public void getStageLog(Context context, StageLogView stageLogView) {
        StringRequest request = new StringRequest(ApiService.STAGE_LOG_LIST, RequestMethod.GET);
        // The token is read from MainApp at call time, so each request uses whatever value it
        // holds then.
        request.addHeader("Authorization", MainApp.bearer_authToken);
        request.addHeader("Accept", HttpConstant.ACCEPT);
        CallServer.getInstance().add(context, 0, request, true, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                // If parsing yields null, every getOne() to getFour() call below throws and all
                // four blocks are skipped. The view then receives an empty list, which shows the
                // empty placeholder.
                StageLogFatherEntity stageLogFatherEntity = EntityUtils.getJsonToBean(response.get(), StageLogFatherEntity.class);
                List<StageLogEntity> logEntities = new ArrayList<>();
                // each stage is read on its own, so a missing stage does not drop the others
                try {
                    // The entity is added only after every field is copied, so a stage that throws
                    // part way adds nothing rather than a half-filled row.
                    StageLogEntity stageOne = new StageLogEntity();
                    stageOne.setFail(stageLogFatherEntity.getOne().getFail());
                    stageOne.setMust_learning(stageLogFatherEntity.getOne().getMust_learning());
                    stageOne.setNeedfulmileage(stageLogFatherEntity.getOne().getNeedfulmileage());
                    stageOne.setNeedfultime(stageLogFatherEntity.getOne().getNeedfultime());
                    stageOne.setRemark(stageLogFatherEntity.getOne().getRemark());
                    stageOne.setStatus(stageLogFatherEntity.getOne().getStatus());
                    stageOne.setValid_learning(stageLogFatherEntity.getOne().getValid_learning());
                    // The label is set here, not read from the response. The adapter uses it as
                    // the row title and to decide whether to show the mileage block.
                    stageOne.setSubject("科目一");
                    logEntities.add(stageOne);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Same copy for the second stage. For example, if only stage three is missing, the
                // list holds 科目一, 科目二 and 科目四 in that order.
                try {
                    StageLogEntity stageTwo = new StageLogEntity();
                    stageTwo.setFail(stageLogFatherEntity.getTwo().getFail());
                    stageTwo.setMust_learning(stageLogFatherEntity.getTwo().getMust_learning());
                    stageTwo.setNeedfulmileage(stageLogFatherEntity.getTwo().getNeedfulmileage());
                    stageTwo.setNeedfultime(stageLogFatherEntity.getTwo().getNeedfultime());
                    stageTwo.setRemark(stageLogFatherEntity.getTwo().getRemark());
                    stageTwo.setStatus(stageLogFatherEntity.getTwo().getStatus());
                    stageTwo.setValid_learning(stageLogFatherEntity.getTwo().getValid_learning());
                    stageTwo.setSubject("科目二");
                    logEntities.add(stageTwo);
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    StageLogEntity stageThree = new StageLogEntity();
                    stageThree.setFail(stageLogFatherEntity.getThree().getFail());
                    stageThree.setMust_learning(stageLogFatherEntity.getThree().getMust_learning());
                    stageThree.setNeedfulmileage(stageLogFatherEntity.getThree().getNeedfulmileage());
                    stageThree.setNeedfultime(stageLogFatherEntity.getThree().getNeedfultime());
                    stageThree.setRemark(stageLogFatherEntity.getThree().getRemark());
                    stageThree.setStatus(stageLogFatherEntity.getThree().getStatus());
                    stageThree.setValid_learning(stageLogFatherEntity.getThree().getValid_learning());
                    // This is the label the adapter tests before showing needfulmileage.
                    stageThree.setSubject("科目三");
                    logEntities.add(stageThree);
                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    StageLogEntity stageFour = new StageLogEntity();
                    stageFour.setFail(stageLogFatherEntity.getFour().getFail());
                    stageFour.setMust_learning(stageLogFatherEntity.getFour().getMust_learning());
                    stageFour.setNeedfulmileage(stageLogFatherEntity.getFour().getNeedfulmileage());
                    stageFour.setNeedfultime(stageLogFatherEntity.getFour().getNeedfultime());
                    stageFour.setRemark(stageLogFatherEntity.getFour().getRemark());
                    stageFour.setStatus(stageLogFatherEntity.getFour().getStatus());
                    stageFour.setValid_learning(stageLogFatherEntity.getFour().getValid_learning());
                    stageFour.setSubject("科目四");
                    logEntities.add(stageFour);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Called after all four blocks, so the view gets one list, possibly empty, rather
                // than a separate update for each stage.
                stageLogView.onStageLogSuccse(logEntities);
                Log.e("StageLogModel","logEntities=="+logEntities.size());
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // The response body is passed on as the failure text.
                stageLogView.onStageLogFailure(response.get());
            }

            @Override
            public void onFinish(int what) {

            }

            @Override
            public void onStart(int what) {

            }
        });
    }

    public MutableLiveData<List<StageLogEntity>> getStageLogDataList() {
        // The field is set at construction, so this branch matters only if the field is later set
        // to null. Otherwise every call returns the same instance.
        if (stageLogData == null) {
            stageLogData = new MutableLiveData<>();
        }
        return stageLogData;
    }
}
