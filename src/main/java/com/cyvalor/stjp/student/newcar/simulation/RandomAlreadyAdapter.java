/*
 * Shows an answer card for RandomListIdsEntity items, with one numbered cell per item styled from
 * ichoose and correct. The item's notDone flag is not read here; whether a question counts as
 * answered depends only on ichoose being non-null. The styles match the other answer-card
 * adapters: bg_1 for a match, bg_2 for a mismatch and bg_3 otherwise.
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
 * 随机答题卡适配器
 */

public class RandomAlreadyAdapter extends BaseQuickAdapter<RandomListIdsEntity, BaseViewHolder> {

    /**
     * Only meaningful inside convert(), because the next bind reassigns it.
     */
    private TextView alreadyText;
    private Context context;

    public RandomAlreadyAdapter(Context context, @Nullable List<RandomListIdsEntity> data) {
        super(R.layout.item_activity_answer_view, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RandomListIdsEntity item) {
        alreadyText = helper.getView(R.id.alreadyText);
        int layoutPosition = helper.getLayoutPosition();
        alreadyText.setText(layoutPosition + 1 + "");
        //ichoose是用户选的答案->是否答题,correct正确答案
        try {
            if (item.getIchoose() != null) {
                String[] correctArray = item.getCorrect().split(",");
                String[] ichooseArray = item.getIchoose().split(",");
                // "B,A" sorts to [A,B] and then matches a correct of "A,B" element by element.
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
            // Covers cases such as a null correct with a non-null ichoose, which leaves the cell
            // in the unanswered style.
            e.printStackTrace();
            alreadyText.setTextColor(Color.parseColor("#000000"));
            alreadyText.setBackground(context.getResources().getDrawable(R.drawable.item_answer_item_bg_3));
        }
    }
}
