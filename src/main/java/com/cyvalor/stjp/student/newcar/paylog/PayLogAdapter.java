/*
 * Binds each payment record to a row of item_paylog_view, showing its order number, title, price
 * with a ￥ prefix, and time.
 */
package com.cyvalor.stjp.student.newcar.paylog;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvalor.stjp.student.R;

import java.util.List;

public class PayLogAdapter extends BaseQuickAdapter<PayLogEntity, BaseViewHolder> {

    private Context context;
    /**
     * These fields are reassigned on every convert call, so they only point at the views of the
     * row bound last.
     */
    private TextView itemPayLogNo;
    private TextView itemPayLogName;
    private TextView itemPayLogPrice;
    private TextView itemPayLogTime;

    public PayLogAdapter(Context context, List<PayLogEntity> data){
        super(R.layout.item_paylog_view, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PayLogEntity item) {
        itemPayLogNo = helper.getView(R.id.itemPayLogNo);
        itemPayLogName = helper.getView(R.id.itemPayLogName);
        itemPayLogPrice = helper.getView(R.id.itemPayLogPrice);
        itemPayLogTime = helper.getView(R.id.itemPayLogTime);


        // For order id 1001 this reads 订单编号： 1001; the price is shown as ￥ followed by the string
        // form of getPrice.
        itemPayLogNo.setText("订单编号： " + item.getOrder_id());
        itemPayLogName.setText(item.getTitle());
        itemPayLogPrice.setText("￥" + item.getPrice());
        itemPayLogTime.setText(item.getTime());
    }
}
