/*
 * Binds each TheoryList row into item_subject_one_view: duration and progress text, a must-learn
 * tag after the name, and a study button whose label follows the progress. A tap on that button
 * first calls the listener set through setGoStudyListener, if any, then posts a
 * SubjectFourItemEvent carrying the same item on EventBus.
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

public class SubjectFourAdapter extends BaseQuickAdapter<TheoryList, BaseViewHolder> {

    private TextView itemTheorySubGoStudy;
    private TagTextView itemTheorySubName;
    private TextView itemTheorySubTime;
    private TextView itemTheorySubPro;
    private onSubGoStudyClick listener;
    private Context context;

    public SubjectFourAdapter(Context context, List<TheoryList> data) {
        super(R.layout.item_subject_one_view, data);
        this.context=context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final TheoryList item) {

        itemTheorySubName = helper.getView(R.id.itemTheorySubName);
        itemTheorySubTime = helper.getView(R.id.itemTheorySubTime);
        itemTheorySubPro = helper.getView(R.id.itemTheorySubPro);
        itemTheorySubGoStudy = helper.getView(R.id.itemTheorySubGoStudy);

        itemTheorySubTime.setText("时长:"+item.getCourseware_time()+"分钟");
        itemTheorySubPro.setText("进度:"+item.getPace()+"%");


        // getPace is compared as text: exactly "0" gives the start label, exactly "100" the
        // restart label, and any other value, e.g. "45", the continue label.
        if(item.getPace().equals("0")){
            itemTheorySubGoStudy.setText("去学习");
        }else if( item.getPace().equals("100")){
            itemTheorySubGoStudy.setText("重新学习");
        }else{
            itemTheorySubGoStudy.setText("继续学习");
        }

        // A must_learn of 0 gives an empty tag string; any other value, e.g. 1, shows the "必学" tag
        // after the name.
        String mustLearn=item.getMust_learn()==0?"":"必学";

        itemTheorySubName.setTagsBackgroundStyle(R.drawable.shape_tags_bg);
        itemTheorySubName.setTagTextSize(12);
        itemTheorySubName.setTagTextColor("#FC9935");
        itemTheorySubName.setTagsIndex(TagTextView.TAGS_INDEX_AT_END);
        itemTheorySubName.setSingleTagAndContent(mustLearn, item.getName());

        itemTheorySubGoStudy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the event is posted, and both get the row's item; a
                // null listener only skips the callback.
                if(listener!=null)listener.onClick(v,item);
                EventBusUtils.post(new SubjectFourItemEvent(item) );
            }
        });
    }

    public void setGoStudyListener(onSubGoStudyClick listener){
        this.listener=listener;
    }

    public interface onSubGoStudyClick{

        void onClick(View v, TheoryList item);

    }

}
