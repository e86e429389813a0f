/*
 * Binds one StageLogEntity to one item_stagelog_view row. The status picks a background image, and
 * the subject and three counts fill text views. The mileage block appears only for 科目三, and the
 * failure and remark texts fill the last two views.
 */
package com.cyvalor.stjp.student.newcar.homepage.stage;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvalor.stjp.student.R;

import java.util.List;

public class StageLogAdapter extends BaseQuickAdapter<StageLogEntity, BaseViewHolder> {

    private Context context;
    /**
     * These fields are overwritten on every convert call, so outside convert they hold the views
     * of whichever row was bound last.
     */
    private TextView itemStudyTimeShow, itemStudyTimeShow_1, itemStudyTimeShow_2, itemStudyTimeShow_3, itemStudyTimeShow_4, itemStagrLogRemarks, itemStagrLogWarning;
    private ImageView itemStudyTimeShowBg;
    private LinearLayout itemStudyTimeShow_4_Lay;

    public StageLogAdapter(Context context, List<StageLogEntity> data) {
        super(R.layout.item_stagelog_view, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, StageLogEntity item) {
        itemStudyTimeShow = helper.getView(R.id.itemStudyTimeShow);
        itemStudyTimeShowBg = helper.getView(R.id.itemStudyTimeShowBg);
        itemStudyTimeShow_1 = helper.getView(R.id.itemStudyTimeShow_1);
        itemStudyTimeShow_2 = helper.getView(R.id.itemStudyTimeShow_2);
        itemStudyTimeShow_3 = helper.getView(R.id.itemStudyTimeShow_3);
        itemStudyTimeShow_4 = helper.getView(R.id.itemStudyTimeShow_4);
        itemStudyTimeShow_4_Lay = helper.getView(R.id.itemStudyTimeShow_4_Lay);
        itemStagrLogWarning=helper.getView(R.id.itemStagrLogWarning);
        itemStagrLogRemarks=helper.getView(R.id.itemStagrLogRemarks);
        // status picks the background image of the stage item
        switch (item.getStatus()) {
            // Statuses 0 to 4 each map to one drawable. Any other value sets nothing, so a
            // recycled row keeps the background of the item it showed before.
            case 1:
                itemStudyTimeShowBg.setBackground(context.getResources().getDrawable(R.drawable.group_96));
                break;
            case 2:
                itemStudyTimeShowBg.setBackground(context.getResources().getDrawable(R.drawable.group_97));
                break;
            case 3:
                itemStudyTimeShowBg.setBackground(context.getResources().getDrawable(R.drawable.group_27749));
                break;
            case 4:
                itemStudyTimeShowBg.setBackground(context.getResources().getDrawable(R.drawable.group_16));
                break;
            case 0:
                itemStudyTimeShowBg.setBackground(context.getResources().getDrawable(R.drawable.group_27750));
                break;
        }
        itemStudyTimeShow.setText(item.getSubject());
        // The int counts become text through string concatenation; for example, must_learning 12
        // shows as "12".
        itemStudyTimeShow_1.setText(item.getMust_learning()+"");
        itemStudyTimeShow_2.setText(item.getValid_learning()+"");
        itemStudyTimeShow_3.setText(item.getNeedfultime()+"");
        // getSubject must not be null here; the model always sets one of four labels. Only 科目三
        // shows the mileage block. For other subjects the text is blanked as well, so a recycled
        // row cannot keep an earlier mileage.
        if(item.getSubject().equals("科目三")){
            itemStudyTimeShow_4.setText(item.getNeedfulmileage()+"");
            itemStudyTimeShow_4_Lay.setVisibility(View.VISIBLE);
        }else {
            itemStudyTimeShow_4.setText("");
            itemStudyTimeShow_4_Lay.setVisibility(View.GONE);
        }
        itemStagrLogWarning.setText(item.getFail());
        itemStagrLogRemarks.setText(item.getRemark());
    }

}
