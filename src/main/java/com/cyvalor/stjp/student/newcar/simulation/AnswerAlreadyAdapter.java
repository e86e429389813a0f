/*
 * Binds each ExamStartEntity to a numbered answer-card cell and styles it by comparing the user's
 * choice with the correct answer. A matching choice gets bg_1 with #11D18C text, a mismatch gets
 * bg_2 with #F24C17, and a missing choice gets bg_3 with black text. Any exception while comparing
 * also falls back to bg_3.
 */
package com.cyvalor.stjp.student.newcar.simulation;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.newcar.exam.ExamStartEntity;

import java.util.Arrays;
import java.util.List;

/**
 * 已做题目适配器
 */

public class AnswerAlreadyAdapter extends BaseQuickAdapter<ExamStartEntity, BaseViewHolder> {

    /**
     * Reassigned on every convert() call, so it only points at the view of the row bound most
     * recently.
     */
    private TextView alreadyText;
    private Context context;

    public AnswerAlreadyAdapter(Context context, @Nullable List<ExamStartEntity> data) {
        super(R.layout.item_activity_answer_view, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamStartEntity item) {
        alreadyText = helper.getView(R.id.alreadyText);
        int layoutPosition = helper.getLayoutPosition();
        // Position 0 shows "1" and position 9 shows "10".
        alreadyText.setText(layoutPosition + 1 + "");
        //ichoose是用户选的答案->是否答题,correct正确答案
        try {
            if (item.getIchoose() != null) {
                String[] correctArray = item.getCorrect().split(",");
                String[] ichooseArray = item.getIchoose().split(",");
                // Only the user's options are sorted, so correct must already be stored in sorted
                // order for a match: correct "A,C" with ichoose "C,A" becomes [A,C] and matches.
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
            // For example, a null correct string makes split throw, and the cell then takes the
            // unanswered style.
            e.printStackTrace();
            alreadyText.setTextColor(Color.parseColor("#000000"));
            alreadyText.setBackground(context.getResources().getDrawable(R.drawable.item_answer_item_bg_3));
        }
    }
}
