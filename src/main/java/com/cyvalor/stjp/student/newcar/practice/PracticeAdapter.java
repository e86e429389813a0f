/*
 * Binds each practice subject to a row with four buttons and routes taps to the matching screen.
 * convert fills the labels from the entity, then gives each of the four button layouts a listener
 * that checks the row title against three fixed subject names. The three practice modes open
 * EmulateActivity with a title extra. The mock-exam button opens ExamExplainActivity with title
 * and km extras. Every tap also logs an analytics event carrying the same label, and a title
 * outside the three names makes the tap do nothing.
 */
package com.cyvalor.stjp.student.newcar.practice;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.newcar.exam.ExamExplainActivity;
import com.cyvalor.stjp.student.newcar.simulation.EmulateActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class PracticeAdapter extends BaseQuickAdapter<PracticeEntity, BaseViewHolder> {

    /**
     * Used to start activities and log events from the click listeners.
     */
    private Context context;
    /**
     * Like the other view fields, reassigned on every convert call and so left pointing at the
     * last bound row; the listeners use the local title and intent instead.
     */
    private TextView practiceItemName;
    private TextView itemPracticeSX;
    private TextView itemPracticeCT;
    private TextView itemPracticeSJ;
    private TextView itemPracticeMN;

    private LinearLayout itemPracticeSXLayout;
    private LinearLayout itemPracticeCTLayout;
    private LinearLayout itemPracticeSJLayout;
    private LinearLayout itemPracticeMNLayout;


    /**
     * This is the list that PracticeActivity fills, so changes to it show once
     * notifyDataSetChanged is called.
     */
    public PracticeAdapter(Context context, List<PracticeEntity> practiceEntities){
        super(R.layout.item_practice_view, practiceEntities);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PracticeEntity item) {
        practiceItemName = helper.getView(R.id.practiceItemName);
        itemPracticeSX = helper.getView(R.id.itemPracticeSX);
        itemPracticeCT = helper.getView(R.id.itemPracticeCT);
        itemPracticeSJ = helper.getView(R.id.itemPracticeSJ);
        itemPracticeMN = helper.getView(R.id.itemPracticeMN);
        itemPracticeSXLayout = helper.getView(R.id.itemPracticeSXLayout);
        itemPracticeCTLayout = helper.getView(R.id.itemPracticeCTLayout);
        itemPracticeSJLayout = helper.getView(R.id.itemPracticeSJLayout);
        itemPracticeMNLayout = helper.getView(R.id.itemPracticeMNLayout);

        // Captured by all four listeners below; the comparisons use equals, so the match is exact,
        // down to every character.
        String title = item.getTitle();
        practiceItemName.setText(title);
        itemPracticeSX.setText(item.getPlain());
        itemPracticeCT.setText(item.getWrong());
        itemPracticeSJ.setText(item.getRandom());
        itemPracticeMN.setText(item.getSimulation());

        // All four listeners of a bound row share this one Intent. Each tap overwrites title and
        // the target class, while extras put by an earlier tap, such as km from the mock-exam
        // button, stay on it for later taps on that row.
        Intent intent = new Intent();
        // Sequential practice: for example, the 科目一（交规） row opens EmulateActivity with title
        // 科目一顺序练习 and sends the same label as the event value.
        itemPracticeSXLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (title.equals("科目一（交规）")){
                    intent.putExtra("title", "科目一顺序练习");
                    intent.setClass(context, EmulateActivity.class);
                    context.startActivity(intent);
                    // Every branch logs under the same event id, index_BSimulation_click, and
                    // tells the modes apart only by the label.
                    MobclickAgent.onEvent(context, "index_BSimulation_click", "科目一顺序练习");
                } else if (title.equals("科目四（安全文明驾驶）")){
                    intent.putExtra("title", "科目四顺序练习");
                    intent.setClass(context, EmulateActivity.class);
                    context.startActivity(intent);
                    MobclickAgent.onEvent(context, "index_BSimulation_click", "科目四顺序练习");
                } else if (title.equals("货运资格证")){
                    intent.putExtra("title", "货运资格顺序练习");
                    intent.setClass(context, EmulateActivity.class);
                    context.startActivity(intent);
                    MobclickAgent.onEvent(context, "index_BSimulation_click", "货运资格顺序练习");
                }
            }
        });

        // Wrong-answer practice works like the listener above, using the 错题练习 labels.
        itemPracticeCTLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (title.equals("科目一（交规）")){
                    intent.putExtra("title", "科目一错题练习");
                    intent.setClass(context, EmulateActivity.class);
                    context.startActivity(intent);
                    MobclickAgent.onEvent(context, "index_BSimulation_click", "科目一错题练习");
                } else if (title.equals("科目四（安全文明驾驶）")){
                    intent.putExtra("title", "科目四错题练习");
                    intent.setClass(context, EmulateActivity.class);
                    context.startActivity(intent);
                    MobclickAgent.onEvent(context, "index_BSimulation_click", "科目四错题练习");
                } else if (title.equals("货运资格证")){
                    intent.putExtra("title", "货运资格错题练习");
                    intent.setClass(context, EmulateActivity.class);
                    context.startActivity(intent);
                    MobclickAgent.onEvent(context, "index_BSimulation_click", "货运资格错题练习");
                }
            }
        });

        // Random practice uses the same branching with the 随机练习 labels.
        itemPracticeSJLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (title.equals("科目一（交规）")){
                    intent.putExtra("title", "科目一随机练习");
                    intent.setClass(context, EmulateActivity.class);
                    context.startActivity(intent);
                    MobclickAgent.onEvent(context, "index_BSimulation_click", "科目一随机练习");
                } else if (title.equals("科目四（安全文明驾驶）")){
                    intent.putExtra("title", "科目四随机练习");
                    intent.setClass(context, EmulateActivity.class);
                    context.startActivity(intent);
                    MobclickAgent.onEvent(context, "index_BSimulation_click", "科目四随机练习");
                } else if (title.equals("货运资格证")){
                    intent.putExtra("title", "货运资格随机练习");
                    intent.setClass(context, EmulateActivity.class);
                    context.startActivity(intent);
                    MobclickAgent.onEvent(context, "index_BSimulation_click", "货运资格随机练习");
                }
            }
        });

        // The mock exam goes to ExamExplainActivity instead and also puts km, the string 1, 4 or 0
        // depending on which of the three titles matched.
        itemPracticeMNLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (title.equals("科目一（交规）")){
                    intent.putExtra("title", "科目一模拟考试");
                    intent.putExtra("km", "1");
                    intent.setClass(context, ExamExplainActivity.class);
                    context.startActivity(intent);
                    MobclickAgent.onEvent(context, "index_BSimulation_click", "科目一模拟考试");
                } else if (title.equals("科目四（安全文明驾驶）")){
                    intent.putExtra("title", "科目四模拟考试");
                    intent.putExtra("km", "4");
                    intent.setClass(context, ExamExplainActivity.class);
                    context.startActivity(intent);
                    MobclickAgent.onEvent(context, "index_BSimulation_click", "科目四模拟考试");
                } else if (title.equals("货运资格证")){
                    intent.putExtra("title", "货运资格模拟考试");
                    intent.putExtra("km", "0");
                    intent.setClass(context, ExamExplainActivity.class);
                    context.startActivity(intent);
                    MobclickAgent.onEvent(context, "index_BSimulation_click", "货运资格模拟考试");
                }
            }
        });
    }
}
