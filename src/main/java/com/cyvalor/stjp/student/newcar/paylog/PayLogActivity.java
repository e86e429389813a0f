/*
 * Shows payment records fetched by PayLogModel: initView asks the model to load them and sets up a
 * vertical list backed by payLogs. The observer registered in initObserver copies each posted list
 * into payLogs, refreshes the adapter, writes the summed price into the header and toggles the
 * empty placeholder.
 */
package com.cyvalor.stjp.student.newcar.paylog;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.newcar.base.BaseNewActivity;

import java.util.ArrayList;
import java.util.List;

public class PayLogActivity extends BaseNewActivity {

    private RecyclerView payLogList;
    /**
     * Shared with PayLogAdapter: the observer refills this same list in place rather than
     * replacing it.
     */
    private List<PayLogEntity> payLogs = new ArrayList<>();
    private PayLogAdapter payLogAdapter;
    private RelativeLayout emptyView;
    private PayLogModel payLogModel;
    private TextView payLogH;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_pay_log;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setActivityTitle("支付记录");
        setBackVisibily(true);
        payLogH = findViewById(R.id.payLogH);
        payLogList = findViewById(R.id.payLogList);
        emptyView = findViewById(R.id.emptyView);

        payLogModel = ViewModelProviders.of(this).get(PayLogModel.class);
        // Only starts the request; the result arrives later through the LiveData observed in
        // initObserver, not as a return value.
        payLogModel.getData(this);

        payLogAdapter = new PayLogAdapter(this, payLogs);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        payLogList.setLayoutManager(linearLayoutManager);
        payLogList.setAdapter(payLogAdapter);
    }

    @Override
    protected void initObserver() {
        payLogModel.getPayLogList().observe(this, new Observer<List<PayLogEntity>>() {
            @Override
            public void onChanged(List<PayLogEntity> payLogEntities) {
                payLogs.clear();
                payLogs.addAll(payLogEntities);
                payLogAdapter.setNewData(payLogs);

                // Float sum of every record's price; for prices 12.5 and 30 the header reads
                // 总共支付：42.5元.
                float price = 0.00f;

                try {
                    for (int i = 0; i < payLogs.size(); i++){
                        price = price + payLogs.get(i).getPrice();
                    }
                    payLogH.setText("总共支付：" + price + "元");
                } catch (Exception e){
                    e.printStackTrace();
                    payLogH.setText("");
                }

                if (payLogs.size() > 0){
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    payLogH.setText("");
                }
            }
        });
    }
}
