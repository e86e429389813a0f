/*
 * Binds each TheoryList to one row of a list layout, filling in its duration, its progress
 * percentage, a study-button label picked from the pace string, and the name with an optional
 * "must learn" tag. A tap on the study button first calls the listener registered through
 * setGoStudyListener, if one is set. It then posts a SubjectOneItemEvent through EventBusUtils, so
 * other parts of the app can react.
 */
package com.cyvalor.stjp.student.newcar.theory;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.utils.EventBusUtils;
import com.xiaozhiguang.views.TagTextView;

import java.util.List;

public class SubjectOneAdapter extends BaseQuickAdapter<TheoryList, BaseViewHolder> {

    /**
     * These view fields are reassigned on every convert call, so they only hold the views of the
     * row bound most recently.
     */
    private TagTextView itemTheorySubName;
    private TextView itemTheorySubTime;
    private TextView itemTheorySubPro;
    private TextView itemTheorySubGoStudy;
    private Context context;

    /**
     * Stays null until setGoStudyListener is called; clicks still post the event without it.
     */
    private onSubGoStudyClick listener;

    public SubjectOneAdapter(Context context, List<TheoryList> data) {
        super(R.layout.item_subject_one_view, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final TheoryList item) {
        itemTheorySubName = helper.getView(R.id.itemTheorySubName);
        itemTheorySubTime = helper.getView(R.id.itemTheorySubTime);
        itemTheorySubPro = helper.getView(R.id.itemTheorySubPro);
        itemTheorySubGoStudy = helper.getView(R.id.itemTheorySubGoStudy);
        itemTheorySubTime.setText("时长:" + item.getCourseware_time() + "分钟");
        itemTheorySubPro.setText("进度:" + item.getPace() + "%");

        // Pace is compared as exact text: "0" gives the start label, "100" the restart label, and
        // any other value, such as "45", the continue label.
        if (item.getPace().equals("0")) {
            itemTheorySubGoStudy.setText("去学习");
        } else if (item.getPace().equals("100")) {
            itemTheorySubGoStudy.setText("重新学习");
        } else {
            itemTheorySubGoStudy.setText("继续学习");
        }


        String mustLearn = "";
        // Only a must_learn of 0 leaves the tag text empty; any other value shows the tag.
        if (item.getMust_learn() == 0) {
            mustLearn = "";
        } else {
            mustLearn = "必学";
        }

        itemTheorySubName.setTagsBackgroundStyle(R.drawable.shape_tags_bg);
        itemTheorySubName.setTagTextSize(12);
        itemTheorySubName.setTagTextColor("#FC9935");
        // Puts the tag after the name, which is why two spaces are appended to the name.
        itemTheorySubName.setTagsIndex(TagTextView.TAGS_INDEX_AT_END);
        itemTheorySubName.setSingleTagAndContent(mustLearn, item.getName() + "  ");

        itemTheorySubGoStudy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (listener != null) {
                    listener.onClick(view, item);
                }
                /**
                 * 课件点击
                 */
                EventBusUtils.post(new SubjectOneItemEvent(item));


            }
        });

    }

    /**
     * Holds one listener at a time; a later call replaces the earlier one.
     */
    public void setGoStudyListener(onSubGoStudyClick listener) {
        this.listener = listener;
    }

    public interface onSubGoStudyClick {
        void onClick(View view, TheoryList item);
    }
}
