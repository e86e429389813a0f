/*
 * Shows a paged list of messages fetched through FindInfoModel, with pull-to-refresh, load-more, a
 * one-tap "mark all read" action and an empty or no-network placeholder. init wires the views and
 * adapter, then initData creates the model and requests page 1, and initObserver receives each
 * loaded page and merges it into dataBeanList. The fields page, dataBeanList and ids are shared by
 * every path. Each reload path (refresh, retry, read-all result, FindInfoEvent) resets page to 1,
 * clears both lists and requests page 1 again. Items, ids and the empty state are updated only
 * when a model LiveData delivers.
 */
package com.cyvalor.stjp.student.newcar.homepage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.newcar.base.BaseNewFragment;
import com.cyvalor.stjp.student.newcar.homepage.findinfo.FindAllInfoEvent;
import com.cyvalor.stjp.student.newcar.homepage.findinfo.FindInfoAdapter;
import com.cyvalor.stjp.student.newcar.homepage.findinfo.FindInfoDeActivity;
import com.cyvalor.stjp.student.newcar.homepage.findinfo.FindInfoEntity;
import com.cyvalor.stjp.student.newcar.homepage.findinfo.FindInfoEvent;
import com.cyvalor.stjp.student.newcar.homepage.findinfo.FindInfoModel;
import com.cyvalor.stjp.student.newcar.homepage.findinfo.FindNewInfoEvent;
import com.cyvalor.stjp.student.newcar.utils.NewUtils;
import com.cyvalor.stjp.student.newcar.widget.EmptyOrNetView;
import com.cyvalor.stjp.student.utils.EventBusUtils;
import com.cyvalor.stjp.student.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindInfoFragment extends BaseNewFragment {
    /**
     * titleGiveLog is the title-bar text that triggers the read-all request.
     */
    private TextView layout_title, titleGiveLog;
    private SmartRefreshLayout infoRefresh;
    private RecyclerView infoList;
    /**
     * Page index sent to getMessage, starting at 1. The observer reads it to decide whether a
     * delivered page replaces the list or is appended to it.
     */
    private int page = 1;
    private FindInfoModel infoModel;
    private Context context;
    private FindInfoAdapter infoAdapter;
    /**
     * The same list instance is given to the adapter and mutated in place, so the adapter must be
     * notified after each clear or add.
     */
    private List<FindInfoEntity.DataBean> dataBeanList = new ArrayList<>();
    /**
     * Ids of every loaded message as strings, rebuilt from dataBeanList on each delivery; not
     * filtered by read status.
     */
    private List<String> ids = new ArrayList<>();
    /**
     * Container that holds emptyOrNetView while either placeholder is shown; GONE otherwise.
     */
    private RelativeLayout emptyLayou;
    private EmptyOrNetView emptyOrNetView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for adapter construction, model calls, toasts and intents throughout the fragment.
        this.context = context;
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.fragment_findfnfo_view;
    }

    @Override
    protected void init(View view) {
        layout_title = view.findViewById(R.id.layout_title);
        titleGiveLog = view.findViewById(R.id.titleGiveLog);
        titleGiveLog.setOnClickListener(onClickListener);
        infoRefresh = view.findViewById(R.id.infoRefresh);
        infoList = view.findViewById(R.id.infoList);
        emptyLayou = view.findViewById(R.id.emptyLayou);
        // Built before initData runs because initData attaches the item click listener to it.
        infoAdapter = new FindInfoAdapter(context, dataBeanList);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(RecyclerView.VERTICAL);
        infoList.setLayoutManager(manager);
        infoList.setAdapter(infoAdapter);
        initData();
        initRe();
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no loaded ids, a toast is shown and no request is made. Otherwise
            // ids.toString() uses List formatting, so ids "5" and "7" are sent as "[5, 7]".
            if (v.getId() == R.id.titleGiveLog) {
                if (ids.size() <= 0) {
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShort("没有未阅读的消息！");
                    return;
                }
                infoModel.setReadall(context, ids.toString());
            }
        }
    };

    /**
     * Sets the title texts, resets paging state, obtains the fragment-scoped model, requests page
     * 1, registers item clicks, and finally shows the no-network placeholder if needed.
     */
    private void initData() {
        layout_title.setText("消息");
        titleGiveLog.setVisibility(View.VISIBLE);
        titleGiveLog.setTextColor(Color.parseColor("#333231"));
        titleGiveLog.setText("一键已读");
        page = 1;
        dataBeanList.clear();
        ids.clear();
        // infoModel is assigned only here, so initObserver, the click listeners and event handling
        // all depend on this having run first.
        infoModel = ViewModelProviders.of(this).get(FindInfoModel.class);
        infoModel.getMessage(context, false, page);
        infoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MobclickAgent.onEvent(context, "Message_content_click", "消息-点击内容详情");//消息-点击内容详情
                try {
                    Intent intent = new Intent();
                    // The element is cast to Serializable to travel as the "msgDel" extra. If the
                    // lookup or the cast throws, the catch shows a toast instead of opening the
                    // detail screen.
                    intent.putExtra("msgDel", (Serializable) dataBeanList.get(position));
                    intent.setClass(context, FindInfoDeActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShort("数据为空，跳转失败！");
                }
            }
        });
        // The view must exist before checkNetwork, which adds it to emptyLayou.
        emptyOrNetView = new EmptyOrNetView(context);
        // Runs after the first getMessage call, so the request goes out even when offline; only
        // the placeholder is decided here.
        checkNetwork();
    }

    private void checkNetwork() {
        // When offline, the placeholder is swapped into emptyLayou and its retry button is wired.
        // Views are removed first, so the same view is never added twice.
        if (!NewUtils.isNetworkConnected(context)) {
            Log.e(TAG, "网络不给力请检查网络！");
            emptyLayou.setVisibility(View.VISIBLE);
            emptyLayou.removeAllViews();
            emptyLayou.addView(emptyOrNetView);
            emptyOrNetView.showNetEmpty();
            emptyOrNetView.getBtn_retry().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry is refused with a toast while still offline. Otherwise state resets
                    // and page 1 is requested; the placeholder stays until the observer hides or
                    // replaces it.
                    if (!NewUtils.isNetworkConnected(context)) {
                        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtils.showShort("请链接网络！");
                        return;
                    }
                    page = 1;
                    dataBeanList.clear();
                    ids.clear();
                    infoModel.getMessage(context, true, page);
                }
            });
        } else {
            emptyLayou.setVisibility(View.GONE);
        }
    }

    private void initRe() {
        infoRefresh.setEnableLoadMore(true);
        infoRefresh.setEnableRefresh(true);
        infoRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                infoRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        infoModel.getMessage(context, false, page);
                        refreshLayout.finishLoadMore();
                    }
                }, 500);
            }

            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                infoRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing and notifying before the request empties the visible list at
                        // once. The page-1 check in the observer then replaces rather than appends
                        // the result.
                        page = 1;
                        dataBeanList.clear();
                        infoAdapter.notifyDataSetChanged();
                        ids.clear();
                        infoModel.getMessage(context, false, page);
                        refreshLayout.finishRefresh();
                    }
                }, 500);
            }
        });
    }

    @Override
    protected void initObserver() {
        infoModel.getMessageList().observe(this, new Observer<FindInfoEntity>() {
            @Override
            public void onChanged(FindInfoEntity findInfoEntity) {
                // For page 1 the list is rebuilt from scratch; for later pages the new items are
                // appended.
                if (page == 1) {
                    dataBeanList.clear();
                    ids.clear();
                }
                dataBeanList.addAll(findInfoEntity.getData());
                infoAdapter.setNewData(dataBeanList);
                // ids is cleared and refilled from the whole list, so after page 2 it holds the
                // ids of pages 1 and 2 together.
                ids.clear();
                for (int i = 0; i < dataBeanList.size(); i++) {
                    ids.add(dataBeanList.get(i).getId() + "");
                }
                //0未读 1已读
                try {
                    // Posts one FindNewInfoEvent, carrying the total loaded count, as soon as any
                    // item has status 0; with no such item nothing is posted.
                    for (int i = 0; i < dataBeanList.size(); i++) {
                        if (dataBeanList.get(i).getStatus() == 0) {
                            EventBusUtils.post(new FindNewInfoEvent(dataBeanList.size()));
                            break;
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                // The empty placeholder appears only when page 1 returns no items. An empty later
                // page keeps the existing list visible.
                if (page == 1 && dataBeanList.size() <= 0) {
                    emptyLayou.setVisibility(View.VISIBLE);
                    emptyLayou.removeAllViews();
                    emptyLayou.addView(emptyOrNetView);
                    emptyOrNetView.showEmpty();
                } else {
                    emptyLayou.setVisibility(View.GONE);
                }
            }
        });

        infoModel.getReadallList().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String result) {
                ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                ToastUtils.showShort(result);
                EventBusUtils.post(new FindAllInfoEvent());
                page = 1;
                dataBeanList.clear();
                infoAdapter.notifyDataSetChanged();
                ids.clear();
                infoModel.getMessage(context, false, page);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Object event) {
        if (event instanceof FindInfoEvent) {
            page = 1;
            dataBeanList.clear();
            infoAdapter.notifyDataSetChanged();
            ids.clear();
            infoModel.getMessage(context, false, page);
        }
    }
}
