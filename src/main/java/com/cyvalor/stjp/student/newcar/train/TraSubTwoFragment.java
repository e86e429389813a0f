/*
 * Shows one subject's training progress as a list of pace entries, with a header line giving the
 * required study hours and a footer holding a paged list of training records with an empty-state
 * view. init builds the views and both adapters, reads the subject from the arguments and sends
 * the first progress request and the page-1 record request through TraSubTwoModel. initObserver
 * uses the model that init creates, so init has to run first. The page counter and the dataBeans
 * list are shared by the load-more handler and the record observer: load-more raises the page and
 * asks for it, and the observer appends what arrives.
 */
package com.cyvalor.stjp.student.newcar.train;

import android.content.Context;
import android.os.Bundle;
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

/**
 * 科目二的内容
 */
public class TraSubTwoFragment extends BaseNewFragment {
    private RecyclerView oneRecyclerView;
    private SmartRefreshLayout stageRefresh;
    private TraSubTwoAdapter traSubAdapter;
    private TraSubTwoModel traSubModel;

    /**
     * Backs the main adapter; the progress observer clears and refills this same list instead of
     * replacing it.
     */
    private List<TraSubTwoEntity.PaceBean> list = new ArrayList<>();
    private int page = 1;
    private Context context;
    private View headerView, footerView;
    private TextView titleName;

    private TraSubRecordAdapter recordAdapter;

    private RecyclerView itemTraRecordList;
    private List<TrsSubRecordEntity.DataBean> dataBeans = new ArrayList<>();
    /**
     * Stays 1 when there are no arguments; Bundle.getInt gives 0 if arguments exist but lack the
     * "subject" key.
     */
    private int subject = 1;
    private RelativeLayout emptyView;

    @Override protected int setLayoutResourceID() {
        return R.layout.fragmen_tra_subonefragment_view;
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override protected void init(View rootView) {
        oneRecyclerView = rootView.findViewById(R.id.oneRecyclerView);
        stageRefresh = rootView.findViewById(R.id.stageRefresh);
        traSubAdapter = new TraSubTwoAdapter(context, list);

        Bundle argument = getArguments();
        if (argument != null) {
            subject = argument.getInt("subject");
        }

        // Inflated without a parent and then handed to the adapter as a header row, so titleName
        // lives inside the list.
        headerView = LayoutInflater.from(context).inflate(R.layout.widget_trasub_view, null);
        titleName = headerView.findViewById(R.id.titleName);
        traSubAdapter.addHeaderView(headerView);

        // The footer holds the whole record list plus its empty view, so records scroll below the
        // progress entries in one RecyclerView.
        footerView = LayoutInflater.from(context).inflate(R.layout.item_widget_trasub_footer, null);
        //列表
        itemTraRecordList = footerView.findViewById(R.id.itemTraRecordList);
        emptyView = footerView.findViewById(R.id.emptyView);
        traSubAdapter.addFooterView(footerView);
        //初始化记录列表
        recordAdapter = new TraSubRecordAdapter(context, dataBeans, subject);
        LinearLayoutManager recordLayoutManager = new LinearLayoutManager(context);
        recordLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        itemTraRecordList.setLayoutManager(recordLayoutManager);
        itemTraRecordList.setAdapter(recordAdapter);
        //初始化列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        oneRecyclerView.setLayoutManager(layoutManager);
        oneRecyclerView.setAdapter(traSubAdapter);

        // Resets paging before the first request so the page-1 response is treated as the first
        // page and starts from an empty record list.
        page = 1;
        dataBeans.clear();
        //开始请求数据
        traSubModel = ViewModelProviders.of(this).get(TraSubTwoModel.class);
        // The progress endpoint takes the subject as a string, so 2 becomes "2".
        traSubModel.getTraSubMSG(context,subject + "");
        traSubModel.getTraSubRecordMSG(context, subject, page);

        initRe();
    }

    @Override protected void initObserver() {
        //课程列表
        traSubModel.getTraSubList().observe(this, new Observer<TraSubTwoEntity>() {
            @Override public void onChanged(TraSubTwoEntity traSubEntity) {
                try {
                    // Any exception while reading the entity is printed and skipped, leaving the
                    // header and list as they were at that point.
                    titleName.setText("大纲培训要求学时共需" + traSubEntity.getRule().getMust_learning() + "学时");
                    list.clear();
                    list.addAll(traSubEntity.getPace());
                    traSubAdapter.setNewData(list);

                    MobclickAgent.onEvent(context, "首页-培训日志", traSubEntity.getRule().getMust_learning() + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        //记录列表
        traSubModel.getTraSubRecordList().observe(this, new Observer<TrsSubRecordEntity>() {
            @Override public void onChanged(TrsSubRecordEntity subRecordEntity) {
                // A failed or unreadable page comes as null: the page number steps back so the
                // next load-more asks for that page again.
                if (subRecordEntity == null || subRecordEntity.getData() == null) {
                    if (page > 1) {
                        page--;
                    }
                    return;
                }
                // Pages accumulate rather than replace: after pages 1 and 2 with 10 rows each,
                // dataBeans holds 20 rows.
                dataBeans.addAll(subRecordEntity.getData());
                recordAdapter.setNewData(dataBeans);

                try {
                    // The empty state appears only when page 1 brings nothing; an empty later page
                    // keeps load-more on and the empty view hidden.
                    if (page == 1 && dataBeans.size() <= 0) {
                        stageRefresh.setEnableLoadMore(false);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        stageRefresh.setEnableLoadMore(true);
                        emptyView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initRe() {
        // Only load-more is active; pull-to-refresh is turned off, so the empty onRefresh is never
        // reached.
        stageRefresh.setEnableLoadMore(true);
        stageRefresh.setEnableRefresh(false);
        stageRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override public void onRefresh(final RefreshLayout refreshLayout) {
            }

            @Override public void onLoadMore(final RefreshLayout refreshLayout) {
                // The next-page request waits 500 ms after the load-more gesture.
                stageRefresh.postDelayed(new Runnable() {
                    @Override public void run() {
                        // The page number rises before the request is sent, and steps back in the
                        // observer if the page fails. finishLoadMore runs as soon as the request is
                        // queued, not when its data arrives.
                        page++;
                        traSubModel.getTraSubRecordMSG(context, subject, page);
                        refreshLayout.finishLoadMore();
                    }
                }, 500);
            }
        });
    }

}
