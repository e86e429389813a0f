/*
 * Shows one message in detail and marks it read. initView reads the DataBean passed as "msgDel",
 * asks FindInfoModel for the full detail by id, logs an analytics event and posts
 * FindNewInfoEvent(0). When the detail arrives, the observer fills the three text views, sends
 * that id to setReadall and posts FindInfoEvent. The read-all response posts FindInfoEvent again,
 * so listeners get two FindInfoEvents for each opened message.
 */
package com.cyvalor.stjp.student.newcar.homepage.findinfo;

import android.os.Bundle;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.newcar.base.BaseNewActivity;
import com.cyvalor.stjp.student.utils.EventBusUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FindInfoDeActivity extends BaseNewActivity {

    private TextView messageDelTitle, messageDelTime, messageDelCnt;
    private FindInfoModel infoModel;
    private FindInfoEntity.DataBean dataBean;
    /**
     * Reused on every detail response. It is cleared first, so it holds only the current message
     * id.
     */
    private List<String> ids = new ArrayList<>();

    @Override
    public int getLayout() {
        return R.layout.activity_find_info_de;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setActivityTitle("详情");
        setBackVisibily(true);
        // Callers must put a FindInfoEntity.DataBean under "msgDel"; without it dataBean is null
        // and getId below throws.
        dataBean = (FindInfoEntity.DataBean) getIntent().getSerializableExtra("msgDel");

        messageDelTitle = findViewById(R.id.messageDelTitle);
        messageDelTime = findViewById(R.id.messageDelTime);
        messageDelCnt = findViewById(R.id.messageDelCnt);
        infoModel = ViewModelProviders.of(this).get(FindInfoModel.class);
        infoModel.setMessageDetail(this, dataBean.getId());
        MobclickAgent.onEvent(this, "消息——点击内容详情", dataBean.getId() + "");
        EventBusUtils.post(new FindNewInfoEvent(0));
    }

    @Override
    protected void initObserver() {
        infoModel.getMessageDetail().observe(this, findInfoEntityDet -> {
            messageDelTitle.setText("" + findInfoEntityDet.getTitle());
            messageDelTime.setText("发布时间： " + findInfoEntityDet.getTime());
            messageDelCnt.setText("" + findInfoEntityDet.getContent());
            ids.clear();
            // The list's toString is what gets sent: for id 42, ids.toString() gives "[42]", and
            // setReadall receives that as its ids value.
            ids.add(findInfoEntityDet.getId() + "");
            infoModel.setReadall(FindInfoDeActivity.this, ids.toString());
            EventBusUtils.post(new FindInfoEvent());
        });
        infoModel.getReadallList().observe(this, s -> {
            //已读状态
            EventBusUtils.post(new FindInfoEvent());
        });
    }
}
