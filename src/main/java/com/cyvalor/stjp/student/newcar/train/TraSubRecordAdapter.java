/*
 * Binds each training record to a card showing its title, subject, valid duration, mileage and
 * time, and opens TraSubDelActivity for the tapped record. The subject number comes from the
 * fragment that builds the adapter and is sent on with the record id as the "log_id" and "subject"
 * extras. launchAppDetailsSettings separately shows a dialog whose confirm button opens this app's
 * page in system settings.
 */
package com.cyvalor.stjp.student.newcar.train;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.PermissionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.newcar.train.del.TraSubDelActivity;
import com.cyvalor.stjp.student.newcar.widget.LaunchAppSettingDialog;
import com.cyvalor.stjp.student.utils.Out;

import java.util.List;

public class TraSubRecordAdapter extends BaseQuickAdapter<TrsSubRecordEntity.DataBean, BaseViewHolder> {
    private Context context;
    /**
     * These hold the views of whichever row was bound last; each convert call looks them up again
     * before using them.
     */
    private TextView itemTraRecordKeTitle, itemTraRecordKe, itemTraRecordKeStat, itemTraRecordIn, itemTraRecordKeTime;
    private CardView logCardView;
    private LaunchAppSettingDialog launchAppSettingDialog;

    private int subject;

    public TraSubRecordAdapter(Context context, List<TrsSubRecordEntity.DataBean> data,int subject) {
        super(R.layout.item_fragmen_tra_record_view, data);
        this.context = context;
        this.subject=subject;
    }


    @Override
    protected void convert(BaseViewHolder helper, final TrsSubRecordEntity.DataBean item) {

        itemTraRecordKeTitle = helper.getView(R.id.itemTraRecordKeTitle);
        itemTraRecordKe = helper.getView(R.id.itemTraRecordKe);
        itemTraRecordKeStat = helper.getView(R.id.itemTraRecordKeStat);
        itemTraRecordIn = helper.getView(R.id.itemTraRecordIn);
        itemTraRecordKeTime = helper.getView(R.id.itemTraRecordKeTime);
        logCardView = helper.getView(R.id.logCardView);

        itemTraRecordKeTitle.setText(item.getTitle());
        itemTraRecordKe.setText(item.getSubject());//科目
        itemTraRecordKeStat.setText(item.getValid_duration());//有效时长
        itemTraRecordIn.setText(item.getMileage());
        itemTraRecordKeTime.setText(item.getTime());//记录时间

        // The listener captures this row's item, so a tap uses the right record even though the
        // view fields are shared between rows.
        logCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Out.out("item=="+ JSON.toJSON(item));
                //科目1和4判断
                if (item.getSubject().contains("科目一")||item.getSubject().contains("科目四")){
                    Intent intent = new Intent();
                    intent.putExtra("log_id", item.getId());
                    intent.putExtra("subject",subject);
                    intent.setClass(context, TraSubDelActivity.class);
                    context.startActivity(intent);

                }else{
                    //模拟详情
                    if (item.getTitle().contains("模拟")){

                        Intent intent = new Intent();
                        intent.putExtra("log_id", item.getId());
                        intent.putExtra("subject",subject);
                        intent.setClass(context, TraSubDelActivity.class);
                        context.startActivity(intent);

                    }else{
                        Intent intent = new Intent();
                        intent.putExtra("log_id", item.getId());
                        intent.putExtra("subject",subject);
                        intent.setClass(context, TraSubDelActivity.class);
                        context.startActivity(intent);

                    }
                }

            }
        });
    }


    /**
     * Replaces any dialog already showing with a new one; on the first call the field is still
     * null, so dismiss throws and the catch swallows it.
     */
    public void launchAppDetailsSettings(Context context) {

        try {
            launchAppSettingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        launchAppSettingDialog = new LaunchAppSettingDialog(context, new LaunchAppSettingDialog.CommDialogListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; confirm closes it and then opens the app's
                // details page in system settings.
                switch (v.getId()) {
                    case R.id.authCancel:
                        launchAppSettingDialog.dismiss();
                        break;
                    case R.id.authOk:
                        launchAppSettingDialog.dismiss();
                        PermissionUtils.launchAppDetailsSettings();
                        break;

                }

            }
        });

        launchAppSettingDialog.show();

    }
}
