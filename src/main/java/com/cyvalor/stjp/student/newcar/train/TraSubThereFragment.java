/*
 * Shows one subject's training progress: a header with the required hours, a list of pace rows,
 * and a footer that holds a paged training-log list. init wires both lists, reads the subject from
 * the arguments and sends two requests through TraSubThereModel. The pace rows come back through
 * the TraSubThereView callbacks this class implements. Log pages arrive through the model's
 * LiveData, observed in initObserver, which relies on init having already created traSubModel. The
 * load-more listener and the observer share page and dataBeans: the listener advances page, and
 * the observer appends the rows or steps page back.
 */
package com.cyvalor.stjp.student.newcar.train;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.newcar.base.BaseNewFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TraSubThereFragment extends BaseNewFragment implements TraSubThereView {

    /**
     * Kept from onAttach; every adapter, inflater and request created in init uses it.
     */
    private Context context;
    private RecyclerView oneRecyclerView;
    private SmartRefreshLayout stageRefresh;
    /**
     * The same list object the pace adapter was built with; onTraSubThereSuccse refills it in
     * place.
     */
    private List<TraSubThereEntity.PaceBean> list = new ArrayList<>();
    private TraSubThereAdapter traSubAdapter;
    private TextView titleName;
    private View headerView;
    private View footerView;
    /**
     * Number of the last log page requested, counted from 1.
     */
    private int page = 1;
    private RecyclerView itemTraRecordList;
    private RelativeLayout emptyView;
    private TraSubRecordAdapter recordAdapter;
    /**
     * All log rows loaded so far, shared with recordAdapter; only init clears it.
     */
    private List<TrsSubRecordEntity.DataBean> dataBeans = new ArrayList<>();
    private TraSubThereModel traSubModel;
    /**
     * Subject code sent as km in both requests; stays 1 when the fragment has no arguments.
     */
    private int subject = 1;

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragmen_tra_subonefragment_view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    protected void init(View view) {
        oneRecyclerView = view.findViewById(R.id.oneRecyclerView);
        stageRefresh = view.findViewById(R.id.stageRefresh);
        traSubAdapter = new TraSubThereAdapter(context, list);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A bundle without a subject key yields 0 here. This is read before recordAdapter is
            // built below, since that adapter takes the subject.
            subject = bundle.getInt("subject");
        }
        // Inflated without a parent; the adapter places it above the pace rows.
        headerView = LayoutInflater.from(context).inflate(R.layout.widget_trasub_view, null);
        titleName = headerView.findViewById(R.id.titleName);

        traSubAdapter.addHeaderView(headerView);

        footerView = LayoutInflater.from(context).inflate(R.layout.item_widget_trasub_footer, null);
        // The log list lives inside the footer, so it sits below all pace rows and scrolls with
        // the outer list.
        itemTraRecordList = footerView.findViewById(R.id.itemTraRecordList);
        emptyView = footerView.findViewById(R.id.emptyView);
        traSubAdapter.addFooterView(footerView);
        recordAdapter = new TraSubRecordAdapter(context, dataBeans, subject);

        //底部培训日志列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        itemTraRecordList.setLayoutManager(layoutManager);
        itemTraRecordList.setAdapter(recordAdapter);

        LinearLayoutManager oneLayoutManager = new LinearLayoutManager(context);
        oneLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        oneRecyclerView.setLayoutManager(oneLayoutManager);
        oneRecyclerView.setAdapter(traSubAdapter);

        // Resets paging before the first log request, so the observer treats the reply as page 1.
        page = 1;
        dataBeans.clear();

        // Scoped to this fragment, so initObserver observes the LiveData of this same instance.
        traSubModel = ViewModelProviders.of(this).get(TraSubThereModel.class);
        // The pace request takes the subject as text and the log request takes it as an int; the
        // model sends both as the km query value.
        traSubModel.getTraSubMSG(context, "" + subject, this);
        traSubModel.getTraSubRecordMSG(context, subject, page);
        initRe();


    }

    @Override
    protected void initObserver() {
        traSubModel.getTraSubRecordList().observe(this, new Observer<TrsSubRecordEntity>() {
            @Override
            public void onChanged(TrsSubRecordEntity trsSubRecordEntity) {
                // A failed or unreadable page comes as null: the page number steps back so the
                // next load-more asks for that page again.
                if (trsSubRecordEntity == null || trsSubRecordEntity.getData() == null) {
                    if (page > 1) {
                        page--;
                    }
                    return;
                }
                // Pages accumulate: after pages 1 and 2 of ten rows each, the adapter holds 20.
                dataBeans.addAll(trsSubRecordEntity.getData());
                recordAdapter.setNewData(dataBeans);
                try {
                    // Only an empty first page shows the empty view. An empty later page is the
                    // end of the log and turns load-more off.
                    if (page == 1) {
                        if (dataBeans.size() <= 0) {
                            stageRefresh.setEnableLoadMore(false);
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            stageRefresh.setEnableLoadMore(true);
                            emptyView.setVisibility(View.GONE);
                        }
                    } else {
                        stageRefresh.setEnableLoadMore(trsSubRecordEntity.getData().size() > 0);
                        emptyView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("TraSubOneFragment", "dataBeans==" + dataBeans.size());


            }
        });
    }

    private void initRe() {
        // Pull-to-refresh is off, so only load-more drives paging.
        stageRefresh.setEnableLoadMore(true);
        stageRefresh.setEnableRefresh(false);
        stageRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                // Waits 500 ms, then asks for the next page. finishLoadMore runs as soon as the
                // request is queued, not when its data arrives. A failed page steps page back in
                // the observer.
                stageRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page += 1;
                        traSubModel.getTraSubRecordMSG(context, subject, page);
                        refreshLayout.finishLoadMore();
                    }
                }, 500);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }
        });
    }

    @Override
    public void onTraSubThereSuccse(int must_learning, List<TraSubThereEntity.PaceBean> paceBeans) {
        // must_learning comes from the rule object of the pace response, and is 0 when absent.
        titleName.setText("大纲培训要求学时共需" + must_learning + "学时");
        // Clearing first and then calling addAll makes a repeated success replace the rows instead
        // of appending them.
        list.clear();
        list.addAll(paceBeans);
        traSubAdapter.setNewData(list);
        // Analytics event whose label is the required hours.
        MobclickAgent.onEvent(context, "首页-培训日志", "" + must_learning);
    }

    /**
     * A failure leaves the header and the pace rows as they were.
     */
    @Override
    public void onTraSubThereFailure(String exception) {

    }
}
