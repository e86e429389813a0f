/*
 * Binds EmulateIdsEntity.DataBeanX.DataBean items to numbered answer-card cells using flags
 * carried by each item, rather than by comparing answers. convert() checks practiced first, then
 * is_wrong, and chooses one of the three cell styles shared with the other answer-card adapters.
 */
package com.cyvalor.stjp.student.newcar.simulation;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvalor.stjp.student.R;

import java.util.List;

/**
 * 模拟考试已做题目适配器
 */

public class EmulateAlreadyAdapter extends BaseQuickAdapter<EmulateIdsEntity.DataBeanX.DataBean, BaseViewHolder> {

    /**
     * Holds only the view bound last, because each convert() call overwrites it.
     */
    private TextView alreadyText;
    private Context context;

    public EmulateAlreadyAdapter(Context context, @Nullable List<EmulateIdsEntity.DataBeanX.DataBean> data) {
        super(R.layout.item_activity_answer_view, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, EmulateIdsEntity.DataBeanX.DataBean item) {
        alreadyText = helper.getView(R.id.alreadyText);
        int layoutPosition = helper.getLayoutPosition();
        alreadyText.setText(layoutPosition + 1 + "");


        // A practiced value of 0 means not done and takes priority over is_wrong; any nonzero
        // value counts as done.
        if (item.getPracticed() == 0) {
            //未做
            alreadyText.setBackground(context.getResources().getDrawable(R.drawable.item_answer_item_bg_3));
            alreadyText.setTextColor(Color.parseColor("#000000"));
        } else {

            //对
            if (item.getIs_wrong() == 0) {
                alreadyText.setBackground(context.getResources().getDrawable(R.drawable.item_answer_item_bg_1));
                alreadyText.setTextColor(Color.parseColor("#11D18C"));

                //错
            } else if (item.getIs_wrong() == 1) {
                alreadyText.setBackground(context.getResources().getDrawable(R.drawable.item_answer_item_bg_2));
                alreadyText.setTextColor(Color.parseColor("#F24C17"));
            } else {
                // Done items whose is_wrong is neither 0 nor 1, such as 2, get the same style as
                // items that are not done.
                alreadyText.setBackground(context.getResources().getDrawable(R.drawable.item_answer_item_bg_3));
                alreadyText.setTextColor(Color.parseColor("#000000"));
            }
        }

    }
}
