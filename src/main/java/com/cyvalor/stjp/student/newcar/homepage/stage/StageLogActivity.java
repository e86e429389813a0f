/*
 * Shows the student's stage records as a vertical list. initView binds the views, hands the
 * adapter the activity's own list, gets StageLogModel and asks it for data, passing the activity
 * as the StageLogView callback. The model answers through onStageLogSuccse or onStageLogFailure.
 * Both callbacks work on that shared list and show the empty placeholder only when it has no rows.
 */
package com.cyvalor.stjp.student.newcar.homepage.stage;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.newcar.base.BaseNewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 阶段日志
 */
public class StageLogActivity extends BaseNewActivity implements StageLogView{
    private RecyclerView stageList;
    private StageLogAdapter stageLogAdapter;
    private SmartRefreshLayout stageRefresh;
    private RelativeLayout emptyView;
    /**
     * This is the same list instance the adapter is built with. Results are appended to it, so it
     * has to be cleared before each new fetch or rows would repeat.
     */
    private List<StageLogEntity> stageLogEntities=new ArrayList<>();
    private StageLogModel stageLogModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int getLayout() {
        return R.layout.activity_stage_log;
    }

    @Override
    protected void initObserver() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setActivityTitle("阶段记录");
        setBackVisibily(true);
        stageRefresh=findViewById(R.id.stageRefresh);
        stageList=findViewById(R.id.stageList);
        emptyView=findViewById(R.id.emptyView);
        // Cleared before the adapter takes it, so a second run of initView starts from no rows.
        stageLogEntities.clear();
        stageLogAdapter=new StageLogAdapter(this,stageLogEntities);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        stageList.setLayoutManager(linearLayoutManager);
        stageList.setAdapter(stageLogAdapter);
        stageLogModel= ViewModelProviders.of(this).get(StageLogModel.class);
        stageLogModel.getStageLog(this,this);
        initRe();
    }
    private void initRe(){
        // Both pull gestures are switched off here, so the listener below runs only if a later
        // call enables refresh.
        stageRefresh.setEnableLoadMore(false);
        stageRefresh.setEnableRefresh(false);
        stageRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                stageRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before the new request because onStageLogSuccse appends. The 500
                        // ms delay only postpones the fetch, and finishRefresh runs as soon as
                        // getStageLog returns, without waiting for its callback.
                        stageLogEntities.clear();
                        stageLogModel.getStageLog(StageLogActivity.this,StageLogActivity.this);
                        stageRefresh.finishRefresh();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

            }
        });

    }

    @Override
    public void onStageLogSuccse(List<StageLogEntity> stageLogs) {
        // Appends, then passes the same list to setNewData. For example, four stages returned into
        // an empty list give four rows and hide the placeholder.
        stageLogEntities.addAll(stageLogs);
        stageLogAdapter.setNewData(stageLogEntities);
        if(stageLogEntities.size()>0){
            emptyView.setVisibility(View.GONE);
        }else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStageLogFailure(String exception) {
        // A failure keeps rows from an earlier load and shows the placeholder only when there are
        // none.
        if(stageLogEntities.size()>0){
            emptyView.setVisibility(View.GONE);
        }else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
