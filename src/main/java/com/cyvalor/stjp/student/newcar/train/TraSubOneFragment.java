/*
 * Shows one subject's training progress in a single list: TraSubAdapter holds the pace rows, with
 * a header whose title states the required hours and a footer that holds a second, paged list of
 * training records. init reads the subject argument, wires both RecyclerViews and asks TraSubModel
 * for the pace data and for page 1 of the records. The two observers registered in initObserver
 * then fill the lists when results arrive. initObserver uses traSubModel, which init assigns, so
 * it depends on init running first. Load-more pages only the record list, and page is shared by
 * the load-more task and the record observer.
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

public class TraSubOneFragment extends BaseNewFragment {


    private View headerView, footerView;
    /**
     * Set in onAttach, which the fragment lifecycle calls before the view is built, so init can
     * use it for inflating, adapters and requests.
     */
    private Context context;

    /**
     * Starts at 1 and is replaced by the "subject" argument when arguments exist; it goes into
     * both requests and into the record adapter.
     */
    private int subject = 1;
    //大纲三的培训
    private RecyclerView oneRecyclerView;
    private SmartRefreshLayout stageRefresh;//上拉加载更多

    private TraSubAdapter traSubAdapter;
    private List<TraSubEntity.PaceBean> list = new ArrayList<>();
    //HEader的标题
    private TextView titleName;
    /**
     * Record page last requested: raised by the load-more task and lowered again by the record
     * observer when that page comes back empty-handed.
     */
    private int page = 1;

    //课程记录
    private RecyclerView itemTraRecordList;
    private TraSubRecordAdapter recordAdapter;
    /**
     * Backs recordAdapter and only grows as pages arrive; init is the one place it is cleared.
     */
    private List<TrsSubRecordEntity.DataBean> dataBeans = new ArrayList<>();

    private RelativeLayout emptyView;
    private TraSubModel traSubModel;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }


    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragmen_tra_subonefragment_view;
    }

    @Override
    protected void init(View view) {
        oneRecyclerView = view.findViewById(R.id.oneRecyclerView);
        stageRefresh = view.findViewById(R.id.stageRefresh);

        traSubAdapter = new TraSubAdapter(context, list);


        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getInt returns 0 for a missing key, so a bundle without "subject" sets 0
            // rather than keeping 1.
            subject = bundle.getInt("subject");
        }

        //标题
        headerView = LayoutInflater.from(context).inflate(R.layout.widget_trasub_view, null);
        titleName = headerView.findViewById(R.id.titleName);
        traSubAdapter.addHeaderView(headerView);


        //课程记录
        footerView = LayoutInflater.from(context).inflate(R.layout.item_widget_trasub_footer, null);
        itemTraRecordList = footerView.findViewById(R.id.itemTraRecordList);
        emptyView = footerView.findViewById(R.id.emptyView);
        // The footer, holding the record list and its empty view, scrolls as the last item of the
        // pace list.
        traSubAdapter.addFooterView(footerView);


        // Built after subject is read so its click handler forwards the same subject number.
        recordAdapter = new TraSubRecordAdapter(context, dataBeans,subject);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        itemTraRecordList.setLayoutManager(layoutManager);
        itemTraRecordList.setAdapter(recordAdapter);

        LinearLayoutManager oneLayoutManager = new LinearLayoutManager(context);
        oneLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        oneRecyclerView.setLayoutManager(oneLayoutManager);
        oneRecyclerView.setAdapter(traSubAdapter);

        // Reset before the first request so the observer's page-1 empty check sees only fresh
        // data.
        page = 1;
        dataBeans.clear();
        // ViewModelProviders scopes the model to this fragment, so the requests made here and the
        // data observed in initObserver go through the same instance.
        traSubModel = ViewModelProviders.of(this).get(TraSubModel.class);
        traSubModel.getTraSubMSG(context, subject + "");
        traSubModel.getTraSubRecordMSG(context, subject, page);


        initRe();


    }


    @Override
    protected void initObserver() {

        traSubModel.getTraSubList().observe(this, new Observer<TraSubEntity>() {
            @Override
            public void onChanged(TraSubEntity traSubEntity) {

                // A null rule throws before the list is touched; the exception is only printed and
                // the old title and rows stay.
                try {
                titleName.setText("大纲培训要求学时共需" + traSubEntity.getRule().getMust_learning() + "学时");
                list.clear();

                list.addAll(traSubEntity.getPace());
                traSubAdapter.setNewData(list);

                // Sends an analytics event whose value is the required hours as text, e.g. 30
                // becomes "30".
                MobclickAgent.onEvent(context, "首页-培训日志", traSubEntity.getRule().getMust_learning() + "");

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        traSubModel.getTraSubRecordList().observe(this, new Observer<TrsSubRecordEntity>() {
            @Override
            public void onChanged(TrsSubRecordEntity subRecordEntity) {

                // A failed or unreadable page comes as null: the page number steps back so the
                // next load-more asks for that page again.
                if (subRecordEntity == null || subRecordEntity.getData() == null) {
                    if (page > 1) {
                        page--;
                    }
                    return;
                }
                // Pages are appended, so page 2's rows follow page 1's in the same list.
                dataBeans.addAll(subRecordEntity.getData());
                recordAdapter.setNewData(dataBeans);


                //可能有似有空数据
                try {
                    // Only an empty first page counts as no records: load-more is switched off and
                    // the empty view shown; any other result turns load-more back on and hides it.
                    if (page == 1 && dataBeans.size() <= 0) {
                        stageRefresh.setEnableLoadMore(false);
                        emptyView.setVisibility(View.VISIBLE);

                    } else {
                        stageRefresh.setEnableLoadMore(true);
                        emptyView.setVisibility(View.GONE);

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });


    }

    private void initRe() {
        stageRefresh.setEnableLoadMore(true);
        // Pull-to-refresh is off, so paging forward is the only gesture this layout handles.
        stageRefresh.setEnableRefresh(false);
        stageRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                // The next page is requested after 500 ms. finishLoadMore runs as soon as the
                // request is issued, not when its result arrives. A failed page steps page back in
                // the observer.
                stageRefresh.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // page is raised inside the delayed task, just before the request that
                        // uses it.
                        page++;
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


}
