/*
 * Renders the answer card for ErrorIdsEntity.DataBean items. Each cell shows its 1-based position
 * and is styled by whether the user's comma-separated choice matches the correct answer. There are
 * three outcomes: a match (bg_1, #11D18C), a mismatch (bg_2, #F24C17), and no choice or a failed
 * comparison (bg_3, black).
 */
package com.cyvalor.stjp.student.newcar.simulation;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvalor.stjp.student.R;

import java.util.Arrays;
import java.util.List;

/**
 * 错题答题卡适配器
 */

public class ErrorAlreadyAdapter extends BaseQuickAdapter<ErrorIdsEntity.DataBean, BaseViewHolder> {

    /**
     * Overwritten in each convert() call, so outside that call it refers to whichever row was
     * bound last.
     */
    private TextView alreadyText;
    private Context context;

    public ErrorAlreadyAdapter(Context context, @Nullable List<ErrorIdsEntity.DataBean> data) {
        super(R.layout.item_activity_answer_view, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ErrorIdsEntity.DataBean item) {
        alreadyText = helper.getView(R.id.alreadyText);
        int layoutPosition = helper.getLayoutPosition();
        alreadyText.setText(layoutPosition + 1 + "");
        //ichoose是用户选的答案->是否答题,correct正确答案
        try {
            // Only a null ichoose marks the question as unanswered. An empty string still goes
            // through the comparison, so "" against correct "A" gets the mismatch style.
            if (item.getIchoose() != null) {
                String[] correctArray = item.getCorrect().split(",");
                String[] ichooseArray = item.getIchoose().split(",");
                // Because only the choice is sorted, correct must already be in sorted order: a
                // correct of "B,D" matches ichoose "D,B".
                Arrays.sort(ichooseArray);
                boolean isRight = Arrays.equals(correctArray, ichooseArray);
                //如果答案正确
                if (isRight) {
                    alreadyText.setBackground(context.getResources().getDrawable(R.drawable.item_answer_item_bg_1));
                    alreadyText.setTextColor(Color.parseColor("#11D18C"));
                } else {
                    alreadyText.setBackground(context.getResources().getDrawable(R.drawable.item_answer_item_bg_2));
                    alreadyText.setTextColor(Color.parseColor("#F24C17"));
                }

            } else {
                alreadyText.setBackground(context.getResources().getDrawable(R.drawable.item_answer_item_bg_3));
                alreadyText.setTextColor(Color.parseColor("#000000"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            alreadyText.setTextColor(Color.parseColor("#000000"));
            alreadyText.setBackground(context.getResources().getDrawable(R.drawable.item_answer_item_bg_3));
        }
    }
}
